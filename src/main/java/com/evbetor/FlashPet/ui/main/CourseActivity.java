/*
 * Shows course categories as tabs, each page a CourseSortFragment built from a category name. On
 * start it checks the network and, when online, fetches the first-level categories and builds the
 * tabs and pages from them. An optional "url" extra sets model, and the tab whose title contains
 * model is selected once the categories arrive. Search opens SearchActivity, back closes the
 * screen, and retry checks the network again.
 */
package com.evbetor.FlashPet.ui.main;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.CourseCategoryBean;
import com.evbetor.FlashPet.ui.course.CourseSortFragment;
import com.evbetor.FlashPet.ui.search.SearchActivity;
import com.evbetor.FlashPet.utils.NetworkUtils;
import com.evbetor.FlashPet.view.ViewPageAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CourseActivity extends BaseActivity {

    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_no_network)
    LinearLayout llNetwork;
    @BindView(R.id.tv_retry)
    TextView tvRetry;

    private ViewPageAdapter viewPageAdapter;
    private Fragment[] fragments;
    private CourseSortFragment courseSortFragment;
    /**
     * Stays null unless the "url" extra is longer than two characters.
     */
    private String model;

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        // Drops the first two characters. For example, "abDog" gives model "Dog", while a value of
        // two characters or fewer leaves model null and no tab is preselected.
        if (url != null && url.length() > 2) {
            model = url.substring(2);
            Log.i("CourseActivity", "initData: model" + model);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course;
    }

    @Override
    protected void initView() {
        checkNetwork();
    }

    @OnClick({R.id.ll_search, R.id.tv_retry, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_search:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_retry:
                checkNetwork();
                break;
        }
    }

    private void getFirstCategory() {
        HttpHelper.getInstance().getApi().getFirstCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<CourseCategoryBean>>() {
                    @Override
                    public void completed() {
                    }

                    @Override
                    public void onSuccess(List<CourseCategoryBean> bean) {
                        // titles and fragments are parallel arrays the size of the result, filled
                        // in the same order, so tab i shows fragment i.
                        String[] titles = new String[bean.size()];
                        fragments = new Fragment[bean.size()];
                        for (int i = 0; i < bean.size(); i++) {
                            titles[i] = bean.get(i).getName();
                            tabLayout.addTab(tabLayout.newTab().setText(bean.get(i).getName()));
                            // The field ends up holding only the last fragment created in this
                            // loop.
                            courseSortFragment = CourseSortFragment.newInstance(bean.get(i).getName());
                            fragments[i] = courseSortFragment;
                        }
                        // The support fragment manager is used here because the pager belongs
                        // directly to the activity.
                        viewPageAdapter = new ViewPageAdapter(getSupportFragmentManager(), fragments, titles);
                        viewPager.setAdapter(viewPageAdapter);
                        tabLayout.setupWithViewPager(viewPager);
                        // The loop does not stop at the first match, so the last matching title
                        // wins. For example, with titles ["Cat", "Cat food"] and model "Cat",
                        // index 1 is selected.
                        if (!TextUtils.isEmpty(model)) {
                            for (int i = 0; i < titles.length; i++) {
                                if (titles[i].contains(model)) {
                                    viewPager.setCurrentItem(i);
                                }
                            }
                        }
                    }

                    // Failure does nothing: the no-network banner stays hidden and no tabs are
                    // added.
                    @Override
                    public void onFailed(int errCode, String errMsg) {
                    }
                });
    }

    private void checkNetwork() {
        // When offline, only the banner is shown and nothing is fetched; tv_retry calls this
        // method again.
        if (NetworkUtils.isNetworkConnected(this)) {
            llNetwork.setVisibility(View.INVISIBLE);
            getFirstCategory();
        } else {
            llNetwork.setVisibility(View.VISIBLE);
        }
    }
}
