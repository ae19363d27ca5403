/*
 * Exercises MainActivity: the home tab's category pager, the seven-day sign strip and the refresh
 * of the VIP flag, switching the bottom tabs with the unread badge, and the panel shown without a
 * network and its retry. It also covers a category page's sorting, filter drawer and course
 * opening, and HomeFragment hosted by hand together with the CourseActivity it leads to. Lists are
 * read through the BaseQuickAdapter data behind each RecyclerView, and titles() maps that data to
 * course titles so their order can be compared.
 */
package com.evbetor.FlashPet;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evbetor.FlashPet.model.CourseBean;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.ui.course.detail.CourseDetailActivity;
import com.evbetor.FlashPet.ui.main.BaiKeFragment;
import com.evbetor.FlashPet.ui.main.CommunityFragment;
import com.evbetor.FlashPet.ui.main.CourseActivity;
import com.evbetor.FlashPet.ui.main.HomeFragment;
import com.evbetor.FlashPet.ui.main.NewHomeFragment;
import com.evbetor.FlashPet.ui.main.NewMineFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's tabs, J15 home tab, J16 a category's courses, J17 the legacy home and course page. */
@Config(qualifiers = "h1600dp") // tall enough that the lists under the home header lay out their rows
public class HomeTest extends AppTest {

    @Test
    public void j15_homeTab_categoriesSignStripAndVipState() {
        login("13980010001");
        UserDb.getInstance().setIsVip(true); // a stale flag: the server's answer replaces it
        MainActivity main = start(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.view_page);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("基础训练", pager.getAdapter().getPageTitle(0).toString());
        RecyclerView sign = main.findViewById(R.id.rv_sign);
        // The sign strip holds seven days, and 今天 is among them.
        waitFor(() -> sign.getAdapter().getItemCount() == 7);
        assertTrue(shows(sign, "今天"));
        // The stale true flag must turn false once the app has the server's answer for a member
        // who is not VIP.
        waitFor(() -> !UserDb.getInstance().isVip());
    }

    private static View find(View v, Class<?> type) {
        // Depth-first search that returns the first view, v itself included, that is an instance
        // of type, or null if there is none.
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        return null;
    }

    @Test
    public void mainTabs_switchAndUnreadBadge() {
        login("13980000001");
        MainActivity main = start(MainActivity.class);
        View nav = main.findViewById(R.id.navigationView);
        waitFor(() -> find(nav, QBadgeView.class) != null && find(nav, QBadgeView.class).getVisibility() == View.VISIBLE); // the welcome message
        // Tab classes and menu items pair by index; home is tapped last, so it goes from hidden
        // back to shown.
        Class<?>[] tabs = {CommunityFragment.class, BaiKeFragment.class, NewMineFragment.class, NewHomeFragment.class};
        int[] items = {R.id.navi_community, R.id.navi_baike, R.id.navi_mine, R.id.navi_home};
        for (int i = 0; i < tabs.length; i++) {
            click(main.findViewById(items[i]));
            idle(100);
            // After each tap only the fragment of the tapped tab may be visible, and the other
            // three must be hidden; fragments of any other type are ignored.
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof NewHomeFragment || f instanceof CommunityFragment || f instanceof BaiKeFragment || f instanceof NewMineFragment)
                    assertEquals(f.getClass().getSimpleName(), tabs[i].isInstance(f), f.isVisible());
        }
    }

    @Test
    public void home_withoutNetworkShowsThePanel_retryLoads() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // With no active network, start-up shows ll_no_network; the original NetworkInfo is kept
        // so it can be restored before the retry.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = start(MainActivity.class);
        View panel = main.findViewById(R.id.ll_no_network);
        assertEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(net);
        click(main.findViewById(R.id.tv_retry));
        // Retry hides the panel at once, as INVISIBLE rather than GONE, and the three categories
        // then load.
        assertEquals(View.INVISIBLE, panel.getVisibility());
        ViewPager pager = main.findViewById(R.id.view_page);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
    }

    private static List<String> titles(RecyclerView list) {
        List<String> t = new ArrayList<>();
        // Casts every item to CourseBean, so it fits only lists whose adapter data are courses.
        for (Object c : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) t.add(((CourseBean) c).getTitle());
        return t;
    }

    @Test
    public void j16_categoryCourses_sortFilterAndOpen() {
        MainActivity main = start(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.view_page);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitFor(() -> titles(list).size() == 3);
        assertEquals(Arrays.asList("随行不拉绳", "学会等待", "教狗狗学会坐下"), titles(list)); // 最新
        // 最热 moves 教狗狗学会坐下 to second place, and sorting by difficulty moves it to first.
        click(page.findViewById(R.id.tv_hottest));
        waitFor(() -> titles(list).get(1).equals("教狗狗学会坐下"));
        click(page.findViewById(R.id.tv_difficulty));
        waitFor(() -> titles(list).get(0).equals("教狗狗学会坐下"));
        // the drawer: check the sub-category 等待, then 完成
        click(page.findViewById(R.id.tv_screening));
        RecyclerView groups = page.findViewById(R.id.recyclerView_sort);
        waitFor(() -> groups.getAdapter().getItemCount() == 2);
        idle(100);
        // Row 0 of the group list holds a nested list of sub-categories; checking its row 1 and
        // pressing tv_finish leaves only 学会等待.
        RecyclerView subs = groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView);
        idle(100);
        click(subs.findViewHolderForAdapterPosition(1).itemView);
        click(page.findViewById(R.id.tv_finish));
        waitFor(() -> titles(list).equals(Arrays.asList("学会等待")));
        // Reset followed by finish brings back all three courses.
        click(page.findViewById(R.id.tv_reset));
        click(page.findViewById(R.id.tv_finish));
        waitFor(() -> titles(list).size() == 3);
        idle(100);
        // The first row opens CourseDetailActivity with "101" as its "id" extra.
        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("id"));
    }

    @Test
    public void j17_legacyHomeAndCoursePage_asTheCodeLeavesThem() {
        // HomeFragment is built by MainActivity but never shown: host it in the same frame
        MainActivity main = start(MainActivity.class);
        HomeFragment home = HomeFragment.newInstance();
        // commitNow attaches the fragment synchronously, so getView() is not null on the next
        // line.
        main.getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, home).commitNow();
        RecyclerView center = home.getView().findViewById(R.id.recyclerView_center);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) center.getAdapter()).getData().size() == 4); // the suggested video courses
        waitFor(() -> home.getView().findViewById(R.id.recyclerView_bottom) != null && ((BaseQuickAdapter<?, ?>) ((RecyclerView)
                home.getView().findViewById(R.id.recyclerView_bottom)).getAdapter()).getData().size() == 2); // the activities of 厦门市
        // tv_center_more opens CourseActivity, whose pager also holds three categories and whose
        // first page lists three courses.
        click(home.getView().findViewById(R.id.tv_center_more));
        CourseActivity courses = next(main, CourseActivity.class);
        ViewPager pager = courses.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        RecyclerView list = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.recyclerView);
        waitFor(() -> titles(list).size() == 3);
    }
}
