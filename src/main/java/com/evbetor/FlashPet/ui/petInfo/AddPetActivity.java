/*
 * Lets the user enter or change a pet's avatar, name, category, sex, weight, birth date and
 * arrival date, then sends them to the server as a new pet or as an edit of an existing one. The
 * intent extra "where" picks the mode. In edit mode initData copies the passed PetBean into fields
 * and initView puts them on screen. Clicks open the gallery picker, the category screen or the
 * date dialog, and their results come back through onActivityResult and get. Saving checks the
 * form, uploads a newly picked image first when there is one, and the upload's onSuccess then
 * calls addPet or editPet, which finish the screen with RESULT_OK when the request succeeds.
 */
package com.evbetor.FlashPet.ui.petInfo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.dialog.AgePickerDialog;
import com.evbetor.FlashPet.http.BaseObserver;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.model.PetBean;
import com.evbetor.FlashPet.model.uploadmodel.UpPetBean;
import com.evbetor.FlashPet.utils.tencentCloud.UpLoadUtils;
import com.evbetor.FlashPet.view.image.CircleImageView;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * 描述：添加宠物
 */

public class AddPetActivity extends BaseActivity implements AgePickerDialog.AgeGetter, UpLoadUtils.OnLoadListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.civ_head)
    CircleImageView civHead;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_man)
    ImageView ivMan;
    @BindView(R.id.iv_woman)
    ImageView ivWoman;
    @BindView(R.id.et_weight)
    EditText etWeight;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_arrive)
    TextView tvArrive;

    /**
     * Image uploader with this activity as its listener, so after startUpload the save goes on in
     * onSuccess or stops in onFailed below.
     */
    private UpLoadUtils upLoadUtils;

    /**
     * One dialog serves both date rows; setBirth must be called before show so that get knows
     * whether to fill the birth date or the arrival date.
     */
    private AgePickerDialog dialog;

    /**
     * Read from the "where" extra. Only 1 means edit; any other value, including the default 2
     * when the extra is absent, takes the add path.
     */
    private int whereFrom = 0;//1：编辑，其他：添加

    //头像
    private String head,age,name,category,petId,categoryId,adoptionTime;
    //性别，0雄，1雌
    private int isMan = -1;
    //体重
    private float weight;
    //宠物详情
    private PetBean petBean;
    //新选择的头像路径
    private String newUrl = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_pet;
    }

    @Override
    protected void initData() {
        upLoadUtils = new UpLoadUtils(this, this, 4);
        whereFrom = getIntent().getIntExtra("where", 2);
        // Edit mode takes every field from the "petBean" Parcelable. petId is what editPet sends
        // as the pet to update, and head keeps the existing image URL so a save without a new
        // picture reuses it.
        if (whereFrom == 1) {//编辑
            tvTitle.setText("编辑宠物");
            petBean = getIntent().getParcelableExtra("petBean");
            head = petBean.getImage();
            name = petBean.getName();
            weight = petBean.getWeight();
            category = petBean.getPetCategory();
            age = petBean.getBirthDay();
            isMan = petBean.getSex();
            petId = petBean.getId();
            categoryId = petBean.getPetCategoryId();
            adoptionTime = petBean.getAdoptionTime();

        }
    }

    @Override
    protected void initView() {
        dialog = new AgePickerDialog(this, this);
        dialog.setCanceledOnTouchOutside(true);
        //编辑宠物
        if (whereFrom == 1) {
            Glide.with(this).load(head).into(civHead);
            etName.setText(name);
            tvCategory.setText(category);
            // Only 0 shows the male pair of icons; any other value shows the female pair, and the
            // drawable ending in "s" marks the selected button.
            if (isMan == 0) {//雄
                ivMan.setImageResource(R.drawable.ic_mans);
                ivWoman.setImageResource(R.drawable.ic_woman);
            } else {//雌
                ivMan.setImageResource(R.drawable.ic_man);
                ivWoman.setImageResource(R.drawable.ic_womans);
            }
            // String.valueOf on a float always shows a decimal part, so a weight of 5 appears as
            // "5.0".
            etWeight.setText(String.valueOf(weight));
            tvAge.setText(age);
            tvArrive.setText(adoptionTime);
        }
    }

    @OnClick({R.id.iv_back, R.id.civ_head, R.id.tv_category, R.id.tv_save, R.id.iv_man, R.id.iv_woman, R.id.tv_age, R.id.tv_arrive})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Picks one image, allows the camera, crops it to 1:1 with a circular overlay and
            // skips compression; request code 188 is matched in onActivityResult.
            case R.id.civ_head:
                //头像
                PictureSelector.create(AddPetActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .isCamera(true)
                        .minSelectNum(1)
                        .maxSelectNum(1)
                        .withAspectRatio(1, 1)
                        .showCropGrid(false)
                        .enableCrop(true)
                        .circleDimmedLayer(true)
                        .compress(false)
                        .forResult(188);
                break;
            case R.id.tv_category:
                // Request code 1313 is matched in onActivityResult, which reads the "name" and
                // "id" extras of the result.
                startActivityForResult(new Intent(this, PetCategoryActivity.class), 1313);
                break;
            case R.id.iv_man:
                // Repaints only when the sex actually changes; choosing a sex also clears the -1
                // "not chosen" value that save rejects.
                if (isMan != 0) {//雄
                    isMan = 0;
                    ivMan.setImageResource(R.drawable.ic_mans);
                    ivWoman.setImageResource(R.drawable.ic_woman);
                }
                break;
            case R.id.iv_woman:
                if (isMan != 1) {//雌
                    isMan = 1;
                    ivMan.setImageResource(R.drawable.ic_man);
                    ivWoman.setImageResource(R.drawable.ic_womans);
                }
                break;
            case R.id.tv_age:
                // true sends the picked date to age and tvAge; the false at the arrival row sends
                // it to adoptionTime and tvArrive.
                dialog.setBirth(true);
                dialog.show();
                break;
            case R.id.tv_arrive:
                dialog.setBirth(false);
                dialog.show();
                break;
            case R.id.tv_save:
                //头像
                if (TextUtils.isEmpty(head) && TextUtils.isEmpty(newUrl)) {
                    showToast("请选择头像");
                    return;
                }
                //昵称
                name = etName.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入宠物昵称");
                    return;
                }
                //品种
                if (TextUtils.isEmpty(category)) {
                    showToast("请选择宠物品种");
                    return;
                }
                //性别
                if (isMan == -1) {
                    showToast("请选择性别");
                    return;
                }
                //体重
                String weightFull = etWeight.getText().toString();
                if (TextUtils.isEmpty(weightFull)) {
                    showToast("请填写体重");
                    return;
                }
                // The same applies to weight, e.g. the text "3.5" is stored as 3.5f before any
                // upload starts.
                weight = Float.parseFloat(weightFull);

                // Only an edit without a new picture skips the upload and sends the kept URL
                // straight away; every other case uploads newUrl first and the request is sent
                // from onSuccess.
                if (whereFrom == 1) {//编辑
                    if (TextUtils.isEmpty(newUrl)) {
                        editPet(categoryId, category, name, isMan, age, weight, head, null, adoptionTime);
                    } else {
                        upLoadUtils.startUpload(newUrl);
                    }
                } else {
                    upLoadUtils.startUpload(newUrl);
                }
                // The loading indicator stays up until a request's completed callback or a failed
                // upload dismisses it.
                showLoading();
                break;
        }
    }


    @Override
    public void get(int year, int month, int day, boolean isBirth) {
        if (isBirth) {
            age = String.format("%s.%s.%s", year, formatNum(month), formatNum(day));
            tvAge.setText(age);
        } else {
            adoptionTime = String.format("%s.%s.%s", year, formatNum(month), formatNum(day));
            tvArrive.setText(adoptionTime);
        }
    }

    //不够两位则补0
    private String formatNum(int x) {
        // Pads single digits with a leading zero: 5 gives "05", while 12 stays "12".
        if (x < 10) {
            return String.format("0%s", x);
        } else {
            return String.valueOf(x);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so backing out of a picker keeps the previous picture
        // path and category.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    //相册
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() != 0) {
                        // 图片选择结果回调
                        LocalMedia media = selectList.get(0);
                        // The cropped file is preferred, since cropping is on; otherwise the
                        // original path is used. newUrl stays a local path and is uploaded only
                        // when the user saves.
                        if (media.isCut()) {
                            newUrl = selectList.get(0).getCutPath();
                        } else {
                            newUrl = selectList.get(0).getPath();
                        }

                        File file = new File(newUrl);

                        // The preview loads the local file at once, because the server URL exists
                        // only after the upload.
                        Glide.with(this)
                                .load(file)
                                .into(civHead);
                    }
                    break;
                case 1313:
                    // Both values are kept: the name is shown and sent as the category text, and
                    // the id is sent as petCategoryId.
                    category = data.getStringExtra("name");
                    categoryId = data.getStringExtra("id");
                    tvCategory.setText(category);
                    break;
            }
        }
    }

    @Override
    public void onSuccess(String url) {
        // The uploaded URL replaces head, so the request carries the new image. The other fields
        // still hold the values read when save was pressed.
        head = url;
        if (whereFrom == 1) {
            editPet(categoryId, category, name, isMan, age, weight, head, null, adoptionTime);
        } else {
            addPet(categoryId, category, name, isMan, age, weight, head, null, adoptionTime);
        }
    }

    @Override
    public void onFailed() {
        // No request is sent after a failed upload; the form stays filled so the user can save
        // again.
        dismissLoading();
        showToast("图片上传失败");
    }

    /**
     * 添加宠物
     */
    private void addPet(String petCategoryId, String petCategory, String name, int sex, String birthDay, float weight, String image, String placementSite, String time) {
        // Both callers pass null for placementSite. The request runs on the io scheduler and its
        // callbacks on the main thread, so they can touch views and finish the activity.
        UpPetBean upPetBean = new UpPetBean(petCategoryId, petCategory, name, sex, birthDay, weight, image, placementSite, time);
        HttpHelper.getInstance().getApi().addPet(upPetBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {

                    @Override
                    public void onSuccess(String petModel) {
                        // RESULT_OK tells the screen that opened this one that a pet was added.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // The message shown comes from the server's failure reply, and the screen
                        // stays open.
                        showToast(msg);
                    }

                    @Override
                    public void completed() {
                        dismissLoading();
                    }
                });
    }

    /**
     * 编辑宠物
     */
    private void editPet(String petCategoryId, String petCategory, String name, int sex, String birthDay, float weight, String image, String placementSite, String time) {
        // Same flow as addPet, but the request goes to editPet with petId, so it runs only in edit
        // mode, where initData set petId.
        UpPetBean upPetBean = new UpPetBean(petCategoryId, petCategory, name, sex, birthDay, weight, image, placementSite, time);
        HttpHelper.getInstance().getApi().editPet(petId, upPetBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {

                    @Override
                    public void onSuccess(String petModel) {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void completed() {
                        dismissLoading();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the uploader and the passed PetBean once the screen is destroyed.
        upLoadUtils = null;
        petBean = null;
    }
}
