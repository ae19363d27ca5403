/*
 * Shows the user's collected courses and articles as a paged list, fetched 10 at a time through
 * getMyCollection, in the first tab of CollectionsActivity. A swipe refresh or any onResume sets
 * the shared page field back to 1 and replaces the list. The adapter's load-more callback advances
 * that field and appends the next page. Tapping an item opens CourseDetailActivity for video
 * items, with a shared-element transition from the cover and play icons on API 21 and up, and
 * opens ArticleDetailActivity for everything else. The refresh indicator is stopped when a request
 * completes.
 */
package com.evbetor.FlashPet.ui.personal.collection;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.evbetor.FlashPet.app.BaseFragment;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.CourseBean;
import com.evbetor.FlashPet.ui.course.ArticleDetailActivity;
import com.evbetor.FlashPet.ui.course.CourseAdapter;
import com.evbetor.FlashPet.ui.course.detail.CourseDetailActivity;
import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.evbetor.FlashPet.view.MyView;
import com.luck.picture.lib.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

/**
 * 收藏
 */
public class CollectionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.evbetor.FlashPet.R.id.refreshLayout)
    MyRefreshLayout refreshLayout;

    /**
     * Page size sent with every request; a reply of exactly this many items is taken to mean
     * another page may follow.
     */
    private final int SIZE = 10;
    /**
     * Host activity, cast in initData; attaching this fragment to any other activity makes that
     * cast throw ClassCastException.
     */
    private CollectionsActivity mActivity;
    /**
     * One-based number of the page last requested: the load-more listener advances it, onRefresh
     * resets it and onFailed steps it back.
     */
    private int page = 1;
    private CourseAdapter courseAdapter;

    public static CollectionFragment newInstance() {
        Bundle bundle = new Bundle();
        CollectionFragment fragment = new CollectionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData(Bundle bundle) {
        mActivity = (CollectionsActivity) getActivity();
        courseAdapter = new CourseAdapter(null);
        // The pre-increment matters: with page at 1 this requests page 2, and the field already
        // holds 2 when the reply arrives.
        courseAdapter.setOnLoadMoreListener(() -> getCollection(++page), recyclerView);
        courseAdapter.setOnItemClickListener((adapter, view, position) -> {
            CourseBean bean = (CourseBean) adapter.getData().get(position);

            ImageView ivCover = view.findViewById(com.evbetor.FlashPet.R.id.iv_cover);
            ImageView ivPlay = view.findViewById(com.evbetor.FlashPet.R.id.iv_play);
            Intent intent;
            // Video items go to CourseDetailActivity and all others to ArticleDetailActivity; both
            // receive the item id under the "id" extra.
            if (bean.isIsVideo()){
                // Scene transitions need API 21; the names "ivCover" and "ivPlay" are paired with
                // views carrying the same transition names on the opened screen.
                if (Build.VERSION.SDK_INT >= 21) {
                    ActivityOptions options = ActivityOptions
                            .makeSceneTransitionAnimation(getActivity(),
                                    Pair.create(ivCover, "ivCover"), Pair.create(ivPlay, "ivPlay"));

                    Intent videoIntent = new Intent(getActivity(), CourseDetailActivity.class);
                    videoIntent.putExtra("id",bean.getId());
                    startActivity(videoIntent, options.toBundle());
                    // Returns because this branch has already started the activity, and it never
                    // assigns intent for the shared code below.
                    return;
                }else{
                    intent = new Intent(getActivity(), CourseDetailActivity.class);
                }
            }else{
                intent = new Intent(mActivity, ArticleDetailActivity.class);
            }
            intent.putExtra("id",bean.getId());

            startActivity(intent);

        });
        // The adapter shows this view while its data list is empty, for example when the first
        // page comes back with no items.
        courseAdapter.setEmptyView(MyView.showEmptyView(mActivity,1));
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(courseAdapter);
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * The page parameter, not the field, decides in onSuccess whether to replace or append, so
     * each reply is handled for the page it was requested for.
     */
    private void getCollection(int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", SIZE);
        // The request runs on the io scheduler and its callbacks on the main thread, so the
        // adapter and refresh layout are only touched on the UI thread.
        HttpHelper.getInstance().getApi().getMyCollection(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<CourseBean>>() {
                    @Override
                    public void onSuccess(List<CourseBean> bean) {
                        // Page 1 replaces the whole list, so a refresh drops stale items; later
                        // pages are appended.
                        if (page == 1) {
                            courseAdapter.setNewData(bean);
                        } else {
                            courseAdapter.addData(bean);
                        }
                        // Example: 10 items keep the load-more footer ready for the next page,
                        // while 7 items call loadMoreEnd. A final page of exactly 10 leads to one
                        // more request, which returns fewer items and ends loading.
                        if (bean.size() == SIZE) {
                            courseAdapter.loadMoreComplete();
                        } else {
                            courseAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // A failed load-more shows the retry footer and steps back so the retry asks for the same page.
                        if (page > 1) {
                            CollectionFragment.this.page = page - 1;
                            courseAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void completed() {
                        // Called for both pull-to-refresh and load-more requests, so the indicator
                        // is stopped whichever one started it.
                        refreshLayout.stopRefresh();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The field is reset before the request, so the next load-more asks for page 2.
        page = 1;
        getCollection(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is refetched from page 1 whenever the fragment returns to the foreground,
        // including on return from a detail screen.
        onRefresh();
    }

    @Override
    protected int getPageLayoutID() {
        return com.evbetor.FlashPet.R.layout.layout_refreshview;
    }
}
