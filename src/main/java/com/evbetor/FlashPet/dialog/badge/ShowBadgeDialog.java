/*
 * Announces a badge the member has just been given. setBadgeBean stores the bean in the fragment
 * arguments through BadgeDialog.badgeArgs, and onCreate reads it back under "badge". onViewCreated
 * binds the colour image, name and condition with a button that only dismisses. It shares layout
 * and style with MyBadgeDialog but carries no callback, so nothing is lost on recreation.
 */
package com.evbetor.FlashPet.dialog.badge;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.model.ShowBadgeBean;

/**
 * Badge the server asks to show at start (System/badgeDialogs). setBadgeBean must come before
 * show.
 */
public class ShowBadgeDialog extends DialogFragment {

    private ShowBadgeBean badgeBean;

    /**
     * The context argument is not used; an empty dialog is returned.
     */
    public static ShowBadgeDialog newInstance(Context context) {
        return new ShowBadgeDialog();
    }

    public void setBadgeBean(ShowBadgeBean badgeBean) {
        setArguments(BadgeDialog.badgeArgs(badgeBean));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Dialog_Scale);
        // Throws if no arguments were set, which is why setBadgeBean must come first.
        badgeBean = (ShowBadgeBean) requireArguments().getSerializable("badge");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_badge_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The colour image is used here, with no earned check, since this dialog is only for a
        // badge already granted.
        BadgeDialog.bindBadge(view, requireContext(), "恭喜获得徽章", badgeBean.getImage(), badgeBean.getName(),
                badgeBean.getCondition(), "知道了", v -> dismiss());
    }
}
