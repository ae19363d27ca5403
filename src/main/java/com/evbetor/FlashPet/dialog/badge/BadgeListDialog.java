/*
 * Reads the parent badge back from its arguments in onCreate and builds one BadgeFragment page per
 * level from getBadges(), inside a ViewPager whose position drives an IndicatorLayout. The title
 * shows the parent badge's name. Earned levels use the colour image and the rest use the grey one.
 * The button reports the level on screen through Choose and then dismisses.
 */
package com.evbetor.FlashPet.dialog.badge;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.model.BadgeBean;
import com.evbetor.FlashPet.view.IndicatorLayout;
import com.evbetor.FlashPet.view.ViewPageAdapter;

import java.util.List;

/**
 * The levels of a multi-level badge, one BadgeFragment page each (grey image until earned).
 * "分享徽章" passes the shown level's id and whether it is earned to Choose.
 */
public class BadgeListDialog extends DialogFragment {

    private BadgeBean badgeBean;
    /**
     * Not kept in the arguments, so a dialog the system recreates loses it and its button only
     * dismisses.
     */
    private Choose choose;

    public static BadgeListDialog newInstance(Context context) {
        return new BadgeListDialog();
    }

    public void setBadgeBean(BadgeBean badgeBean) {
        // Uses the same "badge" key as BadgeDialog, which onCreate reads back. Showing the dialog
        // without this call makes requireArguments throw.
        setArguments(BadgeDialog.badgeArgs(badgeBean));
    }

    public void setChoose(Choose choose) {
        this.choose = choose;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Dialog_Scale);
        badgeBean = (BadgeBean) requireArguments().getSerializable("badge");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_badge_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<BadgeBean> badges = badgeBean.getBadges();
        ((TextView) view.findViewById(R.id.tv_title)).setText(badgeBean.getName());
        // The pages and titles arrays share indices with badges, so pager position i is
        // badges.get(i). For example, three levels give pages 0 to 2 and an indicator with three
        // marks.
        Fragment[] pages = new Fragment[badges.size()];
        String[] titles = new String[badges.size()];
        for (int i = 0; i < pages.length; i++) {
            BadgeBean badge = badges.get(i);
            titles[i] = badge.getName();
            // BadgeFragment takes non-null strings.
            pages[i] = BadgeFragment.newInstance(nn(badge.getName()), nn(badge.getCondition()),
                    nn(badge.isChecked() ? badge.getImage() : badge.getImageGray()));
        }
        ViewPager pager = view.findViewById(R.id.vp_badge);
        pager.setAdapter(new ViewPageAdapter(getChildFragmentManager(), pages, titles));
        IndicatorLayout indicator = view.findViewById(R.id.indicator);
        indicator.init(requireContext(), pages.length);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrent(position);
            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            // getCurrentItem indexes badges directly because the pages were built in list order.
            BadgeBean shown = badges.get(pager.getCurrentItem());
            if (choose != null) choose.choose(shown.getId(), shown.isChecked());
            dismiss();
        });
    }

    /**
     * Turns null into "" and returns any other string unchanged; for example, nn(null) is "".
     */
    private static String nn(String s) {
        return s == null ? "" : s;
    }

    public interface Choose {
        void choose(String badgeId, boolean checked);
    }
}
