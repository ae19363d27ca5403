/*
 * Shows the replies under a post as list rows. For each comment bean, convert fills in the name,
 * like count, formatted time and avatar, and marks comments written by the post's owner. It shows
 * the delete and like controls only when the bean carries button flags, and registers child ids
 * for item-child click handling. When a reply targets a named user, matcherText turns that name
 * into a bold, colored span, and TextClick makes the span open the user's profile.
 */
package com.evbetor.FlashPet.ui.community.dynamic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.model.DynamicCommentBean;
import com.evbetor.FlashPet.ui.personal.PersonInfoActivity;
import com.evbetor.FlashPet.utils.GlideUtils;
import com.evbetor.FlashPet.utils.TimeUtils;
import com.evbetor.FlashPet.view.image.CombinationHead;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DynamicReplyAdapter extends BaseQuickAdapter<DynamicCommentBean, BaseViewHolder> {
  /**
   * Compared with equals against each commenter id in convert, so it must not be null.
   */
  private String ownerId;//博主id

  public DynamicReplyAdapter(int layoutId, List<DynamicCommentBean> data,String id) {
    super(layoutId, data);
    this.ownerId=id;
  }

  @Override
  protected void convert(BaseViewHolder helper, DynamicCommentBean item) {
    // thumbUp + "" turns the count into text, because setText with an int would be read as a
    // string resource id. addOnClickListener only registers the ids; taps reach the adapter's
    // child-click listener.
    helper.setText(R.id.tv_name, item.getComment().getCommenterName())
        .setText(R.id.tv_praise_num, item.getComment().getThumbUp() + "")
        .setText(R.id.tv_time, TimeUtils.formatTime(item.getComment().getCommentTime()))
        .setVisible(R.id.tv_author,ownerId.equals(item.getComment().getCommenterId()))
        .addOnClickListener(R.id.civ_head).addOnClickListener(R.id.ll_praise)
        .addOnClickListener(R.id.tv_name).addOnClickListener(R.id.tv_delete);

    // Without button flags a row shows neither delete nor like. With them, delete follows isDelete
    // and the like icon follows isThumbUp.
    if (item.getButtons() != null) {
      helper.setVisible(R.id.tv_delete, item.getButtons().isDelete()).setVisible(R.id.ll_praise, true)
          .setImageResource(R.id.iv_praise, item.getButtons().isThumbUp() ? R.drawable.ic_praised : R.drawable.ic_unpraise);
    }else {
      helper.setVisible(R.id.tv_delete, false).setVisible(R.id.ll_praise,false);
    }

    if (!TextUtils.isEmpty(item.getComment().getTargetId())&&!TextUtils.isEmpty(item.getComment().getTargetName())) {
      TextView tvContent = helper.getView(R.id.tv_content);
      // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan, so the
      // name would be colored but not clickable.
      tvContent.setMovementMethod(LinkMovementMethod.getInstance());
      // Example: target name Tom with content hi gives "回复 Tom：hi". indexOf then finds Tom at
      // index 3, so the link spans indexes 3 to 6.
      String replyText = String.format("回复 %s：%s", item.getComment().getTargetName(), item.getComment().getContent());
      tvContent.setText(matcherText(mContext, ContextCompat.getColor(mContext, R.color.tc22), replyText,
          item.getComment().getTargetName(),item.getComment().getTargetId()));
    } else {
      helper.setText(R.id.tv_content, item.getComment().getContent());
    }

    // The customer-service flag goes to showTag, and Glide loads the avatar into the view returned
    // by getHeadView.
    CombinationHead head = helper.getView(R.id.civ_head);
    Glide.with(mContext).load(item.getComment().getCommenterImage())
        .apply(GlideUtils.HeadOptions())
        .into(head.showTag(item.getComment().isCustomerService()).getHeadView());
  }

  /**
   * 设置匹配回复人颜色
   */
  public static CharSequence matcherText(Context context, int color, String textAll, String matchText,String tagId) {
    SpannableStringBuilder builder = new SpannableStringBuilder(textAll);
    // Only the first occurrence is styled. If matchText is not found, the text comes back with no
    // spans.
    int start = textAll.indexOf(matchText);
    if (start != -1) {
      TextClick textClick = new TextClick(context, color,tagId);
      // The click and bold spans cover the same range. EXCLUSIVE_EXCLUSIVE keeps text inserted at
      // either edge unstyled.
      builder.setSpan(textClick, start, start + matchText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      StyleSpan mBoldSpan = new StyleSpan(Typeface.BOLD);
      builder.setSpan(mBoldSpan, start, start + matchText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return builder;
  }

  private static class TextClick extends ClickableSpan {
    int color;
    Context context;
    String id;

    public TextClick(Context context, int color, String id) {
      this.color = color;
      this.context = context;
      this.id=id;
    }

    @Override
    public void onClick(View view) {
      //跳转个人主页
      Intent intent=new Intent(context, PersonInfoActivity.class);
      // The profile screen receives the target user's id under the key "id".
      intent.putExtra("id",id);
      context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
      // super is not called, so ClickableSpan's default link color and underline are skipped, and
      // only the given color is applied.
      ds.setColor(color);
    }
  }
}
