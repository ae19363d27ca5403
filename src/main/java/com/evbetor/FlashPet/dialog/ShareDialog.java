/*
 * Bottom share sheet without a preview image. Each share row checks that the matching app package
 * is installed, and QQ also checks read permission, before reporting a target code to DialogClick.
 * Built with isJuBao true, it also shows the report and block rows and hides tvShare; those rows
 * report JUBAO and LAHEI without any check. The sheet is dismissed at the start of every tap,
 * before any code is reported.
 */
package com.evbetor.FlashPet.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.MyApplication;
import com.evbetor.FlashPet.utils.PermissionUtil;
import com.evbetor.FlashPet.utils.ToastUtils;

public class ShareDialog extends Dialog implements View.OnClickListener {
    private TextView tvQQ, tvWeibo, tvWechat, tv_cancel, tvCircle, tvJuBao, tvLaHei, tvShare;
    /**
     * Codes passed to DialogClick; only QQ, WECHAT and WEIBO also index the package list in
     * isAppAvaliable.
     */
    private final int QQ = 1, WECHAT = 2, WEIBO = 3, CIRCLE = 4, JUBAO = 5, LAHEI = 6;
    private Context context;
    private View view;
    /**
     * Set only through the three-argument constructor and read once in onCreate.
     */
    private boolean isJuBao = false;
    private LinearLayout llJuBao;
    private DialogClick dialogClick;

    public ShareDialog(Context context, DialogClick dialogClick) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.dialogClick = dialogClick;
    }

    /**
     * Use this form to show the report and block rows in place of tvShare.
     */
    public ShareDialog(Context context, Boolean isJuBao, DialogClick dialogClick) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.dialogClick = dialogClick;
        this.isJuBao = isJuBao;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        tvQQ = findViewById(R.id.tv_qq);
        view = findViewById(R.id.view);
        tvShare = findViewById(R.id.tv_share);
        tvJuBao = findViewById(R.id.tv_jubao);
        tvLaHei = findViewById(R.id.tv_lahei);
        llJuBao = findViewById(R.id.ll_jubao);
        tvWeibo = findViewById(R.id.tv_weibo);
        tvWechat = findViewById(R.id.tv_wechat);
        tvCircle = findViewById(R.id.tv_circle);
        tv_cancel = findViewById(R.id.tv_cancel);
        tvQQ.setOnClickListener(this);
        tvWeibo.setOnClickListener(this);
        tvWechat.setOnClickListener(this);
        tvCircle.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tvJuBao.setOnClickListener(this);
        tvLaHei.setOnClickListener(this);
        // When false, these views keep the visibility given in the layout.
        if (isJuBao) {
            tvShare.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            tvJuBao.setVisibility(View.VISIBLE);
            tvLaHei.setVisibility(View.VISIBLE);
            llJuBao.setVisibility(View.VISIBLE);
        }
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so the sheet is already closed when a toast appears or the
        // permission request starts.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_qq:
                // Missing permission triggers the request and nothing is reported; the cast
                // requires the context to be an Activity.
                if (!PermissionUtil.hasReadPermission(context)) {
                    PermissionUtil.getReadPermission((Activity) context);
                } else {
                    if (isAppAvaliable(QQ)) {
                        dialogClick.click(QQ);
                    } else {
                        ToastUtils.toastShortCenter(context, "请先安装QQ");
                    }
                }
                break;
            case R.id.tv_wechat:
                if (isAppAvaliable(WECHAT)) {
                    dialogClick.click(WECHAT);
                } else {
                    ToastUtils.toastShortCenter(context, "请先安装微信");
                }
                break;
            case R.id.tv_weibo:
                if (isAppAvaliable(WEIBO)) {
                    dialogClick.click(WEIBO);
                } else {
                    ToastUtils.toastShortCenter(context, "请先安装微博");
                }
                break;
            case R.id.tv_circle:
                // CIRCLE reuses the WECHAT package check because the package list has no fourth
                // entry.
                if (isAppAvaliable(WECHAT)) {
                    dialogClick.click(CIRCLE);
                } else {
                    ToastUtils.toastShortCenter(context, "请先安装微信");
                }
                break;
            // Report and block are passed on regardless of which apps are installed.
            case R.id.tv_jubao:
                dialogClick.click(JUBAO);
                break;
            case R.id.tv_lahei:
                dialogClick.click(LAHEI);
                break;
        }
    }

    public interface DialogClick {
        void click(int position);
    }

    /**
     * Returns true when the package at url[id] resolves and false on any exception; callers pass
     * only 1–3.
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
}
