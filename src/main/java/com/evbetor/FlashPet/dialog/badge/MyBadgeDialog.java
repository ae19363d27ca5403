/*
 * Shows one badge in a dialog. setBadgeBean packs the bean into the fragment arguments through
 * BadgeDialog.badgeArgs, and onCreate reads it back under the key "badge", so that key must match
 * the one badgeArgs uses. onViewCreated then passes text, image, name, condition and a share
 * button to BadgeDialog.bindBadge. Because the bean lives in the arguments, it comes back with a
 * recreated fragment. The Choose callback is only a field, so it stays null there until setChoose
 * is called again.
 */
package com.evbetor.FlashPet.dialog.badge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.model.BadgeBean;

/**
 * One badge of "我的徽章": colour image when earned, grey otherwise, with a share button that
 * calls Choose. The instance is reused, so bean and callback are set before each show.
 */
public class MyBadgeDialog extends DialogFragment {

    private BadgeBean badgeBean;
    private Choose choose;

    public static MyBadgeDialog newInstance() {
        return new MyBadgeDialog();
    }

    public void setBadgeBean(BadgeBean badgeBean) {
        // Replacing the arguments on each call is what lets one instance show a different badge.
        // Call it before show, since onCreate reads the arguments.
        setArguments(BadgeDialog.badgeArgs(badgeBean));
    }

    public void setChoose(Choose choose) {
        this.choose = choose;
    }

    /**
     * Drops the callback, which holds the hosting activity.
     */
    public void removeCallback() {
        choose = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Dialog_Scale);
        // requireArguments throws if setBadgeBean was never called.
        badgeBean = (BadgeBean) requireArguments().getSerializable("badge");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_badge_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // isChecked picks both the status text and the image: an earned badge shows image, any
        // other shows imageGray.
        BadgeDialog.bindBadge(view, requireContext(), badgeBean.isChecked() ? "已获得" : "未获得",
                badgeBean.isChecked() ? badgeBean.getImage() : badgeBean.getImageGray(),
                badgeBean.getName(), badgeBean.getCondition(), "分享徽章", v -> {
                    // The null check covers a removed callback and a recreated instance; the
                    // dialog dismisses in every case.
                    if (choose != null) choose.share();
                    dismiss();
                });
    }

    public interface Choose {
        void share();
    }
}
