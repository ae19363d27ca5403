/*
 * Search entry screen that shows hot keywords from the server and locally stored search history as
 * two chip lists. A tapped chip or a submitted query goes through a search cascade that tries
 * course type 0, then course type 1, then activities. The cascade stops at the first non-empty
 * result and opens SearchResultActivity on the matching tab. initView attaches the adapters that
 * initData creates, so initData has to run first. onResume reloads the shared histories list from
 * UserDb each time the screen comes back to the front.
 */
package com.evbetor.FlashPet.ui.search;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.dialog.CustomDialog;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.ActivityBean;
import com.evbetor.FlashPet.model.CourseBean;
import com.evbetor.FlashPet.model.uploadmodel.UpSearchBean;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.view.MyFlexboxLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.JustifyContent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    /**
     * Replaced with UserDb's history on every onResume and handed to hisAdapter; the clear-history
     * action empties it in place and then notifies the adapter.
     */
    private List<String> histories = new ArrayList<>();

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_clear_his)
    TextView tvClearHis;
    @BindView(R.id.rv_history)
    RecyclerView rvHistory;
    @BindView(R.id.rv_hot)
    RecyclerView rvHot;
    @BindView(R.id.iv_clear)
    ImageView ivClear;


    /**
     * sortAdapter holds hot keywords and hisAdapter holds history; both render the same chip
     * layout and start the cascade at course type 0 when tapped.
     */
    private SortAdapter sortAdapter;
    private SortAdapter hisAdapter;
    /**
     * Created on the first clear-history tap and reused afterwards, so its click handler is
     * registered only once.
     */
    private CustomDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData() {
        sortAdapter = new SortAdapter(R.layout.item_sort, null);
        hisAdapter = new SortAdapter(R.layout.item_sort, null);

        // Chip text is searched directly, without being copied into etSearch.
        sortAdapter.setOnItemClickListener((adapter, view, position) -> {
            String key = (String) adapter.getData().get(position);
            searchCourse(0, key);
        });
        hisAdapter.setOnItemClickListener((adapter, view, position) -> {
            String key = (String) adapter.getData().get(position);
            searchCourse(0, key);
        });
    }

    @Override
    protected void initView() {
        // A RecyclerView cannot share its layout manager with another one, so each list gets its
        // own manager set to a left-aligned row direction.
        MyFlexboxLayoutManager manager = new MyFlexboxLayoutManager(this);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        rvHistory.setLayoutManager(manager);
        rvHistory.setAdapter(hisAdapter);

        MyFlexboxLayoutManager manager1 = new MyFlexboxLayoutManager(this);
        manager1.setFlexDirection(FlexDirection.ROW);
        manager1.setJustifyContent(JustifyContent.FLEX_START);
        rvHot.setLayoutManager(manager1);
        rvHot.setAdapter(sortAdapter);
        // Requested once, when the view is set up, not on resume, so hot keywords are not
        // refetched when returning from results.
        getHotKey();

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the icon's space, so the edit box width does
                // not change as text appears or disappears.
                ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Accepts the Send and Done IME actions or a hardware Enter key-down; the key-up of
            // the same Enter press fails the ACTION_DOWN check, so one press searches once.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
                InputMethodManager inputManager = ((InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE));
                // The keyboard is hidden before the empty check, so an empty submit still
                // dismisses it while starting no search.
                if (inputManager.isActive()) {
                    inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                String key = etSearch.getText().toString();
                if (key.length() == 0) {
                    return false;
                }
                searchCourse(0, key);
            }
            // Returning false leaves the editor action unconsumed, so the view's own handling of
            // that action still runs.
            return false;
        });
    }

    @OnClick({R.id.tv_cancel, R.id.tv_clear_his, R.id.iv_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_clear_his:
                if (dialog == null) {
                    dialog = new CustomDialog(this);
                    dialog.setText("确定要清空搜索历史么？", "确定", "取消");
                    dialog.setDialogClick(which -> {
                        // Only which == 1 clears; the database history, the in-memory list and the
                        // chip view are wiped together so they match until the next onResume
                        // reload.
                        if (which == 1) {
                            UserDb.getInstance().clearHistory();
                            histories.clear();
                            hisAdapter.notifyDataSetChanged();
                        }
                    });
                }
                dialog.show();
                break;
            case R.id.iv_clear:
                // Setting empty text fires afterTextChanged, which hides ivClear again.
                etSearch.setText("");
                break;
        }
    }

    /**
     * Fetches hot keywords on an IO thread and shows them on the main thread; a failure is ignored
     * and leaves the hot list as it was.
     */
    private void getHotKey() {
        HttpHelper.getInstance().getApi().getHotSearch()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<String>>() {
                    @Override
                    public void onSuccess(List<String> o) {
                        sortAdapter.setNewData(o);
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void completed() {

                    }
                });
    }

    //跳转到搜索结果
    private void search(String key, int position) {
        // position is the tab index SearchResultActivity opens on: 0 or 1 for the course stages, 2
        // for activities, and 0 when every stage came back empty.
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("keyword", key);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    //查询课程
    public void searchCourse(int type, String key) {
        // History is written before the request, so a key is saved even if the search fails or
        // finds nothing; the type 1 retry calls addHistory again with the same key.
        UserDb.getInstance().addHistory(key);
        UpSearchBean sb = new UpSearchBean(type, 0, key, 1, 1);
        HttpHelper.getInstance().getApi().searchCourse(sb)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<CourseBean>>() {
                    @Override
                    public void onSuccess(List<CourseBean> bean) {
                        // Example for key "dog": type 0 returns an empty list, so searchCourse(1,
                        // "dog") runs. If that returns 3 courses, search("dog", 1) opens tab 1. If
                        // it is empty as well, searchActivities picks between tab 2 and tab 0.
                        if (type == 0 && bean.size() == 0) {
                            searchCourse(1, key);
                        } else if (type == 1 && bean.size() == 0) {
                            searchActivities(key);
                        } else {
                            if (type == 0) {
                                search(key, 0);
                            } else if (type == 1) {
                                search(key, 1);
                            }
                        }
                    }

                    // A failed request ends the cascade silently, and no results screen opens.
                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void completed() {

                    }
                });
    }

    //搜索活动
    public void searchActivities(final String key) {
        UpSearchBean sb = new UpSearchBean(0, key, 1, 1);
        HttpHelper.getInstance().getApi().searchParty(sb)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<ActivityBean>>() {
                    @Override
                    public void onSuccess(List<ActivityBean> bean) {
                        // Reached only after both course types came back empty; an empty activity
                        // list still opens the results screen on tab 0, otherwise tab 2.
                        if (bean.size() == 0) {
                            search(key, 0);
                        } else {
                            search(key, 2);
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void completed() {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading on each resume picks up keys added by searches made here or on the results
        // screen before returning.
        histories = UserDb.getInstance().getHistory().getImages();
        hisAdapter.setNewData(histories);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        histories.clear();
        histories = null;
    }

    /**
     * Chip adapter shared by both lists; convert only puts each key string into the item's tv_sort
     * text view.
     */
    private class SortAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        SortAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_sort, item);
        }
    }


}
