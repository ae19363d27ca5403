package com.evbetor.FlashPet;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.evbetor.FlashPet.app.ActivityManager;
import com.evbetor.FlashPet.app.AppActivity;
import com.evbetor.FlashPet.app.MyApplication;
import com.evbetor.FlashPet.dialog.BigPicDialog;
import com.evbetor.FlashPet.dialog.PermissionDialog;
import com.evbetor.FlashPet.dialog.PublishDialog;
import com.evbetor.FlashPet.dialog.UpdateDialog;
import com.evbetor.FlashPet.dialog.badge.ShowBadgeDialog;
import com.evbetor.FlashPet.event.LoginEvent;
import com.evbetor.FlashPet.event.TaskEvent;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.DataBean;
import com.evbetor.FlashPet.model.ShowBadgeBean;
import com.evbetor.FlashPet.sql.AppDb;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.ui.activities.PartyDetailActivity;
import com.evbetor.FlashPet.ui.course.ArticleDetailActivity;
import com.evbetor.FlashPet.ui.course.detail.CourseDetailActivity;
import com.evbetor.FlashPet.ui.login.LoginActivity;
import com.evbetor.FlashPet.ui.main.BaiKeFragment;
import com.evbetor.FlashPet.ui.main.CommunityFragment;
import com.evbetor.FlashPet.ui.main.HomeFragment;
import com.evbetor.FlashPet.ui.main.MineFragment;
import com.evbetor.FlashPet.ui.main.NewHomeFragment;
import com.evbetor.FlashPet.ui.main.NewMineFragment;
import com.evbetor.FlashPet.ui.personal.task.CoinActivity;
import com.evbetor.FlashPet.ui.publish.PublishDynamicActivity;
import com.evbetor.FlashPet.ui.publish.PublishQuestionActivity;
import com.evbetor.FlashPet.utils.MathUtils;
import com.evbetor.FlashPet.utils.MobileUtils;
import com.evbetor.FlashPet.utils.PermissionUtil;
import com.evbetor.FlashPet.utils.TimeUtils;
import com.evbetor.FlashPet.utils.ToastUtils;
import com.evbetor.FlashPet.utils.VersionUtils;
import com.evbetor.FlashPet.utils.WebViewUtils;
import com.evbetor.FlashPet.utils.status.StatusBarUtils;
import com.evbetor.FlashPet.view.NoNetWorkFragment;
import com.evbetor.FlashPet.view.floatveiw.ChatView;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

