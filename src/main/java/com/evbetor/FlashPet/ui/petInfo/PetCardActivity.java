/*
 * Lists the user's pets page by page from the getMyPets call. Pull-to-refresh and load-more keep
 * the list current. A tap opens PetDetailActivity with the pet id, and a long press asks for
 * confirmation before deleting that pet on the server. initView uses the dialog and adapter that
 * initData creates, so initData has to run first. The page field and the pending deleteBean and
 * deletePosition are shared between the listeners and the network callbacks, which are delivered
 * on the main thread. onResume and onRefresh restart at page 1 and replace the list, while
 * load-more appends.
 */
package com.evbetor.FlashPet.ui.petInfo;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.dialog.CustomDialog;
import com.evbetor.FlashPet.http.BaseObserver;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.PetBean;
import com.evbetor.FlashPet.utils.TextFormatUtils;
import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.evbetor.FlashPet.view.MyView;
import com.evbetor.FlashPet.view.image.CircleImageView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class PetCardActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    MyRefreshLayout refreshLayout;
    @BindView(R.id.tv_new)
    TextView tvNew;

    private PetAdapter petAdapter;
    /**
     * Last page requested. Load-more increments it before the call, and a failed load-more steps
     * it back.
     */
    private int page = 1;

    /**
     * The long-press listener sets these and dialogClick reads them. deleteBean supplies the id
     * sent to the server and deletePosition the row removed on success. A second long press before
     * the reply overwrites both.
     */
    private CustomDialog dialog;
    private PetBean deleteBean;
    private int deletePosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_card;
    }

    @Override
    protected void initData() {
        dialog = new CustomDialog(this);
        dialog.setDialogClick(dialogClick);
        dialog.setCanceledOnTouchOutside(true);
        // The adapter starts with no data list. The first getMyPets reply fills it through
        // setNewData.
        petAdapter = new PetAdapter(R.layout.item_pet1, null);
    }

    /**
     * Deletion runs only when the dialog reports choice 1. Any other value leaves the list as it
     * is.
     */
    private CustomDialog.DialogClick dialogClick = which -> {
        if (which == 1) {
            deleteAPet(deleteBean.getId());
        }
    };

    @Override
    protected void initView() {
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(petAdapter);
        // ++page advances the field before the call, so the page 1 that refresh loads is followed
        // by requests for 2, 3 and so on.
        petAdapter.setOnLoadMoreListener(() -> getMyPets(++page), recyclerView);
        petAdapter.setOnItemClickListener((adapter, view, position) -> {
            PetBean petBean = (PetBean) adapter.getData().get(position);
            Intent intent = new Intent(PetCardActivity.this, PetDetailActivity.class);
            intent.putExtra("id", petBean.getId());
            startActivity(intent);
        });
        // Remembers the pressed row for dialogClick and shows a confirmation that names the pet.
        // Returning true marks the long press as handled.
        petAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            PetBean bean = (PetBean) adapter.getData().get(position);
            deleteBean = bean;
            deletePosition = position;
            dialog.setText("删除'" + bean.getName() + "'的名片", "", "");
            dialog.show();
            return true;
        });
        // Shown whenever the adapter holds no items, for example when page 1 comes back empty.
        petAdapter.setEmptyView(MyView.showEmptyView(this, 0));
    }

    @OnClick({R.id.iv_back, R.id.tv_new})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_new:
                startActivity(new Intent(this,AddPetActivity.class));
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the field makes later load-more requests count on from 1 again.
        page = 1;
        getMyPets(1);
    }

    /**
     * The parameter shadows the field, so the callbacks test the page this request asked for, not
     * whatever the field holds when the reply arrives.
     */
    private void getMyPets(int page) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", 10);
        HttpHelper.getInstance().getApi().getMyPets(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<PetBean>>() {
                    @Override
                    public void onSuccess(List<PetBean> petBeans) {
                        // Page 1 replaces the list and any later page appends to it.
                        if (page == 1) {
                            petAdapter.setNewData(petBeans);
                        } else {
                            petAdapter.addData(petBeans);
                        }
                        // A full page of 10 means more may follow, so load-more stays enabled. A
                        // shorter page, such as 7 items, ends it and no further load-more request
                        // is made.
                        if (petBeans.size() == 10) {
                            petAdapter.loadMoreComplete();
                        } else {
                            petAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        showToast(message);
                        // Only load-more failures roll back. If the request for page 3 fails, the
                        // field returns to 2 so the next load-more asks for 3 again. A failed page
                        // 1 keeps the current list.
                        if (page > 1) {
                            PetCardActivity.this.page = page - 1;
                            petAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void completed() {
                        // Clears the spinner that a pull-to-refresh gesture started.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Deletes on the server first and drops the row at deletePosition only in onSuccess. A failed
     * call leaves the list unchanged and shows a toast.
     */
    private void deleteAPet(String id) {
        HttpHelper.getInstance().getApi().deleteAPet(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(String s) {
                        petAdapter.remove(deletePosition);
                        petAdapter.notifyItemChanged(deletePosition);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        showToast(message);
                    }

                    @Override
                    public void completed() {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This reloads each time the screen comes back, for example after AddPetActivity or
        // PetDetailActivity. It starts over at page 1, which replaces the list.
        page = 1;
        getMyPets(1);
    }



    private class PetAdapter extends BaseQuickAdapter<PetBean, BaseViewHolder> {

        PetAdapter(int layoutResId, List<PetBean> data) {
            super(layoutResId, data);
        }

        /**
         * Fills one item_pet1 row with the name, category and formatted age. It picks the sex icon
         * by getSex (0 gives ic_man1, any other value ic_woman1) and loads the image with Glide
         * into the round head view.
         */
        @Override
        protected void convert(BaseViewHolder helper, PetBean item) {
            CircleImageView imageView = (CircleImageView) helper.getView(R.id.civ_head);
            helper.setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_sort, "品种：" + item.getPetCategory())
                    .setText(R.id.tv_age, "年龄：" + TextFormatUtils.formatAge(item.getAge()));
            if (item.getSex() == 0) {
                helper.setImageResource(R.id.iv_sex, R.drawable.ic_man1);
            } else {
                helper.setImageResource(R.id.iv_sex, R.drawable.ic_woman1);
            }
            Glide.with(PetCardActivity.this).load(item.getImage()).into(imageView);
        }
    }

}
