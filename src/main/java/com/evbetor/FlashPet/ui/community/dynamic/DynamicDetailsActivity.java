/*
 * Shows one community post with its comments, in one of two header layouts chosen by the "type"
 * extra. Type 0 gets a horizontally paged media carousel with an optional video, location, topic
 * tag and linked product; any other value gets a question header with a nine-image grid. initView
 * fetches the detail and the first comment page through HttpHelper, and asks DynamicApi for
 * praise, collect and follow state, which arrives through the single callBack switching on a
 * numeric result type. The shared fields selectBean, isComment and commentId record what the input
 * box is answering, and comment() reads them to decide where a new comment goes. initView uses
 * picAdapter and dynamicApi, so it relies on initData having run first; onBackPressed hands the
 * delete flag and praise state back to the caller.
 */
package com.evbetor.FlashPet.ui.community.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.billy.android.swipe.SmartSwipe;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.dialog.CustomDialog;
import com.evbetor.FlashPet.dialog.JuBaoDialog;
import com.evbetor.FlashPet.dialog.ShareDialog;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.DataBean;
import com.evbetor.FlashPet.model.DynamicBean;
import com.evbetor.FlashPet.model.DynamicBeanS;
import com.evbetor.FlashPet.model.DynamicCommentBean;
import com.evbetor.FlashPet.model.uploadmodel.UpCommentBean;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.tools.KeyboardStateObserver;
import com.evbetor.FlashPet.tools.MyShareListener;
import com.evbetor.FlashPet.ui.community.DynamicApi;
import com.evbetor.FlashPet.ui.community.DynamicSearchActivity;
import com.evbetor.FlashPet.ui.community.MediaPreviewActivity;
import com.evbetor.FlashPet.ui.personal.PersonInfoActivity;
import com.evbetor.FlashPet.utils.GlideUtils;
import com.evbetor.FlashPet.utils.MobileUtils;
import com.evbetor.FlashPet.utils.TextFormatUtils;
import com.evbetor.FlashPet.utils.ToastUtils;
import com.evbetor.FlashPet.utils.WebViewUtils;
import com.evbetor.FlashPet.view.IndicatorLayout;
import com.evbetor.FlashPet.view.MyView;
import com.evbetor.FlashPet.view.image.CombinationHead;
import com.evbetor.FlashPet.view.popup.CustomPopWindow;
import com.evbetor.FlashPet.view.video.MyVideoPlayer;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mzule.ninegridlayout.NineGridLayout;
import com.luck.picture.lib.tools.ScreenUtils;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情界面
 */

