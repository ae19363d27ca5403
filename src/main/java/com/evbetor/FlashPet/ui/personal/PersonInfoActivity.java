/*
 * Shows one member's profile, chosen by the "id" intent extra. The screen has a header with
 * avatar, name, ID and description, the follow, fan and like counts, and a pager with two
 * fragments built for that same id. initData reads the id and creates the two request helpers.
 * initView then sets up the views and starts three requests: counts through getMemberInfo, follow
 * state through DynamicApi, and the profile through HttpGetter. Replies come back on callBack and
 * on this activity's HttpGetter.CallBack methods. isMe is computed once; it hides the follow and
 * message controls and gates the shop, order, badge and collection entries.
 */
package com.evbetor.FlashPet.ui.personal;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.dialog.JuBaoDialog;
import com.evbetor.FlashPet.dialog.ShareDialog;
import com.evbetor.FlashPet.http.HttpGetter;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.DataBean;
import com.evbetor.FlashPet.model.PersonalDataBean;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.tools.MyShareListener;
import com.evbetor.FlashPet.ui.community.DynamicApi;
import com.evbetor.FlashPet.ui.personal.collection.CollectionsActivity;
import com.evbetor.FlashPet.ui.personal.mine.FansActivity;
import com.evbetor.FlashPet.ui.personal.mine.FollowActivity;
import com.evbetor.FlashPet.ui.personal.mine.MineDynamicFragment;
import com.evbetor.FlashPet.ui.personal.mine.MinePetFragment;
import com.evbetor.FlashPet.ui.shop.OrderActivity;
import com.evbetor.FlashPet.utils.GlideUtils;
import com.evbetor.FlashPet.utils.TextFormatUtils;
import com.evbetor.FlashPet.utils.WebViewUtils;
import com.evbetor.FlashPet.view.ViewPageAdapter;
import com.evbetor.FlashPet.view.image.CombinationHead;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 个人信息界面
 */

