/*
 * Shows the user's badges in a three-column grid, loaded fifty at a time. Pull-to-refresh and
 * load-more both go through getBadges. Tapping a badge opens a list dialog when it groups other
 * badges, or otherwise the reused single-badge dialog. Either dialog calls shareBadge only for an
 * earned badge. shareBadge's result feeds showShare, which builds an image share for the platform
 * the user picks, and onActivityResult passes results on to the share SDK. page is shared by
 * refresh, load-more and the failure handler, which rolls it back.
 */
package com.evbetor.FlashPet.ui.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.dialog.ShareBadgeDialog;
import com.evbetor.FlashPet.dialog.badge.BadgeListDialog;
import com.evbetor.FlashPet.dialog.badge.MyBadgeDialog;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.BadgeBean;
import com.evbetor.FlashPet.model.DataBean;
import com.evbetor.FlashPet.tools.MyShareListener;
import com.evbetor.FlashPet.utils.BitmapUtil;
import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的徽章
 */
public class MyBadgesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    MyRefreshLayout refreshLayout;

    private BadgeAdapter badgeAdapter;
    private MyBadgeDialog badgeDialog;
    /**
     * Page size sent to the server and also the test for more pages: a full page keeps load-more
     * on.
     */
    private final int SIZE = 50;
    /**
     * 1-based index of the last page requested; refresh resets it to 1 and load-more
     * pre-increments it.
     */
    private int page = 1;
    /**
     * Rebuilt on each tap of a badge that has sub-badges.
     */
    private BadgeListDialog badgeListDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.sample_refreshlayout;
    }

    @Override
    protected void initData() {
        badgeAdapter = new BadgeAdapter(R.layout.item_badge, null);
        // This single badge dialog is created once and reused for every tap on a badge without
        // sub-badges.
        badgeDialog = MyBadgeDialog.newInstance();
    }

    @Override
    protected void initView() {
        tvTitle.setText("我的徽章");
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(badgeAdapter);

        // The header is inflated without a parent and handed to the adapter, which places it above
        // the grid.
        View headerView = View.inflate(this, R.layout.head_my_badge, null);
        badgeAdapter.addHeaderView(headerView);

        badgeAdapter.setOnItemClickListener((adapter, view, position) -> {
            BadgeBean badgeBean = (BadgeBean) adapter.getData().get(position);

            // A badge with sub-badges gets a new list dialog each time; its callback reports which
            // badge was picked and whether it is earned.
            if (badgeBean.getBadges() != null && !badgeBean.getBadges().isEmpty()) {
                badgeListDialog = BadgeListDialog.newInstance(this);
                badgeListDialog.setBadgeBean(badgeBean);
                badgeListDialog.setChoose((badgeId, checked) -> {
                    if (checked) {
                        shareBadge(badgeId);
                    } else {
                        showToast("您还没有获得这个徽章！");
                    }
                });
                badgeListDialog.show(getSupportFragmentManager(), "1");
                return;
            }

            // isAdded keeps the shared dialog from being shown twice, so a tap while it is already
            // showing is ignored.
            if (!badgeDialog.isAdded()) {
                badgeDialog.setBadgeBean(badgeBean);
                badgeDialog.setChoose(() -> {
                    if (badgeBean.isChecked()) {
                        shareBadge(badgeBean.getId());
                    } else {
                        showToast("您还没有获得这个徽章！");
                    }
                });
                badgeDialog.show(getSupportFragmentManager(), "");
            }
        });

        // page is raised before the request is sent, so a failed load-more has to lower it again
        // in onFailed.
        badgeAdapter.setOnLoadMoreListener(() -> getBadges(++page), recyclerView);

        // The first load goes through the refresh path and asks for page 1.
        onRefresh();
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the success handler replace the data instead of appending to it.
        page = 1;
        getBadges(page);
    }

    /**
     * 获取所有徽章
     */
    private void getBadges(int p) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("page", p);
        map.put("size", SIZE);

        HttpHelper.getInstance().getApi().getAllBadge(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<BadgeBean>>() {
                    @Override
                    public void onSuccess(List<BadgeBean> list) {
                        // Page 1 replaces the whole list; later pages are appended.
                        if (p == 1) {
                            badgeAdapter.setNewData(list);
                        } else {
                            badgeAdapter.addData(list);
                        }
                        // Example: with SIZE 50, a page of 50 items keeps load-more on, while a
                        // page of 30 or an empty page ends it.
                        if (list.size() == SIZE) {
                            badgeAdapter.loadMoreComplete();
                        } else {
                            badgeAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        showToast(message);
                        // Only load-more failures roll back. page is lowered only if no newer
                        // request has moved it, so the next load-more asks for the same page
                        // again. Example: page 3 fails, page drops to 2, and the retry requests 3.
                        // If a refresh has reset page to 1 in the meantime, page is left alone.
                        if (p > 1) {
                            if (page == p) {
                                page--;
                            }
                            badgeAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void completed() {
                        refreshLayout.stopRefresh();
                    }
                });
    }


    /**
     * 徽章adapter
     */
    private class BadgeAdapter extends BaseQuickAdapter<BadgeBean, BaseViewHolder> {

        BadgeAdapter(int layoutResId, List<BadgeBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BadgeBean item) {
            ImageView ivBadge = helper.getView(R.id.iv_badge);
            // Earned badges show the colour image; others show the gray one.
            String url = item.isChecked() ? item.getImage() : item.getImageGray();
            Glide.with(MyBadgesActivity.this).load(url).into(ivBadge);
            helper.setText(R.id.tv_num, item.getName());

        }
    }

    /**
     * Asks the server for one badge's share data and opens the share dialog with it; a failure
     * only shows the message.
     */
    private void shareBadge(String badgeId) {
        HttpHelper.getInstance().getApi().shareBadge(badgeId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<DataBean>() {
                    @Override
                    public void onSuccess(DataBean dataBean) {
                        showShare(dataBean);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        showToast(message);
                    }

                    @Override
                    public void completed() {

                    }
                });
    }

    private void showShare(DataBean bean) {
        // The dialog returns the chosen type and a bitmap. Types 1 to 4 each select one platform;
        // any other value starts no share.
        ShareBadgeDialog shareDialog = new ShareBadgeDialog(this, (type, bitmap) -> {
            showLoading();
            UMImage image = new UMImage(this, bitmap);
            // The full bitmap is the shared image and the result of BitmapUtil.compressImage is
            // its thumbnail; the image is sent as PNG with quality compression.
            image.setThumb(new UMImage(this, BitmapUtil.compressImage(bitmap)));
            image.compressStyle = UMImage.CompressStyle.QUALITY;
            image.compressFormat = Bitmap.CompressFormat.PNG;
            ShareAction shareAction = new ShareAction(this).withMedia(image).setCallback(new MyShareListener());
            switch (type) {
                case 1://qq
                    shareAction.setPlatform(SHARE_MEDIA.QQ).share();
                    break;
                case 2://微信
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share();
                    break;
                case 3://微博
                    shareAction.setPlatform(SHARE_MEDIA.SINA).share();
                    break;
                case 4://朋友圈
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                    break;
            }
        });
        shareDialog.setShareBean(bean);
        shareDialog.show();
    }

    /**
     * Hides the loading view shown for a share once the activity is paused, for example when the
     * share target app comes to the front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        dismissLoading();
    }

    /**
     * Forwards activity results to the share SDK so it can complete its share callbacks after the
     * user returns from another app.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Detaches the reused dialog's callback so it no longer refers to this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (badgeDialog != null) {
            badgeDialog.removeCallback();
            badgeDialog = null;
        }
    }
}
