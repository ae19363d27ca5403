/*
 * Shows the home screen as one vertical course list. Its header holds an image banner and a
 * horizontal course row, its footer holds a list of activities, and a top bar fades in as the list
 * scrolls. initView relies on the adapters and mActivity set up in initData, attaches the header
 * and footer to courseAdapter2, and ends by calling checkNetwork. When the device is connected,
 * onRefresh starts three independent requests: suggested courses fill the main list and stop the
 * refresh animation, banner data fills the carousel and bannerList, and the city request sets
 * locationCity before loading the first page of activities for it. onClick routes taps to search,
 * more courses, more activities for the current city, or a retry of the network check.
 */
package com.evbetor.FlashPet.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.evbetor.FlashPet.MainActivity;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseFragment;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.ActivityBean;
import com.evbetor.FlashPet.model.CourseBean;
import com.evbetor.FlashPet.model.DataBean;
import com.evbetor.FlashPet.ui.activities.ActivityAdapter;
import com.evbetor.FlashPet.ui.activities.PartyActivity;
import com.evbetor.FlashPet.ui.activities.PartyDetailActivity;
import com.evbetor.FlashPet.ui.banner.BannerWebActivity;
import com.evbetor.FlashPet.ui.course.ArticleDetailActivity;
import com.evbetor.FlashPet.ui.course.CourseAdapter;
import com.evbetor.FlashPet.ui.course.detail.CourseDetailActivity;
import com.evbetor.FlashPet.ui.search.SearchActivity;
import com.evbetor.FlashPet.utils.GlideUtils;
import com.evbetor.FlashPet.utils.NetworkUtils;
import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.ll_no_network)
    LinearLayout llNetwork;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    @BindView(R.id.recyclerView_center)
    RecyclerView rvCenter;
    @BindView(R.id.refreshLayout)
    MyRefreshLayout refreshLayout;

    /**
     * These lists live inside views inflated in initView rather than in the fragment layout, so
     * they are looked up by hand instead of bound.
     */
    private RecyclerView rvHead, rvBottom;
    /**
     * courseAdapter feeds the horizontal row in the header; courseAdapter2 backs rvCenter and
     * carries both the header and footer views.
     */
    private CourseAdapter courseAdapter, courseAdapter2;
    private ActivityAdapter activityAdapter;
    private Banner banner;
    /**
     * Filled by the banner request in the same order as the images, so the banner's click position
     * indexes the matching entry.
     */
    private List<DataBean> bannerList;
    private MainActivity mActivity;
    private int page = 1;
    /**
     * City sent with activity requests and passed on to PartyActivity; it starts at a fixed
     * default and getCity replaces it only with a non-empty value.
     */
    private String locationCity = "厦门市";

    @Override
    protected int getPageLayoutID() {
        return R.layout.fragment_home;
    }

    /**
     * Attaches an empty argument bundle, so later reads of getArguments get a Bundle rather than
     * null.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        mActivity = (MainActivity) getActivity();
        // All three adapters start without data; the network callbacks fill them later through
        // setNewData.
        courseAdapter = new CourseAdapter(null);
        courseAdapter2 = new CourseAdapter(null);
        activityAdapter = new ActivityAdapter(R.layout.item_activity, null);
        // Opens the detail screen for the tapped activity, passing its id under the key "id".
        activityAdapter.setOnItemClickListener((adapter, view1, position) -> {
            ActivityBean activityBean= (ActivityBean) adapter.getData().get(position);
            Intent intent = new Intent(mActivity, PartyDetailActivity.class);
            intent.putExtra("id",activityBean.getId());
            startActivity(intent);
        });
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(this);

        llSearch.setOnClickListener(this);
        tvRetry.setOnClickListener(this);

        // Inflated with no parent, so layout attributes on the XML root are not applied; the view
        // is attached later as courseAdapter2's header.
        View head = LayoutInflater.from(mActivity).inflate(R.layout.head_home,null);

        rvHead = head.findViewById(R.id.recyclerView_head);
        rvHead.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        rvHead.setAdapter(courseAdapter);
        head.findViewById(R.id.tv_center_more).setOnClickListener(this);
        banner = head.findViewById(R.id.banner);
        banner.setOnBannerListener(position -> {
            // Taps do nothing while the list is empty, and entries without a URL open no page.
            if (bannerList.size()>0){
                if (!TextUtils.isEmpty(bannerList.get(position).getUrl())){
                    Intent intent = new Intent(mActivity, BannerWebActivity.class);
                    // Passes the whole DataBean, so it has to be Serializable or Parcelable for
                    // putExtra to accept it.
                    intent.putExtra("bean",bannerList.get(position));
                    startActivity(intent);
                }
            }
        });

        View footer = LayoutInflater.from(mActivity).inflate(R.layout.foot_home,null);
        rvBottom = footer.findViewById(R.id.recyclerView_bottom);
        rvBottom.setLayoutManager(new LinearLayoutManager(mActivity));
        rvBottom.setAdapter(activityAdapter);
        activityAdapter.setLoadMoreView(null);
        footer.findViewById(R.id.tv_more_activities).setOnClickListener(this);

        rvCenter.setLayoutManager(new LinearLayoutManager(mActivity));
        rvCenter.setAdapter(courseAdapter2);
        rvCenter.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fade the top bar in over the first 45% of the header height
                if ((recyclerView.computeVerticalScrollOffset() < (double) (head.getMeasuredHeight() * 0.45))) {
                    llTop.setAlpha(recyclerView.computeVerticalScrollOffset() / (head.getMeasuredHeight() * 0.45f));
                } else {
                    llTop.setAlpha(1);
                }
            }
        });

        // As header and footer of the course adapter, the banner and the activity list scroll
        // together with the courses.
        courseAdapter2.addHeaderView(head);
        courseAdapter2.addFooterView(footer);
        // Video courses open CourseDetailActivity and all others open ArticleDetailActivity; both
        // get the course id under the key "id".
        courseAdapter2.setOnItemClickListener((adapter, view12, position) -> {
            CourseBean courseBean  = (CourseBean) adapter.getData().get(position);
            Intent intent;
            if (courseBean.isIsVideo()){
                intent = new Intent(mActivity, CourseDetailActivity.class);
            }else {
                intent = new Intent(mActivity, ArticleDetailActivity.class);
            }
            intent.putExtra("id",courseBean.getId());
            startActivity(intent);
        });

        // First load: data is requested only if a connection is present, otherwise the no-network
        // panel appears.
        checkNetwork();
    }

    @Override
    public void onClick(View view) {
        // One handler serves the search bar, the retry text and the "more" links in the header and
        // footer; any other id falls through without action.
        switch (view.getId()){
            case R.id.ll_search:
                startActivity(new Intent(mActivity, SearchActivity.class));
                break;
            case R.id.tv_center_more:
                startActivity(new Intent(mActivity,CourseActivity.class));
                break;
            case R.id.tv_more_activities:
                Intent intent = new Intent(mActivity, PartyActivity.class);
                // Sends whatever locationCity holds at tap time, which is the default until
                // getCity has succeeded.
                intent.putExtra("city", locationCity);
                startActivity(intent);
                break;
            case R.id.tv_retry:
                checkNetwork();
                break;
        }
    }

    /**
     * 获取推荐课程 */
    private void getSuggestCourses() {
        // Sends an empty courseId and asks for 5 suggestions.
        HashMap<String,Object> map = new HashMap<>();
        map.put("courseId","");
        map.put("suggestsCount",5);
        HttpHelper.getInstance().getApi().getSuggestCourses(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<CourseBean>>() {
                    @Override
                    public void onSuccess(List<CourseBean> data) {
                        // Replaces the main list's rows, which sit between the header and the
                        // footer.
                        courseAdapter2.setNewData(data);
                    }

                    @Override
                    public void completed() {
                        // Of the three requests started by onRefresh, only this one stops the
                        // refresh indicator.
                        refreshLayout.stopRefresh();
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }
                });
    }

    /**
     * 获取活动
     *
     * @param mPage 第几页
     */
    private void getActivities(int mPage, String city) {
        // Requests 5 activities for the given page and city.
        HashMap<String,Object> map = new HashMap<>();
        map.put("page",mPage);
        map.put("city",city);
        map.put("size",5);
        HttpHelper.getInstance().getApi().getActivities(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                // The body's data is used only when its code equals 10000.
                if (response.body().getCode() == 10000) {
                    List<ActivityBean> list = response.body().getData();
                    // Page 1 replaces the footer list's data; any other page number leaves the
                    // adapter as it is.
                    if (mPage == 1) {
                        activityAdapter.setNewData(list);
                    }
                } else {
                    response.body().getCode();
                }
            }, e -> {

            });
    }

    private void getBanner() {
        HttpHelper.getInstance().getApi().getBanner(1,10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<DataBean>>() {
                    @Override
                    public void onSuccess(List<DataBean> dataBeans) {
                        List<String> bannerImages = new ArrayList<>();
                        // Stored before the images are built, so the click listener and the
                        // carousel refer to the same list.
                        bannerList = dataBeans;
                        for (DataBean dataBean : dataBeans) {
                            bannerImages.add(dataBean.getImage());
                        }
                        // Starts the carousel with Glide loading and a 5000 ms delay between
                        // slides; calling it again on refresh restarts it with the new images.
                        banner.setImages(bannerImages)
                                .setImageLoader(new GlideImageLoader())
                                .setIndicatorGravity(6)
                                .setDelayTime(5000)
                                .setBannerAnimation(Transformer.Default)
                                .start();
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
    public void onRefresh() {
        getSuggestCourses();
        getCity();
        getBanner();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Autoplay runs only while the fragment is resumed; stopping it on pause and destroy halts
        // the slide timer.
        banner.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the slide timer each time the fragment becomes visible again.
        banner.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        banner.stopAutoPlay();
    }

    private void checkNetwork() {
        if (NetworkUtils.isNetworkConnected(mActivity)) {
            // INVISIBLE hides the panel but keeps its space in the layout; with no connection the
            // panel shows, and its retry text calls this method again.
            llNetwork.setVisibility(View.INVISIBLE);
            onRefresh();
        } else {
            llNetwork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the application context for Glide, so image loads follow the app's lifecycle rather
     * than the fragment's.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context.getApplicationContext())
                    .load(path)
                    .apply(GlideUtils.VideoOptions())
                    .into(imageView);
        }
    }

    /**
     * Loads the activity list only from completed, so that list always uses the city as it stands
     * once the city request has finished.
     */
    private void getCity() {
        HttpHelper.getInstance().getApi().getCity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<DataBean>() {
                    @Override
                    public void onSuccess(DataBean dataBean) {
                        // An empty city in the response falls back to the default rather than
                        // clearing locationCity.
                        if (TextUtils.isEmpty(dataBean.getCity())) {
                            locationCity = "厦门市";
                        } else {
                            locationCity = dataBean.getCity();
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void completed() {
                        getActivities(1, locationCity);
                    }
                });
    }

}
