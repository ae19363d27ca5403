/*
 * Shows food lists grouped by severity level for one selected animal, and lets the user search
 * foods by text or by photo. Loading starts in checkNetwork: when online it asks AnimalApi for
 * animals, and the callback keeps the list and hands its first entry to changeAnimal. changeAnimal
 * sets animalId, shows the animal's image and name, and calls getAllLevel, which fills
 * sortAdapter. animalId is the shared state that every outgoing intent and the photo upload carry.
 * initView uses mActivity and sortAdapter, so initData has to run before it.
 */
package com.evbetor.FlashPet.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.MainActivity;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseFragment;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.DataBean;
import com.evbetor.FlashPet.model.FoodLevelBean;
import com.evbetor.FlashPet.model.uploadmodel.UpFoodPicBean;
import com.evbetor.FlashPet.ui.baike.AnimalAdapter;
import com.evbetor.FlashPet.ui.baike.AnimalApi;
import com.evbetor.FlashPet.ui.baike.FoodAdapter;
import com.evbetor.FlashPet.ui.baike.FoodAllActivity;
import com.evbetor.FlashPet.ui.baike.FoodSearchActivity;
import com.evbetor.FlashPet.ui.baike.FoodWebActivity;
import com.evbetor.FlashPet.utils.BitmapUtil;
import com.evbetor.FlashPet.utils.NetworkUtils;
import com.evbetor.FlashPet.view.popup.CustomPopWindow;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BaiKeFragment extends BaseFragment {

    /**
     * Stays empty until changeAnimal first runs, so a search, "all" tap or upload made before the
     * animals load sends an unset id.
     */
    private String animalId = "";
    @BindView(R.id.iv_animal)
    ImageView ivAnimal;
    @BindView(R.id.tv_animal)
    TextView tvAnimal;
    @BindView(R.id.ll_sort)
    LinearLayout llSort;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.ll_no_network)
    LinearLayout llNetwork;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private AnimalApi animalApi;
    /**
     * Filled only by the type-1 callback and used as a cache by the ll_sort click: if it is null
     * or empty, that click fetches again instead of opening the popup.
     */
    private List<DataBean> animalList;
    private MainActivity mActivity;
    private SortAdapter sortAdapter;
    /**
     * Only result type 1 is handled, and its data is cast to List<DataBean>. onEnd and onFail do
     * nothing, so a failed animal load changes nothing on screen.
     */
    private AnimalApi.CallBack callBack = new AnimalApi.CallBack() {
        @Override
        public void onSuccess(int type, Object data) {
            if (type == 1) {
                animalList = (List<DataBean>) data;
                // An empty list keeps the current animal. A non-empty one always selects index 0,
                // so each successful fetch, including one from the retry button, resets the
                // selection to the first animal.
                if (animalList != null && animalList.size() > 0) {
                    changeAnimal(animalList.get(0));
                }
            }
        }

        @Override
        public void onEnd() {

        }

        @Override
        public void onFail(String msg) {

        }
    };

    public static BaiKeFragment newInstance() {
        Bundle args = new Bundle();
        BaiKeFragment fragment = new BaiKeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getPageLayoutID() {
        return R.layout.fragment_baike;
    }

    @Override
    protected void initData(Bundle bundle) {
        // The host activity must be a MainActivity, or this cast throws ClassCastException.
        mActivity = (MainActivity) getActivity();
        animalApi = new AnimalApi(callBack);
        // Starts with no data; getAllLevel later replaces the rows through setNewData.
        sortAdapter = new SortAdapter(R.layout.item_food_list, null);
        // The only child view registered in convert is tv_all, so this runs for a row's "all"
        // button and opens FoodAllActivity with the current animalId and that row's severity
        // value.
        sortAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FoodLevelBean levelBean = (FoodLevelBean) adapter.getData().get(position);
            Intent intent = new Intent(mActivity, FoodAllActivity.class);
            intent.putExtra("id", animalId);
            intent.putExtra("level", levelBean.getSeverityValue());
            startActivity(intent);
        });
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(sortAdapter);
        //搜索框软键盘的回车键侦听
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
                    // && binds tighter than ||, so the key-event test applies only to the Enter
                    // case: Done, Search or Send match whatever event is, while a hardware Enter
                    // counts only on ACTION_DOWN and only when event is non-null.
                    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH ||
                            actionId == EditorInfo.IME_ACTION_SEND || event != null && KeyEvent
                            .KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                        InputMethodManager manager = (InputMethodManager) v.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (manager.isActive()) {
                            manager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        String content = etSearch.getText().toString();
                        // Empty text still returns true, so the key press is consumed, but nothing
                        // opens.
                        if (content.length() != 0) {
                            Intent intent = new Intent(mActivity, FoodSearchActivity.class);
                            intent.putExtra("id", animalId);
                            // Unlike the "all" button, which sends a real severity value, a text
                            // search always sends level -1 and starts at page 1.
                            intent.putExtra("level", -1);
                            intent.putExtra("page", 1);
                            intent.putExtra("key", content);
                            startActivity(intent);
                        }
                        return true;
                    }
                    return false;
                }
        );
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE keeps the icon's space in the layout, so the search field does not
                // shift as the icon shows and hides.
                if (s.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Called last, after the list and listeners are set up, because a successful fetch goes on
        // to update these views through changeAnimal.
        checkNetwork();
    }

    /**
     * Builds a new adapter and popup on each call and anchors the popup below llSort, 30 px right
     * and 10 px down. Picking an animal switches to it and then closes the popup.
     */
    private void initPop(List<DataBean> list) {
        AnimalAdapter animalAdapter = new AnimalAdapter(R.layout.item_animal, list);
        View view = View.inflate(mActivity, R.layout.popup_sort, null);
        CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                .setView(view)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create()
                .showAsDropDown(llSort, 30, 10);
        // This local list belongs to the popup layout and hides the field of the same name, which
        // is the page's own list.
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(animalAdapter);
        animalAdapter.setOnItemClickListener((adapter, view1, position) -> {
            changeAnimal((DataBean) adapter.getData().get(position));
            customPopWindow.dissmiss();
        });
    }

    @OnClick({R.id.iv_clear, R.id.iv_pic, R.id.ll_sort, R.id.tv_retry})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                etSearch.setText("");
                break;
            case R.id.iv_pic:
                // Lets the user pick exactly one image, with the camera allowed, no cropping, and
                // compression on. The result returns to onActivityResult under request code 188,
                // so the two values must match.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .isCamera(true)
                        .minSelectNum(1)
                        .maxSelectNum(1)
                        .withAspectRatio(1, 1)
                        .showCropGrid(false)//是否显示裁剪矩形边框
                        .enableCrop(false)
                        .compress(true)
                        .forResult(188);
                break;
            case R.id.ll_sort:
                // The fetch started here does not open the popup: its callback only selects the
                // first animal, so the user has to tap again to see the list.
                if (animalList == null || animalList.size() == 0) {
                    animalApi.getAnimals();
                } else {
                    initPop(animalList);
                }
                break;
            case R.id.tv_retry:
                // Besides checking the network again, the retry also has the host MainActivity run
                // its checkVersion and getVoice.
                checkNetwork();
                mActivity.checkVersion();
                mActivity.getVoice();
                break;
        }
    }

    /**
     * Runs the request on the io scheduler and handles the result on the main thread. Success
     * replaces every row in sortAdapter; completion and failure do nothing, so on failure the rows
     * from the previous animal stay on screen.
     */
    private void getAllLevel(String id) {
        HttpHelper.getInstance().getApi().getAllLevel(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<FoodLevelBean>>() {
                    @Override
                    public void completed() {
                    }

                    @Override
                    public void onSuccess(List<FoodLevelBean> basicModel) {
                        sortAdapter.setNewData(basicModel);
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                    }
                });
    }

    /**
     * Shows one row per severity level, each with its name, an "all" button and a horizontal list
     * of that level's top five foods.
     */
    private class SortAdapter extends BaseQuickAdapter<FoodLevelBean, BaseViewHolder> {

        public SortAdapter(int layoutResId, @Nullable List<FoodLevelBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FoodLevelBean item) {
            // addOnClickListener is what routes taps on tv_all to the child-click listener set in
            // initData.
            helper.setText(R.id.tv_food_sign, item.getSeverityName())
                    .addOnClickListener(R.id.tv_all);
            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            // Rows are recycled, so each bind builds a fresh FoodAdapter for the item being shown.
            // Tapping a food opens FoodWebActivity with that food's id.
            FoodAdapter adapter = new FoodAdapter(R.layout.item_food, item.getTop5());
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                FoodLevelBean.Top5Bean top5Bean = (FoodLevelBean.Top5Bean) adapter1.getData().get(position);
                Intent intent = new Intent(mActivity, FoodWebActivity.class);
                intent.putExtra("id", top5Bean.getId());
                startActivity(intent);
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
        }
    }

    private void changeAnimal(DataBean dataBean) {
        // animalId is set before getAllLevel runs, so the levels request and any intent sent after
        // this point use the new animal.
        animalId = dataBean.getId();
        Glide.with(mActivity)
                .load(dataBean.getImage())
                .into(ivAnimal);
        tvAnimal.setText(dataBean.getName());
        getAllLevel(animalId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // A cancelled or empty pick returns here without uploading.
                if (selectList == null || selectList.size() == 0) {
                    return;
                }
                // compress(true) was requested, so the compressed file is used when the picker
                // made one, and the original path otherwise.
                upLoad(selectList.get(0).isCompressed() ?
                        selectList.get(0).getCompressPath() :
                        selectList.get(0).getPath());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the cached animal list and drops the AnimalApi reference when the fragment is
        // destroyed.
        if (animalList != null) {
            animalList.clear();
            animalList = null;
        }
        animalApi = null;
    }

    private void upLoad(String path) {
        // The loading view is dismissed only in completed().
        mActivity.showLoad();
        // The whole image is read and Base64-encoded here, on the thread that called upLoad,
        // before the request is subscribed.
        String base64 = BitmapUtil.imageToBase64(path);
        // The image is sent together with the current animalId.
        UpFoodPicBean upFoodPicBean = new UpFoodPicBean(base64, animalId);
        HttpHelper.getInstance().getApi().searchFoodByPic(upFoodPicBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<DataBean>() {
                    @Override
                    public void completed() {
                        mActivity.dismissLoad();
                    }

                    @Override
                    public void onSuccess(DataBean basicModel) {
                        // An answer after the page has gone opens nothing.
                        if (!isAdded()) return;
                        Intent intent = new Intent(mActivity, FoodWebActivity.class);
                        intent.putExtra("id", basicModel.getId());
                        startActivity(intent);
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        // Shows the server's error message as a toast.
                        mActivity.showToast(errMsg);
                    }
                });
    }

    /**
     * When offline, only the no-network banner is shown and nothing is fetched; tv_retry calls
     * this method again.
     */
    private void checkNetwork() {
        if (NetworkUtils.isNetworkConnected(mActivity)) {
            llNetwork.setVisibility(View.INVISIBLE);
            animalApi.getAnimals();
        } else {
            llNetwork.setVisibility(View.VISIBLE);
        }
    }
}
