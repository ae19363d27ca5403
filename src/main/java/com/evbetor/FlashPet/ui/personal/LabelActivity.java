/*
 * Lets the user pick tags grouped by category and send the chosen set to the server. getLabels
 * loads the categories and hands them to the outer SortAdapter. It also copies every tag already
 * marked checked into both defaultList and checkList. Each category row builds its own
 * LabelAdapter, whose clicks flip the tags' checked flags and keep checkList in step. Cancel
 * compares checkList with defaultList to decide whether to close at once or ask first. Save posts
 * checkList through saveChange, which closes the screen only when the server call succeeds.
 */
package com.evbetor.FlashPet.ui.personal;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.dialog.CustomDialog;
import com.evbetor.FlashPet.http.BaseObserver;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.LabelBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LabelActivity extends BaseActivity {

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_save)
    TextView tvSave;
    private SortAdapter sortAdapter;
    /**
     * Tags currently selected, which is what saveChange sends; it is filled from the server
     * response and then changed only by tag clicks.
     */
    private List<LabelBean.TagsBean> checkList;
    /**
     * Filled once in getLabels and never touched by clicks, so it stays the baseline that cancel
     * compares against.
     */
    private List<LabelBean.TagsBean> defaultList; //默认已选择的标签
    /**
     * Last clicked tag; it is only read inside the click handler that sets it.
     */
    private LabelBean.TagsBean tagsBean;

    /**
     * Both lists exist before any lifecycle call, so getLabels and the click handlers can add to
     * them without null checks.
     */
    public LabelActivity() {
        checkList = new ArrayList<>();
        defaultList = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_label;
    }

    /**
     * The outer adapter starts with no data, each row using layout_recyclerview_title; getLabels
     * fills it later through setNewData.
     */
    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        sortAdapter = new SortAdapter(R.layout.layout_recyclerview_title, null);
        recyclerView.setAdapter(sortAdapter);

    }

    /**
     * Starts the only label request; its callback uses the lists from the constructor and the
     * adapter from initData.
     */
    @Override
    protected void initView() {
        getLabels();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel: //取消
                // List.equals compares size and then each element in order, so when nothing has
                // been clicked the two lists match and the screen closes without asking.
                if (defaultList.equals(checkList)) {
                    finish();
                    return;
                }
                CustomDialog customDialog = new CustomDialog(this);
                customDialog.setText("是否保存修改", "取消", "保存");
                // Choice 1 closes without saving; any other choice sends checkList, and the screen
                // then closes only if that save succeeds.
                customDialog.setDialogClick(which -> {
                    if (which == 1)
                        finish();
                    else
                        saveChange(checkList);
                });
                customDialog.show();
                break;
            case R.id.tv_save: //保存
                saveChange(checkList);
                break;
        }
    }

    private void getLabels() {
        HttpHelper.getInstance().getApi().getAllLabel()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<LabelBean>>() {
                    @Override
                    public void onSuccess(List<LabelBean> list) {
                        // The adapter gets the response's own bean objects, so later clicks that
                        // flip isChecked act on the same beans held in both lists.
                        sortAdapter.setNewData(list);
                        // Walks every category's tags and puts each checked tag into both lists,
                        // so right after loading the two lists are equal.
                        for (LabelBean bean : list) {
                            for (LabelBean.TagsBean tagsBean : bean.getTags()) {
                                if (tagsBean.isIsChecked()) {
                                    defaultList.add(tagsBean);
                                    checkList.add(tagsBean);
                                }
                            }
                        }
                    }

                    // On failure both lists stay empty. Cancel then closes at once, and save is
                    // disabled.
                    @Override
                    public void onFailed(int code, String message) {
                        tvSave.setEnabled(false);
                    }

                    @Override
                    public void completed() {

                    }
                });
    }

    /**
     * 保存修改
     */
    private void saveChange(List<LabelBean.TagsBean> list) {
        // Sends the whole selection in one request; on failure nothing happens and the screen
        // stays open with the selection intact.
        HttpHelper.getInstance().getApi().updateLabel(list)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(String s) {
                        finish();
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void completed() {

                    }
                });
    }

    /**
     * 标签adapter
     */
    private class LabelAdapter extends BaseQuickAdapter<LabelBean.TagsBean, BaseViewHolder> {

        public LabelAdapter(int layoutResId, List<LabelBean.TagsBean> data) {
            super(layoutResId, data);
        }

        /**
         * Each tag is drawn from its own isChecked flag, so a click only has to flip the flag and
         * refresh the row.
         */
        @Override
        protected void convert(BaseViewHolder helper, LabelBean.TagsBean item) {
            helper.setText(R.id.tv_sort, item.getName())
                    .setTextColor(R.id.tv_sort, ContextCompat.getColor(mContext, R.color.tc22));
            if (item.isIsChecked()) {
                helper.setBackgroundRes(R.id.tv_sort, R.drawable.label_checked);
            } else {
                helper.setBackgroundRes(R.id.tv_sort, R.drawable.label_uncheck);
            }

        }
    }

    /**
     * 分类adapter
     */
    private class SortAdapter extends BaseQuickAdapter<LabelBean, BaseViewHolder> {

        public SortAdapter(int layoutResId, List<LabelBean> data) {
            super(layoutResId, data);
        }

        /**
         * Runs for a category row on every bind: it builds a fresh flex layout that wraps tags
         * left to right, and a fresh LabelAdapter whose click handler captures this row's item.
         */
        @Override
        protected void convert(BaseViewHolder helper, LabelBean item) {
            helper.setText(R.id.tv_title, item.getCategory());
            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(LabelActivity.this);
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
            recyclerView.setLayoutManager(flexboxLayoutManager);
            LabelAdapter labelAdapter = new LabelAdapter(R.layout.item_sort, null);
            labelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The clicked tag is read from this row's adapter data, which was set from
                    // item.getTags().
                    tagsBean = (LabelBean.TagsBean) adapter.getData().get(position);
                    // Single choice: clicking the checked tag clears it and leaves the category
                    // empty. Clicking another tag checks every tag with that name and unchecks and
                    // drops the rest. Example: with A checked and B unchecked, clicking B unchecks
                    // A and removes it from checkList, then checks B and adds it.
                    if (item.isSingleCheck()) {
                        //单选
                        if (tagsBean.isIsChecked()) {
                            tagsBean.setIsChecked(false);
                            checkList.remove(tagsBean);
                        } else {
                            for (LabelBean.TagsBean bean : item.getTags()) {
                                if (bean.getName().equals(tagsBean.getName())) {
                                    bean.setIsChecked(true);
                                    checkList.add(bean);
                                } else {
                                    checkList.remove(bean);
                                    bean.setIsChecked(false);
                                }
                            }
                        }

                        // Several tags can change at once here, so the whole tag list is redrawn.
                        labelAdapter.notifyDataSetChanged();
                    } else {
                        //多选
                        if (tagsBean.isIsChecked()) { //已选，取消选择
                            checkList.remove(tagsBean);
                        } else { //添加选择
                            checkList.add(tagsBean);
                        }
                        // checkList was updated from the old flag before the flag is flipped;
                        // swapping these steps would add the tag on unchecking and remove it on
                        // checking.
                        tagsBean.setIsChecked(!tagsBean.isIsChecked());
                        labelAdapter.notifyItemChanged(position);
                    }

                }
            });
            // Data is set on every bind, so a recycled row shows this category's tags.
            labelAdapter.setNewData(item.getTags());
            recyclerView.setAdapter(labelAdapter);
        }
    }

    /**
     * Empties both lists when the screen is destroyed; the tag beans themselves are left
     * unchanged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        checkList.clear();
        defaultList.clear();
    }
}
