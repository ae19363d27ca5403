/*
 * Scaled dialog showing an agreement notice with two buttons and a sentence holding two tappable
 * titles. The left and right buttons report LEFT or RIGHT to DialogClick and close the dialog;
 * with no listener set they do nothing. In the sentence, the first title opens a web page through
 * WebViewUtils and the second starts PrivacyActivity, both from the context given to the
 * constructor.
 */
package com.evbetor.FlashPet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.ui.login.PrivacyActivity;
import com.evbetor.FlashPet.utils.WebViewUtils;

public class ServerDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView tvLeft, tvRight,tvServer;
    private DialogClick dialogClick;
    /**
     * Codes passed to DialogClick.click; onClick sends only LEFT and RIGHT.
     */
    private final int LEFT=1, RIGHT=2,SERVER=3;
    public interface DialogClick {
        void click(int position);
    }

    public void setDialogClick(DialogClick dialogClick) {
        this.dialogClick = dialogClick;
    }

    public ServerDialog(Context context) {
        super(context, R.style.Theme_Dialog_Scale);
        this.mContext = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_server);
        tvLeft = findViewById(R.id.tv_left);
        tvRight = findViewById(R.id.tv_right);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvServer=findViewById(R.id.tv_server);
        // LinkMovementMethod is what routes taps to the ClickableSpans; the transparent highlight
        // hides the colored block drawn over a pressed span.
        tvServer.setHighlightColor(Color.TRANSPARENT);
        tvServer.setMovementMethod(LinkMovementMethod.getInstance());
        tvServer.getPaint().setAntiAlias(true);
        tvServer.setText(getSpan());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:

                // dismiss sits inside the null check, so the dialog stays open when no listener is
                // set.
                if (dialogClick != null) {
                    dialogClick.click(LEFT);
                    dismiss();
                }
                break;
            case R.id.tv_right:
                if (dialogClick != null) {
                    dialogClick.click(RIGHT);
                    dismiss();
                }
                break;
        }
    }

    private SpannableString getSpan() {
        View.OnClickListener click1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转用户服务协议页面
                WebViewUtils.goToWeb(mContext, "https://api.petapp.example:5002/pages/user/user-service.html");
            }
        };

        View.OnClickListener click2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mContext.startActivity(new Intent(mContext,PrivacyActivity.class));
            }
        };

        // Span offsets below are character indexes into this string: four leading characters at
        // 0–3, first bracketed title at 4–11, the joining character at 12, second title at 13–20.
        // Any wording change here must move the offsets with it.
        String mesage = "您可阅读" + "《用户服务协议》" + "和" + "《用户隐私政策》" + "了解详细信息";
        SpannableString textSpannable = new SpannableString(mesage);
        // Ends are exclusive, so 4 to 12 covers the eight characters of the first title including
        // both brackets.
        textSpannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                click1.onClick(widget);
            }
        }, 4, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.blue)), 4, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 13 to 21 covers the second bracketed title and skips the joining character at index 12.
        textSpannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                click2.onClick(widget);
            }
        }, 13, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.blue)), 13, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return textSpannable;
    }


}
