/*
 * Fills a pet list through a multi-type adapter: item type 0 uses the add_pet_item layout and type
 * 1 uses item_pet, and the adapter takes each PetBean's type from the bean itself. convert fills
 * only beans with a non-empty id, showing name, category, formatted age, days together, a sex icon
 * and the avatar.
 */
package com.evbetor.FlashPet.ui.petInfo;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.model.PetBean;
import com.evbetor.FlashPet.utils.GlideUtils;
import com.evbetor.FlashPet.utils.TextFormatUtils;
import com.evbetor.FlashPet.view.image.CircleImageView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 描述：列表
 */

public class PetAdapter extends BaseMultiItemQuickAdapter<PetBean, BaseViewHolder> {

    public PetAdapter(List<PetBean> data) {
        super(data);
        addItemType(0, R.layout.add_pet_item);
        addItemType(1, R.layout.item_pet);
    }

    @Override
    protected void convert(BaseViewHolder holder, PetBean bean) {
        // Beans with an empty id are left exactly as their layout draws them.
        if (!bean.getId().equals("")) {
            CircleImageView civ = holder.getView(R.id.civ_head);
            holder.setText(2131231621, bean.getName())
                    .setText(R.id.tv_sort, "品种：" + bean.getPetCategory())
                    .setText(R.id.tv_age, "年龄：" + TextFormatUtils.formatAge(bean.getAge()))
                    .setText(R.id.tv_with, String.format("相伴%s天", bean.getAdoptionDays()))
                    .setVisible(R.id.tv_with, bean.getAdoptionDays() > 0);

            // Only sex 0 gets the male icon; every other value gets the female one.
            if (bean.getSex() == 0) {//雄
                holder.setImageResource(R.id.iv_sex, R.drawable.ic_man1);
            } else {//雌

                holder.setImageResource(R.id.iv_sex, R.drawable.ic_woman1);
            }
            // The avatar loads with the options from GlideUtils.HeadOptions.
            Glide.with(mContext).load(bean.getImage()).apply(GlideUtils.HeadOptions()).into(civ);
        }
    }
}