public class DynamicDetailsActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.iv_comment)
    ImageView ivComment;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.iv_praise)
    ImageView ivPraise;
    @BindView(R.id.tv_praise_num)
    TextView tvPraiseNum;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.civ_head)
    CombinationHead civHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.tv_comment_top)
    TextView tvCommentTop;
    @BindView(R.id.tv_collect_num)
    TextView tvCollectNum;
    /**
     * The comment or reply the user last tapped; reply loading and comment() take a snapshot of it
     * when their request starts.
     */
    private DynamicCommentBean selectBean;
    private PicAdapter picAdapter;
    private PicAdapters picAdapters;
    private CustomPopWindow popWindow = null;

    /**
     * The post id from the "id" extra, used for the detail, comment, praise, collect and share
     * requests.
     */
    private String id = "";
    /**
     * Starts as the "ownerId" extra and is overwritten by the owner id from the detail response in
     * initDynamic.
     */
    private String ownerId = "";
    private String ownerName;
    private String ownerHead;
    /**
     * Current top-level comment page, 1-based; load-more increments it before requesting and a
     * failure rolls it back.
     */
    private int page = 1;
    /**
     * Praise and collect counts are set from the info result (callback type 6) and then moved by
     * one on each toggle result.
     */
    private int praisedNum = 0;
    private int commentNum = 0;
    private int collectNum = 0;
    private boolean isPraised = false;
    private boolean isFollow = false;
    /**
     * Set only from the "ownerId" extra in initData; stays false when that extra is absent or
     * empty.
     */
    private boolean isMe = false;
    private boolean isCollect = false;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvTime;
    private DynamicCommentAdapter commentAdapter;
    private DynamicReplyAdapter replyAdapter;
    /**
     * Points at the player of the video item most recently bound by PicAdapter, or null while no
     * video item has been bound.
     */
    public MyVideoPlayer emptyControlVideo = null;
    private ImageView ivThumb;
    private RecyclerView rvPic;
    /**
     * Carousel index of the post's video, or -1 when the post has none; the carousel scroll
     * listener skips video handling while it is negative.
     */
    private int videoPosition = -1;
    /**
     * 0 selects the media-post layout and PicAdapter; any other value selects the question layout
     * and PicAdapters.
     */
    private int dynamicType = 0;
    private NineGridLayout nineView;
    private int totalPic = 0;
    private TextView tvType;
    private TextView tvCommentTotal;
    private LinearLayoutManager manager;
    /**
     * What the next sent text answers: 0 the post itself, 1 a top-level comment, 2 an entry inside
     * a reply list. Stays -1 until one of those is chosen.
     */
    private int isComment = -1;
    /**
     * Object id the next comment is posted against: the post id for type 0, otherwise the id of
     * the selected comment.
     */
    private String commentId;


    private TextView tvDesc;
    private TextView tvPrice;
    private TextView tvPrice2;
    private ImageView ivProduct;
    private CardView cardProduct;

    private IndicatorLayout indicator;


    /**
     * Becomes true once play() has started the video, so returning to the video page resumes
     * instead of starting over.
     */
    private boolean isStart = false;
    /**
     * Set when the delete-post result arrives, and passed back to the caller as "isDelete".
     */
    private boolean isDelete = false;
    private LinearLayout llTip;
    private TextView tvTip;
    private TextView tvLocation;
    private ImageView ivLocation;

    @Override
    protected void initData() {
        // Removes every consumer SmartSwipe has attached to this activity, so no SmartSwipe
        // gesture is handled on this screen.
        SmartSwipe.wrap(this).removeAllConsumers();

        id = getIntent().getStringExtra("id");
        ownerId = getIntent().getStringExtra("ownerId");
        Log.i("dbg", "initData: " + ownerId);
        // isMe compares the logged-in user id with the owner id from the extra; the owner id from
        // the detail response is not used for this.
        if (ownerId != null && !TextUtils.isEmpty(ownerId)) {
            isMe = UserDb.getInstance().getId().equals(ownerId);
        }
        dynamicType = getIntent().getIntExtra("type", 0);
        // Defaults the comment target to the post, matching isComment 0.
        commentId = id;

        if (dynamicType == 0) {
            picAdapter = new PicAdapter(null);
            // Child clicks come from the overlay views registered in PicAdapter.convert, and on a
            // video item they toggle between pause and play.
            picAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                DynamicBeanS.MediasBean bean = (DynamicBeanS.MediasBean) adapter.getData().get(position);
                if (bean.isIsVideo()) {
                    if (emptyControlVideo.getCurrentPlayer().isInPlayingState()) {
                        emptyControlVideo.getCurrentPlayer().onVideoPause();
                    } else {
                        emptyControlVideo.startPlayLogic();
                    }
                }
            });
            picAdapter.setOnItemClickListener((adapter, view, position) -> toPreview(mediaList, position));
        } else {
            picAdapters = new PicAdapters(R.layout.item_dynamic_pic, null);
        }
        // dynamicApi reports every result through callBack, so it must exist before initView
        // issues its first DynamicApi calls.
        dynamicApi = new DynamicApi(callBack);
    }

    @Override
    protected void initView() {
        View view;
        if (dynamicType == 0) {
            view = View.inflate(this, R.layout.head_dynamic_detail, null);
            indicator = view.findViewById(R.id.indicator);
            cardProduct = view.findViewById(R.id.card_product);
            tvDesc = view.findViewById(R.id.tv_desc);
            tvPrice = view.findViewById(R.id.tv_price);
            tvPrice2 = view.findViewById(R.id.tv_price2);
            ivProduct = view.findViewById(R.id.iv_product);

            llTip = view.findViewById(R.id.ll_tip);
            // Opens the search screen with the topic text shown in tvTip as its "key".
            llTip.setOnClickListener(v -> {
                Intent intent = new Intent(this, DynamicSearchActivity.class);
                intent.putExtra("key", tvTip.getText().toString());
                startActivity(intent);
            });
            tvTip = view.findViewById(R.id.tv_tip);
            rvPic = view.findViewById(R.id.recyclerView_pic);
            manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            rvPic.setLayoutManager(manager);
            rvPic.setAdapter(picAdapter);
            // Keeps the indicator on the first visible carousel page and ties video playback to
            // it; nothing runs unless the page index actually changed.
            rvPic.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int visibleItemPosition = manager.findFirstVisibleItemPosition();
                    if (indicator.getCurrent() != visibleItemPosition) {
                        indicator.setCurrent(visibleItemPosition);
                        // Without a bound player or a video in the post, only the indicator is
                        // updated.
                        if (emptyControlVideo == null || videoPosition < 0) {
                            return;
                        }
                        if (visibleItemPosition != videoPosition) {
                            if (emptyControlVideo.isInPlayingState()) {
                                emptyControlVideo.getCurrentPlayer().onVideoPause();
                            }
                        } else if (visibleItemPosition == videoPosition) {
                            // isStart tells a resume after leaving the video page apart from the
                            // first start.
                            if (isStart) {
                                emptyControlVideo.getCurrentPlayer().onVideoResume();
                            } else {
                                play();
                            }
                        }
                    }
                }
            });

            tvContent = view.findViewById(R.id.tv_content);
            tvCommentTotal = view.findViewById(R.id.tv_comment_total);
            tvTime = view.findViewById(R.id.tv_time);

            tvLocation = view.findViewById(R.id.tv_location);
            ivLocation = view.findViewById(R.id.iv_location);

            // Snaps the carousel so one media item fills it per swipe.
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(rvPic);
        } else {
            view = View.inflate(this, R.layout.head_question_detail, null);
            nineView = view.findViewById(R.id.nineView);

            tvContent = view.findViewById(R.id.tv_content);
            tvType = view.findViewById(R.id.tv_type);
            tvCommentTotal = view.findViewById(R.id.tv_comment_total);

            tvTime = view.findViewById(R.id.tv_time);

        }
        tvTitle = view.findViewById(R.id.tv_title);

        // This local manager shadows the carousel's field of the same name; the listener below
        // reads the local one.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Position 0 is the header view, so once the first visible item is 1 or more the
                // header has scrolled away and the pinned comment-count bar is shown.
                if (manager.findFirstVisibleItemPosition() >= 1) {
                    tvCommentTop.setVisibility(View.VISIBLE);
                } else {
                    tvCommentTop.setVisibility(View.INVISIBLE);
                }
            }
        });
        commentAdapter = new DynamicCommentAdapter(R.layout.item_dynamic_comment, null, ownerId);
        // Load-more pre-increments page; getComments rolls it back on failure so the next attempt
        // asks for the same page.
        commentAdapter.setOnLoadMoreListener(() -> getComments(id, ++page), recyclerView);
        commentAdapter.setOnItemClickListener((adapter, view1, position) -> {
            selectBean = (DynamicCommentBean) adapter.getData().get(position);
            if (llComment.getVisibility() == View.INVISIBLE) {
                llComment.setVisibility(View.VISIBLE);
                showSoftInputFromWindow(etComment);
            }
            // A tap on a top-level comment makes the next send a reply to that comment.
            isComment = 1;
            commentId = selectBean.getComment().getId();
            etComment.setHint(String.format("回复：%s", selectBean.getComment().getCommenterName()));
        });
        commentAdapter.setOnItemChildClickListener((adapter, view12, position) -> {
            selectBean = (DynamicCommentBean) adapter.getData().get(position);
            switch (view12.getId()) {
                case R.id.tv_name:
                case R.id.civ_head:
                    Intent intent = new Intent(mContext, PersonInfoActivity.class);
                    intent.putExtra("id", selectBean.getComment().getCommenterId());
                    startActivity(intent);
                    break;
                case R.id.ll_praise:
                    // Praise is toggled locally right after the request is sent, without waiting
                    // for its result. Example: 5 likes and not liked becomes liked with 6; tapping
                    // again gives 5.
                    dynamicApi.praiseDynamicComment(selectBean.getComment().getId());
                    selectBean.getButtons().setThumbUp(!selectBean.getButtons().isThumbUp());
                    selectBean.getComment().setThumbUp(selectBean.getButtons().isThumbUp() ? selectBean.getComment().getThumbUp() + 1 : selectBean.getComment().getThumbUp() - 1);
                    // Adding 1 skips the header view, which occupies adapter position 0.
                    commentAdapter.notifyItemChanged(position + 1);
                    break;
                case R.id.tv_delete:
                    CustomDialog dialog = new CustomDialog(this);
                    dialog.setText("确定要删除这条评论及其子评论？", "取消", "确定删除");
                    dialog.setDialogClick(num -> {
                        if (num == 2) {
                            dynamicApi.deleteComment(selectBean.getComment().getId());
                            commentAdapter.remove(position);
                            commentAdapter.notifyDataSetChanged();
                        }
                    });
                    dialog.show();

                    break;
                case R.id.tv_reply_num:
                    // Asks for the next reply page only while it stays below the comment's total.
                    // Example: replyPage 1, totalPage 3 stores 2 and requests page 2; at 3 of 3
                    // nothing is sent.
                    int replyPage = selectBean.getComment().getReplyPage();
                    if (replyPage < selectBean.getComment().getTotalPage()) {
                        // The page is stored before the request; getCommentReplyList sets it back
                        // to page - 1 if the request fails.
                        selectBean.getComment().setReplyPage(++replyPage);
                        Log.i("dbg", "onItemChildClick: " + replyPage);
                        getCommentReplyList(selectBean.getComment().getId(), replyPage);
                    }
                    break;
            }
        });

        commentAdapter.setOnItemListener(new DynamicCommentAdapter.OnItemListener() {
            @Override
            public void click(DynamicReplyAdapter adapter, View view, int position) {
                // Remembering the reply adapter lets comment() prepend the new reply into that
                // nested list when isComment is 2.
                replyAdapter = adapter;
                selectBean = (DynamicCommentBean) adapter.getData().get(position);
                if (llComment.getVisibility() == View.INVISIBLE) {
                    llComment.setVisibility(View.VISIBLE);
                    showSoftInputFromWindow(etComment);
                }
                commentId = selectBean.getComment().getId();
                etComment.setHint(String.format("回复：%s", selectBean.getComment().getCommenterName()));
                isComment = 2;
            }

            @Override
            public void ChildClick(DynamicReplyAdapter adapter, View view12, int position) {
                selectBean = (DynamicCommentBean) adapter.getData().get(position);
                switch (view12.getId()) {
                    case R.id.tv_name:
                    case R.id.civ_head:
                        Intent intent = new Intent(mContext, PersonInfoActivity.class);
                        intent.putExtra("id", selectBean.getComment().getCommenterId());
                        startActivity(intent);
                        break;
                    case R.id.ll_praise:
                        dynamicApi.praiseDynamicComment(selectBean.getComment().getId());
                        selectBean.getButtons().setThumbUp(!selectBean.getButtons().isThumbUp());
                        selectBean.getComment().setThumbUp(selectBean.getButtons().isThumbUp() ? selectBean.getComment().getThumbUp() + 1 : selectBean.getComment().getThumbUp() - 1);
                        // Inside a reply list there is no header, so position is used unchanged.
                        adapter.notifyItemChanged(position);
                        break;
                    case R.id.tv_delete:
                        CustomDialog dialog = new CustomDialog(DynamicDetailsActivity.this);
                        dialog.setText("确定要删除这条评论及其子评论？", "取消", "确定删除");
                        dialog.setDialogClick(num -> {
                            if (num == 2) {
                                dynamicApi.deleteComment(selectBean.getComment().getId());
                                adapter.remove(position);
                                adapter.notifyItemChanged(position);
                            }
                        });
                        dialog.show();

                        break;
                }
            }
        });


        // Keeps the header visible even when the comment list is empty, with the empty view below
        // it.
        commentAdapter.setHeaderAndEmpty(true);
        commentAdapter.addHeaderView(view);
        commentAdapter.setEmptyView(MyView.showEmptyView(this));
        recyclerView.setAdapter(commentAdapter);

        KeyboardStateObserver.getKeyboardStateObserver(this).
                setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {
                    @Override
                    public void onKeyboardShow() {

                    }

                    @Override
                    public void onKeyboardHide() {
                        // When the keyboard closes, the input row is hidden and focus moves to its
                        // container so etComment loses focus.
                        llComment.setVisibility(View.INVISIBLE);
                        llComment.requestFocus();
                    }
                });


        // Five requests start together: the detail, comment page 1, praise state, praise counts
        // and collect state.
        getDetail(id);
        getComments(id, page);
        dynamicApi.getPraisedState(id);
        dynamicApi.getPraiseInfo(id);
        dynamicApi.isCollect(id);
    }


    @OnClick({R.id.iv_back, R.id.tv_start, R.id.iv_comment, R.id.civ_head, R.id.tv_name, R.id.iv_praise,
            R.id.tv_follow, R.id.iv_share, R.id.iv_collect, R.id.iv_more, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_start:
            case R.id.iv_comment:
                // Media posts use the inline input row; question posts open a separate comment
                // screen whose new comment returns via request code 1010.
                if (dynamicType == 0) {
                    // The hint and target are reset only when the row was hidden, so reopening
                    // always aims at the post itself.
                    if (llComment.getVisibility() == View.INVISIBLE) {
                        isComment = 0;
                        commentId = id;
                        etComment.setHint("说些什么");
                        llComment.setVisibility(View.VISIBLE);
                        showSoftInputFromWindow(etComment);
                    }
                } else {
                    Intent intent = new Intent(this, DynamicCommentDialogActivity.class);
                    intent.putExtra("id", id);
                    startActivityForResult(intent, 1010);
                }
                break;
            case R.id.civ_head:
            case R.id.tv_name:
                Intent intent = new Intent(this, PersonInfoActivity.class);
                intent.putExtra("id", ownerId);
                intent.putExtra("head", ownerHead);
                intent.putExtra("name", ownerName);
                // Request code 10101 makes onActivityResult reload the follow state on return.
                startActivityForResult(intent, 10101);
                break;
            case R.id.iv_praise:
                // The praise button stays disabled until callBack.onEnd, so a second praise
                // request cannot start before the first one ends.
                ivPraise.setEnabled(false);
                dynamicApi.praiseDynamic(id, isPraised);
                break;
            case R.id.iv_collect:
                dynamicApi.collectDynamic(id, isCollect);
                break;
            case R.id.tv_follow:
                dynamicApi.follow(ownerId);
                break;
            case R.id.iv_share:
                dynamicApi.shareDynamic(id);
                break;
            case R.id.iv_more:
                initPop();
                break;
            case R.id.tv_send:
                String s = etComment.getText().toString();
                // Empty text is rejected with a toast and nothing is sent.
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.toastShort("请输入评论内容");
                    return;
                }
                // Send is disabled until the request's completed callback runs, blocking duplicate
                // submissions.
                tvSend.setEnabled(false);
                comment(commentId, s, isComment);
                break;
        }
    }


    /**
     * Replaced by the detail's media list; toPreview opens nothing while it is null or empty.
     */
    private List<DynamicBeanS.MediasBean> mediaList = new ArrayList<>();

    private void getDetail(String id) {
        // The placeholder shown here is hidden in completed.
        showPlace();
        HttpHelper.getInstance().getApi().getDynamicDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<DynamicBeanS>() {

                    @Override
                    public void onSuccess(DynamicBeanS bean) {
                        // A reply after onDestroy finds the views unbound and the handler nulled.
                        if (isDestroyed()) return;
                        mediaList = bean.getMedias();
                        initDynamic(bean);
                        if (dynamicType == 0) {
                            // Only the media layout uses PicAdapter; question images are built
                            // directly in initDynamic.
                            picAdapter.setNewData(bean.getMedias());
                            totalPic = bean.getMedias().size();
                            for (DynamicBeanS.MediasBean mediasBean : bean.getMedias()) {
                                if (mediasBean.isIsVideo()) {
                                    // Each video item overwrites videoPosition, so with several
                                    // videos the last one counted wins.
                                    videoPosition = mediasBean.getPosition();
                                    // Playback is deferred to a later main-thread message via
                                    // handler; play() does nothing while no video item has been
                                    // bound yet.
                                    handler.sendEmptyMessage(2149);
                                }
                            }

                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Result code 10002 re-requests the detail; 20001 shows the server message
                        // and closes the screen. Other codes are not handled here.
                        if (code == 10002) {
                            getDetail(id);
                        }
                        if (code == 20001) {
                            showToast(msg);
                            finish();
                        }
                    }

                    @Override
                    public void completed() {
                        hidePlace();
                    }
                });
    }

    /**
     * Fills the header from the detail: owner info, text, and either the media-post extras or the
     * question type and image grid; it ends by asking for the follow state and loading the owner
     * avatar.
     */
    private void initDynamic(DynamicBeanS bean) {
        ownerHead = bean.getOwner().getImage();
        ownerName = bean.getOwner().getName();
        ownerId = bean.getOwnerId();

        // The owner sees the more button (share and delete) instead of follow and share.
        tvFollow.setVisibility(isMe ? View.GONE : View.VISIBLE);
        ivShare.setVisibility(isMe ? View.GONE : View.VISIBLE);
        ivMore.setVisibility(isMe ? View.VISIBLE : View.GONE);

        tvName.setText(ownerName);
        tvTitle.setText(bean.getTitle());
        tvContent.setText(bean.getContent());
        tvTime.setText(bean.getCreateTime());


        if (dynamicType == 0) {
            if (TextUtils.isEmpty(bean.getAddress())) {
                ivLocation.setVisibility(View.GONE);
                tvLocation.setVisibility(View.GONE);
            } else {
                tvLocation.setText(bean.getAddress());
                tvLocation.setVisibility(View.VISIBLE);
                ivLocation.setVisibility(View.VISIBLE);
            }


            if (!TextUtils.isEmpty(bean.getSubject())) {
                llTip.setVisibility(View.VISIBLE);
                tvTip.setText(bean.getSubject());
            } else {
                llTip.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(bean.getTitle())) {
                tvTitle.setVisibility(View.GONE);
            }
            indicator.init(this, bean.getMedias().size());
            // The page indicator is hidden when the post has one media item or none.
            if (bean.getMedias().size() <= 1) {
                indicator.setVisibility(View.INVISIBLE);
            }

            // The carousel takes the first media item's size scaled to the screen width. Example
            // on a 1080-px screen: 600x1200 has ratio 0.5 < 0.75, so height is 1080*4/3 = 1440;
            // 1200x900 has s = 0.9 and height 810.
            float screenWidth = ScreenUtils.getScreenWidth(mContext);
            int picWidth = bean.getMedias().get(0).getWidth();
            int picHeight = bean.getMedias().get(0).getHeight();
            float s = screenWidth / picWidth;
            // picWidth * s works out to about the screen width, truncated to an int.
            int width = (int) (picWidth * s);

            int height;
            // Images narrower than 3:4 are capped at a 3:4 box instead of their full scaled
            // height.
            if ((float) picWidth / (float) picHeight < 0.75) {
                height = width * 4 / 3;
            } else {
                height = (int) (picHeight * s);
            }
            ViewGroup.LayoutParams layoutParams = rvPic.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            rvPic.setLayoutParams(layoutParams);


            if (bean.getLinkedProduct() != null) {
                cardProduct.setVisibility(View.VISIBLE);
                tvDesc.setText(bean.getLinkedProduct().getName());
                tvPrice.setText(String.format("￥%s", bean.getLinkedProduct().getUnitPrice()));
                SpannableString spannableString = new SpannableString("￥" + bean.getLinkedProduct().getOrigUnitPrice());
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
                // Shrinks only the first character, the currency sign, to 80% of the text size.
                spannableString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvPrice2.setText(spannableString);
                // The original price is drawn struck through next to the current price.
                tvPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                GlideUtils.loadImageActivity(this, ivProduct, bean.getLinkedProduct().getImage());
                // Tapping the product card opens its Taobao link in the app's web view helper.
                cardProduct.setOnClickListener(v -> WebViewUtils.goToWeb(this, bean.getLinkedProduct().getTaobaoUrl()));
            }

        } else {
            tvTitle.setText(bean.getTitle());
            tvType.setText(getType(bean.getType()));

            List<DynamicBeanS.MediasBean> medias = bean.getMedias();
            if (medias.size() > 0) {
                nineView.setVisibility(View.VISIBLE);
                // The grid is cleared first so each detail load rebuilds it from scratch.
                nineView.removeAllViews();
                ImageView[] imageViews = new ImageView[medias.size()];
                for (int i = 0; i < medias.size(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.item_pic, null);
                    imageViews[i] = view.findViewById(R.id.iv_pic);
                    Glide.with(this).load(medias.get(i).getUrl()).apply(GlideUtils.PicOptions()).into(imageViews[i]);
                    nineView.addView(view);
                    nineView.requestLayout();
                    // pos copies the loop index into a final local for the click lambda.
                    final int pos = i;
                    view.setOnClickListener(v -> toPreview(medias, pos));
                }
            } else {
                nineView.setVisibility(View.GONE);
            }
        }

        // dynamicApi is null after onDestroy, so a late detail response skips the follow request.
        if (!TextUtils.isEmpty(ownerId) && dynamicApi != null) {
            dynamicApi.getFollowState(ownerId);
        }

        // showTag marks the avatar from the owner's customer-service flag before the image is
        // loaded into its head view.
        GlideUtils.loadImageActivity(this, civHead.showTag(bean.getOwner().isCustomerService()).getHeadView(), ownerHead, true);

    }

    private void getComments(String dynamicId, final int page) {

        // Comments are requested 10 per page.
        HttpHelper.getInstance().getApi().getDynamicComments(dynamicId, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<DynamicCommentBean>>() {
                    @Override
                    public void onSuccess(List<DynamicCommentBean> bean) {
                        // Page 1 replaces the list and later pages append.
                        if (page == 1) {
                            commentAdapter.setNewData(bean);
                        } else {
                            commentAdapter.addData(bean);
                        }
                        // A full page of 10 means more may exist; anything shorter ends load-more.
                        // Example: 7 items on page 3 stop further loading.
                        if (bean.size() == 10) {
                            commentAdapter.loadMoreComplete();
                        } else {
                            commentAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void completed() {
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (code == 10002) {
                            // Retries the same page.
                            getComments(dynamicId, page);
                        } else {
                            // Rolling page back to page - 1 lets the next load-more request this
                            // page again.
                            DynamicDetailsActivity.this.page = page - 1;
                            commentAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Holds the reply list of the comment whose reply page loaded last. Later pages append to
     * that comment's own reply list.
     */
    DynamicCommentBean.ReplyBean replyBean;

    /**
     * Loads one page of replies under a comment through the same comment-list endpoint, using the
     * comment id as the object id.
     */
    private void getCommentReplyList(String commentId, final int page) {
        // Captures the selected comment now so a different tap before the response cannot redirect
        // the result.
        final DynamicCommentBean target = selectBean;
        HttpHelper.getInstance().getApi().getDynamicComments(commentId, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<DynamicCommentBean>>() {
                    @Override
                    public void onSuccess(List<DynamicCommentBean> bean) {
                        // The comment selected when the request was made receives the result.
                        target.getComment().setReplyPage(page);
                        if (page == 1) {
                            // Page 1 starts a fresh reply holder with the first batch.
                            replyBean = new DynamicCommentBean.ReplyBean(page, bean);
                        } else {
                            // Later pages append to the reply holder stored on the same comment
                            // and record the new page.
                            replyBean = target.getComment().getReplyBean();
                            replyBean.getCommentList().addAll(bean);
                            replyBean.setPage(page);
                        }

                        target.getComment().setReplyBean(replyBean);

                        // The whole list is refreshed because the nested reply list sits inside a
                        // top-level item.
                        commentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void completed() {
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Undoes the page increment made before the request, so tapping again
                        // retries this page.
                        target.getComment().setReplyPage(page - 1);
                        showToast(msg);
                    }
                });
    }


    /**
     * Makes the field focusable, focuses it, and asks the input method to show the keyboard for
     * it.
     */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0); //隐藏键盘
    }

    /**
     * Posts the text against id, then places the returned comment according to type (the isComment
     * value at send time): 0 at the top of the list, 1 under the selected comment, 2 at the top of
     * the tapped reply list.
     */
    private void comment(String id, String s, int type) {
        UpCommentBean bean = new UpCommentBean();
        bean.setContent(s);
        bean.setObjectId(id);
        // Snapshot of the selected comment, so a tap on another comment while the request runs
        // does not move where the reply lands.
        final DynamicCommentBean target = selectBean;
        HttpHelper.getInstance().getApi().commentDynamic(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<DynamicCommentBean>() {
                    @Override
                    public void onSuccess(DynamicCommentBean bean) {
                        hideSoftInput();
                        etComment.setText("");
                        if (type == 0) {
                            commentAdapter.addData(0, bean);
                            commentAdapter.notifyDataSetChanged();
                        } else if (type == 1) {
                            // A first reply creates the child list; otherwise it goes to the
                            // preview list when no reply page has been loaded, or into the loaded
                            // reply holder when one has.
                            if (target.getChildComments() == null) {
                                List<DynamicCommentBean.CommentBean> commentBeans = new ArrayList<>();
                                commentBeans.add(0, bean.getComment());
                                target.setChildComments(commentBeans);
                            } else {
                                if (target.getComment().getReplyBean() == null) {
                                    target.getChildComments().add(0, bean.getComment());
                                } else {
                                    target.getComment().getReplyBean().addReply(bean);
                                }
                            }
                            // The comment's reply count rises by one for any type-1 reply.
                            target.getComment().setComments(target.getComment().getComments() + 1);
                            commentAdapter.notifyDataSetChanged();
                        } else if (type == 2) {
                            replyAdapter.addData(0, bean);
                            replyAdapter.notifyDataSetChanged();
                            // The stored reply adapter is used once and cleared after the insert.
                            replyAdapter = null;
                        }

                        showToast("评论成功");
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        ToastUtils.toastShort(msg);
                    }

                    @Override
                    public void completed() {
                        tvSend.setEnabled(true);
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1010:
                    // Request 1010 returns the comment created on the separate comment screen in
                    // the "bean" extra and puts it at the top of the list.
                    DynamicCommentBean bean = data.getParcelableExtra("bean");
                    commentAdapter.addData(0, bean);
                    commentAdapter.notifyDataSetChanged();
                    break;
                case 10101:
                    // Request 10101 reloads the follow state after returning from the owner's
                    // profile.
                    dynamicApi.getFollowState(ownerId);
                    break;
            }
        }
    }

    private void initPop() {
        View popView = View.inflate(this, R.layout.popup_delete, null);
        // The popup window is built on the first call and shown again on later calls, at offset
        // -130, -15 from ivMore.
        if (popWindow == null) {

            popWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(popView).setFocusable(true)
                    .setOutsideTouchable(true).create().showAsDropDown(ivMore, -130, -15);
        } else {
            popWindow.showAsDropDown(ivMore, -130, -15);
        }
        popView.findViewById(R.id.tv_share).setOnClickListener(v -> {
            dynamicApi.shareDynamic(id);

        });
        // Deleting the post needs confirmation in a dialog; button 2 is the confirm choice and
        // sends the delete request.
        popView.findViewById(R.id.tv_delete).setOnClickListener(v -> {
            CustomDialog dialog = new CustomDialog(this);
            dialog.setText("确定要删除这条动态及其评论么", "取消", "确定", true);
            dialog.setDialogClick(num -> {
                if (num == 2) {
                    dynamicApi.deleteDynamic(id);
                }
            });
            dialog.show();

        });
    }


    /**
     * Message 2149 is the only message handled, and it starts video playback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2149) {
                play();
            }
        }
    };

    /**
     * Starts the bound player and records that playback has begun; without a bound player it does
     * nothing.
     */
    private void play() {
        if (emptyControlVideo != null) {
            emptyControlVideo.getCurrentPlayer().startPlayLogic();
            isStart = true;
        }

    }

    private DynamicApi dynamicApi;

    /**
     * Receives every DynamicApi result; type selects how bean is read. 1 and 7 are follow flags, 5
     * and 11 plain praise and collect flags, 4 and 12 toggle results that also move the count by
     * one, 6 the counts, 8 deletion, 14 share data, 15 blacklisting.
     */
    private DynamicApi.CallBack callBack = new DynamicApi.CallBack() {

        @Override
        public void onNext(int type, Object bean) {
            switch (type) {
                case 1:
                case 7:
                    isFollow = (boolean) bean;
                    tvFollow.setBackgroundResource(isFollow ? R.drawable.shape_followed : R.drawable.shape_unfollow);
                    tvFollow.setText(isFollow ? R.string.followed : R.string.follow);
                    tvFollow.setTextColor(ContextCompat.getColor(mContext, isFollow ? R.color.tc99 : R.color.white));
                    break;
                case 5:
                    isPraised = (boolean) bean;
                    ivPraise.setImageResource(isPraised ? R.drawable.ic_praised3 : R.drawable.ic_unpraise3);
                    break;
                case 11:
                    isCollect = (boolean) bean;
                    ivCollect.setImageResource(isCollect ? R.drawable.ic_collected2 : R.drawable.ic_collect2);
                    break;
                case 8:
                    // The flag is set before onBackPressed so it is included in the result sent
                    // back to the caller.
                    isDelete = true;
                    onBackPressed();
                    break;
                case 4:
                    isPraised = (boolean) bean;
                    ivPraise.setImageResource(isPraised ? R.drawable.ic_praised3 : R.drawable.ic_unpraise3);
                    if (isPraised) {
                        // Example: 10 praises and the toggle returns true, so the shown count
                        // becomes 11; a false result would give 9.
                        praisedNum++;
                    } else {
                        praisedNum--;
                    }
                    tvPraiseNum.setText(String.valueOf(praisedNum));
                    break;
                case 12:
                    isCollect = (boolean) bean;
                    ivCollect.setImageResource(isCollect ? R.drawable.ic_collected2 : R.drawable.ic_collect2);
                    if (isCollect) {
                        collectNum++;
                    } else {
                        collectNum--;
                    }
                    tvCollectNum.setText(String.valueOf(collectNum));
                    break;
                case 6:
                    DataBean infoBean = (DataBean) bean;
                    // Sets the praise, comment and collect totals, and the comment total in both
                    // the header and the pinned bar.
                    praisedNum = infoBean.getThumbUp();
                    commentNum = infoBean.getComment();
                    collectNum = infoBean.getFavorite();

                    tvPraiseNum.setText(String.valueOf(praisedNum));
                    tvCommentNum.setText(String.valueOf(commentNum));
                    tvCommentTop.setText(String.format("评论 %s", commentNum));
                    tvCommentTotal.setText(String.format("评论 %s", commentNum));
                    tvCollectNum.setText(String.valueOf(collectNum));
                    break;
                case 15:
                    showToast("已拉黑");
                    break;
                case 14:
                    DataBean dataBean = (DataBean) bean;
                    share(dataBean);
                    break;
            }
        }

        @Override
        public void onFail(String errMsg) {
            showToast(errMsg);
        }

        @Override
        public void onEnd() {
            // Re-enables the praise button disabled in onViewClicked.
            ivPraise.setEnabled(true);
        }
    };

    /**
     * Builds a web share from the share data, with the link passed through
     * TextFormatUtils.formatShareUrl, then lets the dialog choose the target.
     */
    private void share(DataBean bean) {
        UMImage umImage = new UMImage(this, bean.getImage());
        UMWeb web = new UMWeb(TextFormatUtils.formatShareUrl(bean.getUrl()));
        web.setTitle(bean.getTitle());
        web.setThumb(umImage);
        web.setDescription(bean.getDescription());
        ShareAction shareAction = new ShareAction(this).withMedia(web).setCallback(new MyShareListener());
        // !isMe is passed to ShareDialog. Choices 1 to 4 share to QQ, WeChat, Sina Weibo and
        // WeChat Moments; 5 opens JuBaoDialog; 6 blacklists the owner.
        new ShareDialog(this, !isMe, type -> {
            switch (type) {
                case 1:
                    shareAction.setPlatform(SHARE_MEDIA.QQ).share();
                    break;
                case 2:
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share();
                    break;
                case 3:
                    shareAction.setPlatform(SHARE_MEDIA.SINA).share();
                    break;
                case 4:
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                    break;
                case 5:
                    JuBaoDialog dialog = new JuBaoDialog(this);
                    dialog.show();
                    break;
                case 6:
                    dynamicApi.addBlack(ownerId);
                    break;
            }
        }).show();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses a playing video when the screen leaves the foreground.
        if (emptyControlVideo != null && emptyControlVideo.isInPlayingState()) {
            emptyControlVideo.getCurrentPlayer().onVideoPause();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released here only if it is still playing.
        if (emptyControlVideo != null && emptyControlVideo.getCurrentPlayer().isInPlayingState()) {
            emptyControlVideo.getCurrentPlayer().release();
        }

        dynamicApi = null;
        // Pending play messages are dropped and handler is cleared, so no playback starts after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if (rvPic != null)
            rvPic.clearOnScrollListeners();
    }


    /**
     * Binds carousel items with layout 1 for pictures and layout 2 for videos; a video item also
     * stores its player in emptyControlVideo.
     */
    private class PicAdapter extends BaseMultiItemQuickAdapter<DynamicBeanS.MediasBean, BaseViewHolder> {

        public PicAdapter(List<DynamicBeanS.MediasBean> data) {
            super(data);
            addItemType(1, R.layout.item_dynamic_pic);
            addItemType(2, R.layout.item_dynamic_video);
        }

        @Override
        protected void convert(BaseViewHolder holder, DynamicBeanS.MediasBean bean) {
            if (bean.isIsVideo()) {

                emptyControlVideo = holder.getView(R.id.player);
                // A new thumbnail view is made per bind and loaded from the video URL itself.
                ivThumb = new ImageView(mContext);
                ivThumb.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                emptyControlVideo.getTitleTextView().setVisibility(View.GONE);
                emptyControlVideo.getBackButton().setVisibility(View.GONE);
                emptyControlVideo.getFullscreenButton().setVisibility(View.GONE);
                // These two overlay views report as child clicks, which the listener set in
                // initData turns into pause and play.
                holder.addOnClickListener(R.id.view)
                        .addOnClickListener(R.id.view1);
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
                Glide.with(mContext)
                        .load(bean.getUrl())
                        .into(ivThumb);
                // The player loops, ignores touch gestures, is locked to landscape in full screen,
                // caches while playing and shows the pause cover.
                new GSYVideoOptionBuilder().setThumbImageView(ivThumb)
                        .setIsTouchWiget(false)
                        .setDismissControlTime(1000)
                        .setHideKey(false)
                        .setNeedShowWifiTip(false)
                        .setRotateViewAuto(false)
                        .setLockLand(true)
                        .setLooping(true)
                        .setNeedLockFull(false)
                        .setFullHideActionBar(true)
                        .setUrl(bean.getUrl())
                        .setCacheWithPlay(true)
                        .setIsTouchWigetFull(false)
                        .setShowPauseCover(true)
                        .build(emptyControlVideo);


            } else {
                ImageView imageView = holder.getView(R.id.imageView);
                GlideUtils.loadImageActivity(DynamicDetailsActivity.this, imageView, bean.getUrl());
            }
        }
    }

    /**
     * Square image cells for the question layout, three across the screen width less a 60dp
     * margin.
     */
    private static class PicAdapters extends BaseQuickAdapter<DynamicBean.MediasBean, BaseViewHolder> {

        public PicAdapters(int layoutResId, @Nullable List<DynamicBean.MediasBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DynamicBean.MediasBean item) {
            ImageView imageView = helper.getView(R.id.imageView);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            int margin = MobileUtils.dip2px(60);
            // Example: if 60dp converts to 180 px on a 1080-px screen, each side is (1080 - 180) /
            // 3 = 300 px.
            int width = (ScreenUtils.getScreenWidth(mContext) - margin) / 3;
            params.height = params.width = width;
            imageView.setLayoutParams(params);
            // mContext is cast to Activity for the loader, so this adapter needs an Activity
            // context.
            GlideUtils.loadImageActivity((Activity) mContext, imageView, item.getUrl());

        }
    }

    /**
     * Opens the media preview at position with the given list; it checks mediaList, not medias,
     * before opening.
     */
    private void toPreview(List<DynamicBeanS.MediasBean> medias, int position) {
        if (mediaList != null && mediaList.size() != 0) {
            Intent intent = new Intent(this, MediaPreviewActivity.class);
            // The cast requires medias to be an ArrayList at run time.
            intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) medias);
            intent.putExtra("num", position);
            startActivity(intent);
            // The preview fades in; the exit animation is left at 0.
            overridePendingTransition(R.anim.picker_fade_in, 0);

        }
    }

    /**
     * Always returns RESULT_OK with the delete flag, praise count and praise state, then closes.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("isDelete", isDelete);
        intent.putExtra("num", praisedNum);
        intent.putExtra("is", isPraised);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Turns a question type number into its label; 2, 3 and 4 have their own labels, while 1 and
     * any unknown value get the default one.
     */
    private String getType(int type) {
        switch (type) {
            case 2:
                return "讨论";
            case 3:
                return "领养";
            case 4:
                return "求助";
            case 1:
            default:
                return "问题";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_details;
    }
}
