/*
 * Shows a course's comments as a paged list with pull-to-refresh and load-more, and lets the user
 * like or delete a comment, open a commenter's profile, page through replies, or reply to a
 * comment or to a reply. Tapping a row or a nested reply records the target in selectBean,
 * commentId and isComment and opens the host activity's bottom input. The submit handler posts the
 * text through CourseApi, and the onSuccess callback with code 5 inserts the returned comment
 * according to isComment. Top-level pages come from getComment and reply pages from
 * getCommentReplyList, and both call getComments with page size SIZE. Likes and deletions change
 * the local list at once, without waiting for the server's answer.
 */
package com.evbetor.FlashPet.ui.course.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.evbetor.FlashPet.app.BaseFragment;
import com.evbetor.FlashPet.dialog.CustomDialog;
import com.evbetor.FlashPet.event.LoginEvent;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.CommentModel;
import com.evbetor.FlashPet.model.uploadmodel.UpCommentBean;
import com.evbetor.FlashPet.ui.course.CourseApi;
import com.evbetor.FlashPet.ui.course.comment.CommentAdapter;
import com.evbetor.FlashPet.ui.course.comment.CommentReplyAdapter;
import com.evbetor.FlashPet.ui.personal.PersonInfoActivity;
import com.evbetor.FlashPet.utils.ToastUtils;
import com.evbetor.FlashPet.view.DividerLinearItemDecoration;
import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.evbetor.FlashPet.view.MyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe 课程详情-评论
 */
public class CourseCommentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, CourseApi.CallBack {