public class PersonInfoActivity extends BaseActivity implements HttpGetter.CallBack {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_name_top)
    TextView tvNameTop;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.civ_head)
    CombinationHead civHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.civ_head_top)
    CombinationHead civHeadTop;
    @BindView(R.id.card_message)
    CardView cardMessage;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_follow_num)
    TextView tvFollowNum;
    @BindView(R.id.ll_follow)
    LinearLayout llFollow;
    @BindView(R.id.tv_fans_num)
    TextView tvFansNum;
    @BindView(R.id.ll_fans)
    LinearLayout llFans;
    @BindView(R.id.tv_praised_num)
    TextView tvPraisedNum;
    @BindView(R.id.ll_praised)
    LinearLayout llPraised;
    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_describe)
    TextView tvDescribe;
    @BindView(R.id.ll_shop)
    LinearLayout llShop;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.ll_badge)
    LinearLayout llBadge;
    @BindView(R.id.ll_collection)
    LinearLayout llCollection;
    @BindView(R.id.ll_mine)
    LinearLayout llMine;

    /**
     * Sends the follow, follow-state and block requests; every reply arrives on callBack.
     */
    private DynamicApi dynamicApi;
    /**
     * Written only by callBack, from request codes 7 and 1.
     */
    private boolean isFollow;
    /**
     * Replaced in initData by the intent extra, then passed to every request and to both
     * fragments.
     */
    private String id = "";
    /**
     * Both fragments are built from the same id and placed in the pager in this order, which must
     * match the order of the two tab titles.
     */
    private MineDynamicFragment dynamicFragment;
    private MinePetFragment petFragment;
    /**
     * True when id equals the logged-in user's id from UserDb; decides which controls are visible
     * and whether the own-account entries respond to taps.
     */
    private boolean isMe = false;
    /**
     * Reports back to this activity's onSuccess, onFailed and onCompleted.
     */
    private HttpGetter httpGetter;
    /**
     * name and head are filled by onSuccess type 2. head stays null until then, and that null is
     * what an earlier avatar tap passes to the preview.
     */
    private String name;
    private String head;

    /**
     * On Lollipop and later the enter transition is held until the profile request finishes;
     * onSuccess type 2 and onFailed (which gets the error code, not the type) start it again.
     */
    @Override
    protected void initData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition();
        }
        // Read before anything else, because isMe, the fragments and every request depend on it.
        // The "" default is overwritten here, with null if the extra is absent.
        id = getIntent().getStringExtra("id");
        isMe = UserDb.getInstance().getId().equals(id);
        // initView sends requests through both helpers, so they must be created before it runs.
        dynamicApi = new DynamicApi(callBack);
        httpGetter = new HttpGetter(this);
    }

    @Override
    protected void initView() {
        // On the user's own profile the message card and follow button are removed from the
        // layout, and the own-account row is shown.
        if (isMe) {
            cardMessage.setVisibility(View.GONE);
            tvFollow.setVisibility(View.GONE);
            llMine.setVisibility(View.VISIBLE);
        }
        // verticalOffset is zero when the bar is fully expanded and negative while it collapses.
        // With a scroll range of 300, an offset of -300 counts as fully collapsed, and the small
        // name and avatar appear in the top bar; -150 keeps them hidden.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout>) (appBarLayout, verticalOffset) -> {
            if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                tvNameTop.setVisibility(View.VISIBLE);
                civHeadTop.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the space the views take, so the top bar's layout does not shift
                // when they appear.
                tvNameTop.setVisibility(View.INVISIBLE);
                civHeadTop.setVisibility(View.INVISIBLE);
            }
        });
        dynamicFragment = MineDynamicFragment.newInstance(id);
        petFragment = MinePetFragment.newInstance(id);
        Fragment[] fragments = new Fragment[]{dynamicFragment, petFragment};
        ViewPageAdapter adapter = new ViewPageAdapter(getSupportFragmentManager(), fragments,
                new String[]{"动态", "宠物"});
        viewPager.setAdapter(adapter);
        // Links the tab strip to the pager so that tab taps and swipes stay in step.
        tabLayout.setupWithViewPager(viewPager);
        // The three requests run independently and can return in any order; each one fills
        // different views.
        getMemberInfo(id);
        dynamicApi.getFollowState(id);
        httpGetter.getInfo(id);
    }

    /**
     * Request codes 7 and 1 both deliver a boolean follow state, so data must be a Boolean or the
     * cast fails. The counts are fetched again because following changes the fan count. 15 confirms
     * a block.
     */
    private DynamicApi.CallBack callBack = new DynamicApi.CallBack() {
        @Override
        public void onNext(int requestCode, Object data) {
            // 7 and 1 both report the follow state
            if (requestCode == 7 || requestCode == 1) {
                isFollow = (boolean) data;
                tvFollow.setBackgroundResource(isFollow ? R.drawable.shape_followed :
                        R.drawable.shape_unfollow);
                tvFollow.setText(isFollow ? R.string.followed : R.string.follow);
                tvFollow.setTextColor(ContextCompat.getColor(mContext, isFollow ? R.color.tc99 :
                        R.color.white));
                getMemberInfo(id);
            } else if (requestCode == 15) {
                showToast("已拉黑");
            }
        }

        // Failed follow, follow-state and block requests are dropped silently; the button keeps
        // its last look.
        @Override
        public void onFail(String msg) {

        }

        @Override
        public void onEnd() {

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_info;
    }

    /**
     * Views listed in the annotation but without a case in the switch below, such as card_message
     * and ll_praised, do nothing when tapped.
     */
    @OnClick({R.id.iv_back, R.id.iv_share, R.id.card_message, R.id.tv_follow, R.id.ll_follow, R.id
            .ll_fans, R.id.ll_shop, R.id.ll_praised, R.id.ll_order, R.id.ll_badge, R.id.ll_collection,
            R.id.ll_mine, R.id.civ_head})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_share:
                // The share content comes back at onSuccess type 3, which opens the share dialog.
                httpGetter.sharePerson(id);
                break;
            case R.id.civ_head:
                GlideUtils.toPreview(this, head);
                break;
            case R.id.tv_follow:
                // The button is not changed here; it is redrawn only when callBack receives the
                // follow state.
                dynamicApi.follow(id);
                break;
            case R.id.ll_follow:
                // The follow and fans lists are opened for the shown member's id, not the
                // logged-in user's.
                Intent intent = new Intent(this, FollowActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.ll_fans:
                intent = new Intent(this, FansActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.ll_shop:
                // These four own-account entries respond only when isMe; on another member's page
                // a tap falls through and does nothing.
                if (isMe) {
                    WebViewUtils.goToWeb(this, "https://api.shop-host.example:5002/pages/paw_mall?t=@T");
                }
                break;
            case R.id.ll_order:
                if (isMe) {
                    startActivity(new Intent(this, OrderActivity.class));
                }
                break;
            case R.id.ll_badge:
                if (isMe) {
                    startActivity(new Intent(this, MyBadgesActivity.class));
                }
                break;
            case R.id.ll_collection:
                if (isMe) {
                    startActivity(new Intent(this, CollectionsActivity.class));
                }
                break;
            case R.id.ll_mine:
                break;
        }
    }

    /**
     * Loads the follow, fan and like counts on an io thread and writes them on the main thread. It
     * runs from initView and again after each follow-state update. The parameter shadows the
     * field, though both callers pass the field.
     */
    private void getMemberInfo(String id) {
        HttpHelper.getInstance().getApi().getFollowInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<DataBean>() {
                    @Override
                    public void onSuccess(DataBean data) {
                        tvFollowNum.setText(String.valueOf(data.getFollow()));
                        tvFansNum.setText(String.valueOf(data.getFollowMe()));
                        tvPraisedNum.setText(String.valueOf(data.getThumbUp()));
                    }

                    // A failed count request leaves the previously shown numbers in place.
                    @Override
                    public void onFailed(int errorCode, String msg) {

                    }

                    @Override
                    public void completed() {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set on every back press, so a caller waiting for a result always receives
        // OK, whether or not anything changed.
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }

    /**
     * type 2 is profile data and 3 is share content. Any other type is ignored.
     */
    @Override
    public void onSuccess(int type, Object data) {
        switch (type) {
            case 2:
                PersonalDataBean personalData = (PersonalDataBean) data;
                name = personalData.getName();
                head = personalData.getImage();
                // Both avatars load the same image. showTag is applied to each one with the
                // customer-service flag before its head view is taken as the Glide target.
                Glide.with(this).load(head).apply(GlideUtils.HeadOptions())
                        .into(civHead.showTag(personalData.isCustomerService()).getHeadView());
                Glide.with(this).load(head).apply(GlideUtils.HeadOptions())
                        .into(civHeadTop.showTag(personalData.isCustomerService()).getHeadView());
                // Released once the header data has arrived, ending the hold placed in initData.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    startPostponedEnterTransition();
                tvNameTop.setText(name);
                tvName.setText(name);
                tvId.setText(String.format("用户ID：%s", personalData.getMemberId()));
                // TextUtils.isEmpty treats a null remark and an empty one alike; both show the
                // fixed placeholder text.
                if (TextUtils.isEmpty(personalData.getRemark())) {
                    tvDescribe.setText("这位铲屎官还没想好怎么介绍自己");
                } else {
                    tvDescribe.setText(personalData.getRemark());
                }
                break;
            case 3:
                share((DataBean) data);
                break;
        }
    }

    /**
     * Builds a web card from the server's image, formatted URL, title and description, then lets
     * the user pick where to send it in ShareDialog.
     */
    private void share(DataBean data) {
        UMImage image = new UMImage(this, data.getImage());
        UMWeb web = new UMWeb(TextFormatUtils.formatShareUrl(data.getUrl()), data.getTitle(),
                data.getDescription(), image);
        // A single ShareAction is shared by all choices; each choice only sets the platform before
        // sharing, and MyShareListener receives the outcome.
        ShareAction action = new ShareAction(this).withMedia(web).setCallback(new MyShareListener());
        // The second argument is true only on another member's page.
        new ShareDialog(this, !isMe,
                platform -> {
                    // 1 to 4 map to QQ, WEIXIN, SINA and WEIXIN_CIRCLE. 5 opens JuBaoDialog, and 6
                    // blocks this member, which callBack confirms with code 15. Any other value
                    // does nothing.
                    switch (platform) {
                        case 1:
                            action.setPlatform(SHARE_MEDIA.QQ).share();
                            break;
                        case 2:
                            action.setPlatform(SHARE_MEDIA.WEIXIN).share();
                            break;
                        case 3:
                            action.setPlatform(SHARE_MEDIA.SINA).share();
                            break;
                        case 4:
                            action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                            break;
                        case 5:
                            new JuBaoDialog(this).show();
                            break;
                        case 6:
                            dynamicApi.addBlack(id);
                            break;
                    }
                }).show();

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onFailed(int code, String msg) {
        // Gets the error code rather than the request type, so a failed profile or share request
        // alike releases the transition and shows the server's message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            startPostponedEnterTransition();
        showToast(msg);
    }
}
