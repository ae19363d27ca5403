/*
 * Shows one pet's profile and its event notes, chosen by the "id" extra; the "isMe" extra decides
 * whether the owner controls show and whether notes open for editing. getDetail fills the header
 * and keeps bean and head for later taps. getPetEvents flattens the grouped events into
 * NoteAdapter and rebuilds a sticky year header over that same order. Both loads run again on
 * every resume. The more popup leads to sharePet, which fetches share data and opens a dialog that
 * posts an image through the share API, or to deleteAPet, which returns RESULT_OK and closes.
 */
package com.evbetor.FlashPet.ui.petInfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.dialog.AddPetNoteDialog;
import com.evbetor.FlashPet.dialog.SharePetDialog;
import com.evbetor.FlashPet.http.BaseObserver;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.DataBean;
import com.evbetor.FlashPet.model.PetBean;
import com.evbetor.FlashPet.model.PetEventBean;
import com.evbetor.FlashPet.tools.MyShareListener;
import com.evbetor.FlashPet.utils.BitmapUtil;
import com.evbetor.FlashPet.utils.GlideUtils;
import com.evbetor.FlashPet.utils.MobileUtils;
import com.evbetor.FlashPet.utils.TextFormatUtils;
import com.evbetor.FlashPet.view.image.CircleImageView;
import com.evbetor.FlashPet.view.popup.CustomPopWindow;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gavin.com.library.StickyDecoration;
import com.gavin.com.library.listener.GroupListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PetDetailActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.civ_head)
    CircleImageView civHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.iv_guide)
    ImageView ivGuide;
    private NoteAdapter noteAdapter;
    /**
     * Image URL from the last successful detail load, handed to the preview when the avatar is
     * tapped; null until then.
     */
    private String head;
    private String id; //宠物id
    /**
     * Last loaded pet, passed to the edit screen and read for its age when a note is added; null
     * until getDetail succeeds.
     */
    private PetBean bean;
    /**
     * Kept so the sticky header from an earlier events load can be removed before a new one is
     * added.
     */
    private StickyDecoration decoration = null;
    /**
     * True unless the caller passes "isMe" as false, in which case the screen is read-only.
     */
    private boolean isMe = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_detail;
    }

    @Override
    protected void initData() {
        // postponeEnterTransition exists only from API 21; getDetail's success and its non-retry
        // failure both call startPostponedEnterTransition to release it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition();//延迟转场动画，等详情加载后再开始
        }
        // The pet id sent with the detail, events, share and delete requests.
        id = getIntent().getStringExtra("id");
        isMe = getIntent().getBooleanExtra("isMe", true);
    }


    @Override
    protected void initView() {
        // onResume calls getDetail and getPetEvents as well, so the events list is filled there
        // rather than here.
        getDetail();
        // Starts empty; getPetEvents replaces the data once the response arrives.
        noteAdapter = new NoteAdapter(R.layout.item_note, null);
        noteAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only the owner can open a note; for others a tap does nothing.
            if (isMe) {
                // The adapter holds one flat list across all groups, so the tapped position
                // indexes it directly.
                PetEventBean.EventsBean eventsBean = (PetEventBean.EventsBean) adapter.getData().get(position);
                Intent intent = new Intent(mContext, PetNoteActivity.class);
                intent.putExtra("type", eventsBean.getType());
                intent.putExtra("id", eventsBean.getId());
                // isAdd false makes PetNoteActivity open this existing note, with its type, id,
                // content and time, instead of a blank one.
                intent.putExtra("isAdd", false);
                intent.putExtra("content", eventsBean.getContent());
                intent.putExtra("time", eventsBean.getCreateTime());
                startActivity(intent);
            }
        });
        // The whole list comes in one response, so paging is turned off.
        noteAdapter.setEnableLoadMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(noteAdapter);
        // INVISIBLE rather than GONE keeps the space these icons take in the layout.
        ivAdd.setVisibility(isMe ? View.VISIBLE : View.INVISIBLE);
        ivMore.setVisibility(isMe ? View.VISIBLE : View.INVISIBLE);
        ivEdit.setVisibility(isMe ? View.VISIBLE : View.INVISIBLE);
    }


    @OnClick({R.id.iv_back, R.id.iv_edit, R.id.civ_head, R.id.iv_more, R.id.iv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_edit:
                Intent intent = new Intent(PetDetailActivity.this, AddPetActivity.class);
                // Sends the current bean, which is still null if the detail has not loaded yet.
                intent.putExtra("where", 1);
                intent.putExtra("petBean", bean);
                startActivity(intent);
                break;
            case R.id.civ_head:
                GlideUtils.toPreview(this, head);
                break;
            case R.id.iv_add:
                // The dialog callback reads bean.getAge(), so adding is ignored until the detail
                // has loaded.
                if (bean == null) {
                    break;
                }
                AddPetNoteDialog addPetNoteDialog = new AddPetNoteDialog(this, type -> {
                    Intent intent2 = new Intent(PetDetailActivity.this, PetNoteActivity.class);
                    intent2.putExtra("type", type);
                    intent2.putExtra("id", id);
                    intent2.putExtra("isAdd", true);
                    // The pet's age goes out under the "month" key.
                    intent2.putExtra("month", bean.getAge());
                    startActivity(intent2);
                });
                addPetNoteDialog.show();
                break;
            case R.id.iv_more:
                initPop();
                break;
            default:
        }
    }

    /**
     * Loads the pet on the io scheduler and updates the views on the main thread. On success it
     * also keeps bean and head for the edit, preview and add actions; an answer after the screen
     * closed is dropped. Error code 10002 repeats the same request; any other error shows its
     * message.
     */
    private void getDetail() {
        HttpHelper.getInstance().getApi()
                .petDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<PetBean>() {

                    @Override
                    public void onSuccess(PetBean petBean) {
                        // isDestroyed guards against touching views after the screen has closed.
                        if (isDestroyed()) return;
                        bean = petBean;
                        head = petBean.getImage();
                        Glide.with(PetDetailActivity.this).load(petBean.getImage()).apply(GlideUtils.HeadOptions()).into(civHead);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // Started as soon as the data is in, not after Glide finishes loading
                            // the image.
                            startPostponedEnterTransition();
                        }
                        // Sex 0 takes the first icon; any other value takes the second.
                        if (petBean.getSex() == 0) {
                            ivSex.setImageResource(R.drawable.ic_mans);
                        } else {
                            ivSex.setImageResource(R.drawable.ic_womans);
                        }
                        tvName.setText(petBean.getName());
                        // Shows the formatted age, four spaces, then the weight with "kg"
                        // appended; a weight of 3.5 reads "3.5kg".
                        tvAge.setText(String.format("%s    %s", TextFormatUtils.formatAge(petBean.getAge()), String.format("%skg", petBean.getWeight())));
                        tvSort.setText(petBean.getPetCategory());
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // The same request is sent again for this code with nothing in between,
                        // and the transition stays postponed until another answer arrives.
                        if (errorCode == 10002) {
                            getDetail();
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                startPostponedEnterTransition();
                            }
                            showToast(errorMsg);
                        }
                    }

                    @Override
                    public void completed() {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both loads run on every resume, so changes made in the edit or note screens appear when
        // the user comes back.
        getDetail();
        // Hides the loading indicator that the share callback shows before it hands off to the
        // share platform.
        dismissLoading();
        getPetEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches this pet's share data first; the dialog opens only when that succeeds.
     */
    private void sharePet() {
        HttpHelper.getInstance().getApi()
                .sharePet(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<DataBean>() {

                    @Override
                    public void onSuccess(DataBean dataBean) {
                        show(dataBean);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        showToast(errorMsg);
                    }

                    @Override
                    public void completed() {

                    }
                });
    }

    private void show(DataBean dataBean) {
        // The dialog calls back with the chosen platform number and the bitmap to post.
        SharePetDialog dialog = new SharePetDialog(this, (shareType, bitmap) -> {
            // Stays visible until dismissLoading runs in the next onResume.
            showLoading();
            UMImage image = new UMImage(PetDetailActivity.this, bitmap);
            // The thumbnail is built from a compressed copy of the same bitmap, while the full
            // image keeps the original.
            UMImage umImage = new UMImage(PetDetailActivity.this, BitmapUtil.compressImage(bitmap));//缩略图
            // The full image uses quality compression and is encoded as PNG.
            image.compressStyle = UMImage.CompressStyle.QUALITY;
            image.compressFormat = Bitmap.CompressFormat.PNG;
            image.setThumb(umImage);
            ShareAction shareAction = new ShareAction(PetDetailActivity.this).withMedia(image).setCallback(new MyShareListener());
            switch (shareType) {
                //分享平台1为QQ，2为微信，3为微博，4为朋友圈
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
                default:
            }
        });
        dialog.setShareBean(dataBean);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share library reads the results of the platform apps it starts through this call, so
        // removing it would stop those results from reaching it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds one event row: content and a fixed label chosen by type, plus a short date.
     */
    private static class NoteAdapter extends BaseQuickAdapter<PetEventBean.EventsBean, BaseViewHolder> {
        public NoteAdapter(int layoutResId, @Nullable List<PetEventBean.EventsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PetEventBean.EventsBean item) {
            // Types 0, 1 and 2 each set their own label, and only type 2 appends "kg" to the
            // content; any other type sets only the date.
            switch (item.getType()) {
                case 0:
                    helper.setText(R.id.tv_content, item.getContent())
                            .setText(R.id.tv_type, "疫苗记录");
                    break;
                case 1:
                    helper.setText(R.id.tv_content, item.getContent())
                            .setText(R.id.tv_type, "驱虫记录");
                    break;
                case 2:
                    helper.setText(R.id.tv_content, item.getContent() + "kg")
                            .setText(R.id.tv_type, "称重记录");
                    break;
                default:
            }
            // Takes characters 5 to 9 of createTime, which skips the four-character year prefix
            // that the sticky header shows and the character after it.
            helper.setText(R.id.tv_date, item.getCreateTime().substring(5, 10));
        }
    }


    /**
     * The response is a list of groups, each holding its own events; an answer after the screen
     * closed is dropped.
     */
    private void getPetEvents() {
        HttpHelper.getInstance().getApi()
                .getPetEvents(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<PetEventBean>>() {

                    @Override
                    public void onSuccess(List<PetEventBean> list) {
                        if (isDestroyed()) return;
                        if (list.size() > 0) {
                            List<PetEventBean.EventsBean> lists = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                if (i == 0) {
                                    // The first group replaces whatever rows were there before,
                                    // and later groups are appended, so the rows follow the groups
                                    // in response order.
                                    noteAdapter.setNewData(list.get(i).getEvents());
                                } else {
                                    noteAdapter.addData(list.get(i).getEvents());
                                }
                                // lists mirrors the adapter's order, so a row position passed to
                                // the header listener finds the same event.
                                lists.addAll(list.get(i).getEvents());
                            }
                            setFloatTitle(lists);
                            ivGuide.setVisibility(View.GONE);
                        } else {
                            // An empty response clears the rows; the guide image shows only for
                            // the owner.
                            noteAdapter.setNewData(null);
                            if (isMe) {
                                ivGuide.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // Retried at once for this code, as in getDetail.
                        if (errorCode == 10002) {
                            getPetEvents();
                        } else {
                            showToast(errorMsg);
                        }
                    }

                    @Override
                    public void completed() {

                    }
                });
    }

    private void deleteAPet(String petId) {
        HttpHelper.getInstance().getApi()
                .deleteAPet(petId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {

                    @Override
                    public void onSuccess(String s) {
                        // RESULT_OK tells the screen that started this one that the pet was
                        // deleted.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        showToast(errorMsg);
                    }

                    @Override
                    public void completed() {

                    }
                });
    }


    /**
     * 设置悬浮显示内容和监听
     */
    private void setFloatTitle(List<PetEventBean.EventsBean> beans) {
        //分组标题取创建时间的年份
        GroupListener groupListener = pos -> {
            // With exactly one event, every position gets that event's year.
            if (beans.size() == 1) {
                return beans.get(0).getCreateTime().substring(0, 4);
            } else if (beans.size() > 1) {
                // A position past the list, or a createTime of four characters or fewer, falls
                // through to the empty title.
                if (pos < beans.size() && beans.get(pos).getCreateTime().length() > 4) {
                    return beans.get(pos).getCreateTime().substring(0, 4);
                }
            }
            return "";
        };
        // Without this removal, each reload would stack another header decoration on the list.
        if (decoration != null) recyclerView.removeItemDecoration(decoration);
            // Header height 35 and text margin 15 go through MobileUtils.dip2px before use.
            decoration = StickyDecoration.Builder
                    .init(groupListener)
                    .setGroupBackground(ContextCompat.getColor(this, R.color.grayFA))
                    .setGroupHeight(MobileUtils.dip2px(35))
                    .setTextSideMargin(MobileUtils.dip2px(15))
                    .setGroupTextColor(ContextCompat.getColor(this, R.color.tc22))
                    .build();
        if (recyclerView.getItemDecorationCount()!=0){
            recyclerView.removeItemDecoration(decoration);
        }
        //添加ItemDecoration
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * A new popup is inflated on each tap of the more icon.
     */
    private void initPop() {
        View view = View.inflate(this, R.layout.popup_delete, null);
        CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                //创建弹出的布局
                .setView(view)
                //可获取焦点
                .setFocusable(true)
                //点击外部可以消失
                .setOutsideTouchable(true)
                .create();
        customPopWindow.showAsDropDown(ivMore, -130, -30);
        view.findViewById(R.id.tv_share).setOnClickListener(v -> sharePet());
        // Delete sends this screen's pet id; a successful reply finishes the activity.
        view.findViewById(R.id.tv_delete).setOnClickListener(v -> deleteAPet(id));
    }
}
