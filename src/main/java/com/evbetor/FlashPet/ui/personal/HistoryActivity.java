/*
 * Pages through the user's viewing history with a refresh layout and the adapter's load-more, and
 * deletes records on the server before changing the list. page holds the last page asked for:
 * onRefresh resets it to 1, the load-more callback raises it before the request, and a failed
 * load-more lowers it again so the next attempt asks for the same page. Deleting and clearing go
 * through Done, which changes the adapter only once the server call succeeds.
 */
package com.evbetor.FlashPet.ui.personal;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.dialog.CustomDialog;
import com.evbetor.FlashPet.http.BaseObserver;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.CourseBean;
import com.evbetor.FlashPet.ui.course.ArticleDetailActivity;
import com.evbetor.FlashPet.ui.course.CourseAdapter;
import com.evbetor.FlashPet.ui.course.detail.CourseDetailActivity;
import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.evbetor.FlashPet.view.MyView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 浏览记录: the courses and articles the user opened, newest first (Course/history). A long press
 * deletes one record, 清空 deletes them all.
 */
public class HistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Page size; a reply shorter than this marks the end of the history.
     */
    private static final int SIZE = 10;
    private MyRefreshLayout refreshLayout;
    private CourseAdapter courseAdapter;
    /**
     * 1-based page of the latest request.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_title_list;
    }

    @Override
    protected void initData() {
        // Starts with no data; the first page arrives through onRefresh in onResume.
        courseAdapter = new CourseAdapter(null);
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("浏览记录");
        TextView tvRight = findViewById(R.id.tv_right);
        tvRight.setText("清空");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(v -> confirmClear());
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(courseAdapter);
        // Increments page before fetching, so after page 1 the first load-more requests page 2.
        courseAdapter.setOnLoadMoreListener(() -> getHistory(++page), recyclerView);
        courseAdapter.setEmptyView(MyView.showEmptyView(this, 1));
        courseAdapter.setOnItemClickListener((adapter, view, position) -> {
            CourseBean bean = (CourseBean) adapter.getData().get(position);
            // isIsVideo picks the detail screen; both screens get the record's id under the same
            // extra key.
            Intent intent = new Intent(mContext, bean.isIsVideo() ? CourseDetailActivity.class : ArticleDetailActivity.class);
            intent.putExtra("id", bean.getId());
            startActivity(intent);
        });
        courseAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            confirmDelete((CourseBean) adapter.getData().get(position));
            // Returning true consumes the long press so it is not also handled as a click.
            return true;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading from page 1 on every resume drops pages loaded earlier and shows the server's
        // current first page.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getHistory(1);
    }

    private void getHistory(int mPage) {
        HttpHelper.getInstance().getApi().getHistory(mPage, SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<CourseBean>>() {
                    @Override
                    public void onSuccess(List<CourseBean> list) {
                        // Page 1 replaces the list, including after a pull-to-refresh; later pages
                        // append.
                        if (mPage == 1) {
                            courseAdapter.setNewData(list);
                        } else {
                            courseAdapter.addData(list);
                        }
                        // A full page of 10 may have more behind it, so load-more stays enabled; a
                        // page of 7 items ends loading more.
                        if (list.size() == SIZE) {
                            courseAdapter.loadMoreComplete();
                        } else {
                            courseAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // The refresh indicator is stopped on failure too, so it does not keep
                        // spinning after an error.
                        refreshLayout.stopRefresh();
                        if (mPage > 1) {
                            // Rolls page back so a retry asks for the same page again; a failed
                            // page 1 needs no rollback.
                            page = mPage - 1;
                            courseAdapter.loadMoreFail();
                        }
                        showToast(msg);
                    }

                    @Override
                    public void completed() {
                        refreshLayout.stopRefresh();
                    }
                });
    }

    private void confirmDelete(CourseBean bean) {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setText("确定要删除这条浏览记录么？", "确定", "取消");
        dialog.setDialogClick(which -> {
            if (which == 1) {
                HttpHelper.getInstance().getApi().deleteHistory(bean.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Done(() -> {
                            // The position is looked up again when the reply arrives, since the
                            // list may have changed since the long press; -1 means the record is
                            // no longer listed and nothing is removed.
                            int index = courseAdapter.getData().indexOf(bean);
                            if (index >= 0) courseAdapter.remove(index);
                        }));
            }
        });
        dialog.show();
    }

    private void confirmClear() {
        // With nothing to clear, neither the dialog nor the request is started.
        if (courseAdapter.getData().isEmpty()) {
            return;
        }
        CustomDialog dialog = new CustomDialog(this);
        dialog.setText("确定要清空浏览记录么？", "确定", "取消");
        dialog.setDialogClick(which -> {
            // Only the callback value 1 sends the request; any other value does nothing here.
            if (which == 1) {
                HttpHelper.getInstance().getApi().clearHistory()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Done(() -> courseAdapter.setNewData(null)));
            }
        });
        dialog.show();
    }

    /**
     * Runs the given change to the list when the server accepts a delete, and shows its message
     * otherwise.
     */
    private class Done extends BaseObserver {
        /**
         * The change to apply to the adapter; it runs on the main thread because the calls using
         * Done observe on it.
         */
        private final Runnable onOk;

        Done(Runnable onOk) {
            this.onOk = onOk;
        }

        @Override
        public void onSuccess(String s) {
            // The list changes only here, after the server call succeeds.
            onOk.run();
        }

        @Override
        public void onFailed(int code, String s) {
            // Shows the server's message and leaves the list as it was.
            showToast(s);
        }

        @Override
        public void completed() {
        }
    }
}
