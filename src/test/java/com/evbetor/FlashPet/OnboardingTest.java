/*
 * Robolectric tests that walk the first-run and launch flows: the agreement dialog, guide pages,
 * agreement links, deep links, the update check, launch pop-ups and the pet introduction. Each
 * test starts a screen with the inherited helpers, acts on its views or dialogs, and asserts which
 * activity is opened next or what a dialog shows. agreement() is shared by j02 and j03 to reach
 * the first-run agreement dialog. release() edits the stub server's live version record so j05 can
 * publish a forced release, and j05 puts the old values back in finally so later tests see the
 * record unchanged.
 */
package com.evbetor.FlashPet;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evbetor.FlashPet.dialog.BigPicDialog;
import com.evbetor.FlashPet.dialog.ServerDialog;
import com.evbetor.FlashPet.dialog.UpdateDialog;
import com.evbetor.FlashPet.dialog.badge.ShowBadgeDialog;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.ui.activities.PartyDetailActivity;
import com.evbetor.FlashPet.ui.course.ArticleDetailActivity;
import com.evbetor.FlashPet.ui.course.detail.CourseDetailActivity;
import com.evbetor.FlashPet.ui.guide.GuideActivity;
import com.evbetor.FlashPet.ui.guide.OpenActivity;
import com.evbetor.FlashPet.ui.login.ChooseCourseActivity;
import com.evbetor.FlashPet.ui.login.PetIntroduceActivity;
import com.evbetor.FlashPet.ui.login.PrivacyActivity;
import com.evbetor.FlashPet.ui.web.SampleWebActivity;
import com.google.gson.JsonObject;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2-J7: guide, agreement pages, deep link, update check, launch pop-ups, pet introduction. */
public class OnboardingTest extends AppTest {

    /** J1 up to the agreement dialog of the first run */
    private static OpenActivity agreement() {
        OpenActivity open = start(OpenActivity.class);
        // Both checks are needed: the latest dialog may be some other dialog, or the agreement
        // dialog may not be showing yet.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ServerDialog && ShadowDialog.getLatestDialog().isShowing());
        return open;
    }

