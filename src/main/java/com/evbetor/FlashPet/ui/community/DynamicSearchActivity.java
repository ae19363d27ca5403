/*
 * Search entry page for posts: the user types a keyword, taps a stored history entry or taps a hot
 * topic. Each route opens DynamicSearchResultActivity with the keyword and a flag marking it as a
 * hot or hint search. Hot topics are loaded once from the server, and the first one becomes the
 * hint used when the field is submitted empty. History is read from UserDb on every onResume and
 * can be wiped after a confirm dialog. When started with a "key" extra, the page forwards straight
 * to the results and closes itself.
 */
package com.evbetor.FlashPet.ui.community;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.dialog.CustomDialog;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.TipsBean;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.tools.KeyboardStateObserver;
import com.evbetor.FlashPet.view.MyFlexboxLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.JustifyContent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态搜索页面
 */
public class DynamicSearchActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.tv_clear_his)
    TextView tvClearHis;
    @BindView(R.id.rv_history)
    RecyclerView rvHistory;
    @BindView(R.id.rv_hot)
    RecyclerView rvHot;
    /**
     * 搜索关键字
     */
    private String keyword = "";
    private SortAdapter hisAdapter;
    private HotAdapter hotAdapter;
    /**
     * 搜索历史
     */
    private List<String> histories = new ArrayList<>();

    @Override
    protected void initData() {
        // May be null when no extra is given; the TextUtils.isEmpty checks handle that.
        keyword = getIntent().getStringExtra("key");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_dynamic;
    }

    @Override
    protected void initView() {
        initAdapter();
        // 搜索关键字
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Accepts the send or done actions, or a hardware Enter key-down; the null check
            // covers IME actions that arrive without a KeyEvent.
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                InputMethodManager manager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager.isActive()) {
                    manager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                keyword = etSearch.getText().toString();
                // Typed text runs a normal search; empty input falls back to the hint, which holds
                // the first hot topic, and is flagged as hot. If no hint has loaded, nothing
                // happens.
                if (!TextUtils.isEmpty(keyword)) {
                    search(keyword, false);
                } else if (!TextUtils.isEmpty(etSearch.getHint().toString())) {
                    search(etSearch.getHint().toString(), true);
                }
            }
            // Returning false lets the editor run its default handling for the action as well.
            return false;
        });
        // 默认让光标到达最右侧
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the cursor at the end after every change, including text set from code.
                etSearch.setSelection(s.length()); // 光标设置到最后
            }
        });
        /**
         * 监听软键盘的隐藏与显示
         */
        KeyboardStateObserver.getKeyboardStateObserver(DynamicSearchActivity.this).setKeyboardVisibilityListener(
                new KeyboardStateObserver.OnKeyboardVisibilityListener() {
                    @Override
                    public void onKeyboardShow() {
                    }

                    @Override
                    public void onKeyboardHide() {
                    }
                });
        Log.i("dev", "initView: " + keyword);
        // Forwarding mode: the results page opens and this one finishes without being used,
        // although initAdapter has already requested hot topics.
        if (!TextUtils.isEmpty(keyword)) {
            // 跳转到搜索结果页面
            search(keyword, true);
            finish();
        }
    }

    private void initAdapter() {
        hisAdapter = new SortAdapter(R.layout.item_sort, null);
        hotAdapter = new HotAdapter(R.layout.item_tip, null);
        // 历史搜索点击事件
        hisAdapter.setOnItemClickListener((adapter, view, position) -> {
            // History taps search as a normal keyword, not as hot.
            keyword = (String) adapter.getData().get(position);
            search(keyword, false);
        });
        // 热门话题点击事件
        hotAdapter.setOnItemClickListener((adapter, view, position) -> {
            keyword = ((TipsBean) adapter.getData().get(position)).getTitle();
            search(keyword, true);
        });

        MyFlexboxLayoutManager historyManager = new MyFlexboxLayoutManager(this);
        historyManager.setFlexDirection(FlexDirection.ROW);
        historyManager.setJustifyContent(JustifyContent.FLEX_START);
        rvHistory.setLayoutManager(historyManager);
        rvHistory.setAdapter(hisAdapter);

        MyFlexboxLayoutManager hotManager = new MyFlexboxLayoutManager(this);
        hotManager.setFlexDirection(FlexDirection.ROW);
        hotManager.setJustifyContent(JustifyContent.FLEX_START);
        rvHot.setLayoutManager(hotManager);
        rvHot.setAdapter(hotAdapter);
        // Asks for 20 hot topics.
        getHotTopics(20);
    }

    @OnClick({R.id.tv_back, R.id.tv_clear_his})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                onBackPressed();
                break;
            // 清空历史
            case R.id.tv_clear_his:
                CustomDialog dialog = new CustomDialog(this);
                dialog.setText("确定要清空搜索历史么？", "确定", "取消");
                dialog.setDialogClick(which -> {
                    // Only a value of 1 clears storage and the shown list; any other value just
                    // closes the dialog.
                    if (which == 1) {
                        UserDb.getInstance().clearDynamicHistory();
                        histories.clear();
                        hisAdapter.notifyDataSetChanged();
                    }
                });
                dialog.show();
                break;
        }
    }

    private static class HotAdapter extends BaseQuickAdapter<TipsBean, BaseViewHolder> {

        HotAdapter(int layoutResId, @Nullable List<TipsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TipsBean item) {
            // setGone driven by isNew shows the icon only for topics marked new; custom topics get
            // the hot icon and the rest get the new icon.
            helper.setText(R.id.tv_tip, item.getTitle())
                    .setGone(R.id.iv_hot, item.isNew())
                    .setImageResource(R.id.iv_hot, item.isCustom() ? R.drawable.ic_hot_topic : R.drawable.ic_new_topic);
            TextView textView = helper.getView(R.id.tv_tip);
            // Limits each topic chip to one line.
            textView.setMaxLines(1);
        }
    }

    private class SortAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        SortAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_sort, item);
        }
    }

    /**
     * 获取热门话题
     *
     * @param number int number
     */
    private void getHotTopics(int number) {
        HttpHelper.getInstance().getApi().getHotTopics(number).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<TipsBean>>() {
                    @Override
                    public void onSuccess(List<TipsBean> tipsBeans) {
                        // The first topic becomes both the input hint and the default keyword.
                        // This is skipped when the list is empty.
                        if (!tipsBeans.isEmpty()) {
                            etSearch.setHint(tipsBeans.get(0).getTitle());
                            keyword = tipsBeans.get(0).getTitle();
                        }
                        // Counts custom topics anywhere in the list.
                        int customNum = 0;
                        for (TipsBean item : tipsBeans) {
                            if (item.isCustom()) {
                                customNum++;
                            }
                        }
                        for (TipsBean item : tipsBeans) {
                            // The first customNum + 5 positions are marked new, e.g. 20 topics
                            // with 2 custom gives indices 0 to 6 new and 7 to 19 not. indexOf
                            // returns the first equal item, so a repeat of an earlier topic takes
                            // that earlier index.
                            if (tipsBeans.indexOf(item) < customNum + 5) {
                                item.setNew(true);
                            } else {
                                item.setNew(false);
                            }
                        }
                        hotAdapter.setNewData(tipsBeans);
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {

                    }

                    @Override
                    public void completed() {

                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so that returning from the results page shows the currently
        // stored history.
        histories = UserDb.getInstance().getDynamicHistory().getImages();
        hisAdapter.setNewData(histories);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        histories.clear();
        histories = null;
    }

    @Override
    public void onBackPressed() {
        // Closes the page directly, with no other back handling.
        finish();
    }

    //强制关闭输入法
    private void hideSoftInput() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    // 进入搜索 结果页面
    private void search(String key, boolean isHot) {
        // isHot travels as the "tip" extra alongside the keyword.
        Intent intent = new Intent(this, DynamicSearchResultActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("tip", isHot);
        startActivity(intent);
    }
}
