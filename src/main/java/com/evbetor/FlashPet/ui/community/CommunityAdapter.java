/*
 * Binds community feed items in a multi-type list. Type 0 uses the normal layout, with the owner's
 * name and avatar, the praise count and a cover sized to about half the screen width; type 1 uses
 * the discuss layout. Types 1 to 4 each set a fixed label string and the title. The cover image is
 * loaded for every item after the switch.
 */
package com.evbetor.FlashPet.ui.community;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.model.DynamicBean;
import com.evbetor.FlashPet.utils.GlideUtils;
import com.evbetor.FlashPet.utils.MobileUtils;
import com.evbetor.FlashPet.utils.TextViewUtils;
import com.evbetor.FlashPet.view.image.CombinationHead;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.List;

public class CommunityAdapter extends BaseMultiItemQuickAdapter<DynamicBean, BaseViewHolder> {

    public CommunityAdapter(List<DynamicBean> data) {
        super(data);
        addItemType(0, R.layout.item_community_normal);
        addItemType(1, R.layout.item_community_discuss);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicBean item) {
        ImageView imageView = helper.getView(R.id.iv_picture);
        switch (item.getType()) {
            case 0:
                CombinationHead combinationHead = helper.getView(R.id.civ_head);
                // Nickname color, the pinned badge (customer service and first item) and the video
                // icon (shown when the cover is a video) come from the item and its owner.
                helper.setText(R.id.tv_nickname, item.getOwner().getName())
                        .setText(R.id.tv_praise_num, item.getThumbUp() + "")
                        .setTextColor(R.id.tv_nickname, ContextCompat.getColor(mContext, item.getOwner().isCustomerService() ? R.color.tc44 : R.color.tc88))
                        .setVisible(R.id.tv_ding, item.getOwner().isCustomerService() && item.isFirst())
                        .setGone(R.id.iv_video, item.isCoverIsVideo())
                        .setImageResource(R.id.iv_praise, item.isThumbUp() ? R.drawable.ic_praised : R.drawable.ic_unpraise);
                // For a customer-service owner whose item is marked first, the title gets a fixed
                // marker prefix, and matcherText receives white, the prefixed title and the
                // marker; other titles are set plain.
                CharSequence stringBuilder = TextViewUtils.matcherText(ContextCompat.getColor(mContext, R.color.white), "置顶内" + item.getTitle(), "置顶内");
                if (item.getOwner().isCustomerService()) {
                    helper.setText(R.id.tv_title, item.isFirst() ? stringBuilder : item.getTitle())
                            .setTextColor(R.id.tv_nickname, ContextCompat.getColor(mContext, R.color.tc44));
                    combinationHead.showTag(true);
                } else {
                    helper.setText(R.id.tv_title, item.getTitle())
                            .setTextColor(R.id.tv_nickname, ContextCompat.getColor(mContext, R.color.tc88));
                    combinationHead.showTag(false);
                }
                // Cover width is half of the screen width minus 30 dp, and height keeps the item's
                // aspect ratio. For a 1080 px screen at density 3, (1080 - 90) >> 1 = 495, and a
                // 1000 x 1500 item gives scaling 0.495, so the cover is 495 x 742.
                float imgWith = (ScreenUtils.getScreenWidth(mContext) - MobileUtils.dip2px(30)) >> 1;
                float scaling = imgWith / item.getWidth();
                int w = (int) (item.getWidth() * scaling);
                int h = (int) (item.getHeight() * scaling);
                ViewGroup.LayoutParams pr = imageView.getLayoutParams();
                // A zero result falls back to imgWith. If width and height are both 0, scaling is
                // infinite, each product is NaN and casts to 0, so the cover becomes an imgWith
                // square.
                pr.width = w == 0 ? (int) imgWith : w;
                pr.height = h == 0 ? (int) imgWith : h;
                imageView.setLayoutParams(pr);
                Glide.with(mContext.getApplicationContext())
                        .load(item.getOwner().getImage())
                        .apply(GlideUtils.HeadOptions())
                        .into(combinationHead.getHeadView());
                break;
            case 1:
                helper.setText(R.id.tv_type, R.string.question).setText(R.id.tv_title, item.getTitle());
                break;
            case 3:
                helper.setText(R.id.tv_type, R.string.adopt).setText(R.id.tv_title, item.getTitle());
                break;
            case 2:
                helper.setText(R.id.tv_type, R.string.discuss).setText(R.id.tv_title, item.getTitle());
                break;
            case 4:
                helper.setText(R.id.tv_type, R.string.help).setText(R.id.tv_title, item.getTitle());
                break;
        }
        // Runs for every type, so every layout used needs an iv_picture view.
        Glide.with(mContext)
                .load(item.getCover())
                .apply(GlideUtils.PicOptions())
                .into(imageView);
    }


}
