/*
 * Drives the food encyclopedia tab of the main screen under Robolectric. Each test reaches the tab
 * through baike, moves from it to a level list, a search screen or the photo identifier, and then
 * checks the screens and web page that open next. clickRow is shared with CommunityTest. The tests
 * use the AppTest helpers and a test server reached through server.baseUrl().
 */
package com.evbetor.FlashPet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evbetor.FlashPet.sql.AppDb;
import com.evbetor.FlashPet.ui.baike.FoodAllActivity;
import com.evbetor.FlashPet.ui.baike.FoodSearchActivity;
import com.evbetor.FlashPet.ui.baike.FoodWebActivity;
import com.evbetor.FlashPet.ui.main.BaiKeFragment;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J39 foods by animal and level, J40 food search, J41 identify a food from a photo. */
public class BaikeTest extends AppTest {

    /** the encyclopedia tab of a fresh main screen (its view) */
    private static View baike(MainActivity main) {
        // The method clicks the bottom navigation item and idles so the fragment can attach. It
        // then scans only the top-level fragments of the support manager and returns the view of
        // the first BaiKeFragment it finds. A BaiKeFragment held in a child manager would not be
        // found, and the method would throw.
        click(main.findViewById(R.id.navi_baike));
        idle(200);
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof BaiKeFragment) return f.getView();
        throw new AssertionError("no encyclopedia tab");
    }

    /** clicks row pos of a list (laid out first when it is not shown in an activity, e.g. in a popup) */
    static void clickRow(RecyclerView rv, int pos) {
        // A list inside a popup has no laid-out children, so findViewHolderForAdapterPosition
        // would return null. The list is first measured at exactly 1080 wide and at most 1920
        // tall, then laid out at its measured height. A pos whose row falls outside that height
        // still has no holder, and the click would throw a NullPointerException.
        if (rv.getChildCount() == 0) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        }
        click(rv.findViewHolderForAdapterPosition(pos).itemView);
    }

    @Test
    public void j39_firstVisitGuide_levelsPerAnimal_allOfALevel_foodPage() {
        // On the first visit the guide overlay covers the tab. One tap hides it, and the
        // first-visit flag in AppDb then reads false.
        MainActivity main = start(MainActivity.class);
        View tab = baike(main);
        View guide = main.findViewById(R.id.rl_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        click(guide);
        assertEquals(View.INVISIBLE, guide.getVisibility());
        assertFalse(AppDb.getFirstBaike(main));

        // The default animal is dogs, with four level rows. getChildAt(1) is the second laid-out
        // child, here the lethal level, which lists chocolate but not lilies.
        RecyclerView levels = tab.findViewById(R.id.recyclerView);
        waitFor(() -> levels.getAdapter().getItemCount() == 4 && shows(levels, "木糖醇口香糖"));
        assertEquals("狗狗", text(tab.findViewById(R.id.tv_animal)));
        assertTrue(shows(levels.getChildAt(1), "致死") && shows(levels.getChildAt(1), "巧克力") && !shows(levels, "百合花"));

        // The sort control opens a popup of animals. Row 1 of that popup switches the tab to cats,
        // so the levels reload with lilies and without xylitol gum.
        click(tab.findViewById(R.id.ll_sort));
        clickRow(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView), 1);
        waitFor(() -> shows(levels, "百合花"));
        assertEquals("猫咪", text(tab.findViewById(R.id.tv_animal)));
        assertFalse(shows(levels, "木糖醇口香糖"));

        // tv_all in the lethal row opens the full food list of that level, titled with the level's
        // name.
        click(levels.getChildAt(1).findViewById(R.id.tv_all));
        FoodAllActivity all = next(main, FoodAllActivity.class);
        RecyclerView foods = all.findViewById(R.id.recyclerView);
        waitFor(() -> shows(foods, "百合花"));
        assertEquals("致死", text(all.findViewById(R.id.tv_title)));
        assertTrue(shows(foods, "巧克力") && shows(foods, "葡萄") && !shows(foods, "洋葱"));
        ((EditText) all.findViewById(R.id.et_search)).setText("百合");
        waitFor(() -> !shows(foods, "巧克力"));
        ((EditText) all.findViewById(R.id.et_search)).setText("");
        waitFor(() -> shows(foods, "巧克力") && shows(foods, "百合花"));   // the cleared search lists the whole level again

        // Adapter row 2 of the unfiltered level opens the food's web page. Its URL must contain
        // the food path and end with the &d=android parameter.
        clickRow(foods, 2);
        FoodWebActivity web = next(all, FoodWebActivity.class);
        waitFor(() -> shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl() != null);
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.contains("pages/food/408") && url.endsWith("&d=android"));
    }

    @Test
    public void j40_searchByName_fromTheTabThenInTheList() {
        // The activity is built directly rather than through start, and it is also told that its
        // window has focus.
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        View tab = baike(main);
        waitFor(() -> "狗狗".equals(text(tab.findViewById(R.id.tv_animal))));
        EditText box = tab.findViewById(R.id.et_search);
        // A search action on an empty field starts no activity, which the null from
        // getNextStartedActivity confirms.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull("empty text does nothing", shadowOf(main).getNextStartedActivity());

        box.setText("糖");
        box.requestFocus();   // the field typed into takes the keys
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        FoodSearchActivity search = next(main, FoodSearchActivity.class);
        // The check comes after idling, so a second start caused by the same key would have been
        // queued by then.
        idle(100);
        assertNull("a handled search key sends no Enter on, which would open a screen again", shadowOf(main).getNextStartedActivity());
        RecyclerView foods = search.findViewById(R.id.recyclerView);
        waitFor(() -> shows(foods, "木糖醇口香糖"));
        assertEquals("搜索结果", text(search.findViewById(R.id.tv_title)));
        assertFalse(shows(foods, "巧克力"));

        ((EditText) search.findViewById(R.id.et_search)).setText("葱");
        // In the search screen, new text replaces the earlier results. The onion row also shows
        // its description text, 破坏红细胞.
        waitFor(() -> shows(foods, "洋葱"));
        assertFalse(shows(foods, "木糖醇口香糖"));
        assertTrue(shows(foods, "破坏红细胞"));
    }

    @Test
    public void j41_identifyAFoodFromAPhoto_opensTheNearestFoodsPage() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        View tab = baike(main);
        waitFor(() -> "狗狗".equals(text(tab.findViewById(R.id.tv_animal))));
        // a photo of grapes: the server's own picture of them
        File photo = new File(main.getCacheDir(), "grapes.png");
        // The server's own grape image is copied into the cache dir, so the faked picker result
        // points at a real file that the identifier can read.
        try (InputStream in = new URL(server.baseUrl() + "media/food402.png").openStream()) {
            Files.write(photo.toPath(), in.readAllBytes());
        }
        // Tapping the camera icon starts PictureSelectorActivity. The pick is then faked by
        // returning RESULT_OK with one LocalMedia under extra_result_media.
        click(tab.findViewById(R.id.iv_pic));
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(new LocalMedia(photo.getPath(), 0, 1, "image/png"));
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_media", picked));
        // A loading dialog shows while the photo is identified. Once it closes, the web page of
        // food 402 opens.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());
        FoodWebActivity web = next(main, FoodWebActivity.class);
        waitFor(() -> shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl() != null);
        assertTrue(shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl().contains("pages/food/402"));

        // Overwriting the same path with text makes the same pick unreadable. The result is a
        // toast and no new screen.
        Files.write(photo.toPath(), "not a picture".getBytes());
        click(tab.findViewById(R.id.iv_pic));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_result_media", picked));
        waitFor(() -> "图片无法读取".equals(toast()));
        assertNull(shadowOf(main).getNextStartedActivity());

        // the app closed while a photo is identified: the late answer opens nothing
        try (InputStream in = new URL(server.baseUrl() + "media/food402.png").openStream()) {
            Files.write(photo.toPath(), in.readAllBytes());
        }
        // RxJava errors that reach the global handler are collected here instead of being
        // rethrown. The finally block resets the plugins, so later tests get the default handler
        // back.
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // The pick and the teardown of the activity both happen inside a block synchronized on
            // serverData(). Any code that also locks that object waits until the activity is
            // destroyed.
            synchronized (serverData()) {
                click(tab.findViewById(R.id.iv_pic));
                shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                        new Intent().putParcelableArrayListExtra("extra_result_media", picked));
                c.pause().stop().destroy();
            }
            // settle runs after the lock is released, which lets the late identification answer
            // arrive.
            settle();
        } finally {
            RxJavaPlugins.reset();
        }
        // The late answer must neither raise an error nor start a screen.
        assertTrue(crashes.toString(), crashes.isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
