/*
 * Binds each CommentModel reply into a list row showing commenter name, thumb-up count, formatted
 * time and avatar, and registers child clicks that the owning screen handles through the adapter's
 * child-click listener. When the comment names a reply target, the content is prefixed with that
 * target's name, and matcherText turns the name into a bold, colored link. Tapping the link opens
 * PersonInfoActivity with the target's id. The Buttons object decides whether the delete and
 * praise controls appear.
 */
package com.evbetor.FlashPet.ui.course.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.model.CommentModel;
import com.evbetor.FlashPet.ui.personal.PersonInfoActivity;
import com.evbetor.FlashPet.utils.GlideUtils;
import com.evbetor.FlashPet.utils.TimeUtils;
import com.evbetor.FlashPet.view.image.CombinationHead;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CommentReplyAdapter extends BaseQuickAdapter<CommentModel, BaseViewHolder>
{
    public CommentReplyAdapter(int layoutResId, @Nullable List<CommentModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommentModel item) {
        // The adapter only reports taps on the avatar, praise area, name and delete view; whatever
        // listener the owner sets decides what each tap does.
        helper.setText(R.id.tv_name,item.getComment().getCommenterName())
                .setText(R.id.tv_praise_num,item.getComment().getThumbUp() + "")
                .setText(R.id.tv_time, TimeUtils.formatTime(item.getComment().getCommentTime()))
                .addOnClickListener(R.id.civ_head)
                .addOnClickListener(R.id.ll_praise)
                .addOnClickListener(R.id.tv_name)
                .addOnClickListener(R.id.tv_delete);

        // Without a Buttons object both delete and praise are hidden. With one, delete follows
        // isDelete, praise is always shown, and its icon reflects isThumbUp.
        if(item.getButtons() != null){
            helper.setVisible(R.id.tv_delete,item.getButtons().isDelete())
                    .setVisible(R.id.ll_praise,true)
                    .setImageResource(R.id.iv_praise, item.getButtons().isThumbUp() ? R.drawable.ic_praised : R.drawable.ic_unpraise);
        }else{
            helper.setVisible(R.id.tv_delete,false)
                    .setVisible(R.id.ll_praise,false);
        }

        // Both the target id and the target name must be non-empty. Otherwise the plain content is
        // shown with no link.
        if (!TextUtils.isEmpty(item.getComment().getTargetId()) && !TextUtils.isEmpty(item.getComment().getTargetName())) {
            TextView tvContent = helper.getView(R.id.tv_content);
            // LinkMovementMethod lets the TextClick span receive taps; without it the span is
            // drawn but does nothing.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            String content = String.format("回复 %s：%s",item.getComment().getTargetName(),item.getComment().getContent());
            // The target id goes into the span so a tap can open that person's profile.
            CharSequence charSequence = matcherText(mContext, ContextCompat.getColor(mContext,R.color.tc22),content,item.getComment().getTargetName(),item.getComment().getTargetId());
            tvContent.setText(charSequence);
        } else {
            helper.setText(R.id.tv_content, item.getComment().getContent());
        }

        CombinationHead headView = helper.getView(R.id.civ_head);
        Glide.with(mContext)
                .load(item.getComment().getCommenterImage())
                .apply(GlideUtils.HeadOptions())
                .into(headView.showTag(item.getComment().isCustomerService()).getHeadView());
    }


    /**
     * Wraps the first occurrence of regx with a clickable span and a bold span; regx is matched as
     * literal text with indexOf, not as a regular expression. Because the reply prefix puts the
     * name first, the match lands in the prefix. Example: "回复 Ann：hi" with regx "Ann" gives
     * indexOf 3, so both spans cover 3 to 6. If regx is not found, the text comes back unstyled.
     */
    public static CharSequence matcherText(Context context, int effectColor, String string, String regx, String id) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
        int indexOf = string.indexOf(regx);
        if(indexOf != -1){
            TextClick textClick = new TextClick(context,effectColor,id);
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
            spannableStringBuilder.setSpan(textClick, indexOf, indexOf + regx.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), indexOf, indexOf + regx.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * Clickable span that carries a person id and opens PersonInfoActivity with it under the extra
     * "id", using the context it was built with.
     */
    private static class TextClick extends ClickableSpan{
        int color;
        Context context;
        String id;
        public TextClick(Context context, int color,String id) {
            this.color = color;
            this.context = context;
            this.id = id;
        }

        @Override
        public void onClick(@NonNull View widget) {
            Intent intent = new Intent(context, PersonInfoActivity.class);
            intent.putExtra("id",id);
            context.startActivity(intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Only the color is applied, and super is not called, so the default link underline is
            // not drawn.
            ds.setColor(color);
        }
    }

}