    /**
     * Host activity, cast in initData; the fragment uses it for the bottom input box through
     * showBottom, hideBottom and setClick.
     */
    private CourseDetailActivity mActivity;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.evbetor.FlashPet.R.id.refreshLayout)
    MyRefreshLayout refreshLayout;

    /**
     * Sends post, like and delete requests and reports back through this fragment's CallBack
     * methods; it is detached and nulled in onDestroy.
     */
    private CourseApi courseApi;
    /**
     * Page size for both top-level and reply requests; a page that returns exactly this many items
     * is taken to mean more may follow.
     */
    private final int SIZE = 10;
    /**
     * 1-based number of the last top-level page requested; onRefresh resets it to 1, and it is
     * rolled back by one when a later page fails.
     */
    private int page = 1;
    /**
     * Working copy of a parent comment's reply page, read from that comment and written back to it
     * in the reply-count click handler.
     */
    private int replyPage = 1;
    /**
     * Course id from the arguments, passed as the id for top-level getComments calls.
     */
    private String id;
    private int index;
    private CommentAdapter commentAdapter;

    private Animation scalePraise;
    /**
     * Comment the next reply is aimed at; set by a tap on a top-level row or on a nested reply.
     */
    private CommentModel selectBean;

    //-1:默认状态 1:一级评论 2:二级评论
    private int isComment = -1;
    /**
     * Id sent as objectId when the input box is submitted; for a reply to a reply it is that
     * reply's own id.
     */
    private String commentId;
    private CommentModel.CommentBean.ReplyBean replyBean;
    /**
     * Nested adapter that holds the tapped reply; set only for second-level replies and cleared
     * after the posted reply is inserted into it.
     */
    private CommentReplyAdapter replyAdapter = null;


    /**
     * Stores the course id under "id" in the arguments, where initData reads it back.
     */
    public static CourseCommentFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        CourseCommentFragment fragment = new CourseCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getPageLayoutID() {
        return com.evbetor.FlashPet.R.layout.fragment_course_comment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The cast throws ClassCastException if any other activity hosts this fragment.
        mActivity = (CourseDetailActivity) getActivity();

        id = getArguments().getString("id");
        courseApi = new CourseApi(this);

        scalePraise = AnimationUtils.loadAnimation(mActivity, com.evbetor.FlashPet.R.anim.praise_scale);
        // Needed to receive LoginEvent in onEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(this);
        // Starts with no data; the onRefresh call below fills it with page 1.
        commentAdapter = new CommentAdapter(com.evbetor.FlashPet.R.layout.item_comment, null, mActivity);
        // Tapping a top-level row makes it the reply target, and isComment 1 tells onSuccess to
        // attach the posted comment to this row's child comments.
        commentAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view1, int position) -> {
            index = position;
            //回复评论的一级评论
            selectBean = (CommentModel) adapter.getData().get(position);
            mActivity.showBottom(String.format("回复：%s", selectBean.getComment().getCommenterName()));
            isComment = 1;
            commentId = selectBean.getComment().getId();
        });

        commentAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view12, int position)-> {
            CommentModel selectBean = (CommentModel) adapter.getData().get(position);
            switch (view12.getId()) {
                case com.evbetor.FlashPet.R.id.tv_delete:
                    CustomDialog dialog = new CustomDialog(mActivity);
                    dialog.setText("确定要删除这条评论么？", "删除", "取消");
                    // On confirmation the row is removed locally straight after the delete request
                    // is sent, without waiting for the server's answer.
                    dialog.setDialogClick((int which) -> {
                        if (which == 1) {
                            courseApi.videoDeleteComment(selectBean.getComment().getId());
                            commentAdapter.remove(position);
                        }
                    });
                    dialog.show();
                    break;
                case com.evbetor.FlashPet.R.id.ll_praise://点赞
                    courseApi.videoPraise(selectBean.getComment().getId());

                    // Adjusts the shown count before flipping the flag: a liked comment at 5 drops
                    // to 4 and becomes unliked, and an unliked one at 5 rises to 6.
                    selectBean.getComment().setThumbUp(selectBean.getButtons().isThumbUp()?selectBean.getComment().getThumbUp()-1:selectBean.getComment().getThumbUp()+1);
                    selectBean.getButtons().setThumbUp(!selectBean.getButtons().isThumbUp());
                    commentAdapter.notifyItemChanged(position);
                    break;
                case com.evbetor.FlashPet.R.id.civ_head:
                case com.evbetor.FlashPet.R.id.tv_name:
                    Intent intent = new Intent(mActivity, PersonInfoActivity.class);
                    intent.putExtra("id",selectBean.getComment().getCommenterId());
                    startActivity(intent);
                    break;
                // Loads the next reply page only while the stored page is below the total. For
                // example, stored page 1 with totalPage 3 saves 2 on the comment and requests page
                // 2; at page 3 the tap does nothing.
                case com.evbetor.FlashPet.R.id.tv_reply_num:
                    replyPage = selectBean.getComment().getReplyPage();
                    if (replyPage < selectBean.getComment().getTotalPage()) {
                        ++replyPage;
                        selectBean.getComment().setReplyPage(replyPage);
                        Log.i("wzx", "onItemChildClick: " +replyPage);
                        getCommentReplyList(replyPage, selectBean.getComment().getId());
                    }
                    break;
            }
        });

        // The pre-increment advances the page field before the request, so with page 2 loaded it
        // asks for page 3; if that fails, getComment sets the field back to 2 and the next attempt
        // asks for 3 again.
        commentAdapter.setOnLoadMoreListener(() -> {
            getComment(++page, id);
        }, recyclerView);

        commentAdapter.setOnItemListener(new CommentAdapter.OnItemListener() {
            @Override
            public void ChildClick(CommentReplyAdapter adapter, View v, int position) {
                CommentModel bean = (CommentModel) adapter.getData().get(position);
                switch (v.getId()) {
                    case com.evbetor.FlashPet.R.id.tv_delete:
                        CustomDialog dialog = new CustomDialog(mActivity);
                        dialog.setText("确定要删除这条评论及其子评论？", "取消", "确定删除");
                        dialog.setDialogClick((int which) -> {
                            // Deletion runs only when the dialog reports 2, while the top-level
                            // dialog acts on 1; the button labels here are also passed in the
                            // opposite order.
                            if (which == 2) {
                                courseApi.videoDeleteComment(bean.getComment().getId());
                                adapter.remove(position);
                                adapter.notifyItemChanged(position);
                            }
                        });
                        dialog.show();
                        break;
                    case com.evbetor.FlashPet.R.id.ll_praise://点赞
                        courseApi.videoPraise(bean.getComment().getId());
                        bean.getButtons().setThumbUp(!bean.getButtons().isThumbUp());
                        // Flips the flag first and then adjusts the count from the new state,
                        // which gives the same result as the top-level handler: liked at 5 becomes
                        // unliked at 4.
                        bean.getComment().setThumbUp(bean.getButtons().isThumbUp()?bean.getComment().getThumbUp()+1:bean.getComment().getThumbUp()-1);
                        adapter.notifyItemChanged(position);
                        break;
                    case com.evbetor.FlashPet.R.id.civ_head:
                    case com.evbetor.FlashPet.R.id.tv_name:
                        Intent intent = new Intent(mActivity, PersonInfoActivity.class);
                        intent.putExtra("id", bean.getComment().getCommenterId());
                        startActivity(intent);
                        break;
                }
            }

            // Tapping a nested reply makes it the reply target; isComment 2 and the saved adapter
            // tell onSuccess to insert the posted reply at the top of this nested list.
            @Override
            public void click(CommentReplyAdapter adapter, View view, int position) {
                //回复二级评论
                replyAdapter = adapter;
                selectBean = (CommentModel) adapter.getData().get(position);
                mActivity.showBottom(String.format("回复：%s", selectBean.getComment().getCommenterName()));
                commentId = selectBean.getComment().getId();
                isComment = 2;
            }
        });
        // Shown when the adapter holds no items, for example when page 1 comes back empty.
        commentAdapter.setEmptyView(MyView.showEmptyView(mActivity, 0));
        recyclerView.addItemDecoration(new DividerLinearItemDecoration(mActivity, 0, 1, ContextCompat.getColor(mActivity, com.evbetor.FlashPet.R.color.grayEE), 50, 15));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(commentAdapter);
        // Loads page 1 only after the adapter is attached, so the first response has a list to
        // fill.
        onRefresh();

        // Submit handler for the activity's input box: the text is posted against commentId, and
        // the returned comment arrives in onSuccess with code 5. An empty message only shows a
        // toast and does not call hideBottom.
        mActivity.setClick((String message)-> {
            if (TextUtils.isEmpty(message)) {
                ToastUtils.toastShort("请输入评论内容");
            } else {
                UpCommentBean upBean = new UpCommentBean();
                upBean.setObjectId(commentId);
                upBean.setContent(message);
                courseApi.commentVideo(upBean);
                mActivity.hideBottom();
            }
        });
    }
    /**
     * Page 1 replaces the list and later pages append. A failed later page rolls the counter back and
     * marks load-more failed, and completed always stops the refresh spinner.
     */
    private void getComment(int page, String id) {
        HttpHelper.getInstance().getApi().getComments(page, SIZE, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<CommentModel>>() {
                    @Override
                    public void onSuccess(List<CommentModel> data) {
                        if (page == 1) {
                            commentAdapter.setNewData(data);
                        } else {
                            commentAdapter.addData(data);
                        }
                        // Exactly SIZE items keeps load-more enabled and fewer ends it; for
                        // example, 10 items allow another page, but 7 mean the last page has been
                        // reached.
                        if (data.size() == SIZE)
                            commentAdapter.loadMoreComplete();
                        else
                            commentAdapter.loadMoreEnd();
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        if (page > 1) {
                            CourseCommentFragment.this.page = page - 1;
                            commentAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void completed() {
                        refreshLayout.stopRefresh();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Resets paging so that getComment replaces the list instead of appending to it; a login
        // event with code 1 also leads here.
        page = 1;
        getComment(page, id);
    }


    /**
     * @describe 写评论
     */
    public void addNewPublish(CommentModel bean) {
        // Inserts the comment at the top of the top-level list.
        commentAdapter.addData(0,bean);
        commentAdapter.notifyItemChanged(0);
    }

    /**
     * Runs on the main thread, as the adapter update requires, and reloads from page 1 only when
     * the event code is 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        if (event.getCode() == 1) {
            onRefresh();
        }
    }

    @Override
    public void onSuccess(int code, Object o) {
        //评论成功
        if (code == 5) {
            CommentModel data = (CommentModel) o;
            //回复一级评论和回复二级评论，类型有：1.null；2.CommentModel.CommentBean；3.ReplyBean
            if (isComment > 0) {
                if (isComment == 1) {
                    //子评论数据要是null，就会报错
                    if(selectBean.getChildComments() == null) {
                        List<CommentModel.CommentBean> commentBeans = new ArrayList<>();
                        commentBeans.add(0,data.getComment());
                        selectBean.setChildComments(commentBeans);
                    } else {
                        // If reply pages were already loaded into a ReplyBean, the new comment
                        // goes there instead of into childComments.
                        if (selectBean.getComment().getReplyBean() == null) {
                            selectBean.getChildComments().add(0, data.getComment());
                        } else {
                            selectBean.getComment().getReplyBean().addReply(data);
                        }
                    }
                    // Full refresh, because the change is inside a row's nested list and not in a
                    // top-level item.
                    commentAdapter.notifyDataSetChanged();
                } else if(isComment == 2) {
                    // Inserts at the top of the nested list that was tapped; the adapter is then
                    // cleared so that a later post does not reuse it.
                    replyAdapter.addData(0,data);
                    replyAdapter.notifyDataSetChanged();
                    replyAdapter = null;
                }
            }
        }
    }


    @Override
    public void onFailed(String errors) {
        // Shows the error text that CourseApi reports.
        ToastUtils.toastShortCenter(mActivity, errors);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if registered, so teardown does not depend on initData having run.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // Detaches this fragment from CourseApi so that no callback arrives after destruction.
        courseApi.removeCallBack();
        courseApi = null;
    }

    /**
     * 获取子评论
     */
    private void getCommentReplyList(int page, String id) {
        // Looks up the parent row by id before the request, and both result callbacks update that
        // same object.
        final CommentModel target = findComment(id);

        // Uses the same getComments endpoint as the top-level list, with the parent comment id in
        // place of the course id.
        HttpHelper.getInstance().getApi().getComments(page, SIZE, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<CommentModel>>() {
                    @Override
                    public void onSuccess(List<CommentModel> data) {
                        target.getComment().setReplyPage(page);
                        // Page 1 starts a fresh ReplyBean; later pages append to the parent's own one
                        // and advance its page.
                        CommentModel.CommentBean.ReplyBean replyBean = target.getComment().getReplyBean();
                        if (page == 1 || replyBean == null) {
                            replyBean = new CommentModel.CommentBean.ReplyBean(page, data);
                        } else {
                            replyBean.getCommentList().addAll(data);
                            replyBean.setPage(page);
                        }
                        target.getComment().setReplyBean(replyBean);
                        // Full refresh redraws the parent row with its updated replies.
                        commentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        // Rolls the stored page back so the next tap on the reply count asks for
                        // the same page again; for example, a failed page 3 leaves 2.
                        target.getComment().setReplyPage(page - 1);
                    }

                    @Override
                    public void completed() {

                    }
                });
    }

    /**
     * Linear search of the loaded top-level rows by comment id; returns null when no loaded row
     * has that id.
     */
    private CommentModel findComment(String id) {
        for (Object o : commentAdapter.getData()) {
            CommentModel bean = (CommentModel) o;
            if (TextUtils.equals(id, bean.getComment().getId())) return bean;
        }
        return null;
    }
}
