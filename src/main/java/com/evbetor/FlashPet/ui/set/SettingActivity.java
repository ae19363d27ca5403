/*
 * Settings screen that routes taps to other screens, system settings, the app store, a customer
 * service web page, sharing, a version check and logout. The voice toggle stores its state in
 * UserDb and shows or hides the floating chat through MyApplication. It stays on only while the
 * overlay permission is held: turning it on without that permission leads through PermissionDialog
 * to the system overlay screen, and onResume forces it off whenever the permission is missing.
 * Sharing and the version check each fetch a DataBean through HttpHelper and act on it on the main
 * thread. Logout unbinds the push alias, clears stored personal data and posts a LoginEvent before
 * closing.
 */
package com.evbetor.FlashPet.ui.set;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.app.MyApplication;
import com.evbetor.FlashPet.dialog.PermissionDialog;
import com.evbetor.FlashPet.dialog.ShareDialog;
import com.evbetor.FlashPet.dialog.UpdateDialog;
import com.evbetor.FlashPet.event.LoginEvent;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.DataBean;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.tools.MyShareListener;
import com.evbetor.FlashPet.ui.login.LoginActivity;
import com.evbetor.FlashPet.utils.MobileUtils;
import com.evbetor.FlashPet.utils.PermissionUtil;
import com.evbetor.FlashPet.utils.TextFormatUtils;
import com.evbetor.FlashPet.utils.ToastUtils;
import com.evbetor.FlashPet.utils.VersionUtils;
import com.evbetor.FlashPet.utils.WebViewUtils;
import com.evbetor.FlashPet.view.floatveiw.ChatView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_general)
    LinearLayout llGeneral;
    @BindView(R.id.ll_message)
    LinearLayout llMessage;
    @BindView(R.id.ll_voice)
    LinearLayout llVoice;
    @BindView(R.id.tb_voice)
    ToggleButton tbVoice;
    @BindView(R.id.ll_evaluate)
    LinearLayout llEvaluate;
    @BindView(R.id.ll_feedback)
    LinearLayout llFeedback;
    @BindView(R.id.ll_update)
    LinearLayout llUpdate;
    @BindView(R.id.ll_invite)
    LinearLayout llInvite;
    @BindView(R.id.ll_about)
    LinearLayout llAbout;
    @BindView(R.id.tv_exit)
    TextView tvExit;
    /**
     * Local user store that holds the voice setting and the token checked before customer service
     * opens.
     */
    private UserDb userDb;
    private ChatView chatView = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {
        userDb = new UserDb(this);
    }

    @Override
    protected void initView() {
        // Sets the initial toggle state from storage. onResume also sets it and forces it off when
        // the overlay permission is missing.
        tbVoice.setChecked(userDb.isShowVoice());
    }

    @OnClick({R.id.iv_back, R.id.ll_general, R.id.ll_evaluate, R.id.ll_feedback,
            R.id.ll_update, R.id.tb_voice, R.id.ll_invite, R.id.ll_message, R.id.ll_about, R.id.tv_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_general:
                //通用设置
                startActivity(new Intent(this, GeneralSetActivity.class));
                break;
            case R.id.ll_message:
                //系统通知设置
                toSystemMessage();
                break;
            case R.id.ll_evaluate:
                //评分
                String market = "market://details?id=" + this.getPackageName();
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(market));
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    showToast("未找到应用市场");
                }

                break;
            case R.id.ll_feedback:
                //意见反馈
                if (TextUtils.isEmpty(userDb.getToken())) {
                    reLogin();
                    return;
                }
                WebViewUtils.goToWeb(this, "https://api.petservice.example:5002/pages/custservice/?t=" + UserDb.getInstance().getToken());
                break;
            case R.id.ll_update:
                //检测版本更新
                checkVersion();
                break;
            case R.id.ll_invite:
                shareApp();
                break;
            case R.id.ll_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.tb_voice:
                // The toggle has already flipped when the click arrives, so isChecked is the new
                // state. Turning it off saves false and hides the chat at once.
                if (!tbVoice.isChecked()) {
                    userDb.setShowVoice(tbVoice.isChecked());
                    MyApplication.hideChat();
                } else {
                    // Turning it on takes effect directly only when the overlay permission is
                    // held. Otherwise, on API 23 and up, the dialog asks first, and declining
                    // flips the toggle back off.
                    if (PermissionUtil.hasPermission(this)) {
                        userDb.setShowVoice(tbVoice.isChecked());
                        MyApplication.showChat();
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            PermissionDialog dialog = PermissionDialog.newInstance();
                            dialog.setChoose(l -> {
                                if (l)
                                    requestAlertWindowPermission();
                                else tbVoice.setChecked(false);
                            });
                            dialog.show(getSupportFragmentManager(), "");
                        }
                    }
                }
                break;
            case R.id.tv_exit:
                //退出登录
                removePushAlias();
                userDb.clearPersonal();
                // LoginEvent(1) is posted for subscribers elsewhere, and this screen then
                // finishes.
                EventBus.getDefault().post(new LoginEvent(1));
                finish();
                break;
        }
    }

    private void requestAlertWindowPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + getPackageName()));
        // The result returns to onActivityResult under the same code, 7562, whatever the user
        // chose on the system screen.
        startActivityForResult(intent, 7562);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Saves "on" whenever the permission screen returns and shows the chat if the permission
        // is held. onResume then checks the real permission and forces the setting off if it was
        // not granted.
        if (requestCode == 7562) {
            userDb.setShowVoice(true);
            if (PermissionUtil.hasPermission(this)) MyApplication.showChat();
        }
    }

    /**
     * 前往系统通知
     */
    private void toSystemMessage() {
        // Android 8.0 and later have a per-app notification settings screen. Earlier versions open
        // the app's details page as a new task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, getApplicationInfo().uid);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }

    /**
     * 退出登录时，解绑通知
     */
    private void removePushAlias() {
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // Removal runs asynchronously and neither callback acts on the result, so logout continues
        // either way.
        pushService.removeAlias(UserDb.getInstance().getId(), new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                //解绑成功
            }

            @Override
            public void onFailed(String s, String s1) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen resumes, including the return from the overlay permission
        // screen. It keeps the stored setting in step with the real permission: no permission
        // means off, both stored and shown.
        if (!PermissionUtil.hasPermission(this)) {
            userDb.setShowVoice(false);
            tbVoice.setChecked(false);
        } else {
            tbVoice.setChecked(userDb.isShowVoice());
        }
    }

    /**
     * 分享APP
     */
    private void shareApp() {
        // Share content comes from the server. On failure only a toast is shown and no share
        // dialog opens.
        HttpHelper.getInstance().getApi().shareApp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<DataBean>() {
                    @Override
                    public void onSuccess(DataBean object) {
                        invite(object.getUrl(), object.getTitle(), object.getDescription(), object.getImage());
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        ToastUtils.toastShortCenter(SettingActivity.this, "网络错误");
                    }

                    @Override
                    public void completed() {
                    }
                });
    }

    private void invite(String url, String title, String content, String urlImg) {
        // Two separate thumbnails and web objects carry the same link, title and text. QQ gets its
        // own ShareAction, while the other three platforms reuse shareAction.
        UMImage thumb =
                new UMImage(this, R.drawable.share_logo);
        UMImage thumb2 =
                new UMImage(this, R.drawable.share_logo);

        // The server URL is passed through TextFormatUtils.formatShareUrl before sharing.
        UMWeb web_wxin = new UMWeb(TextFormatUtils.formatShareUrl(url), title, content, thumb);

        UMWeb web_qq = new UMWeb(TextFormatUtils.formatShareUrl(url), title, content, thumb2);

        ShareAction shareAction = new ShareAction(this).withMedia(web_wxin).setCallback(new MyShareListener());
        // The dialog reports the picked entry as 1 for QQ, 2 for WEIXIN, 3 for SINA and 4 for
        // WEIXIN_CIRCLE. The loading indicator is shown before the share starts.
        new ShareDialog(this, i -> {
            showLoading();
            switch (i) {
                case 1:
                    new ShareAction(this).withMedia(web_qq).setCallback(new MyShareListener()).setPlatform(SHARE_MEDIA.QQ).share();
                    break;
                case 2:
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share();
                    break;
                case 3:
                    shareAction.setPlatform(SHARE_MEDIA.SINA).share();
                    break;
                case 4:
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                    break;
            }
        }).show();
    }

    /**
     * Used when customer service is tapped without a token: it opens login and shows a short
     * notice.
     */
    private void reLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        Toast.makeText(this, "需要登录", Toast.LENGTH_SHORT).show();
    }

    /**
     * 检测应用版本
     */
    private void checkVersion() {
        HttpHelper.getInstance().getApi().checkVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<DataBean>() {
                    @Override
                    public void onSuccess(DataBean resultBean) {
                        // The installed versionName is compared with the server's version by
                        // VersionUtils.checkUpdate. When that reports an update, an update dialog
                        // opens; otherwise a "latest version" toast is shown.
                        String localVersion = MobileUtils.getVersionName(SettingActivity.this);
                        String serverVersion = resultBean.getVersion();
                        if (VersionUtils.checkUpdate(localVersion, serverVersion)) {
                            UpdateDialog dialog = UpdateDialog.newInstance(resultBean);
                            // The dialog cannot be dismissed by back or an outside touch, and
                            // accepting it here only shows a "start update" toast.
                            dialog.setCancelable(false);
                            dialog.setChoose(l -> {
                                if (l) {
                                    //开启更新
                                    ToastUtils.toastShortCenter(SettingActivity.this, "开始更新");
                                }
                            });
                            dialog.show(getSupportFragmentManager(), "");
                        } else {
                            showToast("当前已经是最新版本");
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // The error message from the request is shown as a toast.
                        showToast(msg);
                    }

                    @Override
                    public void completed() {
                    }
                });
    }
}
