package com.evbetor.FlashPet.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.evbetor.FlashPet.MainActivity;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseFragment;
import com.evbetor.FlashPet.dialog.ImproveDialog;
import com.evbetor.FlashPet.dialog.InvitedDialog;
import com.evbetor.FlashPet.dialog.ShareDialog;
import com.evbetor.FlashPet.event.LoginEvent;
import com.evbetor.FlashPet.event.MessageEvent;
import com.evbetor.FlashPet.http.HttpGetter;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.DataBean;
import com.evbetor.FlashPet.model.InvitedBean;
import com.evbetor.FlashPet.model.PersonalDataBean;
import com.evbetor.FlashPet.model.VipBean;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.tools.MyShareListener;
import com.evbetor.FlashPet.ui.login.LoginActivity;
import com.evbetor.FlashPet.ui.personal.AddressActivity;
import com.evbetor.FlashPet.ui.personal.HistoryActivity;
import com.evbetor.FlashPet.ui.personal.MyBadgesActivity;
import com.evbetor.FlashPet.ui.personal.PersonalActivity;
import com.evbetor.FlashPet.ui.personal.collection.CollectionsActivity;
import com.evbetor.FlashPet.ui.personal.message.MessageActivity;
import com.evbetor.FlashPet.ui.personal.mine.FansActivity;
import com.evbetor.FlashPet.ui.personal.mine.FollowActivity;
import com.evbetor.FlashPet.ui.personal.mine.MineDynamicFragment;
import com.evbetor.FlashPet.ui.personal.mine.MinePetFragment;
import com.evbetor.FlashPet.ui.personal.task.CoinActivity;
import com.evbetor.FlashPet.ui.set.SettingActivity;
import com.evbetor.FlashPet.ui.shop.OrderActivity;
import com.evbetor.FlashPet.utils.GlideUtils;
import com.evbetor.FlashPet.utils.TextFormatUtils;
import com.evbetor.FlashPet.utils.ToastUtils;
import com.evbetor.FlashPet.utils.WebViewUtils;
import com.evbetor.FlashPet.view.ViewPageAdapter;
import com.evbetor.FlashPet.view.image.CircleImageView;
import com.evbetor.FlashPet.view.image.CombinationHead;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMineFragment extends BaseFragment {


    @BindView(R.id.civ_head)
    CombinationHead civHead;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.ll_follow)
    LinearLayout llFollow;
    @BindView(R.id.tv_follow_num)
    TextView tvFollowNum;
    @BindView(R.id.ll_fans)
    LinearLayout llFans;
    @BindView(R.id.tv_fans_num)
    TextView tvFansNum;
    @BindView(R.id.ll_praised)
    LinearLayout llPraised;
    @BindView(R.id.tv_praised_num)
    TextView tvPraisedNum;
    @BindView(R.id.ll_collection)
    LinearLayout llCollection;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    @BindView(R.id.ll_badge)
    LinearLayout llBadge;
    @BindView(R.id.civ_invited_head)
    CircleImageView civInvitedHead;
    @BindView(R.id.tv_inviting)
    TextView tvInviting;
    @BindView(R.id.tv_invited_num)
    TextView tvInvitedNum;
    @BindView(R.id.tv_inviting_num)
    TextView tvInvitingNum;
    @BindView(R.id.card_invited)
    CardView cardInvited;
    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.iv_red)
    ImageView ivRed;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.tv_name_top)
    TextView tvNameTop;
    @BindView(R.id.view_invited)
    View viewInvited;
    @BindView(R.id.tv_describe)
    TextView tvDescribe;
    @BindView(R.id.ll_invited)
    LinearLayout llInvited;
    @BindView(R.id.tv_open_vip)
    TextView tvOpenVip;
    @BindView(R.id.card_vip)
    CardView cardVip;
    @BindView(R.id.ll_sign)
    LinearLayout llSign;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.ll_shop)
    LinearLayout llShop;


    private boolean haveGift = false;

    private MainActivity mActivity;

    private MineDynamicFragment dynamicFragment;

    private MinePetFragment petFragment;

    private UserDb userDb;

    private ImproveDialog improveDialog;
    private String head;
    private int invitedCountUseful = 0;//可用的
    private int invitedCountTotal = 0;//总邀请数
    private PersonalDataBean personBean;
    private List<InvitedBean.DetailBean> invitePerson;

    public static NewMineFragment newInstance() {
        Bundle args = new Bundle();
        NewMineFragment fragment = new NewMineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getPageLayoutID() {
        return R.layout.fragment_mine_new;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        mActivity = (MainActivity) getActivity();
        userDb = new UserDb(mActivity);
        improveDialog = new ImproveDialog(mActivity);

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        dynamicFragment = MineDynamicFragment.newInstance("");
        petFragment = MinePetFragment.newInstance("");
        Fragment[] Fragments = {dynamicFragment, petFragment};
        String[] TabTitle = {"动态", "宠物"};
        ViewPageAdapter Adapter = new ViewPageAdapter(getChildFragmentManager(), Fragments, TabTitle);
        viewPager.setAdapter(Adapter);
        tabLayout.setupWithViewPager(viewPager);

        onRefresh();
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, verticalOffset) -> {
            if (Math.abs(verticalOffset) >= appBarLayout1.getTotalScrollRange()) {//完全收起
                tvNameTop.setVisibility(View.VISIBLE);
            } else {
                tvNameTop.setVisibility(View.INVISIBLE);
            }
        });

    }

    private void getUnread() {

        HttpHelper.getInstance().getApi().getUnreadNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<DataBean>>() {
                    @Override
                    public void onSuccess(List<DataBean> headApi) {
                        int num = 0;
                        for (DataBean nums : headApi) {
                            num = num + nums.getUnread();
                        }
                        if (num > 0) {
                            ivRed.setVisibility(View.VISIBLE);
                        } else {
                            ivRed.setVisibility(View.INVISIBLE);
                        }
                        mActivity.addBadgeAt(num);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                    }

                    @Override
                    public void completed() {

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent loginEvent) {
        if (loginEvent.getCode() == 1) {
            onRefresh();
            if (loginEvent.isNew()) {
                showImprove();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvents(MessageEvent loginEvent) {
        getUnread();
    }

    @Override
    public void onResume() {
        super.onResume();
        getVipState(false);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                getUnread();
                break;
            case 2:
                getInfo();
                break;
            default:
                break;
        }


    }

    private void reLogin() {
        startActivity(new Intent(mActivity, LoginActivity.class));
        Toast.makeText(mActivity, "需要登录", Toast.LENGTH_SHORT).show();
    }


    public void onRefresh() {
        getInfo();
        getUnread();
        getInvitedInfo();
        if (dynamicFragment != null) {
            dynamicFragment.onRefresh(userDb.getId());
        }
        if (petFragment != null) {
            petFragment.onRefresh(userDb.getId());
        }
    }

    /**
     * 获取登录用户数据
     */
    public void getInfo() {
        HttpHelper.getInstance().getApi().getInfo("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<PersonalDataBean>() {
                    @Override
                    public void onSuccess(PersonalDataBean api) {
                        personBean = api;
                        if (!TextUtils.isEmpty(api.getId())) {

                            head = api.getImage();
                            Glide.with(mActivity).load(api.getImage())
                                    .apply(GlideUtils.HeadOptions())
                                    .into(civHead.showTag(api.isCustomerService()).getHeadView());
                            tvName.setText(api.getName());
                            tvNameTop.setText(api.getName());
                            if (TextUtils.isEmpty(api.getRemark())) {
                                tvDescribe.setText("添加个人简介，让别人更快了解你~");
                            } else {
                                tvDescribe.setText(api.getRemark());
                            }


                            userDb.setImage(api.getImage());
                            tvDescribe.setVisibility(View.VISIBLE);
                            userDb.setName(api.getName());
                            getMemberInfo(api.getId());
                            tvId.setVisibility(View.VISIBLE);
                            tvId.setText(String.format("用户ID：%s", api.getMemberId()));
                        } else {
                            head = "";
                            civHead.getHeadView().setImageResource(R.drawable.ic_mine_head);
                            tvName.setText("未登录");
                            tvNameTop.setText("未登录");
                            tvDescribe.setText("");
                            tvId.setText("");
                            tvId.setVisibility(View.INVISIBLE);

                            getMemberInfo(api.getId());
                            tvDescribe.setVisibility(View.INVISIBLE);
                            userDb.clearPersonal();
                        }

                    }

                    @Override
                    public void onFailed(int code, String msg) {
                    }

                    @Override
                    public void completed() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    private void invite(String url, String title, String description, String image) {
        UMImage localPicture = new UMImage(mActivity, R.drawable.share_logo);
        UMImage umImage = new UMImage(mActivity, R.drawable.share_logo);
        UMWeb web = new UMWeb(TextFormatUtils.formatShareUrl(url), title, description, localPicture);
        UMWeb webLink = new UMWeb(TextFormatUtils.formatShareUrl(url), title, description, umImage);
        ShareAction shareAction = new ShareAction(mActivity).withMedia(web).setCallback(new MyShareListener());
        ShareDialog shareDialog = new ShareDialog(mActivity, (select) -> {
            mActivity.showLoad();
            switch (select) {
                case 1:
                    new ShareAction(mActivity).withMedia(webLink).setCallback(new MyShareListener()).setPlatform(SHARE_MEDIA.QQ).share();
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
                default:
                    break;
            }

        });
        shareDialog.show();
    }

    private void shareApp() {
        HttpHelper.getInstance().getApi().shareApp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<DataBean>() {
                    @Override
                    public void onSuccess(DataBean bean) {
                        invite(bean.getUrl(), bean.getTitle(), bean.getDescription(), bean.getImage());
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        ToastUtils.toastShortCenter(mActivity, "网络错误");
                    }

                    @Override
                    public void completed() {
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.dismissLoad();
    }

    @OnClick({R.id.ll_order, R.id.ll_head, R.id.ll_follow, R.id.ll_fans, R.id.ll_praised, R.id.ll_collection, R.id.ll_history, R.id.ll_badge, R.id.iv_message, R.id.tv_gift, R.id.iv_setting, R.id.card_invited, R.id.tv_inviting, R.id.ll_shop, R.id.card_vip, R.id.ll_sign, R.id.civ_head})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_order:
                if (TextUtils.isEmpty(userDb.getToken())) {
                    reLogin();
                } else {
                    startActivity(new Intent(mActivity, OrderActivity.class));
                }
                break;
            case R.id.ll_head:
                if (TextUtils.isEmpty(userDb.getToken())) {
                    reLogin();
                    break;
                }
                if (personBean == null) {
                    getInfo();
                    break;
                }
                Intent intent1 = new Intent(mActivity, PersonalActivity.class);
                intent1.putExtra("dataBean", personBean);
                startActivityForResult(intent1, 2);
                break;
            case R.id.ll_follow:
                Intent intent6 = new Intent(mActivity, FollowActivity.class);
                intent6.putExtra("id", "");
                startActivity(intent6);
                break;
            case R.id.ll_fans:
                Intent intent3 = new Intent(mActivity, FansActivity.class);
                intent3.putExtra("id", "");
                startActivity(intent3);
                break;
            case R.id.ll_collection:
                if (TextUtils.isEmpty(userDb.getToken())) {
                    reLogin();
                } else {
                    startActivity(new Intent(mActivity, CollectionsActivity.class));
                }
                break;
            case R.id.ll_history:
                if (TextUtils.isEmpty(userDb.getToken())) {
                    reLogin();
                } else {
                    startActivity(new Intent(mActivity, HistoryActivity.class));

                }
                break;
            case R.id.ll_badge:
                if (TextUtils.isEmpty(userDb.getToken())) {
                    reLogin();
                } else {
                    startActivity(new Intent(mActivity, MyBadgesActivity.class));
                }
                break;
            case R.id.iv_message:
                if (TextUtils.isEmpty(userDb.getToken())) {
                    reLogin();
                } else {
                    Intent intent2 = new Intent(mActivity, MessageActivity.class);
                    startActivityForResult(intent2, 1);
                }
                break;

            case R.id.tv_gift:
                shareApp();
                break;
            case R.id.iv_setting:
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;
            case R.id.card_invited:
                if (invitePerson == null || invitePerson.isEmpty()) {
                    return;
                }
                new InvitedDialog(mActivity, invitePerson).show();

                break;
            case R.id.civ_head:
                GlideUtils.toPreview(mActivity, head);
                break;
            case R.id.tv_inviting:
                if (haveGift) {
                    startActivity(new Intent(mActivity, AddressActivity.class)
                            .putExtra("count", invitedCountTotal)
                            .putExtra("count1", invitedCountUseful));
                } else {
                    shareApp();
                }
                break;
            case R.id.ll_shop:
                if (TextUtils.isEmpty(UserDb.getInstance().getToken())) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                    Toast.makeText(mActivity, "需要登录", Toast.LENGTH_SHORT).show();
                } else {
                    WebViewUtils.goToWeb(mActivity, "https://api.petshop.example:5002/pages/paw_mall?t=@T");
                }
                break;
            case R.id.ll_sign:
                if (TextUtils.isEmpty(userDb.getToken())) {
                    reLogin();
                } else {

                    startActivity(new Intent(mActivity, CoinActivity.class));
                }
                break;
            case R.id.card_vip:
                if (TextUtils.isEmpty(userDb.getToken())) {
                    reLogin();
                    break;
                } else {
                    getVipState(true);
                    Log.i("wzx", "onViewClicked");
                    break;
                }

            default:
                break;
        }
    }

    /**
     * 获取用户信息
     **/
    private void getMemberInfo(String id) {


        HttpHelper.getInstance().getApi().getFollowInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<DataBean>() {
                    @Override
                    public void onSuccess(DataBean headApi) {

                        tvFollowNum.setText(String.valueOf(headApi.getFollow()));
                        tvFansNum.setText(String.valueOf(headApi.getFollowMe()));
                        tvPraisedNum.setText(String.valueOf(headApi.getThumbUp()));

                    }

                    @Override
                    public void onFailed(int code, String msg) {
                    }

                    @Override
                    public void completed() {

                    }
                });

    }

    private void getVipState(boolean changeState) {

        new HttpGetter(new HttpGetter.CallBack() {
            @Override
            public void onSuccess(int code, Object object) {
                VipBean bean = (VipBean) object;
                if (bean.isCharged()) {
                    tvOpenVip.setText("去续费");
                } else {

                    tvOpenVip.setText("去开通");
                }

            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        }).getVipState(mActivity, changeState);
    }

    private void getInvitedInfo() {
        HttpHelper.getInstance().getApi().getInvitedDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<InvitedBean>() {

                    @Override
                    public void onSuccess(InvitedBean bean) {
                        if (bean.isShow()) {
                            haveGift = bean.isCanDraw();
                            invitedCountTotal = bean.getCount();
                            invitedCountUseful = bean.getCount1();
                            tvInviting.setText(haveGift ? "前往领取" : "马上邀请");
                            llInvited.setVisibility(View.VISIBLE);
                            viewInvited.setVisibility(View.VISIBLE);
                            GlideUtils.loadImageFragment(NewMineFragment.this, civInvitedHead, bean.getImage(), true);
                            tvInvitedNum.setText(String.format("已邀请%s人", invitedCountTotal));
                            tvInvitingNum.setText(bean.getTip());
                            invitePerson = bean.getDetails();
                        } else {
                            llInvited.setVisibility(View.GONE);
                            viewInvited.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        llInvited.setVisibility(View.GONE);
                        viewInvited.setVisibility(View.GONE);

                    }

                    @Override
                    public void completed() {

                    }
                });
    }

    private void showImprove() {
        improveDialog.setChoose(choice -> {
        });
        if (improveDialog.isShowing()) {
            improveDialog.dismiss();
        }
        improveDialog.show();
    }



}
