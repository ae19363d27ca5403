/*
 * Shows one comment and its replies for a video, article or party, chosen by the "from" extra, and
 * lets the user like, delete and reply. getDetail fetches the main comment once into the two
 * header views built by initHead. getComments pages replies into ReplyAdapter; pull-to-refresh and
 * login events restart it at page 1, and load-more moves it forward. Like, delete and send go
 * through CourseApi, whose results return to onSuccess or onFailed, while likes and row deletes
 * change local state at once without waiting. replyId holds the comment a sent reply targets, set
 * by toOther from header or row taps, and back returns the main comment as the result.
 */
package com.evbetor.FlashPet.ui.course.comment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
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

import com.billy.android.swipe.SmartSwipe;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.dialog.CustomDialog;
import com.evbetor.FlashPet.event.LoginEvent;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultInfo;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.CommentModel;
import com.evbetor.FlashPet.model.uploadmodel.UpCommentBean;
import com.evbetor.FlashPet.ui.course.CourseApi;
import com.evbetor.FlashPet.utils.GlideUtils;
import com.evbetor.FlashPet.utils.TextViewUtils;
import com.evbetor.FlashPet.utils.TimeUtils;
import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.evbetor.FlashPet.view.MyView;
import com.evbetor.FlashPet.view.image.CircleImageView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mzule.ninegridlayout.NineGridLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentDetailActivity extends BaseActivity implements CourseApi.CallBack, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    MyRefreshLayout refreshLayout;
    @BindView(R.id.et_reply)
    EditText etReply;
    @BindView(R.id.tv_send)
    TextView tvSend;

    private ReplyAdapter replyAdapter;
    private CircleImageView civHead;
    private TextView tvTime, tvDelete, tvName, tvReply, tvReplyNum;
    private LinearLayout llPraise;
    private NineGridLayout nineView;
    private TextView tvPraiseNum, tvContent;
    private ImageView ivPraise;
    /**
     * Main comment from getDetail; it stays null until that response arrives, so header taps and
     * likes check it first.
     */
    private CommentModel commentModel;
    /**
     * Reply count shown in the second header: seeded from the server count, then +1 per sent reply
     * and -1 per deleted row.
     */
    private int replyNum;

    /**
     * Id the next sent reply targets; it becomes the main comment id when the detail loads, and
     * row or header taps switch it.
     */
    private String replyId;
    // 1 = video, 2 = article, 3 = party
    private int from;
    /**
     * Last requested reply page, 1-based; load-more pre-increments it and replyPageFailed steps it
     * back.
     */
    private int page = 1;
    /**
     * Page size; a page holding exactly this many items means more may follow, so load-more stays
     * enabled.
     */
    private final int SIZE = 10;
    /**
     * Main comment id from the intent, used for the detail, reply pages, like and delete.
     */
    private String id;
    private CourseApi courseApi;

    @Override
    protected void initData() {
        courseApi = new CourseApi(this);
        replyAdapter = new ReplyAdapter(R.layout.item_reply, null);
        // A missing extra defaults to 1, the video case.
        from = getIntent().getIntExtra("from", 1);
        id = getIntent().getStringExtra("id");
        // Removes every SmartSwipe consumer wrapped around this activity, so no SmartSwipe gesture
        // acts on this screen.
        SmartSwipe.wrap(this).removeAllConsumers();
        // Paired with the unregister in onDestroy; it lets onEvent receive LoginEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        // The request starts before initHead, but its result is delivered on the main thread after
        // initView returns. By then the header views it fills are assigned.
        getDetail(from, id);
        replyAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Position indexes the adapter's data list, the same list that
            // replyAdapter.remove(position) shrinks below.
            CommentModel bean = (CommentModel) adapter.getData().get(position);
            switch (view.getId()) {
                case R.id.ll_praise:
                    praise(from, bean.getComment().getId());
                    // The count is adjusted before the flag flips because it reads the old flag.
                    // For example, 4 likes with liked=true becomes 3 with liked=false. No redraw
                    // happens here; onSuccess calls notifyDataSetChanged for type 6.
                    bean.getComment().setThumbUp(bean.getButtons().isThumbUp() ? bean.getComment().getThumbUp() - 1 : bean.getComment().getThumbUp() + 1);
                    bean.getButtons().setThumbUp(!bean.getButtons().isThumbUp());
                    break;
                case R.id.tv_delete:
                    CustomDialog dialog = new CustomDialog(this);
                    dialog.setText("确定要删除这条评论么？", "删除", "取消");
                    dialog.setDialogClick(which -> {
                        if (which == 1) {
                            // Only which == 1 deletes. The row is removed and the header count
                            // lowered at once, without waiting for the server.
                            delete(from, bean.getComment().getId());
                            replyAdapter.remove(position);
                            tvReplyNum.setText(String.format("查看%s条回复", --replyNum));
                        }
                    });
                    dialog.show();

                    break;
            }
        });
        // Tapping a reply targets the next reply at it
        replyAdapter.setOnItemClickListener((adapter, view, position) -> {
            CommentModel bean = (CommentModel) adapter.getData().get(position);
            // The tapped reply's id and name become the target of the next sent reply, shown as
            // the input hint.
            toOther(bean.getComment().getId(), bean.getComment().getCommenterName());
        });
        // ++page runs before the request, so after page 1 the next load asks for page 2. A failure
        // steps it back through replyPageFailed.
        replyAdapter.setOnLoadMoreListener(() -> getComments(from, ++page), recyclerView);
        initHead();
        // With headers and empty both enabled, the empty view shows below the two headers when
        // there are no replies.
        replyAdapter.setHeaderAndEmpty(true);
        replyAdapter.setEmptyView(MyView.showEmptyView(this, 0));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(replyAdapter);
        refreshLayout.setOnRefreshListener(this);
        // Starts the first reply page; the detail request was already sent above.
        onRefresh();
    }

    private void initHead() {
        View head = View.inflate(this, R.layout.item_comment, null);
        // Tapping the main comment targets the next reply back at it, but only once commentModel
        // has loaded.
        head.setOnClickListener(v -> {
            if (commentModel != null) toOther(id, commentModel.getComment().getCommenterName());
        });
        View head2 = View.inflate(this, R.layout.head_comment_detail, null);
        // The main comment sits at header index 0 and the reply-count header at index 1.
        replyAdapter.addHeaderView(head, 0);
        replyAdapter.addHeaderView(head2, 1);
        civHead = head.findViewById(R.id.iv_head);
        tvName = head.findViewById(R.id.tv_name);
        tvTime = head.findViewById(R.id.tv_time);
        tvPraiseNum = head.findViewById(R.id.tv_praise_num);
        tvContent = head.findViewById(R.id.tv_content);
        tvReply = head.findViewById(R.id.tv_reply);
        llPraise = head.findViewById(R.id.ll_praise);
        ivPraise = head.findViewById(R.id.iv_praise);
        nineView = head.findViewById(R.id.nineView);
        tvReplyNum = head2.findViewById(R.id.tv_reply_num);
        tvDelete = head.findViewById(R.id.tv_delete);
        // Header views are not adapter items, so their delete and like clicks go to onClick
        // instead of the item-child listener.
        tvDelete.setOnClickListener(this);
        llPraise.setOnClickListener(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_send:
                String s = etReply.getText().toString();
                // Empty input sends nothing.
                if (TextUtils.isEmpty(s)) return;
                UpCommentBean bean = new UpCommentBean();
                // Targets whatever toOther last stored: the main comment or a tapped reply.
                bean.setObjectId(replyId);
                bean.setContent(s);
                // The input is cleared only when onSuccess reports type 5, so a failed send keeps
                // the typed text.
                comment(from, bean);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_praise:
                // Likes are ignored until the detail has loaded, since the count and flag live in
                // commentModel.
                if (commentModel == null) break;
                praise(from, id);
                // Same order as for rows: the count is read against the old flag, then the flag
                // flips and the icon follows the new flag.
                commentModel.getComment().setThumbUp(commentModel.getButtons().isThumbUp() ? commentModel.getComment().getThumbUp() - 1 : commentModel.getComment().getThumbUp() + 1);
                tvPraiseNum.setText("" + commentModel.getComment().getThumbUp());
                commentModel.getButtons().setThumbUp(!commentModel.getButtons().isThumbUp());
                ivPraise.setImageResource(commentModel.getButtons().isThumbUp() ? R.drawable.ic_praised : R.drawable.ic_unpraise);
                break;
            case R.id.tv_delete:
                CustomDialog dialog = new CustomDialog(this);
                dialog.setText("确定要删除这条评论么？", "删除", "取消");
                dialog.setDialogClick(which -> {
                    if (which == 1) {
                        // Deleting the main comment closes the screen right after the request is
                        // sent, without waiting for its result.
                        delete(from, id);
                        finish();
                    }
                });
                dialog.show();

                break;
        }
    }

    /**
     * Loads replies to a video comment.
     */
    private void getComment(int page, String id) {
        // Video replies for the main comment id. Results land on the main thread because they
        // touch the adapter.
        HttpHelper.getInstance().getApi().getComments(page, SIZE, id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<CommentModel>>() {
                    @Override
                    public void onSuccess(List<CommentModel> list) {
                        // Page 1 replaces the list, which covers refresh; later pages append.
                        if (page == 1)
                            replyAdapter.setNewData(list);
                        else
                            replyAdapter.addData(list);
                        // For example, 10 items keep load-more active, while 7 items end it.
                        if (list.size() == SIZE)
                            replyAdapter.loadMoreComplete();
                        else
                            replyAdapter.loadMoreEnd();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        showToast(msg);
                        // On code 20001 the screen closes; any failure also goes to
                        // replyPageFailed.
                        if (code == 20001) finish();
                        replyPageFailed(page);
                    }

                    @Override
                    public void completed() {
                        // Stops the refresh indicator after both refresh and load-more, whether
                        // the call succeeded or failed.
                        refreshLayout.stopRefresh();
                    }
                });
    }

    /**
     * Loads replies to an article comment.
     */
    private void getArticleComment(int page, String id) {
        // Same paging and failure handling as getComment, against the article replies endpoint.
        HttpHelper.getInstance().getApi().getArticleComments(page, SIZE, id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<CommentModel>>() {
                    @Override
                    public void onSuccess(List<CommentModel> list) {
                        if (page == 1)
                            replyAdapter.setNewData(list);
                        else
                            replyAdapter.addData(list);
                        if (list.size() == SIZE)
                            replyAdapter.loadMoreComplete();
                        else
                            replyAdapter.loadMoreEnd();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        showToast(msg);
                        if (code == 20001) finish();
                        replyPageFailed(page);
                    }

                    @Override
                    public void completed() {
                        refreshLayout.stopRefresh();
                    }
                });
    }

    /**
     * Loads replies to a party comment.
     */
    private void getPartyComment(int page, String id) {
        // Same paging and failure handling as getComment, against the party replies endpoint.
        HttpHelper.getInstance().getApi().getPartyComments(page, SIZE, id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<CommentModel>>() {
                    @Override
                    public void onSuccess(List<CommentModel> list) {
                        if (page == 1)
                            replyAdapter.setNewData(list);
                        else
                            replyAdapter.addData(list);
                        if (list.size() == SIZE)
                            replyAdapter.loadMoreComplete();
                        else
                            replyAdapter.loadMoreEnd();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        showToast(msg);
                        if (code == 20001) finish();
                        replyPageFailed(page);
                    }

                    @Override
                    public void completed() {
                        refreshLayout.stopRefresh();
                    }
                });
    }

    /**
     * A failed reply page after the first steps the page back and shows the retry footer, so the
     * retry asks for the same page.
     */
    private void replyPageFailed(int page) {
        // Example: if page 3 fails, page becomes 2, so the retry's ++page asks for 3 again. A
        // failed page 1 leaves page at 1.
        if (page > 1) {
            this.page = page - 1;
            replyAdapter.loadMoreFail();
        }
    }

    private void toOther(String replyId, String name) {
        // Only the stored id changes; nothing is sent until the send button is tapped.
        this.replyId = replyId;
        etReply.setHint("回复：" + name);
    }

    @Override
    public void onSuccess(int type, Object obj) {
        switch (type) {
            case 5:
                CommentModel comment = (CommentModel) obj;
                // Type 5 carries the created reply, which is put first so it appears right under
                // the headers. Then the list scrolls to the top, the input clears and the count
                // rises by one.
                replyAdapter.addData(0, comment);
                replyAdapter.notifyDataSetChanged();
                recyclerView.smoothScrollToPosition(0);
                etReply.setText("");
                tvReplyNum.setText(String.format("查看%s条回复", ++replyNum));
                break;
            case 6:
                // Type 6 only redraws the list, picking up like changes already made to row
                // models. Other types do nothing.
                replyAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onFailed(String msg) {
        showToast(msg);
    }

    /**
     * Loads the main comment shown in the header.
     */
    private void getDetail(int from, String id) {
        Observable<ResultInfo<CommentModel>> observable;
        // Any value other than 2 or 3, including 1, takes the video endpoint.
        switch (from) {
            case 2:
                observable = HttpHelper.getInstance().getApi().getArticleCommentDetail(id);
                break;
            case 3:
                observable = HttpHelper.getInstance().getApi().getPartyCommentDetail(id);
                break;
            default:
                observable = HttpHelper.getInstance().getApi().getVideoCommentDetail(id);
                break;
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<CommentModel>() {
                    @Override
                    public void onSuccess(CommentModel model) {
                        // A reply after onDestroy finds the bound views cleared.
                        if (isDestroyed()) return;
                        commentModel = model;
                        // Loading the detail makes the main comment the default reply target.
                        toOther(id, model.getComment().getCommenterName());
                        replyNum = model.getComment().getComments();
                        // INVISIBLE rather than GONE keeps the delete view's space in the header
                        // layout.
                        tvDelete.setVisibility(commentModel.getButtons().isDelete() ? View.VISIBLE : View.INVISIBLE);
                        tvTitle.setText(String.format("%s的评论", commentModel.getComment().getCommenterName()));
                        Glide.with(CommentDetailActivity.this).load(model.getComment().getCommenterImage()).apply(GlideUtils.HeadOptions()).into(civHead);
                        tvName.setText(model.getComment().getCommenterName());
                        tvTime.setText(TimeUtils.formatTime(model.getComment().getCommentTime()));
                        tvPraiseNum.setText(String.format("%s", model.getComment().getThumbUp()));
                        tvContent.setText(model.getComment().getContent());
                        tvReply.setVisibility(View.GONE);
                        ivPraise.setImageResource(model.getButtons().isThumbUp() ? R.drawable.ic_praised : R.drawable.ic_unpraise);
                        tvReplyNum.setText(String.format("查看%s条回复", replyNum));
                        List<String> images = model.getComment().getImages();
                        // Without images the grid is hidden. Otherwise it is emptied first so a
                        // second load does not stack tiles.
                        if (images.size() > 0) {
                            nineView.setVisibility(View.VISIBLE);
                            nineView.removeAllViews();
                            ImageView[] imageViews = new ImageView[images.size()];
                            for (int i = 0; i < images.size(); i++) {
                                View view = LayoutInflater.from(CommentDetailActivity.this).inflate(R.layout.item_pic, null);
                                imageViews[i] = view.findViewById(R.id.iv_pic);
                                Glide.with(CommentDetailActivity.this).load(images.get(i)).apply(GlideUtils.PicOptions()).into(imageViews[i]);
                                nineView.addView(view);
                                nineView.requestLayout();
                                // A copy of i is needed because the click lambda can only capture
                                // an effectively final value.
                                int finalI = i;
                                view.setOnClickListener(v -> {
                                    // Each tap rebuilds the full image list and opens the external
                                    // preview at the tapped index, so the user can swipe through
                                    // every image.
                                    List<LocalMedia> selectList = new ArrayList<>();
                                    for (String path : images) {
                                        LocalMedia localMedia = new LocalMedia();
                                        localMedia.setPath(path);
                                        selectList.add(localMedia);
                                    }
                                    PictureSelector.create(CommentDetailActivity.this)
                                            .themeStyle(R.style.picture_default_style)
                                            .openExternalPreview(finalI, selectList);
                                });
                            }
                        } else {
                            nineView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        showToast(msg);
                        // Code 20001 closes the screen, as in the reply loaders.
                        if (code == 20001) {
                            finish();
                        }
                    }

                    @Override
                    public void completed() {

                    }
                });
    }

    @Override
    public void onRefresh() {
        // Restarts paging, and page 1 makes the loader replace the list instead of appending.
        page = 1;
        getComments(from, page);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Returns the main comment with its local like changes under "bean"; the value is null if
        // the detail never loaded.
        intent.putExtra("bean", commentModel);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void praise(int from, String id) {
        // Values outside 1–3 match no case, so nothing is sent. delete, comment and getComments
        // follow the same rule.
        switch (from) {
            case 1:
                courseApi.videoPraise(id);
                break;
            case 2:
                courseApi.articlePraise(id);
                break;
            case 3:
                courseApi.partyPraise(id);
                break;
        }
    }

    private void delete(int from, String id) {
        switch (from) {
            case 1:
                courseApi.videoDeleteComment(id);
                break;
            case 2:
                courseApi.articleDeleteComment(id);
                break;
            case 3:
                courseApi.partyDeleteComment(id);
                break;
        }
    }

    private void comment(int from, UpCommentBean bean) {
        switch (from) {
            case 1:
                courseApi.commentVideo(bean);
                break;
            case 2:
                courseApi.articleComment(bean);
                break;
            case 3:
                courseApi.partyComment(bean);
                break;
        }
    }

    /**
     * Every loader reads the id field, not a parameter, so all pages belong to the main comment.
     */
    private void getComments(int from, int page) {
        switch (from) {
            case 1:
                getComment(page, id);
                break;
            case 2:
                getArticleComment(page, id);
                break;
            case 3:
                getPartyComment(page, id);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // Only code 1 reloads replies from page 1; the header detail is not refetched.
        if (event.getCode() == 1) onRefresh();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_detail;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy; it is only unregistered if initData registered it.
        courseApi = null;
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /**
     * Binds each reply row. Delete and like clicks are forwarded as child clicks to the listener
     * in initView.
     */
    private class ReplyAdapter extends BaseQuickAdapter<CommentModel, BaseViewHolder> {
        /**
         * Holds the content view of the row being bound; it is only read inside convert.
         */
        private TextView tvContent;

        public ReplyAdapter(int layoutResId, @Nullable List<CommentModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CommentModel item) {
            CircleImageView view = helper.getView(R.id.civ_head);
            Glide.with(mContext).load(item.getComment().getCommenterImage()).apply(GlideUtils.HeadOptions()).into(view);
            tvContent = helper.getView(R.id.tv_content);
            // Like icon and count colour follow the row's thumb-up flag, and the delete view's
            // visibility follows isDelete.
            helper.setText(R.id.tv_name, item.getComment().getCommenterName())
                    .setText(R.id.tv_time, TimeUtils.formatTime(item.getComment().getCommentTime()))
                    .setImageResource(R.id.iv_praise, item.getButtons().isThumbUp() ? R.drawable.ic_praised : R.drawable.ic_unpraise)
                    .setTextColor(R.id.tv_praise_num, item.getButtons().isThumbUp() ? ContextCompat.getColor(mContext, R.color.yellow) : ContextCompat.getColor(mContext, R.color.tc22))
                    .setText(R.id.tv_praise_num, item.getComment().getThumbUp() + "")
                    .setGone(R.id.tv_delete, item.getButtons().isDelete())
                    .addOnClickListener(R.id.tv_delete)
                    .addOnClickListener(R.id.ll_praise);
            String content = item.getComment().getContent();
            String toName = item.getComment().getTargetName();
            // For a reply to someone, the prefix is built, passed with the yellow colour and the
            // name to TextViewUtils.matcherText, and then the content is appended. For example,
            // target X and content "hi" give "回复 X : hi".
            if (!TextUtils.isEmpty(toName)) {
                String name = "回复 " + toName + " : ";
                CharSequence text = TextViewUtils.matcherText(ContextCompat.getColor(CommentDetailActivity.this, R.color.yellow), name, toName);
                tvContent.setText(text);
                tvContent.append(content);
            } else {
                tvContent.setText(content);
            }

            helper.addOnClickListener(R.id.ll_praise);
        }
    }
}
