/*
 * Shows a vertical list of 21 numbered rows and opens MainActivity when the start view is tapped.
 * initData builds and fills the adapter, and initView attaches it to the bound RecyclerView, so
 * initData has to run first or the list is given a null adapter.
 */
package com.evbetor.FlashPet.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.MainActivity;
import com.evbetor.FlashPet.app.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;

import java.util.List;

public class ChooseCourseActivity extends BaseActivity {


    private CourseAdapter courseAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.evbetor.FlashPet.R.id.tv_start)
    TextView tvStart;

    @Override
    protected void initData() {
        // The adapter starts with no rows; the loop below appends every item it shows.
        courseAdapter = new CourseAdapter(com.evbetor.FlashPet.R.layout.item_select_course, null);
        // Adds the integers 0 through 20, one row each, 21 rows in all.
        for (int i = 0; i < 21; i++) {
            courseAdapter.addData(i);
        }
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(courseAdapter);
    }

    @OnClick(com.evbetor.FlashPet.R.id.tv_start)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.evbetor.FlashPet.R.id.tv_start:
                // The activity is not finished, so Back from MainActivity returns to this list.
                startActivity(new Intent(this, MainActivity.class));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return com.evbetor.FlashPet.R.layout.activity_choose_course;
    }

    private class CourseAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
        public CourseAdapter(int layoutResId, List<Integer> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, Integer item) {
            // Each row's label wraps the item number in two fixed characters, so item 0 shows
            // "第0行" and item 20 shows "第20行".
            holder.setText(com.evbetor.FlashPet.R.id.tv_name, "第" + item + "行");
        }
    }
}
