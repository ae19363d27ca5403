/*
 * Bottom share sheet whose upper area renders a badge card from a DataBean: member avatar and
 * name, badge image and name, its condition and a QR image, loaded through Glide. On the first tap
 * the card container llShare is drawn into a bitmap, kept, and passed with the chosen target code
 * to DialogClick. Each target first checks that its app package is installed, and QQ also needs
 * read permission. Every tap, including cancel, ends by dismissing the sheet. setShareBean must
 * run before the first show for the card to be filled.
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

import androidx.annotation.Nullable;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.MyApplication;
import com.evbetor.FlashPet.model.DataBean;
import com.evbetor.FlashPet.utils.BitmapUtil;
import com.evbetor.FlashPet.utils.GlideUtils;
import com.evbetor.FlashPet.utils.PermissionUtil;
import com.evbetor.FlashPet.utils.ToastUtils;
import com.evbetor.FlashPet.view.image.CircleImageView;
import com.bumptech.glide.Glide;

public class ShareBadgeDialog extends Dialog implements View.OnClickListener {
    private TextView tvQQ, tvWeibo, tvWechat, tv_cancel, tvCircle;
    /**
     * Target codes passed to DialogClick; QQ, WECHAT and WEIBO also index the package list in
     * isAppAvaliable.
     */
    private final int QQ = 1, WECHAT = 2, WEIBO = 3, CIRCLE = 4;
    private Context context;
    private LinearLayout llShare;
    private DialogClick dialogClick;
    /**
     * Snapshot of llShare, made on the first tap and reused for later taps until cleared in
     * setOnCancelListener.
     */
    private Bitmap bitmap = null;
    private DataBean bean = null;

    //徽章页面
    private CircleImageView civHead;
    private ImageView ivBadge, ivCode;
    private TextView tvName, tvBadge, tvCondition;

    public interface DialogClick {
        void click(int position, Bitmap bitmap);
    }

    public ShareBadgeDialog(Context context, DialogClick dialogClick) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.dialogClick = dialogClick;
    }

    public void setShareBean(DataBean shareBean) {
        this.bean = shareBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_badge);
        tvQQ = findViewById(R.id.tv_qq);
        tvWeibo = findViewById(R.id.tv_weibo);
        tvWechat = findViewById(R.id.tv_wechat);
        tv_cancel = findViewById(R.id.tv_cancel);
        tvCircle = findViewById(R.id.tv_circle);
        llShare = findViewById(R.id.ll_share);
        tvQQ.setOnClickListener(this);
        tvWeibo.setOnClickListener(this);
        tvWechat.setOnClickListener(this);
        tvCircle.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        civHead = findViewById(R.id.civ_head);
        ivBadge = findViewById(R.id.iv_badge);
        tvName = findViewById(R.id.tv_name);
        tvBadge = findViewById(R.id.tv_badge_name);
        tvCondition = findViewById(R.id.tv_condition);
        ivCode = findViewById(R.id.iv_code);
        // With no bean the card keeps whatever the layout shows.
        if (bean != null) {
            Glide.with(context).load(bean.getMemberImage()).apply(GlideUtils.HeadOptions()).into(civHead);
            Glide.with(context).load(bean.getBadgeImage()).apply(GlideUtils.HeadOptions()).into(ivBadge);
            tvName.setText(bean.getMemberName());
            tvBadge.setText(bean.getBadgeName());
            tvCondition.setText(bean.getCondition());
            Glide.with(context).load(bean.getQrCode()).into(ivCode);
        }
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onClick(View v) {
        // Capture happens before the switch, so even the cancel tap renders the card.
        if (bitmap == null) {
            bitmap = BitmapUtil.createViewBitmap(llShare);
        }
        switch (v.getId()) {
            case R.id.tv_qq:
                // Without read permission the request is made and nothing is shared, so the user
                // has to tap again after granting. The cast requires the context to be an
                // Activity.
                if (!PermissionUtil.hasReadPermission(context)) {
                    PermissionUtil.getReadPermission((Activity) context);
                } else {
                    if (isAppAvaliable(QQ)) {
                        dialogClick.click(QQ, bitmap);
                    } else {
                        ToastUtils.toastShortCenter(context, "请先安装QQ");
                    }
                }
                break;
            case R.id.tv_wechat:
                if (isAppAvaliable(WECHAT)) {
                    dialogClick.click(WECHAT, bitmap);
                } else {
                    ToastUtils.toastShortCenter(context, "请先安装微信");
                }
                break;
            case R.id.tv_weibo:
                if (isAppAvaliable(WEIBO)) {
                    dialogClick.click(WEIBO, bitmap);
                } else {
                    ToastUtils.toastShortCenter(context, "请先安装微博");
                }
                break;
            case R.id.tv_circle:
                // CIRCLE has no entry in the package list, so its availability is tested with the
                // WECHAT package.
                if (isAppAvaliable(WECHAT)) {
                    dialogClick.click(CIRCLE, bitmap);
                } else {
                    ToastUtils.toastShortCenter(context, "请先安装微信");
                }
                break;
        }
        // Runs after every branch, so the sheet closes even after a permission request or a toast.
        dismiss();
    }

    /**
     * Reports installed when getPackageInfo returns for the package at url[id]; any exception,
     * such as a missing package, gives false. Callers pass only 1–3.
     */
    private static boolean isAppAvaliable(int id) {
        String[] url = new String[]{"", "com.tencent.mobileqq", "com.tencent.mm", "com.sina.weibo"};
        PackageManager manager = MyApplication.getContext().getPackageManager();
        try {
            manager.getPackageInfo(url[id], PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
        // Registering a cancel listener recycles and drops any captured card, so the next tap
        // draws a fresh one.
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
