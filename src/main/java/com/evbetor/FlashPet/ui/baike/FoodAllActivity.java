/*
 * Lists foods for one id and level in pages of 10, or shows search results when a keyword is set.
 * onRefresh resets to page 1 and load-more advances page, and each of them picks getFoods or
 * AnimalApi.searchFood by whether keyword is empty. getFoods handles its own result, while search
 * results come back through callBack. Both handlers read the shared page field to decide between
 * replacing and appending rows, and to step page back after a failed load-more.
 */
package com.evbetor.FlashPet.ui.baike;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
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

public class FoodAllActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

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
     * Defaults to 0 when the intent has no "level" extra, and is sent with each request. Values 0
     * to 3 get fixed titles; any other value gets the search title.
     */
    private int level = 0;
    /**
     * 1-based page number; page 1 replaces the rows and higher pages append. The result handlers
     * read it when results arrive, so it must already hold the requested page by then.
     */
    private int page = 1;
    private String id = "";
    /**
     * An empty or null value selects the plain list request; any other text selects a search.
     */
    private String keyword;
    /**
     * Refers to the nested FoodAdapter below, which shadows the package-level class of the same
     * name.
     */
    private FoodAdapter foodAdapter;
    private AnimalApi animalApi;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_all;
    }

    @Override
    protected void initData() {
        // Search results are delivered to callBack, which is handed to the API here.
        animalApi = new AnimalApi(callBack);
        id = getIntent().getStringExtra("id");
        keyword = getIntent().getStringExtra("key");
        level = getIntent().getIntExtra("level", 0);
        String title = "";
        // Example: level 2 picks the third title, while 5 or any other value outside 0 to 3 falls
        // to default.
        switch (level) {
            case 0:
                title = "放心食用";
                break;
            case 1:
                title = "致死";
                break;
            case 2:
                title = "慢性致死";
                break;
            case 3:
                title = "不宜食用过多";
                break;
            default:
                title = "搜索结果";
                break;
        }
        tvTitle.setText(title);
        etSearch.setText(keyword);
        foodAdapter = new FoodAdapter(R.layout.item_food_detail, null);
        // page is advanced before the request, so from page 1 this call asks for page 2. As in
        // onRefresh, the request type follows the current keyword.
        foodAdapter.setOnLoadMoreListener(() -> {
            page++;
            if (TextUtils.isEmpty(keyword)) {
                getFoods();
            } else {
                animalApi.searchFood(id, level, keyword, page);
            }
        }, recyclerView);
        foodAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes the adapter's current data, and the tapped food's id is passed to
            // FoodWebActivity under "id".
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
                // Every edit, clearing included, updates keyword and reloads from page 1, so an
                // emptied box switches back to the plain list. The clear icon shows only while
                // there is text.
                if (s.length() > 0) {
                    keyword = s.toString();
                    onRefresh();
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    keyword = "";
                    onRefresh();
                    ivClear.setVisibility(View.INVISIBLE);
                }
            }
        });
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
                // Setting empty text fires afterTextChanged, which reloads the plain list.
                etSearch.setText("");
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page first makes the result handler replace the rows instead of appending to
        // them.
        page = 1;
        if (TextUtils.isEmpty(keyword)) {
            getFoods();
        } else {
            animalApi.searchFood(id, level, keyword, page);
        }

    }

    /**
     * Asks for one page of 10 for id and level. The call runs on the IO scheduler and results
     * arrive on the main thread, where the adapter may be changed.
     */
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
                        // A full page of 10 means more may exist, so load-more stays armed; a page
                        // of 7 items ends paging. The size checked here must match the page size
                        // requested above.
                        if (data.size() == 10) {
                            foodAdapter.loadMoreComplete();
                        } else {
                            foodAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Stepping page back makes the next load-more retry the same page: a
                        // failure at page 3 returns page to 2, and the next scroll asks for 3
                        // again. A first-page failure keeps the existing rows.
                        if (page > 1) {
                            page--;
                            foodAdapter.loadMoreFail();
                        }

                    }

                    @Override
                    public void completed() {
                        refreshLayout.stopRefresh();
                    }
                });
    }

    /**
     * Receives searchFood results and casts data to a list of Top5Bean. Only code 2 updates the
     * list, using the same page and size-10 rules as getFoods.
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
            // Same rollback as in getFoods, so a failed search page is retried on the next
            // load-more.
            if (page > 1) {
                page--;
                foodAdapter.loadMoreFail();
            }

        }
    };

    /**
     * Row binder for this screen: besides the name and image, it shows the description and colours
     * the level view by severity.
     */
    private class FoodAdapter extends BaseQuickAdapter<FoodLevelBean.Top5Bean, BaseViewHolder> {

        private FoodAdapter(int layoutResId, @Nullable List<FoodLevelBean.Top5Bean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FoodLevelBean.Top5Bean item) {
            ImageView view = helper.getView(R.id.iv_food);
            Glide.with(FoodAllActivity.this).load(item.getImage()).into(view);
            // Colour by severity: 0 gives level0, 1 gives level3, 2 gives level2, 3 gives level1,
            // and 4 or any unmatched value keeps level4.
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
            // The resource id is resolved to a colour int first, because setBackgroundColor takes
            // a colour value.
            helper.setBackgroundColor(R.id.level, ContextCompat.getColor(FoodAllActivity.this, resColor)).
                    setText(R.id.tv_food, item.getName()).setText(R.id.tv_desc, item.getDescription());
        }
    }
}
