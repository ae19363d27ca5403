/*
 * Shows the profile passed in by the caller and writes each edit to the server through the API
 * from HttpHelper. A new head goes through gallery and crop, then UpLoadUtils, whose onSuccess
 * callback sends the uploaded URL. Sex and region are sent as soon as their pickers close. Name
 * and description are compared against the bean and sent together on save. Every request goes
 * through send, which shows loading, sets RESULT_OK and runs a follow-up only when no failure was
 * reported.
 */
package com.evbetor.FlashPet.ui.personal;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.http.BaseObserver;
import com.evbetor.FlashPet.http.BaseResult;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.model.PersonalDataBean;
import com.evbetor.FlashPet.ui.personal.address.AddressPickDialog;
import com.evbetor.FlashPet.utils.GlideUtils;
import com.evbetor.FlashPet.utils.tencentCloud.UpLoadUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Edits the own profile (extra "dataBean", the Member/profile reply). The head, sex and region are
 * saved as soon as they are chosen; name and description are saved with 保存. Any saved change
 * returns RESULT_OK so the mine page reloads the profile.
 */
public class PersonalActivity extends BaseActivity implements UpLoadUtils.OnLoadListener {
    /**
     * The index is the sex code: 0 shows 男 and 1 shows 女, and the index of a picked row is sent as
     * the new code.
     */
    private static final String[] SEXES = {"男", "女"};
    private ImageView ivHead;
    private EditText etName, etDesc;
    private TextView tvSex, tvAddress;
    /**
     * Profile as it was on opening; save compares the edit boxes against it, and no request here
     * writes back into it.
     */
    private PersonalDataBean bean;
    private UpLoadUtils upLoadUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    protected void initData() {
        // The cast is unchecked and initView reads bean without a null check, so the caller must
        // put this extra.
        bean = (PersonalDataBean) getIntent().getSerializableExtra("dataBean");
        // Type 3: member heads, a bucket of their own.
        upLoadUtils = new UpLoadUtils(this, this, 3);
    }

    @Override
    protected void initView() {
        ivHead = findViewById(R.id.iv_head);
        etName = findViewById(R.id.et_name);
        etDesc = findViewById(R.id.et_desc);
        tvSex = findViewById(R.id.tv_sex);
        tvAddress = findViewById(R.id.tv_address);
        Glide.with(this).load(bean.getImage()).apply(GlideUtils.HeadOptions()).into(ivHead);
        etName.setText(bean.getName());
        etDesc.setText(bean.getRemark());
        // Codes other than 0 and 1, such as an unset value, leave the field blank instead of
        // indexing past the two entries of SEXES.
        tvSex.setText(bean.getSex() == 0 || bean.getSex() == 1 ? SEXES[bean.getSex()] : "");
        // The region is shown only when a province is stored, as three space-joined parts, the
        // same form the picker hands back.
        if (!TextUtils.isEmpty(bean.getProvince())) {
            tvAddress.setText(String.format("%s %s %s", bean.getProvince(), bean.getCity(), bean.getDistrict()));
        }

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Picks a single image with a square crop and a round overlay; 188 is the request code
        // that onActivityResult checks for.
        findViewById(R.id.ll_head).setOnClickListener(v -> PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .isCamera(true)
                .minSelectNum(1)
                .maxSelectNum(1)
                .withAspectRatio(1, 1)
                .showCropGrid(false)
                .enableCrop(true)
                .circleDimmedLayer(true)
                .compress(false)
                .forResult(188));
        // The label changes only after the server accepts the new code, so a failed request leaves
        // the old text on screen.
        tvSex.setOnClickListener(v -> new AlertDialog.Builder(this).setItems(SEXES, (dialog, which) ->
                send(HttpHelper.getInstance().getApi().changeSex(which), () -> tvSex.setText(SEXES[which]))).show());
        tvAddress.setOnClickListener(v -> {
            AddressPickDialog pickDialog = new AddressPickDialog(this);
            // The three names are sent as separate keys; the joined address is used only for the
            // label once the save succeeds.
            pickDialog.address((address, province, city, district) -> {
                HashMap<String, String> map = new HashMap<>();
                map.put("province", province);
                map.put("city", city);
                map.put("district", district);
                send(HttpHelper.getInstance().getApi().changeAddress(map), () -> tvAddress.setText(address));
            });
            pickDialog.show();
        });
        findViewById(R.id.ll_label).setOnClickListener(v -> startActivity(new Intent(this, MyLabelActivity.class)));
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
    }

    /**
     * The name is trimmed and must not be empty, while the description is kept as typed, so
     * trailing spaces count as a change.
     */
    private void save() {
        String name = etName.getText().toString().trim();
        String desc = etDesc.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入昵称");
            return;
        }
        // Only changed fields are sent, and concat runs them one after another, name before
        // description.
        List<Observable<BaseResult>> changes = new ArrayList<>();
        if (!name.equals(bean.getName())) {
            changes.add(HttpHelper.getInstance().getApi().changeName(name));
        }
        // A null remark compares as empty, so an untouched empty box sends nothing.
        if (!desc.equals(bean.getRemark() == null ? "" : bean.getRemark())) {
            changes.add(HttpHelper.getInstance().getApi().changeDesc(desc));
        }
        // With nothing changed the page just closes; RESULT_OK is still set if a head, sex or
        // region change succeeded earlier.
        if (changes.isEmpty()) {
            finish();
            return;
        }
        send(Observable.concat(changes), () -> {
            showToast("保存成功");
            finish();
        });
    }

    /**
     * Sends one or more updates; onDone runs once all of them succeeded.
     */
    private void send(Observable<BaseResult> request, Runnable onDone) {
        showLoading();
        // An array so the anonymous observer can write it; it keeps completed from reporting
        // success once any onFailed has run.
        boolean[] failed = {false};
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    // Reply bodies are not read; success is judged only when the request
                    // completes.
                    @Override
                    public void onSuccess(String s) {
                    }

                    @Override
                    public void onFailed(int code, String s) {
                        failed[0] = true;
                        dismissLoading();
                        showToast(s);
                    }

                    @Override
                    public void completed() {
                        dismissLoading();
                        if (!failed[0]) {
                            // Set before onDone runs, so a finish inside onDone returns RESULT_OK
                            // to the caller.
                            setResult(RESULT_OK);
                            onDone.run();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code is ignored.
        if (resultCode != RESULT_OK || requestCode != 188) {
            return;
        }
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        if (selectList == null || selectList.isEmpty()) {
            return;
        }
        LocalMedia media = selectList.get(0);
        // Uses the cropped file when cropping produced one, otherwise the original; the preview
        // shows it before the upload starts.
        String path = media.isCut() ? media.getCutPath() : media.getPath();
        Glide.with(this).load(new File(path)).apply(GlideUtils.HeadOptions()).into(ivHead);
        showLoading();
        // The OnLoadListener methods below end this step: onFailed hides the loading, and
        // onSuccess hands the URL to send.
        upLoadUtils.startUpload(path);
    }

    @Override
    public void onSuccess(String url) {
        // The uploaded URL is saved to the profile only now, and a success sets RESULT_OK through
        // send.
        send(HttpHelper.getInstance().getApi().changeHead(url), () -> showToast("头像已更新"));
    }

    @Override
    public void onFailed() {
        dismissLoading();
        showToast("图片上传失败");
    }
}
