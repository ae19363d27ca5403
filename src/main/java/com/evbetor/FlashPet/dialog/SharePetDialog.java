/*
 * Bottom-anchored dialog that fills a pet share card from a DataBean and hands a snapshot of that
 * card, with a target code, to a caller-supplied DialogClick. setShareBean has to be called before
 * the dialog is first shown, because onCreate reads bean once to fill the views. On any tap, the
 * card layout is captured to a bitmap. The target app's package is then looked up, and either a
 * toast is shown or the callback receives the code and bitmap. The dialog dismisses after every
 * tap.
 */
package com.evbetor.FlashPet.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.MyApplication;
import com.evbetor.FlashPet.model.DataBean;
import com.evbetor.FlashPet.utils.BitmapUtil;
import com.evbetor.FlashPet.utils.GlideUtils;
import com.evbetor.FlashPet.utils.PermissionUtil;
import com.evbetor.FlashPet.utils.TextFormatUtils;
import com.evbetor.FlashPet.utils.ToastUtils;
import com.evbetor.FlashPet.view.image.CircleImageView;
import com.bumptech.glide.Glide;

public class SharePetDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView tvQQ, tvWechat, tvWeibo, tvCircle, tv_cancel;
    /**
     * Target codes passed to DialogClick.click and used as indices into the package-name table in
     * isAppAvaliable. CIRCLE is reported to the callback, but its availability is checked with
     * WECHAT.
     */
    private final int QQ = 1, WECHAT = 2, WEIBO = 3, CIRCLE = 4;
    private CircleImageView civHead, civPet;
    private TextView tvName, tvAge, tvType, tvPet;
    private ImageView ivGender, ivCode;
    private DialogClick dialogClick;
    /**
     * Snapshot of llShare, built lazily on the first click and reused after that.
     * setOnCancelListener recycles it and resets it to null.
     */
    private Bitmap bitmap = null;
    private LinearLayout llShare;
    /**
     * Stays null until setShareBean is called; if it is still null in onCreate, the card views
     * keep their layout defaults.
     */
    private DataBean bean = null;

    public interface DialogClick {
        void click(int position, Bitmap bitmap);
    }

    public SharePetDialog(Context context, DialogClick dialogClick) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.dialogClick = dialogClick;
    }

    /**
     * Only has an effect when called before onCreate, since the views are populated there once.
     */
    public void setShareBean(DataBean bean) {
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_pet);
        tvQQ = (TextView) findViewById(R.id.tv_qq);
        tvWeibo = (TextView) findViewById(R.id.tv_weibo);
        tvWechat = (TextView) findViewById(R.id.tv_wechat);
        tvCircle = (TextView) findViewById(R.id.tv_circle);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        llShare = (LinearLayout) findViewById(R.id.ll_share);

        tvQQ.setOnClickListener(this);
        tvWeibo.setOnClickListener(this);
        tvWechat.setOnClickListener(this);
        tvCircle.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        civHead = (CircleImageView) findViewById(R.id.civ_head);
        civPet = (CircleImageView) findViewById(R.id.civ_pet_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvAge = (TextView) findViewById(R.id.tv_age);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvPet = (TextView) findViewById(R.id.tv_pet_name);
        ivGender = (ImageView) findViewById(R.id.iv_gender);
        ivCode = (ImageView) findViewById(R.id.iv_code);

        if (bean != null) {
            Glide.with(context).load(bean.getMemberImage()).apply(GlideUtils.HeadOptions()).into(civHead);
            Glide.with(context).load(bean.getPetImage()).apply(GlideUtils.HeadOptions()).into(civPet);
            tvName.setText(bean.getMemberName());
            tvPet.setText(bean.getPetName());
            // The raw age goes through TextFormatUtils.formatAge before it is put into the label.
            tvAge.setText(String.format("年龄：%s", TextFormatUtils.formatAge(bean.getAge())));
            tvType.setText(String.format("品种：%s", bean.getPetCategory()));
            // A petSex of 0 selects the ic_man1 drawable; any other value selects ic_woman1.
            ivGender.setImageResource(bean.getPetSex() == 0 ? R.drawable.ic_man1 : R.drawable.ic_woman1);
            Glide.with(context).load(bean.getQrCode()).into(ivCode);
        }
        // Applied after setContentView so the window spans the full width, wraps its content and
        // sits at the bottom edge like an action sheet.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onClick(View v) {
        // Capture happens before the switch, so even the cancel button triggers it. Once built,
        // the same bitmap is reused until setOnCancelListener clears it.
        if (bitmap == null) bitmap = BitmapUtil.createViewBitmap(llShare);
        switch (v.getId()) {
            case R.id.tv_qq:
                // Only the QQ target requires read permission. Without it, the request is launched
                // and the switch exits without calling the callback, and the dialog still
                // dismisses below. context must be an Activity for this cast.
                if (!PermissionUtil.hasReadPermission(context)) {
                    PermissionUtil.getReadPermission((Activity) context);
                    break;
                }
                if (!isAppAvaliable(QQ)) {
                    ToastUtils.toastShortCenter(context, "请先安装QQ");
                } else dialogClick.click(QQ, bitmap);
                break;
            case R.id.tv_wechat:
                if (!isAppAvaliable(WECHAT))
                    ToastUtils.toastShortCenter(context, "请先安装微信");
                else
                    dialogClick.click(WECHAT, bitmap);
                break;
            case R.id.tv_weibo:
                if (!isAppAvaliable(WEIBO))
                    ToastUtils.toastShortCenter(context, "请先安装微博");
                else
                    dialogClick.click(WEIBO, bitmap);
                break;
            case R.id.tv_circle:
                // The availability check uses the WECHAT package while the callback receives
                // CIRCLE.
                if (!isAppAvaliable(WECHAT))
                    ToastUtils.toastShortCenter(context, "请先安装微信");
                else
                    dialogClick.click(CIRCLE, bitmap);
                break;
        }
        // Reached on every path, including cancel, a failed app check and the permission request.
        dismiss();
    }


    /**
     * Looks up the package name at index position with PackageManager.getPackageInfo. If the
     * lookup throws, typically because the package is not installed, the exception is caught and
     * false is returned. The method uses the application context so it can stay static.
     */
    private static boolean isAppAvaliable(int position) {
        String[] type = new String[]{"", "com.tencent.mobileqq", "com.tencent.mm", "com.sina.weibo"};
        try {
            MyApplication.getContext().getPackageManager().getPackageInfo(type[position], PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Registering a listener also drops the cached snapshot: any existing bitmap is recycled and
     * the field reset, so the next click captures a fresh one. This runs when the setter is
     * called, not when the dialog is cancelled.
     */
    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
