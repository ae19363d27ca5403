/*
 * Shows the courses of one category, passed in as an argument, with sort tabs, paged loading and a
 * side drawer of filter chips. initData builds the adapters and the request body, asks the server
 * for the drawer's sub-categories and tags, and loads page 1 through onRefresh. initView attaches
 * the adapters to the two lists. Every load goes through getList with one shared UpCourseBean,
 * which onRefresh, the load-more listener and the drawer's finish button update before sending.
 * The page field records the latest page requested, and replies for any other page are ignored.
 */
package com.evbetor.FlashPet.ui.course;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseFragment;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.CheckModel;
import com.evbetor.FlashPet.model.CourseBean;
import com.evbetor.FlashPet.model.CourseCategoryBean;
import com.evbetor.FlashPet.model.uploadmodel.UpCourseBean;
import com.evbetor.FlashPet.ui.course.detail.CourseDetailActivity;
import com.evbetor.FlashPet.ui.main.NewHomeFragment;
import com.evbetor.FlashPet.utils.MobileUtils;
import com.evbetor.FlashPet.view.DividerLinearItemDecoration;
import com.evbetor.FlashPet.view.MyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CourseSortFragment extends BaseFragment {
    /**
     * The main category from the arguments. It is the first entry of categories in every request.
     */
    private String category;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerView_sort)
    RecyclerView recyclerViewSort;
    @BindView(R.id.rl_sort)
    RelativeLayout rlSort;
    @BindView(R.id.tv_difficulty)
    TextView tvDifficulty;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.tv_hottest)
    TextView tvHottest;
    @BindView(R.id.tv_newest)
    TextView tvNewest;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_screening)
    TextView tvScreening;
    private CourseAdapter courseAdapter;
    private SortAdapter sortAdapter;
    /**
     * The last page requested. A refresh or a filter resets it to 1, load-more raises it, and a
     * failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * The sort code sent to the server: 1 for the newest tab, 0 for hottest and 2 for difficulty.
     * It starts at 1, so newest is the initial sort.
     */
    private int SORT = 1;
    /**
     * Page size. A reply with exactly this many items means more pages may follow.
     */
    private final int SIZE = 15;
    /**
     * One request body reused for every load. A field set once, such as tags, stays in later
     * requests until it is replaced.
     */
    private UpCourseBean upCourseBean;
    /**
     * Drawer sections: a sub-category section first when the server returns any sub-categories,
     * then a tag section, which is always last. The list is null until getSecond succeeds.
     */
    private List<CheckModel> checkModelList;
    /**
     * The categories sent with each request. initData and the finish button both leave it holding
     * only category.
     */
    List<String> categories = new ArrayList<>();

    public static CourseSortFragment newInstance(String category) {
        // The category is stored in the arguments so that initData can read it, including after
        // the fragment is recreated.
        Bundle args = new Bundle();
        args.putString("category", category);
        CourseSortFragment fragment = new CourseSortFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getPageLayoutID() {
        return R.layout.fragment_course_sort;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Instances made without newInstance have no "category" argument.
        category = getArguments().getString("category");
        courseAdapter = new CourseAdapter(null);
        //加载更多
        courseAdapter.setOnLoadMoreListener(() -> {
            // page is raised before getList, so the reply counts as the current page. A failed
            // reply lowers page again so the same page can be retried.
            page++;
            upCourseBean.setPage(page);
            getList(upCourseBean);
        }, recyclerView);
        //点击打开详情
        courseAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Video courses open CourseDetailActivity and all others open ArticleDetailActivity.
            // Both receive the course id under the key "id".
            CourseBean bean = (CourseBean) adapter.getData().get(position);
            Intent intent;
            ImageView ivCover = view.findViewById(R.id.iv_cover);
            ImageView ivPlay = view.findViewById(R.id.iv_play);
            if (bean.isIsVideo()) {
                // Scene transitions exist only from API 21. The cover and play icon are shared
                // under the names "ivCover" and "ivPlay", and the transition links them only to
                // views in the started activity that carry the same transition names.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Pair<View, String> pair1 = Pair.create((View) ivCover, "ivCover");
                    Pair<View, String> pair2 = Pair.create((View) ivPlay, "ivPlay");
                    ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                            pair1, pair2);
                    Intent intent1 = new Intent(getActivity(), CourseDetailActivity.class);
                    intent1.putExtra("id", bean.getId());
                    startActivity(intent1, activityOptions.toBundle());

                } else {
                    intent = new Intent(getActivity(), CourseDetailActivity.class);
                    intent.putExtra("id", bean.getId());
                    startActivity(intent);
                }
            } else {
                intent = new Intent(getActivity(), ArticleDetailActivity.class);
                intent.putExtra("id", bean.getId());
                startActivity(intent);
            }
        });
        // The adapter shows this view while its data is empty, for example after page 1 returns no
        // items.
        courseAdapter.setEmptyView(MyView.showEmptyView(getActivity(), 1));

        // Starts with no data. getSecond fills it once the filter options arrive.
        sortAdapter = new SortAdapter(R.layout.layout_recyclerview_title, null);
        // The request body must exist before onRefresh below, and before the first load-more,
        // which both write to it.
        upCourseBean = new UpCourseBean();
        // The main category is the only entry until the finish button rebuilds the list.
        categories.add(category);

        // The filter request and the first list load run independently. Each writes only its own
        // adapter, so they can arrive in either order.
        getSecond(category);
        onRefresh();
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(courseAdapter);
        // The drawer list holds one row per section, with each row laying out its own chips.
        recyclerViewSort.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewSort.addItemDecoration(new DividerLinearItemDecoration(getActivity(), 0, MobileUtils.dip2px(8),
                ContextCompat.getColor(getActivity(), R.color.grayEE)));
        recyclerViewSort.setAdapter(sortAdapter);
    }

    @OnClick({R.id.tv_newest, R.id.tv_hottest, R.id.tv_difficulty, R.id.tv_screening, R.id.tv_reset, R.id.tv_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The three sort tabs behave like radio buttons. A tab reloads page 1 only when it is
            // not already selected, then turns bold in tc22 while the other two go back to normal
            // weight in tc44.
            case R.id.tv_newest:
                if (SORT != 1) {
                    SORT = 1;
                    onRefresh();
                    tvNewest.setTextColor(ContextCompat.getColor(getActivity(), R.color.tc22));
                    tvNewest.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tvHottest.setTextColor(ContextCompat.getColor(getActivity(), R.color.tc44));
                    tvHottest.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tvDifficulty.setTextColor(ContextCompat.getColor(getActivity(), R.color.tc44));
                    tvDifficulty.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                break;
            case R.id.tv_hottest:
                if (SORT != 0) {
                    SORT = 0;
                    onRefresh();
                    tvHottest.setTextColor(ContextCompat.getColor(getActivity(), R.color.tc22));
                    tvHottest.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tvNewest.setTextColor(ContextCompat.getColor(getActivity(), R.color.tc44));
                    tvNewest.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tvDifficulty.setTextColor(ContextCompat.getColor(getActivity(), R.color.tc44));
                    tvDifficulty.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                break;
            case R.id.tv_difficulty:
                if (SORT != 2) {
                    SORT = 2;
                    onRefresh();
                    tvDifficulty.setTextColor(ContextCompat.getColor(getActivity(), R.color.tc22));
                    tvDifficulty.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tvHottest.setTextColor(ContextCompat.getColor(getActivity(), R.color.tc44));
                    tvHottest.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tvNewest.setTextColor(ContextCompat.getColor(getActivity(), R.color.tc44));
                    tvNewest.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                break;
            case R.id.tv_screening:
                //筛选
                drawerLayout.openDrawer(Gravity.END, true);
                break;
            case R.id.tv_reset:
                //重置
                if (checkModelList == null) break;
                // Index 0 holds sub-categories or tags, depending on what getSecond built, and
                // index 1 exists only when both sections exist. Reset only unchecks chips; nothing
                // reloads until finish, so the list keeps its current results.
                for (CheckModel.CheckBean bean : checkModelList.get(0).getList()) {
                    bean.setCheck(false);
                }
                if (checkModelList.size() >= 2)
                    for (CheckModel.CheckBean bean : checkModelList.get(1).getList()) {
                        bean.setCheck(false);
                    }
                // Rebinding every section recreates the chip adapters, which then show the cleared
                // beans.
                sortAdapter.setNewData(checkModelList);
                break;
            case R.id.tv_finish:
                //完成筛选
                drawerLayout.closeDrawer(Gravity.END);
                // Without filter data the drawer just closes and nothing reloads.
                if (checkModelList == null) break;
                // categories goes back to the main category alone, and checked sub-categories are
                // sent in tags together with checked tags. Example: with sub-category A and tag B
                // checked, the request carries categories [category] and tags [A, B].
                categories.clear();
                categories.add(category);
                List<String> tags = new ArrayList<>();
                for (CheckModel.CheckBean bean : checkModelList.get(0).getList()) {
                    if (bean.isCheck()) {
                        tags.add(bean.getName());
                    }
                }
                if (checkModelList.size() >= 2)
                    for (CheckModel.CheckBean bean : checkModelList.get(1).getList()) {
                        if (bean.isCheck()) {
                            tags.add(bean.getName());
                        }
                    }
                // A filtered load starts again at page 1 with the current sort.
                page = 1;
                upCourseBean.setPage(page);
                upCourseBean.setSize(SIZE);
                upCourseBean.setSort(SORT);
                upCourseBean.setCategories(categories);
                upCourseBean.setTags(tags);
                getList(upCourseBean);
                break;
        }
    }

    private void getSecond(String category) {
        // Fetches the second-level filters for category and turns them into drawer sections. On
        // failure checkModelList stays null, so reset and finish have nothing to work on.
        HttpHelper.getInstance().getApi().getSecondCategory(category)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<CourseCategoryBean>() {
                    @Override
                    public void onSuccess(CourseCategoryBean result) {
                        // A fresh list replaces any earlier sections, so the sections are never
                        // duplicated.
                        checkModelList = new ArrayList<>();
                        if (result.getSubCategories().size() > 0) {
                            CheckModel model1 = new CheckModel();
                            model1.setTitle("分类");
                            List<CheckModel.CheckBean> subCategoryBeans = new ArrayList<>();
                            for (String e : result.getSubCategories()) {
                                subCategoryBeans.add(new CheckModel.CheckBean(e, false));
                            }
                            model1.setList(subCategoryBeans);
                            checkModelList.add(model1);
                        }
                        // The screening button shows only when there is at least one option to
                        // pick. INVISIBLE hides it but keeps its space in the header.
                        if (result.getTags().size() > 0 || result.getSubCategories().size() > 0) {
                            tvScreening.setVisibility(View.VISIBLE);
                        } else {
                            tvScreening.setVisibility(View.INVISIBLE);
                        }
                        // The tag section is added even when it is empty, so checkModelList ends
                        // up with one or two entries.
                        CheckModel model = new CheckModel();
                        model.setTitle("标签");
                        List<CheckModel.CheckBean> tagBeans = new ArrayList<>();
                        for (String e : result.getTags()) {
                            tagBeans.add(new CheckModel.CheckBean(e, false));
                        }
                        model.setList(tagBeans);
                        checkModelList.add(model);
                        sortAdapter.setNewData(checkModelList);
                    }

                    @Override
                    public void onFailed(int code, String error) {
                    }

                    @Override
                    public void completed() {
                    }
                });
    }

    private void getList(UpCourseBean bean) {
        // Records the page this request is for, so that on arrival the reply can be compared with
        // page, which later refreshes or load-mores may have changed.
        final int requestPage = page;
        HttpHelper.getInstance().getApi().getCourseList(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<CourseBean>>() {
                    @Override
                    public void onSuccess(List<CourseBean> result) {
                        // Page 1 replaces the list, and later pages append to it. A reply for a
                        // page other than the current one is dropped.
                        if (requestPage != page) return;
                        if (requestPage == 1) {
                            courseAdapter.setNewData(result);
                        } else {
                            courseAdapter.addData(result);
                        }
                        // With SIZE 15, a reply of 15 items keeps load-more active, while a reply
                        // of 9 items marks the end of the list.
                        if (result.size() == SIZE) {
                            courseAdapter.loadMoreComplete();
                        } else {
                            courseAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        // Only a failure on the current load-more page is undone. page steps back
                        // so the next load-more asks for the same page again; for example, a
                        // failed page 3 sets page to 2, and the retry requests 3. A failed page 1
                        // leaves the list and page unchanged.
                        if (requestPage > 1 && requestPage == page) {
                            page--;
                            courseAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void completed() {
                        // When the host is NewHomeFragment, it is told to stopRefresh. Other hosts
                        // get no call.
                        if (getParentFragment() instanceof NewHomeFragment) ((NewHomeFragment) getParentFragment()).stopRefresh();
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the drawer without animation, so it is not left open when the fragment is shown
        // again.
        drawerLayout.closeDrawer(Gravity.END, false);
    }

    public void onRefresh() {
        // Tags are not set here, so the tags chosen at the last finish stay in upCourseBean, and
        // changing the sort keeps the current filter.
        page = 1;
        upCourseBean.setPage(page);
        upCourseBean.setSize(SIZE);
        upCourseBean.setSort(SORT);
        upCourseBean.setCategories(categories);
        getList(upCourseBean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the filter sections and the category list along with the fragment.
        if (checkModelList != null) {
            checkModelList.clear();
            checkModelList = null;
        }
        categories.clear();
        categories = null;
    }

    /**
     * Binds one drawer section per CheckModel: its title above a wrapping grid of chips.
     */
    private class SortAdapter extends BaseQuickAdapter<CheckModel, BaseViewHolder> {

        SortAdapter(@LayoutRes int layoutResId, @Nullable List<CheckModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CheckModel o) {
            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            // A new layout manager and chip adapter are built on every bind. The flexbox wraps
            // chips into rows that start at the left edge.
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getActivity());
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
            recyclerView.setLayoutManager(flexboxLayoutManager);
            helper.setText(R.id.tv_title, o.getTitle());
            // The chip adapter gets the section's own bean list, so a toggle changes
            // checkModelList directly and the finish button reads it without any copying back.
            TagAdapter adapter = new TagAdapter(R.layout.item_category, o.getList());
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                CheckModel.CheckBean model = (CheckModel.CheckBean) adapter1.getData().get(position);
                // Flips the bean's check state and rebinds only that chip.
                model.setCheck(!model.isCheck());
                adapter1.notifyItemChanged(position);
            });
        }
    }

    /**
     * Draws one filter chip, styled according to whether its bean is checked.
     */
    private class TagAdapter extends BaseQuickAdapter<CheckModel.CheckBean, BaseViewHolder> {

        public TagAdapter(int layoutResId, @Nullable List<CheckModel.CheckBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CheckModel.CheckBean o) {
            helper.setText(R.id.tv_sort, o.getName());
            // Checked chips use the gray_yellow5 background with tc22 text; unchecked chips use
            // gray_corner5s with tc44.
            if (o.isCheck()) {
                helper.setBackgroundRes(R.id.tv_sort, R.drawable.gray_yellow5);
                helper.setTextColor(R.id.tv_sort, ContextCompat.getColor(getActivity(), R.color.tc22));
            } else {
                helper.setBackgroundRes(R.id.tv_sort, R.drawable.gray_corner5s);
                helper.setTextColor(R.id.tv_sort, ContextCompat.getColor(getActivity(), R.color.tc44));
            }

        }
    }
}
