/*
 * Drives the home screen: a collapsing header with an image banner and a seven-column daily
 * sign-in strip, above a tab-and-pager of course categories, plus a no-network panel. initData
 * must run before initView, because it sets mActivity and the sign adapter that initView installs;
 * initView then calls onRefresh. onRefresh is the shared entry point for pull-to-refresh, the
 * retry button and login events: it reloads the banner and sign-in data, and either builds the
 * category tabs once or refreshes only the visible page. Network callbacks arrive on the main
 * thread and write the fields that the click and paging code read.
 */
package com.evbetor.FlashPet.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.evbetor.FlashPet.MainActivity;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseFragment;
import com.evbetor.FlashPet.event.LoginEvent;
import com.evbetor.FlashPet.event.SignEvent;
import com.evbetor.FlashPet.http.HttpGetter;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.CourseCategoryBean;
import com.evbetor.FlashPet.model.DataBean;
import com.evbetor.FlashPet.model.SignInBean;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.ui.course.CourseSortFragment;
import com.evbetor.FlashPet.ui.login.LoginActivity;
import com.evbetor.FlashPet.ui.personal.task.CoinActivity;
import com.evbetor.FlashPet.ui.search.SearchActivity;
import com.evbetor.FlashPet.utils.GlideUtils;
import com.evbetor.FlashPet.utils.NetworkUtils;
import com.evbetor.FlashPet.utils.ToastUtils;
import com.evbetor.FlashPet.utils.WebViewUtils;
import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.evbetor.FlashPet.view.ViewPageAdapter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewHomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.refresh_layout)
    MyRefreshLayout refreshLayout;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tab_layout)
    XTabLayout tabLayout;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.view_page)
    ViewPager viewPager;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    @BindView(R.id.ll_no_network)
    LinearLayout llNoNetwork;
    @BindView(R.id.rv_sign)
    RecyclerView rvSign;
    @BindView(R.id.card_coin)
    CardView cardCoin;

    /**
     * Parallel arrays filled together by getFirstCategory: titles[i] is the tab label and
     * fragments[i] is its page. Both stay null until the first category load succeeds, and
     * onRefresh checks this to choose between loading categories and refreshing a page.
     */
    private String[] titles;
    private CourseSortFragment[] fragments;
    private ViewPageAdapter viewPageAdapter;
    /**
     * Holds only the last page created in the category loop; all pages are kept in fragments.
     */
    private CourseSortFragment courseSortFragment;
    /**
     * Replaced as a whole by each successful banner load. Its order matches the images handed to
     * the banner, so a click position indexes straight into it.
     */
    private List<DataBean> bannerList;
    private MainActivity mActivity;
    private SignAdapter signAdapter;

    public static NewHomeFragment newInstance() {
        Bundle args = new Bundle();
        NewHomeFragment fragment = new NewHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getPageLayoutID() {
        return R.layout.fragment_new_home;
    }

    @Override
    protected void initData(Bundle bundle) {
        // The cast assumes the host is MainActivity; the retry click calls methods on it.
        mActivity = (MainActivity) getActivity();
        signAdapter =new SignAdapter(R.layout.item_daily,null);
        // Registered here and unregistered in onDestroy, so sign and login events reach this
        // fragment for its whole lifetime, not only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(this);
        // Seven spans in a vertical staggered grid lay the sign-in days side by side in one row.
        rvSign.setLayoutManager(new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL));
        rvSign.setAdapter(signAdapter);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // The top bar's alpha grows as the app bar collapses: an offset of -150 with a total
            // scroll range of 300 gives 0.5, and full collapse gives 1.
            llTop.setAlpha(Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange());
            // Pull-to-refresh works only while the app bar is fully expanded, so a downward scroll
            // inside a partly collapsed header scrolls instead of refreshing.
            if (verticalOffset < 0) {
                refreshLayout.setEnabled(false);
            } else {
                refreshLayout.setEnabled(true);
            }
        });

        banner.setOnBannerListener(position -> {
            // Items with an empty url do nothing on click; otherwise the bean is passed along with
            // its url to the web page helper.
            if (bannerList.size() > 0 && !TextUtils.isEmpty(bannerList.get(position).getUrl())) {
                WebViewUtils.goToWeb(mActivity, bannerList.get(position).getUrl(), true,bannerList.get(position));
            }
        });

        // Loads content as soon as the views and listeners are set up.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // When offline, nothing is requested and only the no-network panel is shown. When online,
        // the panel is hidden with INVISIBLE, which keeps its layout space.
        if (NetworkUtils.isNetworkConnected(mActivity)) {
            llNoNetwork.setVisibility(View.INVISIBLE);
            getBanner();
            // Categories are fetched until one load succeeds. After that, a refresh reloads only
            // the page currently shown: with three tabs and item 1 selected, fragments[1]
            // refreshes.
            if (titles ==null || titles.length ==0) {
                getFirstCategory();
            } else {
                fragments[viewPager.getCurrentItem()].onRefresh();
            }
            getSignInInfo();
        } else {
            llNoNetwork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends the refresh spinner; this fragment calls it when the category request fails.
     */
    public void stopRefresh() {
        refreshLayout.stopRefresh();
    }

    private void getFirstCategory() {
        HttpHelper.getInstance().getApi().getFirstCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<CourseCategoryBean>>() {

                    @Override
                    public void onSuccess(List<CourseCategoryBean> categoryBeans) {
                        // An empty response gives zero-length arrays, so the next onRefresh tries
                        // loading categories again.
                        titles = new String[categoryBeans.size()];
                        fragments = new CourseSortFragment[titles.length];
                        for (int i = 0; i < categoryBeans.size(); i++) {
                            titles[i] =categoryBeans.get(i).getName();
                            tabLayout.addTab(tabLayout.newTab().setText(categoryBeans.get(i).getName()));
                            // Each page is created from the category name alone.
                            courseSortFragment =CourseSortFragment.newInstance(categoryBeans.get(i).getName());
                            fragments[i] = courseSortFragment;
                        }

                        // The child fragment manager ties the pages' lifetimes to this fragment
                        // rather than to the activity.
                        viewPageAdapter = new ViewPageAdapter(getChildFragmentManager(), fragments, titles);
                        viewPager.setAdapter(viewPageAdapter);
                        tabLayout.setupWithViewPager(viewPager);
                    }

                    @Override
                    public void completed() {

                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Without this, the spinner from a pull-to-refresh would keep running
                        // after a failed category request.
                        stopRefresh();
                        ToastUtils.toastShort(mActivity,msg);
                    }
                });
    }

    @OnClick({R.id.ll_search, R.id.tv_retry,R.id.card_coin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_search:
                startActivity(new Intent(mActivity, SearchActivity.class));
                break;
            // Retry reruns the whole refresh and also asks the activity to run checkVersion and
            // getVoice again.
            case R.id.tv_retry:
                onRefresh();
                mActivity.checkVersion();
                mActivity.getVoice();
                break;
            case R.id.card_coin:
                // An empty stored token is treated as logged out: the login screen opens with a
                // short toast, and the coin screen is not opened.
                if (TextUtils.isEmpty(UserDb.getInstance().getToken())) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                    Toast.makeText(mActivity, "需要登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(mActivity, CoinActivity.class));
                break;
        }
    }

    private void getVipState() {

        // All three callbacks are empty, so this fragment does not use the result; any effect of
        // the request happens inside HttpGetter.
        HttpGetter httpGetter = new HttpGetter(new HttpGetter.CallBack() {
            @Override
            public void onSuccess(int type, Object obj) {

            }

            @Override
            public void onFailed(int type, String msg) {

            }

            @Override
            public void onCompleted() {

            }
        });
        httpGetter.getVipState(mActivity, false);
    }

    private void getBanner() {
        // Requests page 1 with up to 10 banner items.
        HttpHelper.getInstance().getApi().getBanner(1, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<DataBean>>() {
                    @Override
                    public void onSuccess(List<DataBean> data) {
                        final List<String> images = new ArrayList<>();
                        // bannerList and images are built from the same list in the same order,
                        // which keeps click positions aligned with the data.
                        bannerList = data;
                        for (DataBean bean : data) {
                            images.add(bean.getImage());
                        }
                        // Sets indicator gravity 6 and a 5000 ms delay between slides; start()
                        // applies the new images and settings.
                        banner.setImages(images).setImageLoader(new GlideImageLoader())
                                .setIndicatorGravity(6)
                                .setDelayTime(5000)
                                .setBannerAnimation(Transformer.Default).start();
                    }

                    @Override
                    public void completed() {

                    }

                    // A failed request leaves the banner and bannerList as they were.
                    @Override
                    public void onFailed(int code, String msg) {
                    }
                });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where unbinding has already cleared the view before
        // onDestroy.
        if (banner != null) {
            banner.stopAutoPlay();
        }
        // The isRegistered check avoids unregistering an instance that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvents(SignEvent event) {
        // Only events flagged as fresh reload the sign-in strip; all others are ignored.
        if (event.isFresh()) {
            getSignInInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // Only a login event with code 1 triggers a full refresh.
        if (event.getCode()==1) {
            onRefresh();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Autoplay restarts on every resume and stops in onPause, so the banner does not cycle
        // while the page is hidden.
        banner.startAutoPlay();
        // The VIP state is requested on every resume, but only when a token is stored.
        if (!TextUtils.isEmpty(UserDb.getInstance().getToken())) {
            getVipState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    /**
     * Selects the category tab whose title contains the tag without its first two characters: for
     * "xyBird", any title containing "Bird" matches. An empty tag, a tag of two or fewer
     * characters, or a call before categories load does nothing. If several titles match, the last
     * one wins because the loop never stops early.
     */
    public void toCurrentNew(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (tag.length()>2) {
            if (titles!=null && titles.length>0) {
                for (int i = 0; i < titles.length; i++) {
                    if (titles[i].contains(tag.substring(2))) {
                        viewPager.setCurrentItem(i);
                    }
                }
            }
        }
    }

    public static class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Using the application context ties each image load to the application's lifetime
            // rather than to the context the banner passes in.
            Glide.with(context.getApplicationContext()).load(path).apply(GlideUtils.VideoOptions()).into(imageView);
        }
    }

    private void getSignInInfo() {
        HttpHelper.getInstance().getApi().getSignInInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<SignInBean>>() {
                    @Override
                    public void onSuccess(List<SignInBean> data) {
                        // Each day's index is its position in the response, and the adapter treats
                        // index 2 as today: with seven days, indices 0-1 are past, 2 is today and
                        // 3-6 are upcoming.
                        for (int i=0;i<data.size();i++) {
                            data.get(i).setIndex(i);
                        }
                        signAdapter.setNewData(data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        ToastUtils.toastShort(mActivity,msg);
                    }

                    @Override
                    public void completed() {

                    }
                });

    }

    private static class SignAdapter extends BaseQuickAdapter<SignInBean, BaseViewHolder> {

        public SignAdapter(int layoutResId, List<SignInBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SignInBean item) {
            // The today slot shows a fixed today label and the today marker in place of its date.
            helper.setText(R.id.tv_date, item.getIndex()==2?"今天":item.getDate())
                    .setVisible(R.id.iv_today,item.getIndex()==2);
            // Past days show signed or unsigned icons, and today shows signed or a today icon.
            // Later days always show the upcoming icon, whatever isSignIn says.
            if (item.getIndex()<2) {
                helper.setImageResource(R.id.iv_state, item.isSignIn()? R.drawable.ic_signed:R.drawable.ic_unsign);
            } else if (item.getIndex()==2) {
                helper.setImageResource(R.id.iv_state, item.isSignIn()? R.drawable.ic_signed:R.drawable.ic_daily_today);
            } else {
                helper.setImageResource(R.id.iv_state, R.drawable.ic_daily_after);
            }

        }
    }


}