public class MainActivity extends AppActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    private BottomNavigationViewEx bottomView;
    private QBadgeView badgeView;
    private Fragment[] fragments;
    private int lastShowFragment = 0;
    private HomeFragment homeFragment;
    private NewHomeFragment newHomeFragment;
    private MineFragment mineFragment;
    private NewMineFragment newMineFragment;
    private BaiKeFragment baiKeFragment;
    private NoNetWorkFragment noNetWorkFragment;
    private CommunityFragment communityFragment;
    private long time = 0;
    private ChatView chatView;

    private RelativeLayout rlBaikeGuide;
    private ImageView ivXiang;
    private int[] xiang = {R.drawable.ic_xiang1, R.drawable.ic_xiang2, R.drawable.ic_xiang3};
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setTextDark(this, true);
        ivXiang = findViewById(R.id.iv_guide_xiang);
        bottomView = findViewById(R.id.navigationView);
        rlBaikeGuide = findViewById(R.id.rl_guide);
        rlBaikeGuide.setOnClickListener(view -> {
            rlBaikeGuide.setVisibility(View.INVISIBLE);
            AppDb.setFirstBaike(MainActivity.this, false);
        });
        bottomView.enableItemShiftingMode(false);
        bottomView.enableShiftingMode(false);
        bottomView.enableAnimation(false);
        bottomView.setIconSize(25f, 25f);
        bottomView.setIconSizeAt(2, 42f, 42f);
        bottomView.setTextSize(10f);
        bottomView.setIconMarginTop(2, 5);
        bottomView.setItemIconTintList(null);

        homeFragment = HomeFragment.newInstance();
        newHomeFragment = NewHomeFragment.newInstance();
        mineFragment = MineFragment.newInstance();
        newMineFragment = NewMineFragment.newInstance();
        baiKeFragment = BaiKeFragment.newInstance();
        noNetWorkFragment = NoNetWorkFragment.newInstance();
        communityFragment = CommunityFragment.newInstance();
        initFragments();
        FileDownloader.setup(this);
        bottomView.setOnNavigationItemSelectedListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.navi_home:
                    if (lastShowFragment != 0) {
                        switchFragment(lastShowFragment, 0);
                        lastShowFragment = 0;
                    }

                    return true;
                case R.id.navi_community:
                    if (lastShowFragment != 1) {
                        switchFragment(lastShowFragment, 1);
                        lastShowFragment = 1;
                    }

                    return true;
                case R.id.navi_baike:
                    if (lastShowFragment != 2) {
                        switchFragment(lastShowFragment, 2);
                        lastShowFragment = 2;
                    }
                    if (AppDb.getFirstBaike(MainActivity.this)) {
                        rlBaikeGuide.setVisibility(View.VISIBLE);
                    }
                    return true;

                case R.id.navi_mine:
                    if (lastShowFragment != 3) {
                        switchFragment(lastShowFragment, 3);
                        lastShowFragment = 3;
                        newMineFragment.onRefresh();

                    }
                    return true;
                case R.id.navi_publish:
                    if (!TextUtils.isEmpty(UserDb.getInstance().getToken())) {
                        showPublish();
                    } else {
                        reLogin();
                    }
                    return false;
            }
            return false;
        });
        checkIntent(getIntent());
        checkVersion();

        getVoice();
    }

    public void switchFragment(int lastFragment, int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(fragments[lastFragment]);

        if (!fragments[index].isAdded()) {
            transaction.add(R.id.frameLayout, fragments[index]);
        }


        transaction.show(fragments[index]).commitAllowingStateLoss();
    }


    private void initFragments() {
        fragments = new Fragment[]{newHomeFragment, communityFragment, baiKeFragment, newMineFragment};

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored != null && restored.getId() == R.id.frameLayout) {
                transaction.remove(restored);
            }
        }
        transaction.add(R.id.frameLayout, newHomeFragment)
                .show(newHomeFragment).commitAllowingStateLoss();
    }

    public void checkVersion() {
        HttpHelper.getInstance().getApi()
                .checkVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<DataBean>() {
                    @Override
                    public void completed() {

                    }

                    @Override
                    public void onSuccess(DataBean dataBean) {
                        String versionName = MobileUtils.getVersionName(MainActivity.this);
                        if (VersionUtils.checkUpdate(versionName, dataBean.getVersion())) {
                            UpdateDialog dialog = UpdateDialog.newInstance(dataBean);
                            dialog.setCancelable(false);
                            dialog.setChoose(isConfirm -> {
                                if (isConfirm) {
                                    ToastUtils.toastShortCenter(MainActivity.this, "开始更新");
                                } else {
                                    showActivityDialog();
                                }
                            });
                            dialog.show(getSupportFragmentManager(), "");
                        } else {
                            showActivityDialog();
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        showToast(msg);
                    }
                });
    }

    private void requestAlertWindowPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 7562);
    }


    void setWhiteStatusText() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    void setBlackStatusText() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

    }

    @Override
    public void onBackPressed() {
        if (TimeUtils.getCurrentTimeInLong() - time > 2000) {
            time = TimeUtils.getCurrentTimeInLong();
            ToastUtils.toastShortCenter(this, "再按一次退出程序");
        } else {
            ActivityManager.finishAllActivities();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle mOutState, PersistableBundle outPersistentState) {
    }

    public void switchToCourse() {
        if (lastShowFragment != 1) {
            switchFragment(0, 1);
            lastShowFragment = 1;
        }
        setBlackStatusText();
        bottomView.setCurrentItem(1);
    }

    public void getVoice() {
        HttpHelper.getInstance()
                .getApi()
                .getVoiceSource()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<DataBean>() {
                    @Override
                    public void completed() {

                    }

                    @Override
                    public void onSuccess(DataBean dataBean) {
                        String path = getExternalCacheDir() + "/" + "course" + "/" + "media";
                        String fileName = dataBean.getId() + ".wav";
                        String finalPath = path + "/" + fileName;
                        UserDb.getInstance().setFloatImage(dataBean.getImageUp());
                        UserDb.getInstance().setFloatImageDown(dataBean.getImageDown());
                        UserDb.getInstance().setFloatPath(dataBean.getMusic());
                        boolean exists = MobileUtils.fileIsExists(finalPath);
                        if (!exists) {
                            voiceDownload(dataBean.getMusic(), finalPath);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {

                    }
                });
    }

    private void voiceDownload(String url, final String finalPath) {
        FileDownloader.getImpl().create(url)
                .setPath(finalPath).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask baseDownloadTask, int i, int i1) {

            }

            @Override
            protected void progress(BaseDownloadTask baseDownloadTask, int i, int i1) {

            }

            @Override
            protected void blockComplete(BaseDownloadTask baseDownloadTask) {

            }

            @Override
            protected void paused(BaseDownloadTask baseDownloadTask, int i, int i1) {

            }

            @Override
            protected void completed(BaseDownloadTask baseDownloadTask) {
                UserDb.getInstance().setFloatPath(finalPath);
            }

            @Override
            protected void connected(BaseDownloadTask baseDownloadTask, String s, boolean b, int i, int i1) {

            }

            @Override
            protected void warn(BaseDownloadTask baseDownloadTask) {

            }

            @Override
            protected void error(BaseDownloadTask baseDownloadTask, Throwable throwable) {

            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

            }
        }).start();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkFloatPermission();
        if (!TextUtils.isEmpty(UserDb.getInstance().getToken())) {
            getUnread();
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private void checkFloatPermission() {
        if (!PermissionUtil.hasPermission(this)) {
            //关闭开关
            UserDb.getInstance().setShowVoice(false);
            //没同意过 不发起申请
            if (!UserDb.getInstance().isAgreeFloat()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //弹窗 询问
                PermissionDialog permissionDialog = PermissionDialog.newInstance();
                permissionDialog.setChoose(isConfirm -> {
                    if (isConfirm) {
                        requestAlertWindowPermission();
                    } else {
                        UserDb.getInstance().setAgreeFloat(false);
                    }
                });
                permissionDialog.show(getSupportFragmentManager(),"");
            }
        } else {
            initFloat();
        }
    }


    private void initFloat() {
        if (MyApplication.getChatView() == null) {
            MyApplication.createFloat();
        }
        chatView = MyApplication.getChatView();
        chatView.setOnClickListener(view -> {
            checkShareCondition();
        });
    }

    private void checkIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String id = uri.getQueryParameter("id");
            String type = uri.getQueryParameter("type");
            if (!TextUtils.isEmpty(type)) {
                Intent intent1;
                switch (type) {
                    case "doc":
                        intent1 = new Intent(MainActivity.this, ArticleDetailActivity.class);
                        break;
                    case "party":
                        intent1 = new Intent(MainActivity.this, PartyDetailActivity.class);
                        break;
                    default:
                        intent1 = new Intent(MainActivity.this, CourseDetailActivity.class);
                        break;
                }
                intent1.putExtra("id", id);
                startActivity(intent1);
            }
        }
    }

    public void showLoad() {
        showLoading();
    }

    public void dismissLoad() {
        dismissLoading();
    }


    private void checkShareCondition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = MainActivity.this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                //请求权限
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SYSTEM_ALERT_WINDOW}, 123);
            } else {
                startPlay();
            }
        } else {
            startPlay();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startPlay();
        } else {
            showToast("请打开读写内存权限，获得更好的使用体验");
        }
    }

    private void initXiang() {
        ivXiang.setVisibility(View.VISIBLE);
        ivXiang.setOnClickListener(view -> {
            if (index == 2) {
                ivXiang.setVisibility(View.GONE);
                if (chatView != null) {
                    chatView.show();
                }
            } else {
                index += 1;
                if (chatView != null) {
                    chatView.hide();
                }
                ivXiang.setImageResource(xiang[index]);
            }
        });
    }


    private void showActivityDialog() {
        String tankuang = AppDb.getTankuang(this);
        if (TextUtils.isEmpty(tankuang)) {
            tankuang = MathUtils.getGuid();
            AppDb.setTanKuang(this, tankuang);
        }
        HttpHelper.getInstance().getApi().showActivityDialog(tankuang)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<DataBean>() {
                    @Override
                    public void completed() {

                    }

                    @Override
                    public void onSuccess(DataBean dataBean) {
                        String url = dataBean.getUrl();
                        if (dataBean.getShow()) {
                            BigPicDialog dialog = new BigPicDialog(MainActivity.this, url, dataBean.getImage(), true);
                            dialog.setCancelable(false);
                            dialog.setOnClick(() -> {
                                if (url.startsWith("http")) {
                                    WebViewUtils.goToWeb(mContext, url);
                                } else if (url.startsWith("F")) {
                                    bottomView.setCurrentItem(1);
                                } else if (url.startsWith("A")) {
                                    bottomView.setCurrentItem(3);
                                } else if (url.startsWith("C")) {
                                    if (newHomeFragment != null) {
                                        newHomeFragment.toCurrentNew(url);
                                    }
                                } else if (url.startsWith("B")) {
                                    startActivity(new Intent(MainActivity.this, CoinActivity.class));
                                }
                            });

                            dialog.show();
                            dialog.setOnDismissListener(dialogInterface -> showBadgeDialog());

                        } else {
                            showBadgeDialog();
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {

                    }
                });
    }

    private void showBadgeDialog() {
        HttpHelper.getInstance().getApi().showBadgeDialog()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<ShowBadgeBean>() {
                    @Override
                    public void completed() {

                    }

                    @Override
                    public void onSuccess(ShowBadgeBean dataBean) {
                        FragmentActivity activity = ActivityManager.currentActivity();
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        ShowBadgeDialog dialog = ShowBadgeDialog.newInstance(activity);
                        dialog.setBadgeBean(dataBean);
                        dialog.setCancelable(false);
                        activity.getSupportFragmentManager().beginTransaction().add(dialog, "wzx").commitAllowingStateLoss();

                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {

                    }
                });
    }

    private void reLogin() {
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        startActivity(intent);
        Toast.makeText(MainActivity.this, "需要登录", Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        event.getCode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvents(TaskEvent event) {
        int action = event.getAction();
        switch (action) {
            case 1:
                showPublish();
                break;
            case 2:
                if (lastShowFragment != 1) {
                    switchFragment(lastShowFragment, 1);
                    lastShowFragment = 1;
                }
                bottomView.setCurrentItem(1);
                if (communityFragment != null) {
                    communityFragment.toTwo();
                }
                break;
            default:
                if (lastShowFragment != 1) {
                    switchFragment(lastShowFragment, 1);
                    lastShowFragment = 1;
                }
                bottomView.setCurrentItem(1);
                break;
        }
    }

    public void addBadgeAt(int number) {

        if (badgeView == null) {
            badgeView = new QBadgeView(this);
            badgeView.setGravityOffset(12, 3, true)
                    .setBadgePadding(3, true)
                    .setBadgeTextSize(10, true)
                    .bindTarget(bottomView.getBottomNavigationItemView(4));
        }
        badgeView.setBadgeNumber(number);
        if (number == 0) {
            badgeView.setVisibility(View.INVISIBLE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
        }
    }

    private void getUnread() {
        HttpHelper.getInstance().getApi().getUnreadNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<DataBean>>() {
                    @Override
                    public void completed() {

                    }

                    @Override
                    public void onSuccess(List<DataBean> dataBean) {
                        int count = 0;
                        for (DataBean bean : dataBean) {
                            count += bean.getUnread();
                        }
                        addBadgeAt(count);
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {

                    }
                });
    }

    private void showPublish() {
        PublishDialog dialog = new PublishDialog(MainActivity.this, type -> {

            switch (type) {
                case 1:
                    Intent intent = new Intent(MainActivity.this, PublishDynamicActivity.class);
                    startActivity(intent);
                    break;
                case 2:
                    Intent intent2 = new Intent(MainActivity.this, PublishQuestionActivity.class);
                    startActivity(intent2);
                    break;
                default:
                    break;
            }
        });
        dialog.show();
    }

}
