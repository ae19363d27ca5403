/*
 * Shows paged keyword search results for foods, reusing the full food list's layout. The intent
 * gives id, level and the starting keyword. Both the first page and each load-more go through
 * AnimalApi.searchFood, and results return in callBack, which replaces or appends rows according
 * to the shared page field. Typing a non-empty keyword restarts from page 1.
 */
package com.evbetor.FlashPet.ui.baike;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.FoodLevelBean;
import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.evbetor.FlashPet.view.MyView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FoodSearchActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_animal)
    ImageView ivAnimal;
    @BindView(R.id.ll_sort)
    LinearLayout llSort;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    MyRefreshLayout refreshLayout;
    /**
     * Defaults to 0 when the intent has no "level" extra, and is passed unchanged with each
     * search.
     */
    private int level = 0;
    /**
     * 1-based page number shared between the request side and callBack: page 1 replaces the rows
     * and later pages append.
     */
    private int page = 1;
    private String id = "";
    /**
     * Starts as the "key" extra and is replaced by each non-empty text typed into the search box.
     */
    private String keyword;
    private FoodAdapter foodAdapter;
    private AnimalApi animalApi;

    @Override
    protected int getLayoutId() {
        // This shares the full list's layout, so the binding looks up the same view ids.
        return R.layout.activity_food_all;
    }

    @Override
    protected void initData() {
        animalApi = new AnimalApi(callBack);
        id = getIntent().getStringExtra("id");
        keyword = getIntent().getStringExtra("key");
        level = getIntent().getIntExtra("level", 0);
        // The title is fixed here, whatever level arrives.
        tvTitle.setText("搜索结果");
        etSearch.setText(keyword);
        foodAdapter = new FoodAdapter(R.layout.item_food_detail, null);
        // page is advanced before searching, so the request asks for the next page; if the request
        // fails, callBack steps page back.
        foodAdapter.setOnLoadMoreListener(() -> {
            page++;
            animalApi.searchFood(id, level, keyword, page);
        }, recyclerView);
        foodAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens FoodWebActivity with the tapped food's id under "id".
            FoodLevelBean.Top5Bean bean = (FoodLevelBean.Top5Bean) adapter.getData().get(position);
            Intent intent = new Intent(this, FoodWebActivity.class);
            intent.putExtra("id", bean.getId());
            startActivity(intent);
        });
        foodAdapter.setEmptyView(MyView.showEmptyView(this, 0));
    }

    @Override
    protected void initView() {
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(foodAdapter);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text stores a keyword and reloads. Clearing the box only hides
                // the clear icon, and the last keyword and rows stay.
                if (s.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                    keyword = s.toString();
                    onRefresh();
                } else {
                    ivClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Runs the first search with the keyword taken from the intent.
        onRefresh();
    }

    @OnClick({R.id.iv_back, R.id.ll_sort, R.id.iv_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_sort:
                break;
            case R.id.iv_clear:
                // Clearing the text triggers afterTextChanged, which in this screen only hides the
                // clear icon.
                etSearch.setText("");
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resets page and asks for page 1 directly, so callBack replaces the current rows.
        page = 1;
        animalApi.searchFood(id, level, keyword, 1);
    }

    private void getFoods() {
        HttpHelper.getInstance()
                .getApi()
                .getFoodList(id, level, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<FoodLevelBean.Top5Bean>>() {
                    @Override
                    public void onSuccess(List<FoodLevelBean.Top5Bean> data) {
                        if (data == null) return;
                        if (page == 1) {
                            foodAdapter.setNewData(data);
                        } else {
                            foodAdapter.addData(data);
                        }
                        if (data.size() == 10) {
                            foodAdapter.loadMoreComplete();
                        } else {
                            foodAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void completed() {
                        refreshLayout.stopRefresh();
                    }
                });
    }

    /**
     * Handles searchFood results, and only code 2 changes the list. A full page of 10 keeps
     * load-more open, while a shorter one, for example 4 items, marks the end.
     */
    private AnimalApi.CallBack callBack = new AnimalApi.CallBack() {
        @Override
        public void onSuccess(int code, Object data) {
            List<FoodLevelBean.Top5Bean> list = (List<FoodLevelBean.Top5Bean>) data;
            if (code == 2) {
                if (page == 1) {
                    foodAdapter.setNewData(list);
                } else {
                    foodAdapter.addData(list);
                }
                if (list.size() == 10) {
                    foodAdapter.loadMoreComplete();
                } else {
                    foodAdapter.loadMoreEnd();
                }
            }
        }

        @Override
        public void onEnd() {
            refreshLayout.stopRefresh();
        }

        @Override
        public void onFail(String msg) {
            // A failed load-more returns page to the last loaded page, for example 3 back to 2, so
            // the next scroll retries page 3. A failed first page leaves the rows as they are.
            if (page > 1) {
                page--;
                foodAdapter.loadMoreFail();
            }
        }
    };

    /**
     * Nested row binder that shadows the package-level FoodAdapter, adding the description and a
     * severity colour to each row.
     */
    private class FoodAdapter extends BaseQuickAdapter<FoodLevelBean.Top5Bean, BaseViewHolder> {

        private FoodAdapter(int layoutResId, @Nullable List<FoodLevelBean.Top5Bean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FoodLevelBean.Top5Bean item) {
            ImageView view = helper.getView(R.id.iv_food);
            Glide.with(FoodSearchActivity.this).load(item.getImage()).into(view);
            // Unmatched severities keep level4. Values 1 to 3 map in reverse, so 1 gives level3
            // and 3 gives level1, while 0 and 4 get the matching names.
            int resColor = R.color.level4;
            int severity = item.getSeverity();
            switch (severity) {
                case 0:
                    resColor = R.color.level0;
                    break;
                case 1:
                    resColor = R.color.level3;
                    break;
                case 2:
                    resColor = R.color.level2;
                    break;
                case 3:
                    resColor = R.color.level1;
                    break;
                case 4:
                    resColor = R.color.level4;
                    break;
            }
            // getColor turns the resource id into the colour value that setBackgroundColor needs.
            helper.setBackgroundColor(R.id.level, ContextCompat.getColor(FoodSearchActivity.this, resColor)).
                    setText(R.id.tv_food, item.getName()).setText(R.id.tv_desc, item.getDescription());
        }
    }
}
