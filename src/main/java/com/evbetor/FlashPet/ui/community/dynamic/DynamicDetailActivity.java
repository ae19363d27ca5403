/*
 * Sets up a detail screen for the item whose id arrives in the "id" extra. It has a horizontal
 * picture strip that snaps page by page and a vertical comment list driven by
 * DynamicCommentAdapter. initData, initView and getLayoutId fill in the base activity's hooks. Of
 * the click targets bound to onViewClicked, only back and tv_start have cases; tv_start opens
 * DynamicCommentDialogActivity with the same id.
 */
package com.evbetor.FlashPet.ui.community.dynamic;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.view.DividerLinearItemDecoration;
import com.evbetor.FlashPet.view.image.CircleImageView;
import com.google.android.material.appbar.AppBarLayout;

public class DynamicDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title_top)
    TextView tvTitleTop;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.civ_head)
    CircleImageView civHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.recyclerView_pic)
    RecyclerView rvPic;
    @BindView(R.id.tv_comment_total)
    TextView tvCommentTotal;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.iv_praise)
    ImageView ivPraise;
    @BindView(R.id.tv_praise_num)
    TextView tvPraiseNum;
    @BindView(R.id.iv_comment)
    ImageView ivComment;

    /**
     * Comment page number; it starts at 1 and is raised by the load-more listener.
     */
    private int page = 1;
    private String id;
    private DynamicCommentAdapter commentAdapter;

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initView() {
        //图片
        rvPic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        // The snap helper settles the strip on one picture at a time after each fling.
        pagerSnapHelper.attachToRecyclerView(rvPic);

        //评论
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Starts with no data and an empty owner id, so the author tag shows only for a comment
        // whose commenter id is also empty.
        commentAdapter = new DynamicCommentAdapter(R.layout.item_dynamic_comment, null,"");
        commentAdapter.setOnLoadMoreListener(() -> {
            // Load-more only advances page; nothing here fetches or appends comments.
            page++;
        }, recyclerView);

        recyclerView.setAdapter(commentAdapter);
        recyclerView.addItemDecoration(new DividerLinearItemDecoration(this,0,1, ContextCompat.getColor(this,R.color.grayEE),50,15));
    }


    @OnClick({R.id.iv_back, R.id.tv_follow, R.id.tv_start, R.id.iv_praise, R.id.iv_share, R.id.tv_praise_num, R.id.iv_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_start:
                //评论
                Intent intent = new Intent(this,DynamicCommentDialogActivity.class);
                // Passes the same id so the dialog posts under this item. The dialog is started
                // with startActivity, so its "bean" result is not received here.
                intent.putExtra("id",id);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_detail;
    }
}
