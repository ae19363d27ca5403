/*
 * Collects a post type, title, description and up to nine media items, uploads the media one at a
 * time, then sends the post through PublishApi. mediaList backs the three-column grid and holds an
 * "addImage" placeholder tile at its end while there is room for more media. selects holds the
 * same items without that placeholder and is the list that gets uploaded. Pressing publish checks
 * the input, then publishes at once when nothing is selected, or starts upLoadProject at position
 * 0. Each upload success appends to upMedias and advances position until every item is done,
 * uploading a video cover first when a video was seen. The publish result arrives in callBack.
 */
package com.evbetor.FlashPet.ui.publish;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.dialog.QuestionTypeDialog;
import com.evbetor.FlashPet.event.PublishEvent;
import com.evbetor.FlashPet.model.uploadmodel.UpDynamicBean;
import com.evbetor.FlashPet.utils.BitmapUtil;
import com.evbetor.FlashPet.utils.GlideUtils;
import com.evbetor.FlashPet.utils.MobileUtils;
import com.evbetor.FlashPet.utils.tencentCloud.UpLoadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.permissions.RxPermissions;
import com.ypx.imagepicker.bean.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublishQuestionActivity extends BaseActivity implements UpLoadUtils.OnLoadListener {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.ll_type)
    LinearLayout llType;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_publish)
    TextView tvPublish;


    /**
     * Built in initData with this activity as the OnLoadListener, so every media upload reports
     * back through onSuccess or onFailed below.
     */
    private UpLoadUtils upLoadUtils;

    private PicAdapter picAdapter;
    /**
     * Chosen media without the placeholder tile; index i here is the same item as index i in
     * mediaList, which lets the cancel handler remove one index from both lists.
     */
    private List<ImageItem> selects = new ArrayList<>();
    /**
     * Index in selects of the item currently uploading; it moves forward one per successful upload
     * and is reset to 0 when a run ends or fails.
     */
    private int position = 0;
    /**
     * Index of the video item seen during the current run, or -1 when none. onSuccess uses it to
     * flag that MediasBean as video and to attach the cover.
     */
    private int videoPosi = -1;
    /**
     * Upload results in the same order as selects; a run is complete when its size equals
     * selects.size().
     */
    private List<UpDynamicBean.MediasBean> upMedias = new ArrayList<>();
    private PublishApi publishApi;
    private int publishType = 0; //发布类型 0.未选择 2.讨论 3.领养 4.求助 其它.问题
    /**
     * Read from the inputs when publish is pressed, so the upload callbacks that publish later use
     * the values that were checked.
     */
    private String title, content;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_question;
    }

    @Override
    protected void initData() {
        upLoadUtils = new UpLoadUtils(this, this, 1);
        // callBack is a field initializer, so it is already set when initData runs.
        publishApi = new PublishApi(callBack);
    }

    @Override
    protected void initView() {
        initSetting();
    }

    /**
     * Shared by reference with picAdapter, so changing this list and calling notifyDataSetChanged
     * redraws the grid.
     */
    private List<ImageItem> mediaList;

    /**
     * 初始化界面
     **/
    private void initSetting() {
        // The grid starts with a single "addImage" placeholder, copied into a fresh ImageItem that
        // holds only the path.
        mediaList = new ArrayList<>();
        List<ImageItem> headList = new ArrayList<>();
        if (headList.size() < 9) {
            headList.add(new ImageItem("addImage"));
        }
        for (ImageItem item : headList) {
            ImageItem i = new ImageItem();
            i.setPath(item.getPath());
            mediaList.add(i);
        }

        if (mediaList.size() > 0) {
            setGridViewAdapter(mediaList);
        }
        setGridViewAdapter(mediaList);
    }

    /**
     * 初始化九宫格布局
     **/
    private void setGridViewAdapter(List<ImageItem> list) {
        // Three equal columns, matching the one-third tile width computed in PicAdapter.convert.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        picAdapter = new PicAdapter(R.layout.item_publish_pic, list);
        picAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Removes the tapped index from both lists; this stays aligned only because the
            // placeholder, when present, is the last tile.
            if (view.getId() == R.id.img_cancel) {
                mediaList.remove(position);
                selects.remove(position);
                // True only when the grid was full with nine real items and has just dropped to
                // eight. The placeholder then returns, e.g. 9 → 8 items + "addImage". With 4 items
                // + placeholder, removing one leaves size 4, so nothing is added.
                if (9 - 1 == mediaList.size()) {
                    if (!TextUtils.equals("addImage", mediaList.get(mediaList.size() - 1).getPath())) {
                        ImageItem i = new ImageItem();
                        i.setPath("addImage");
                        mediaList.add(i);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        picAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<ImageItem> list1;
            //添加
            if ("addImage".equals(mediaList.get(position).getPath())) {

                checkPermission();
            } else {
                list1 = new ArrayList<>(mediaList);
                if ("addImage".equals(list1.get(list1.size() - 1).getPath())) {
                    list1.remove(list1.size() - 1);
                }

                Intent intent = new Intent(mContext, SelectPictureActivity.class);
                intent.putExtra("selects", (Serializable) list1);
                intent.putExtra("toAlpha", true);
                startActivityForResult(intent, 1333);

            }
        });
        recyclerView.setAdapter(picAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A non-empty pickerResult replaces both lists; an empty or missing list leaves the grid
        // as it was.
        if (resultCode == RESULT_OK && requestCode == 1333) {
            ArrayList<ImageItem> imageList = (ArrayList<ImageItem>) data.getSerializableExtra("pickerResult");
            //处理点击取消返回的空的情况
            if (imageList != null && imageList.size() != 0) {
                mediaList.clear();
                mediaList.addAll(imageList);
                selects.clear();

                // Example: 4 picked → mediaList becomes 4 + placeholder = 5, selects copies those
                // 5 and drops the last, leaving 4. With 9 picked, no placeholder is added and
                // selects gets all 9.
                if (mediaList.size() < 9) {
                    ImageItem i = new ImageItem();
                    i.setPath("addImage");
                    mediaList.add(i);
                    selects.addAll(mediaList);
                    selects.remove(selects.size() - 1);
                } else {
                    selects.addAll(mediaList);
                }


                Log.i("wzx", "onActivityResult: " + selects.get(0).toString());
                picAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSuccess(String url) {
        // onDestroy nulls these lists, so a late upload callback stops here.
        if (selects == null || upMedias == null) {
            return;
        }
        // Only the item at videoPosi is flagged as video; width and height come from the matching
        // selects entry.
        if (position == videoPosi) {
            upMedias.add(new UpDynamicBean.MediasBean(url, selects.get(position).width, selects.get(position).height, true, ""));
        } else {
            upMedias.add(new UpDynamicBean.MediasBean(url, selects.get(position).width, selects.get(position).height, false, ""));
        }
        // Example with 3 items: after the first and second success the sizes differ, so position
        // goes to 1, then 2, and the next item uploads. After the third, 3 == 3 and the post is
        // sent.
        if (upMedias.size() == selects.size()) {
            if (videoPosi >= 0) {
                // The video's frame is turned into bytes and uploaded on its own. Its URL becomes
                // the cover of upMedias[videoPosi], which lines up because upMedias follows the
                // order of selects.
                Bitmap bitmap = GlideUtils.getVideoThumb(selects.get(videoPosi).getPath());
                byte[] data = BitmapUtil.Bitmap2Bytes(bitmap);
                upLoadUtils.startUploadThumb(data, new UpLoadUtils.OnThumbListener() {
                    @Override
                    public void onSuccess(String imgUrl) {
                        if (upMedias == null) {
                            return;
                        }
                        upMedias.get(videoPosi).setCover(imgUrl);
                        // The loading dialog stays up until callBack reports the publish result.
                        publishApi.publishDynamic(publishType, title, content, "", "", 0, 0, upMedias);
                        position = 0;
                    }

                    @Override
                    public void onFailed() {
                        if (upMedias == null) {
                            return;
                        }
                        position = 0;
                        upMedias.clear();
                        dismissLoading();
                        showToast("上传失败，请再试一次");
                    }
                });
            } else {
                publishApi.publishDynamic(publishType, title, content, "", "", 0, 0, upMedias);
                position = 0;
            }
        } else {
            position++;
            upLoadProject(selects);
        }
    }

    @Override
    public void onFailed() {
        if (upMedias == null) {
            return;
        }
        // Clearing the run lets the next publish press restart from the first item.
        position = 0;
        upMedias.clear();
        dismissLoading();
        showToast("上传失败，请重试");

    }


    /**
     * 上传当前位置的媒体文件，有裁剪图时优先上传裁剪图
     **/
    private void upLoadProject(List<ImageItem> imagePath) {
        // A non-empty crop URL is uploaded instead of the original path.
        if (imagePath.get(position).getCropUrl() != null && imagePath.get(position).getCropUrl().length() > 0) {
            upLoadUtils.startUpload(imagePath.get(position).getCropUrl(), imagePath.get(position).isVideo());
        } else {
            upLoadUtils.startUpload(imagePath.get(position).getPath(), imagePath.get(position).isVideo());
        }

        // Records the video index so onSuccess can flag this item and later fetch its thumbnail.
        if (imagePath.get(position).isVideo()) {
            videoPosi = position;
        }
    }


    private void initPermission() {
        RxPermissions permissions = new RxPermissions(this);
        // Requests all four permissions together; the picker opens only if every one is granted.
        permissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        jump();
                    } else {
                        showToast("请给必要的权限");
                    }
                });
    }

    private void checkPermission() {
        // Below Android M, permissions are granted at install time, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查是否已有相应的权限
            boolean isAllGranted = checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            if (isAllGranted) {
                jump();
            } else {
                initPermission();
            }
        } else {
            jump();
        }
    }

    /**
     * 跳转相册选择
     **/
    private void jump() {
        Intent intent = new Intent(this, SelectPictureActivity.class);
        // Passes the current selection, without the placeholder, so the picker opens with those
        // items already chosen.
        intent.putExtra("selects", (Serializable) selects);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, 1333);
    }

    /**
     * Draws each grid tile. The placeholder shows the add icon with its cancel button hidden; a
     * media tile loads its path and shows a cancel button wired to the item-child listener.
     */
    public class PicAdapter extends BaseQuickAdapter<ImageItem, BaseViewHolder> {
        private RequestOptions options;

        public PicAdapter(int layoutResId, List<ImageItem> data) {
            super(layoutResId, data);
            options = new RequestOptions().centerCrop();
        }

        @Override
        protected void convert(BaseViewHolder helper, ImageItem item) {
            String mediaUrl = item.getPath();
            ImageView img = helper.getView(R.id.img);
            // Square side is one third of the first value from getMobileScreen minus 60; e.g. 1080
            // gives (1080 - 60) / 3 = 340 px.
            int width = (MobileUtils.getMobileScreen(PublishQuestionActivity.this)[0] - 60) / 3;
            img.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
            if ("addImage".equals(mediaUrl)) {
                setImageUrl(img, R.drawable.ic_add_pic, options);
                helper.setVisible(R.id.img_cancel, false);
            } else {
                setImageUrl(img, mediaUrl, options);
                helper.setVisible(R.id.img_cancel, true).addOnClickListener(R.id.img_cancel);
            }
        }


        private void setImageUrl(ImageView applyImg, Object image, RequestOptions options) {


            // Glide is given the application context, so the load is not bound to this activity's
            // lifecycle.
            Glide.with(mContext.getApplicationContext())
                    .load(image)
                    .apply(options)
                    .into(applyImg);


        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        publishApi = null;
        upMedias.clear();
        selects.clear();
        mediaList.clear();
        upLoadUtils = null;
        // Upload and thumbnail callbacks test these for null before touching them.
        upMedias = null;
        selects = null;
        mediaList = null;
    }

    @OnClick({R.id.tv_back, R.id.ll_type, R.id.tv_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ll_type:
                QuestionTypeDialog dialog = new QuestionTypeDialog(this);
                dialog.setSelected(publishType);
                // The dialog opens on the current type. A choice updates the type label and the
                // title hint through getType.
                dialog.setiSelect(selected -> {
                    publishType = selected;
                    tvType.setText(getType(selected));
                    etTitle.setHint(String.format("输入%s标题", getType(publishType)));
                });
                dialog.show();
                break;
            case R.id.tv_publish:
                title = etTitle.getText().toString();
                content = etContent.getText().toString();
                // Checks run in this order: type, then title, then description. The first failure
                // shows a toast and returns before the loading dialog appears.
                if (publishType == 0) {
                    showToast("请选择发布类型");
                    return;
                }
                if (TextUtils.isEmpty(title)) {
                    showToast("请输入标题");
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入描述");
                    return;
                }
                showLoadingA();
                if (selects.size() == 0) {
                    // With no media, the post goes out at once with a null media list.
                    publishApi.publishDynamic(publishType, title, content, "", "", 0, 0, null);
                } else {
                    // Clears state from any earlier failed run before uploading from index 0.
                    videoPosi = -1;
                    upMedias.clear();
                    position = 0;
                    upLoadProject(selects);
                }
                break;
        }
    }

    private String getType(int selected) {
        switch (selected) {
            case 2:
                return "讨论";
            case 3:
                return "领养";
            case 4:
                return "求助";
            // Any value not listed, including 0 and 1, gets the same label.
            default:
                return "问题";
        }
    }

    private PublishApi.CallBack callBack = new PublishApi.CallBack() {
        // Called on a successful publish; PublishEvent lets EventBus subscribers elsewhere react
        // to the new post.
        @Override
        public void onSucc(Object o) {
            showToast("发布成功");
            finish();
            dismissLoading();
            EventBus.getDefault().post(new PublishEvent(true));
        }

        @Override
        public void onFail(String reason) {
            dismissLoading();
            showToast(reason);
        }

        @Override
        public void onEnd() {

        }
    };
}
