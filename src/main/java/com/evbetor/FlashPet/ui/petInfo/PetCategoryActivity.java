/*
 * Lets the user pick a pet category. It lists the categories of the selected kind ("D" or "C")
 * page by page and filters them by the text in the search box. On a tap it returns the chosen id
 * and name as the activity result and closes. Every change of search text or kind goes through
 * refresh, which restarts at page 1 and raises requestSeq. Load-more continues the active query:
 * getAll when the keyword is empty, search otherwise. Each reply remembers the sequence value it
 * was sent under, and only replies from the latest refresh change the list.
 */
package com.evbetor.FlashPet.ui.petInfo;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.PetCategoryBean;
import com.evbetor.FlashPet.view.DividerLinearItemDecoration;
import com.evbetor.FlashPet.view.MyView;
import com.evbetor.FlashPet.view.image.CircleImageView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class PetCategoryActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_gou)
    LinearLayout llGou;
    @BindView(R.id.ll_cat)
    LinearLayout llCat;

    private Adapter cateAdapter;
    /**
     * Page size sent with every request. Each reply's length is compared with it to decide whether
     * more pages exist.
     */
    private final int SIZE = 30;
    /**
     * Page most recently requested under the current query.
     */
    private int page = 1;
    /**
     * Raised by every refresh. A reply whose request was sent under an older value is ignored.
     */
    private int requestSeq = 0;
    /**
     * keyword mirrors the search box. type is the category value sent with every request; it
     * starts at "D" and the two tabs switch it between "D" and "C".
     */
    private String keyword = "";
    private String type = "D";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_category;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        cateAdapter = new Adapter(R.layout.item_pet_category, null);
        // Increments page before requesting it and chooses getAll or search from the current
        // keyword, so paging continues the query the list was built from. It does not raise
        // requestSeq, so its reply is accepted only if no refresh happened in the meantime.
        cateAdapter.setOnLoadMoreListener(() -> {
            page++;
            if (TextUtils.isEmpty(keyword)) {
                getAll(page, type);
            } else {
                search(page, keyword, type);
            }
        }, recyclerView);
        // Hands the chosen category's id and name back to the caller with RESULT_OK and finishes.
        cateAdapter.setOnItemClickListener((adapter, view, position) -> {
            PetCategoryBean bean = (PetCategoryBean) adapter.getData().get(position);
            Intent intent = new Intent();
            intent.putExtra("id", bean.getId());
            intent.putExtra("name", bean.getName());
            setResult(RESULT_OK, intent);
            finish();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerLinearItemDecoration(this, 0, 1, ContextCompat.getColor(this, R.color.grayEE)));
        recyclerView.setAdapter(cateAdapter);
        cateAdapter.setEmptyView(MyView.showEmptyView(this, 0));

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every edit starts a new query, including clearing the box. An empty keyword falls
            // back to the full list for the current type.
            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString();
                refresh(keyword);
            }
        });
        // Loads page 1 of the default type when the screen opens.
        refresh("");
    }

    @OnClick({R.id.iv_back, R.id.ll_cat, R.id.ll_gou})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_cat:
                // Switching tab repaints both backgrounds so the selected tab is rect_gray, then
                // reruns the current keyword under the new type.
                type = "C";
                llGou.setBackgroundResource(R.drawable.rect_white_gray);
                llCat.setBackgroundResource(R.drawable.rect_gray);
                refresh(keyword);
                break;
            case R.id.ll_gou:
                type = "D";
                llGou.setBackgroundResource(R.drawable.rect_gray);
                llCat.setBackgroundResource(R.drawable.rect_white_gray);
                refresh(keyword);
                break;
        }
    }

    private void getAll(int page, String category) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", SIZE);
        map.put("category", category);
        // Captures the sequence at send time. If requestSeq is 5 when the "ca" request goes out
        // and typing "cat" raises it to 6, the late "ca" reply holds 5 and is dropped.
        final int seq = requestSeq;
        HttpHelper.getInstance().getApi().getCategory(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<PetCategoryBean>>() {
                    @Override
                    public void onSuccess(List<PetCategoryBean> categoryBeans) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // Page 1 replaces the list and later pages append.
                        if (page == 1) {
                            cateAdapter.setNewData(categoryBeans);
                        } else {
                            cateAdapter.addData(categoryBeans);
                        }
                        // A reply of exactly 30 items keeps load-more on. Fewer, such as 12, ends
                        // it.
                        if (categoryBeans.size() == SIZE) {
                            cateAdapter.loadMoreComplete();
                        } else {
                            cateAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        showToast(message);
                        // Only a load-more failure from the current query rolls back: if page 4
                        // fails, the field returns to 3 so the next load-more retries 4. Stale
                        // failures still show their toast but change nothing else.
                        if (seq == requestSeq && page > 1) {
                            PetCategoryActivity.this.page--;
                            cateAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void completed() {

                    }
                });
    }

    /**
     * Follows the same paging and staleness rules as getAll, with the keyword added to the query
     * map.
     */
    private void search(int page, String keyword, String type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", SIZE);
        map.put("keyword", keyword);
        map.put("category", type);
        final int seq = requestSeq;
        HttpHelper.getInstance().getApi().searchCategory(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<PetCategoryBean>>() {
                    @Override
                    public void onSuccess(List<PetCategoryBean> categoryBeans) {
                        if (seq != requestSeq) {
                            return;
                        }
                        if (page == 1) {
                            cateAdapter.setNewData(categoryBeans);
                        } else {
                            cateAdapter.addData(categoryBeans);
                        }
                        if (categoryBeans.size() == SIZE) {
                            cateAdapter.loadMoreComplete();
                        } else {
                            cateAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        showToast(message);
                        if (seq == requestSeq && page > 1) {
                            PetCategoryActivity.this.page--;
                            cateAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void completed() {
                    }
                });
    }

    /**
     * Resets paging and invalidates every reply still in flight, then sends page 1 of the active
     * query. The parameter shadows the keyword field, and callers pass its current value.
     */
    private void refresh(String keyword) {
        page = 1;
        requestSeq++;
        if (TextUtils.isEmpty(keyword)) {
            getAll(page, type);
        } else {
            search(page, keyword, type);
        }
    }

    private class Adapter extends BaseQuickAdapter<PetCategoryBean, BaseViewHolder> {
        public Adapter(int layoutResId, List<PetCategoryBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, PetCategoryBean petCategoryBean) {
            CircleImageView view = (CircleImageView) holder.getView(R.id.civ_head);
            holder.setText(R.id.tv_category, petCategoryBean.getName());
            Glide.with(PetCategoryActivity.this).load(petCategoryBean.getImage()).into(view);
        }
    }
}