    @Test
    public void j02_guidePages_startLeadsToMain() {
        OpenActivity open = agreement();
        // Tapping this button in the agreement dialog must lead from the open screen to the guide.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        GuideActivity guide = next(open, GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        assertTrue(shows(guide.getWindow().getDecorView(), "用琐碎的时间完成宠物训练"));
        pager.setCurrentItem(2);
        idle(100);
        // Asks the adapter for the page-2 item as a Fragment; the idle above gives the pager time
        // to settle on that page so the fragment has a view to search.
        View last = ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
        assertTrue(shows(last, "同城活动让你快速结交养宠好友"));
        click(last.findViewById(R.id.tv_start));
        next(guide, MainActivity.class);
        // The guide must close itself when it opens main.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void j03_agreementAndPrivacyPages() {
        OpenActivity open = agreement();
        TextView links = ShadowDialog.getLatestDialog().findViewById(R.id.tv_server);
        // Collects every clickable span over the whole text, in text order; index 0 must open the
        // service agreement and index 1 the privacy page.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        spans[0].onClick(links);
        SampleWebActivity web = next(open, SampleWebActivity.class);
        // Only the path is checked, so the assertion does not depend on the server's base address.
        assertTrue(web.getIntent().getStringExtra("url").endsWith("/pages/user/user-service.html"));
        // The dialog stays on the open screen, so the second link is also expected to start from
        // open.
        spans[1].onClick(links);
        PrivacyActivity privacy = next(open, PrivacyActivity.class);
        click(privacy.findViewById(R.id.iv_back));
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void j04_deepLinkOpensArticleActivityOrCourse() {
        // Each pair holds a type value for the link and the activity class that type must open.
        String[][] links = {{"doc", ArticleDetailActivity.class.getName()}, {"party", PartyDetailActivity.class.getName()},
                {"course", CourseDetailActivity.class.getName()}};
        for (String[] l : links) {
            // The id is built from the type, so each case is distinct: for example type=party
            // gives id=7party, which must arrive as the extra "7party" in PartyDetailActivity.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("flashpet://open?type=" + l[0] + "&id=7" + l[0]));
            MainActivity main = start(MainActivity.class, i);
            // Takes the first activity started by this new MainActivity, which must be the
            // deep-link target.
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(l[1], opened.getComponent().getClassName());
            assertEquals("7" + l[0], opened.getStringExtra("id"));
        }
    }

    /** the app's version record on the stub server (reached by reflection: the tests' only way to publish a release) */
    private static JsonObject release() throws Exception {
        // Goes from the server to its db field, then to the seed JSON and its "version" member;
        // the returned object is live, so edits change what the stub serves.
        Field db = server.getClass().getDeclaredField("db");
        db.setAccessible(true);
        Object d = db.get(server);
        Field seed = d.getClass().getDeclaredField("seed");
        seed.setAccessible(true);
        return ((JsonObject) seed.get(d)).getAsJsonObject("version");
    }

    @Test
    public void j05_forcedUpdateHidesCancelAndDownloads() throws Exception {
        // A deep copy keeps the original values intact while v is changed, so the finally block
        // can restore them.
        JsonObject v = release(), old = v.deepCopy();
        try {
            v.addProperty("version", "9.9.9");
            v.addProperty("isForce", true);
            MainActivity main = start(MainActivity.class);
            // The update dialog is looked up under the empty tag.
            waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("") instanceof UpdateDialog);
            View dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("")).getView();
            assertEquals("V9.9.9", text(dialog.findViewById(R.id.tv_version)));
            assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
            // a dialog fragment's view loses its layout width: the dialog keeps its 280 dp as its least width
            assertEquals(Math.round(280 * dialog.getResources().getDisplayMetrics().density), dialog.getWidth());
            click(dialog.findViewById(R.id.tv_update));
            assertEquals("开始更新", toast());
            DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
            // Tapping update must enqueue exactly one download request.
            assertEquals(1, shadowOf(dm).getRequestCount());
        } finally {
            // If a member was absent in old, old.get gives null and Gson stores a JSON null in its
            // place.
            v.add("version", old.get("version"));
            v.add("isForce", old.get("isForce"));
        }
    }

    @Test
    public void j06_posterRoutesToCommunity_thenBadgeDialog() {
        login("13907060001");
        // Blocks until the sign-in call returns, so it is done before MainActivity starts.
        HttpHelper.getInstance().getApi().signIn().blockingFirst();
        // The controller is kept so that the test can recreate the activity later.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BigPicDialog);
        // Tapping the poster image must switch the bottom navigation to the community tab.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_main));
        BottomNavigationViewEx nav = main.findViewById(R.id.navigationView);
        assertEquals(R.id.navi_community, nav.getSelectedItemId());
        // The badge dialog appears after the poster, under the tag "wzx".
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("wzx") instanceof ShowBadgeDialog);
        View badge = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("wzx")).getView();
        assertTrue(shows(badge, "签到新星"));
        // the system recreates the screen (a rotation): the dialog shows its badge again
        c.recreate();
        idle(200);
        // c.get() now returns the recreated activity; requireView fails the test with a clear
        // error if the restored dialog has no view.
        assertTrue(shows(((DialogFragment) c.get().getSupportFragmentManager().findFragmentByTag("wzx")).requireView(), "签到新星"));
    }

    @Test
    public void j07_petIntroduction_skipToCoursesThenMain() {
        PetIntroduceActivity intro = start(PetIntroduceActivity.class);
        click(intro.findViewById(R.id.tv_next));
        idle(50);
        // The short idle lets the first step settle before the skip button is tapped.
        click(intro.findViewById(R.id.tv_jump));
        ChooseCourseActivity courses = next(intro, ChooseCourseActivity.class);
        RecyclerView list = courses.findViewById(R.id.recyclerView);
        // The course list must contain all 21 entries.
        assertEquals(21, list.getAdapter().getItemCount());
        // Starting without picking a course must still lead to main.
        click(courses.findViewById(R.id.tv_start));
        next(courses, MainActivity.class);
    }
}
