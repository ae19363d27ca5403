/*
 * Lets the user write a comment with up to six images and publish it to a video, article or party,
 * chosen by the "from" extra. Publishing either sends the comment at once or first uploads the
 * selected images one at a time. upLoadProject starts the upload at position and advances it; each
 * onSuccess appends the returned URL and either starts the next upload or, when all are done,
 * attaches the URLs and calls comment. A CourseApi result of type 5 returns the new CommentModel
 * to the caller as the activity result. mediaList backs the grid and may end with an "addImage"
 * tile, while selects holds only real picks.
 */
package com.evbetor.FlashPet.ui.course.comment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.model.CommentModel;
import com.evbetor.FlashPet.model.uploadmodel.UpCommentBean;
import com.evbetor.FlashPet.ui.course.CourseApi;
import com.evbetor.FlashPet.utils.MobileUtils;
import com.evbetor.FlashPet.utils.tencentCloud.UpLoadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PublishCommentActivity extends BaseActivity implements UpLoadUtils.OnLoadListener,CourseApi.CallBack {

    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(com.luck.picture.lib.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_publish)
    TextView tvPublish;

    /**
     * Id of the object being commented on; it is copied into upCommentBean as the object id.
     */
    private String id;
    /**
     * Chooses the endpoint in comment(): 1 for video, 2 for article, 3 for party. It defaults to 1
     * when the extra is missing.
     */
    private int from;
    private CourseApi courseApi;
    private String commentText;

    /**
     * mediaList is assigned in initSetting and may hold the trailing placeholder. selects holds
     * only real images, fixes the upload order and preselects images in the gallery.
     */
    private List<LocalMedia> mediaList,selects = new ArrayList<>();
    private PicAdapter picAdapter;

    private UpLoadUtils upLoadUtils;
    /**
     * Upload URLs collected in completion order; their count compared with selects.size() decides
     * when uploading is finished.
     */
    private List<String> upImages = new ArrayList<>();
    /**
     * Index in selects of the next image to upload.
     */
    private int position = 0;
    /**
     * Request body reused across publishes; initData sets empty target id and name, so the comment
     * names no reply target.
     */
    private UpCommentBean upCommentBean = new UpCommentBean();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_comment;
    }

    @Override
    protected void initData() {
        from = getIntent().getIntExtra("from",1);
        id = getIntent().getStringExtra("id");
        upLoadUtils = new UpLoadUtils(this,this,0);
        courseApi = new CourseApi(this);

        upCommentBean.setObjectId(id);
        upCommentBean.setTargetId("");
        upCommentBean.setTargetName("");
    }

    @Override
    protected void initView() {
        initSetting();
    }

    @OnClick({R.id.iv_back, R.id.tv_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_publish:
                // Empty text ends the click with no loading and no upload, so images alone cannot
                // be posted.
                commentText = etComment.getText().toString();
                if(TextUtils.isEmpty(commentText)){
                    return;
                }
                showLoading();
                upCommentBean.setContent(commentText);
                if(selects.size() > 0){
                    // Restarts the chain at the first image and drops URLs left over from an
                    // earlier attempt.
                    position = 0;
                    upImages.clear();
                    upLoadProject(selects);
                }else{
                    // With no images, the empty upImages list is sent.
                    upCommentBean.setImages(upImages);
                    comment(from);
                }
                break;
            case R.id.iv_delete:
                selects.clear();
                break;
        }
    }

    /**
     * Builds the starting grid, which holds only the "addImage" tile because the source list
     * starts empty, then attaches the adapter.
     */
    private void initSetting() {
        mediaList = new ArrayList<>();
        List<LocalMedia> list = new ArrayList<>();
        if(list.size() < 6){
            list.add(new LocalMedia("addImage", 0, 1, ""));
        }

        for (LocalMedia media : list) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(media.getPath());
            mediaList.add(localMedia);
        }

        if(mediaList.size() > 0){
            setGridViewAdapter(mediaList);
        }
        setGridViewAdapter(mediaList);
    }

    private void setGridViewAdapter(List<LocalMedia> listImages){
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        picAdapter = new PicAdapter(R.layout.item_feed_pic,listImages,4);

        // Deleting removes the same index from mediaList and selects. If the grid drops to five
        // entries and the last one is not the placeholder, the placeholder is re-added. Example:
        // six pictures, delete one, five remain, and the add tile becomes the sixth cell.
        picAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if(view.getId() == R.id.iv_del){
                mediaList.remove(position);
                selects.remove(position);
                if (5 == mediaList.size() && !TextUtils.equals("addImage", mediaList.get(4).getPath())) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath("addImage");
                    mediaList.add(localMedia);
                }
                adapter.notifyDataSetChanged();
            }
        });

        // Tapping the placeholder opens the gallery for at most six images, preselected from
        // selects, with request code 188. Tapping a picture previews a copy of mediaList without
        // the trailing placeholder, so preview indexes match the pictures.
        picAdapter.setOnItemClickListener((adapter, view, position) -> {
            if ("addImage".equals(mediaList.get(position).getPath())) {
                PictureSelector.create(PublishCommentActivity.this).openGallery(PictureMimeType.ofImage())
                        .isCamera(false)
                        .minSelectNum(0)
                        .maxSelectNum(6)
                        .selectionMedia(selects)
                        .enableCrop(false)
                        .compress(true)
                        .cropCompressQuality(70)
                        .forResult(188);
            } else {
                List<LocalMedia> selectList = new ArrayList<>(mediaList);//复制一个出来防止删除或这添加
                if ("addImage".equals(selectList.get(selectList.size() - 1).getPath())) {
                    selectList.remove(selectList.size() - 1);
                }
                PictureSelector.create(PublishCommentActivity.this).externalPicturePreview(position, selectList);
            }
        });
        recyclerView.setAdapter(picAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 matches the request code passed to forResult in the grid's click handler.
        if (requestCode == 188) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // A cancelled or empty selection leaves the current grid unchanged.
            if(selectList == null || selectList.size() == 0){
                return;
            }
            mediaList.clear();
            mediaList.addAll(selectList);
            selects.clear();
            // With fewer than six picks, the placeholder is added to mediaList and stripped from
            // the end of selects. At six, no add tile is shown. Example: four picks give mediaList
            // five entries and selects four.
            if (mediaList.size() < 6) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath("addImage");
                mediaList.add(localMedia);
                selects.addAll(mediaList);
                selects.remove(selects.size() - 1);
            } else {
                selects.addAll(mediaList);
            }
            picAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailed(String url) {

    }

    @Override
    public void onSuccess(String url) {
        // onDestroy nulls these lists, so a late upload callback is ignored.
        if (upImages == null || selects == null) {
            return;
        }
        upImages.add(url);
        // Each URL marks one finished upload. Example: three images. After the first URL the size
        // is 1, not 3, so the image at index 1 uploads; after the third URL the comment is sent.
        if(upImages.size() == selects.size()){
            upCommentBean.setImages(upImages);
            comment(from);
            position = 0;
        }else{
            upLoadProject(selects);
        }
    }

    @Override
    public void onFailed() {
        // The chain stops; the next publish starts uploading again from the first image.
        position = 0;
        dismissLoading();
        showToast("上传失败，请重试");
    }

    @Override
    public void onSuccess(int type, Object object) {
        // Only type 5 is handled here; its object is cast to CommentModel and handed back to the
        // caller before closing.
        if(type == 5){
            upImages.clear();
            Intent intent = new Intent();
            intent.putExtra("model",(CommentModel)object);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void onComplete() {
        // Hides the loading shown at publish time once the CourseApi request completes.
        dismissLoading();
    }

    /**
     * Grid adapter for the picked images. Each cell is a square of one quarter of the first value
     * from getMobileScreen, minus 50. Example: 1080 gives 270 - 50 = 220.
     */
    public class PicAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

        private RequestOptions options = new RequestOptions().centerCrop();

        public PicAdapter(int layoutResId, @Nullable List<LocalMedia> data, int spanCount) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LocalMedia item) {
            String path = item.getPath();
            ImageView imageView = helper.getView(R.id.img);
            int mobileScreen = (MobileUtils.getMobileScreen(PublishCommentActivity.this)[0] / 4) - 50;
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(mobileScreen, mobileScreen));
            // The placeholder shows the add drawable and no delete button. Real images load from
            // their local path and report delete taps.
            if ("addImage".equals(path)) {
                setImageUrl(imageView, R.drawable.ic_add_pic, options);
                helper.setVisible(R.id.iv_del, false);
            } else {
                setImageUrl(imageView, path, options);
                helper.setVisible(R.id.iv_del, true).addOnClickListener(R.id.iv_del);
            }

        }

        private void setImageUrl(ImageView imageView, Object path, RequestOptions options) {
            // Glide is given the application context rather than the activity.
            Glide.with(mContext.getApplicationContext()).load(path).apply(options).into(imageView);

        }

    }

    /**
     * Uploads the compressed file at position and moves the index forward; the next call comes
     * from onSuccess.
     */
    private void upLoadProject(List<LocalMedia> list) {
        upLoadUtils.startUpload(list.get(position).getCompressPath());
        position ++;
    }

    private void comment(int from){
        // Values other than 1, 2 and 3 send nothing.
        switch (from){
            case 1:
                courseApi.commentVideo(upCommentBean);
                break;
            case 2:
                courseApi.articleComment(upCommentBean);
                break;
            case 3:
                courseApi.partyComment(upCommentBean);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the callback stops CourseApi from reporting to this finished activity. The
        // nulled lists are why onSuccess checks for null.
        courseApi.removeCallBack();
        courseApi = null;

        upLoadUtils = null;

        mediaList.clear();
        mediaList = null;

        selects.clear();
        selects = null;

        upImages.clear();
        upImages = null;
    }
}
