/*
 * Shows a "my courses" screen as a pull-to-refresh list of placeholder integer rows. initData
 * creates the adapter with ten items, and initView attaches that adapter and a load-more callback
 * to the RecyclerView. initData must therefore run before initView, or setAdapter receives null.
 */
package com.evbetor.FlashPet.ui.course;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyCourseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private CourseAdapter courseAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.sample_refreshlayout;
    }

    @Override
    protected void initData() {
        // A null list is accepted here: BaseQuickAdapter starts from an empty list and addData
        // fills it with 0 to 9.
        courseAdapter = new CourseAdapter(R.layout.item_my_course,null);
        for (int i = 0; i < 10; i ++){
            courseAdapter.addData(i);
        }
    }

    @Override
    protected void initView() {
        tvTitle.setText("我的课程");
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.pink));
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(courseAdapter);
        // Each load-more appends the same values 0 to 9 synchronously, then reports completion, so
        // the list grows by ten rows per request: 10, 20, 30 and so on.
        courseAdapter.setOnLoadMoreListener(()->{
            for (int i = 0; i < 10; i ++){
                courseAdapter.addData(i);
            }
            courseAdapter.loadMoreComplete();
        },recyclerView);
    }

    private class CourseAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
        public CourseAdapter(int layoutResId, List<Integer> data) {
            super(layoutResId, data);
        }

        /**
         * Nothing is bound, so every row shows item_my_course exactly as inflated, whatever the
         * integer is.
         */
        @Override
        protected void convert(BaseViewHolder helper, Integer item) {

        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh() {
        // Refresh only stops the spinner; the list data stays the same.
        refreshLayout.setRefreshing(false);
    }
}
