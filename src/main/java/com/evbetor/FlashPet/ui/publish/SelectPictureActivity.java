/*
 * Lets the user pick photos or videos, or re-edit an existing selection, and returns the final
 * list to the caller as "pickerResult". With toAlpha set, the incoming selection goes straight to
 * AlohaActivity. Otherwise the crop restore info is cleared and an album picker fragment is built
 * alongside photo and video fragments under tabs. Finishing the album picker also opens
 * AlohaActivity. The edited list comes back as a CropEvent over EventBus, which sets RESULT_OK and
 * closes this activity. A cancel from the toAlpha path closes it without a result.
 */
package com.evbetor.FlashPet.ui.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.AppActivity;
import com.evbetor.FlashPet.event.CropEvent;
import com.evbetor.FlashPet.ui.publish.select.AlohaActivity;
import com.evbetor.FlashPet.ui.publish.select.CustomImgPickerPresenter;
import com.evbetor.FlashPet.ui.publish.select.RecordingFragment;
import com.evbetor.FlashPet.ui.publish.select.TakePhotoFragment;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.activity.multi.MultiImagePickerFragment;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.bean.selectconfig.MultiSelectConfig;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;
import com.ypx.imagepicker.helper.PickerErrorExecutor;

import java.util.ArrayList;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectPictureActivity extends AppActivity {
	@BindView(R.id.tabLayout)
	XTabLayout tabLayout;
	@BindView(R.id.frameLayout)
	FrameLayout frameLayout;

	/**
	 * Ordered album, photo, video to match the tab order, so a tab position indexes straight into
	 * this array.
	 */
	private Fragment[] fragments;
	private ArrayList<ImageItem> selects = new ArrayList<>();

	/**
	 * Tab shown last, so switchFragment knows which fragment to hide.
	 */
	private int lastIndex = 0;
	private TakePhotoFragment takePhotoFragment;
	private RecordingFragment recordingFragment;
	private MultiSelectConfig selectConfig;

	private boolean toAlpha;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_select_picture;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);

		// Replaces the field's empty list with the caller's selection. EventBus is registered
		// before AlohaActivity starts so its CropEvent is received.
		selects = (ArrayList<ImageItem>) getIntent().getSerializableExtra("selects");
		toAlpha = getIntent().getBooleanExtra("toAlpha", false);
		EventBus.getDefault().register(this);

		// Skips the picker UI entirely; only a cancel on request 10086 is handled in
		// onActivityResult.
		if (toAlpha) {
			Intent intent = new Intent(mContext, AlohaActivity.class);
			intent.putExtra("pickerResult", selects);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(intent, 10086);
		} else {
			ArrayList<ImageItem> list = new ArrayList<>();
			// Each item's crop restore info is cleared before the list is handed to the picker as
			// its last selection.
			for (ImageItem item : selects) {
				if (item.getCropRestoreInfo() != null) {
					item.setCropRestoreInfo(null);
				}
				list.add(item);
			}
			initFragment(list);
		}

	}


	private void initFragment(ArrayList<ImageItem> selects) {
		// setFragment must run first: it creates pictureFragment, which redoFragment puts in the
		// fragments array and the container. setFragments then adds the tabs.
		setFragment(selects);
		redoFragment();
		setFragments();

		tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(XTabLayout.Tab tab) {
				switchFragment(lastIndex, tab.getPosition());
				lastIndex = tab.getPosition();

			}

			@Override
			public void onTabUnselected(XTabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(XTabLayout.Tab tab) {

			}
		});
	}


	private void setFragment(ArrayList<ImageItem> selects) {

		// Every media type is accepted except GIF, which is filtered out below. The picker allows
		// up to 9 items and videos of 3 to 30 seconds.
		HashSet<MimeType> mimeTypeSet = new HashSet<>(MimeType.ofAll());
		// 多选配置
		selectConfig = new MultiSelectConfig();

		// 构建相册选择碎片
		pictureFragment = ImagePicker.withMulti(new CustomImgPickerPresenter())//指定presenter
				.withMultiSelectConfig(selectConfig)//关于多选的配置
				.setMaxCount(9)
				.setColumnCount(3)
				.setOriginal(false)
				.mimeTypes(mimeTypeSet)
				.filterMimeTypes(MimeType.GIF)
				.setSelectMode(1)
				.setDefaultOriginal(true)//默认原图是否选中
				.setPreviewVideo(true)//预览界面是否可播放视频
				.showCamera(false)//是否显示拍照按钮
				.setPreview(true)//是否显示预览
				.setVideoSinglePick(true)//视频是否只能单选，视频在多选时，不能与图片共选
				.setSinglePickWithAutoComplete(false)//单选模式下点击条目自动完成选择
				.setSinglePickImageOrVideoType(false)// 图片和视频二选一单选，就是开始的是视频就不能选图片
				.setMaxVideoDuration(30000)//视频最长多少毫秒
				.setMinVideoDuration(3000)//视频最小毫秒
				.setLastImageList(selects)
				.pickWithFragment(new OnImagePickCompleteListener2() {
					@Override
					public void onPickFailed(PickerError error) {
						PickerErrorExecutor.executeError(this, error.getCode());
					}

					// The picked items go to AlohaActivity. The edited result comes back through
					// CropEvent, not through this request's result.
					@Override
					public void onImagePickComplete(ArrayList<ImageItem> items) {
						Intent intent = new Intent(mContext, AlohaActivity.class);
						intent.putExtra("pickerResult", items);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivityForResult(intent, 1333);
					}

				});
	}

	/**
	 * Assigned in setFragment; it stays null until then.
	 */
	private MultiImagePickerFragment pictureFragment;


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(CropEvent event) {
		// An empty list is ignored and the activity stays open. A non-empty one goes back under
		// "pickerResult", the key PublishQuestionActivity reads for request 1333.
		if (event.getList().size() > 0) {
			Intent intent = new Intent();
			intent.putExtra("pickerResult", event.getList());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	public void switchFragment(int lastIndex, int index) {
		// redoFragment builds fresh photo and video fragments and commits a replace with the album
		// fragment. This transaction then hides the previous tab's fragment and adds the target if
		// needed before showing it.
		redoFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.hide(fragments[lastIndex]);
		if (!fragments[index].isAdded()) transaction.add(R.id.frameLayout, fragments[index]);
		// commitAllowingStateLoss lets the switch commit even after the activity's state has been
		// saved.
		transaction.show(fragments[index]).commitAllowingStateLoss();
	}


	private void redoFragment() {
		takePhotoFragment = TakePhotoFragment.newInstance(selects);
		recordingFragment = RecordingFragment.newInstance();
		fragments = new Fragment[]{pictureFragment, takePhotoFragment, recordingFragment};
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.frameLayout, pictureFragment)
				.show(pictureFragment)
				.commit();
	}

	private void setFragments() {
		//tab标签
		tabLayout.addTab(tabLayout.newTab().setText("相册"));
		tabLayout.addTab(tabLayout.newTab().setText("拍照片"));
		tabLayout.addTab(tabLayout.newTab().setText("拍视频"));
		// An existing selection leaves only the album tab. Index 2 is removed before 1 so the
		// second removal still hits the photo tab.
		if (selects.size() != 0) {
			tabLayout.removeTabAt(2);
			tabLayout.removeTabAt(1);
		}
	}


	/**
	 * Public so code holding this activity can show or hide its loading dialog and tab bar.
	 */
	public void showLoad() {
		showLoading();
	}

	public void dismissLoad() {
		dismissLoading();
	}


	public void setTabGone() {
		// INVISIBLE keeps the tab bar's space in the layout.
		tabLayout.setVisibility(View.INVISIBLE);
	}

	public void setTabShow() {
		tabLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check avoids unregistering a subscriber that was never registered.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// When AlohaActivity is cancelled in the toAlpha path, this activity closes without a
		// result. The caller only acts on RESULT_OK, so it keeps its grid unchanged.
		if (resultCode == RESULT_CANCELED && requestCode == 10086) {
			finish();
		}
	}
}
