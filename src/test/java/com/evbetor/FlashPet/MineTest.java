/*
 * Robolectric tests cover the Mine tab and the personal screens reached from it, against the stub
 * server. Each test usually sets up server state through the API as one or more members, logs back
 * in as the member under test, drives the real screens, and checks both the views and the server's
 * answers. The helpers find the Mine tab's own views, search views by text, and wait for
 * RecyclerView rows to be laid out. Others mark members as invited by editing server rows through
 * reflection, send raw touch events, and record a finished course play. Some tests keep
 * ActivityControllers so they can later pause, resume or recreate a screen.
 */
package com.evbetor.FlashPet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ToggleButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evbetor.FlashPet.dialog.*;
import com.evbetor.FlashPet.dialog.badge.MyBadgeDialog;
import com.evbetor.FlashPet.http.ApiService;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.model.*;
import com.evbetor.FlashPet.model.uploadmodel.UpDynamicBean;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.ui.course.detail.CourseDetailActivity;
import com.evbetor.FlashPet.ui.main.NewMineFragment;
import com.evbetor.FlashPet.ui.personal.*;
import com.evbetor.FlashPet.ui.personal.collection.CollectionsActivity;
import com.evbetor.FlashPet.ui.personal.message.*;
import com.evbetor.FlashPet.ui.personal.task.*;
import com.evbetor.FlashPet.ui.set.*;
import com.evbetor.FlashPet.ui.shop.OrderActivity;
import com.evbetor.FlashPet.ui.web.SampleWebActivity;
import com.evbetor.FlashPet.ui.web.WebViewActivity;
import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.*;

import stub.server.StubServer;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab and the personal pages (J47-J61, J63-J66). */
public class MineTest extends AppTest {

    private static ApiService api() {
        // The API client from HttpHelper, used for setup and checks outside the screens.
        return HttpHelper.getInstance().getApi();
    }

    private static MainActivity mineTab() {
        // Opens the main screen and switches to the Mine tab. Callers read its views through
        // mine(main), because the home tab uses the same ids.
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.navi_mine).performClick();
        idle(300);
        return main;
    }

    /** the Mine tab's own views (the hidden home tab has views of the same ids) */
    private static View mine(MainActivity main) {
        // Returns the view of the first NewMineFragment the manager holds. requireView throws if
        // that fragment has no view yet, and having no such fragment fails the test.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof NewMineFragment) return f.requireView();
        throw new AssertionError("no mine tab");
    }

    /** the TextView under root showing exactly this text */
    private static View byText(View root, String s) {
        // A depth-first search where the root is checked before its children, so the outermost
        // match wins. Any TextView subclass, such as a Button or EditText, matches when its whole
        // text equals s, and null means that nothing under root does.
        if (root instanceof android.widget.TextView && text(root).equals(s)) return root;
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = byText(((android.view.ViewGroup) root).getChildAt(i), s);
                if (v != null) return v;
            }
        return null;
    }

    /** the row view at an adapter position, once laid out */
    private static View row(RecyclerView rv, int pos) {
        // Waits until the adapter holds more than pos items: for pos 1, that is at least 2 items.
        // It then requests a layout so the new items get bound, and waits until a holder exists at
        // that adapter position.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > pos);
        rv.requestLayout();
        waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static int count(RecyclerView rv) {
        // Treats a list with no adapter yet as empty, so count can be polled before the screen
        // sets its adapter.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static String loadedUrl(Activity a) {
        // The last URL loaded by the activity's webView, as the WebView shadow records it.
        return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** marks members as having joined through the inviter's share link (the web sign-up page is not in the app) */
    @SuppressWarnings("unchecked")
    private static void invitedBy(String inviterId, String... phones) throws Exception {
        Object db = serverData();
        Field m = db.getClass().getDeclaredField("members");
        m.setAccessible(true);
        for (String p : phones) {
            String id = login(p).getId();
            synchronized (db) {
                ((Map<String, JsonObject>) m.get(db)).get(id).addProperty("inviterId", inviterId);
            }
        }
    }

    private static void tap(View v) {
        // Sends a down event and then an up event 50 ms later at the point (1, 1), so the view
        // goes through its touch handling rather than performClick. The shutter button needs this.
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static void watchToTheEnd(String courseId) {
        // Starts a play of the course to get its playId, then reports it as ended with 60 played
        // and isFinished true. The course then counts as watched to the end.
        String playId = api().addHistory(courseId).blockingFirst().getData().getPlayId();
        HashMap<String, Object> end = new HashMap<>();
        end.put("playId", playId);
        end.put("played", 60);
        end.put("isFinished", true);
        api().setReasonForEndPlay(end).blockingFirst();
    }

    @Test
    public void j47_mineTab_showsProfileCountsVipAndInvite_orNotLoggedIn() {
        // Before any login, the tab shows "未登录" in place of a name.
        MainActivity guest = mineTab();
        waitFor(() -> shows(mine(guest).findViewById(R.id.tv_name), "未登录"));

        login("13911010001");
        // The name is changed on the server before the tab opens, so the tab must load it rather
        // than show a cached value.
        api().changeName("小黑的主人").blockingFirst();
        MainActivity main = mineTab();
        waitFor(() -> shows(mine(main).findViewById(R.id.tv_name), "小黑的主人"));
        waitFor(() -> shows(mine(main).findViewById(R.id.tv_open_vip), "去开通"));
        assertTrue(text(mine(main).findViewById(R.id.tv_id)).startsWith("用户ID："));
        // A new member has invited no one and has no fans, so the invite card offers "马上邀请".
        waitFor(() -> shows(mine(main).findViewById(R.id.tv_invited_num), "已邀请0人"));
        assertEquals("0", text(mine(main).findViewById(R.id.tv_fans_num)));
        assertEquals("马上邀请", text(mine(main).findViewById(R.id.tv_inviting)));
        mine(main).findViewById(R.id.ll_collection).performClick();
        next(main, CollectionsActivity.class);
    }

    @Test
    public void j48_editProfile_emptyNameRejected_headRegionNameAndDescriptionSaved() throws Exception {
        login("13911010101");
        MainActivity main = mineTab();
        waitFor(() -> shows(mine(main).findViewById(R.id.tv_id), "用户ID："));
        click(mine(main).findViewById(R.id.ll_head));
        PersonalActivity p = next(main, PersonalActivity.class);
        // Saving with an empty name field is refused with a toast, and the screen stays open.
        p.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入昵称", toast());

        p.findViewById(R.id.ll_head).performClick();
        // Picking a picture uploads it as the avatar straight away, before the save button is
        // pressed.
        pick(p, picture());
        waitFor(() -> "头像已更新".equals(toast()));
        p.findViewById(R.id.tv_address).performClick();
        // Confirming the region picker without scrolling keeps its first entries, which read "北京市
        // 北京市 东城区". The first of them is saved as the province.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> text(p.findViewById(R.id.tv_address)).equals("北京市 北京市 东城区"));
        ((EditText) p.findViewById(R.id.et_name)).setText("阿黄妈妈");
        ((EditText) p.findViewById(R.id.et_desc)).setText("家有一只柴犬");
        p.findViewById(R.id.tv_save).performClick();
        waitFor(p::isFinishing);
        assertEquals("保存成功", toast());
        PersonalDataBean me = api().getInfo("").blockingFirst().getData();
        assertEquals("阿黄妈妈", me.getName());
        assertEquals("家有一只柴犬", me.getRemark());
        assertEquals("北京市", me.getProvince());
        // The saved avatar is an address on the server's upload path.
        assertTrue(me.getImage().contains("/upload/"));
    }

    @Test
    public void j49_personalTags_pickAndSave_cancelWithChangesAsks() {
        login("13911010201");
        PersonalDataBean me = api().getInfo("").blockingFirst().getData();
        // PersonalActivity is started with the member's server data in "dataBean", skipping the
        // Mine tab.
        PersonalActivity p = start(PersonalActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class).putExtra("dataBean", me));
        p.findViewById(R.id.ll_label).performClick();
        MyLabelActivity my = next(p, MyLabelActivity.class);
        my.findViewById(R.id.ll_add).performClick();
        LabelActivity label = next(my, LabelActivity.class);
        RecyclerView groups = label.findViewById(R.id.recyclerView);
        // Each label group row holds its own list. Row 1 of group 0 is picked here, and row 1 of
        // group 1 below.
        row((RecyclerView) row(groups, 0).findViewById(R.id.recyclerView), 1).performClick();   // 新手
        // Cancelling after a change asks for confirmation with a CustomDialog. Dismissing the
        // dialog keeps the picks and the screen.
        label.findViewById(R.id.tv_cancel).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
        ShadowDialog.getLatestDialog().dismiss();
        row((RecyclerView) row(groups, 1).findViewById(R.id.recyclerView), 1).performClick();   // 猫咪
        click(label.findViewById(R.id.tv_save));
        waitFor(label::isFinishing);
        // The server keeps the labels in the order they were picked.
        assertEquals(List.of("新手", "猫咪"), api().getMyLabel().blockingFirst().getData());

        MyLabelActivity again = start(MyLabelActivity.class);
        // A freshly started label screen shows the two saved labels.
        waitFor(() -> count(again.findViewById(R.id.recyclerView)) == 2);
    }

    @Test
    public void j50_messageCentre_dotsFollowTheirRows_andReadStateClearsThem() {
        String me = login("13911010301").getId();
        // Two members are involved: the first posts a question, and the second renames itself,
        // follows the first and likes the post. Logging back in as the first member makes those
        // events unread for it.
        UpDynamicBean post = new UpDynamicBean();
        post.setType(1);   // a question: a post needs a picture
        post.setTitle("怎么教狗狗坐下？");
        api().publishDynamic(post).blockingFirst();
        String card = api().getPersonalDynamic(me, 1, 10).blockingFirst().getData().get(0).getId();
        login("13911010302");
        api().changeName("新粉丝小白").blockingFirst();
        api().follow(me).blockingFirst();
        api().praiseDynamic(card, false).blockingFirst();
        login("13911010301");

        // The controller is kept so that pause().resume() can later re-run the screen's resume,
        // which reloads the dots.
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity m = c.get();
        // the welcome notice lights the 通知 dot, the new follower the 新粉丝 dot, the like the 点赞 dot
        waitFor(() -> m.findViewById(R.id.iv_red4).getVisibility() == View.VISIBLE
                && m.findViewById(R.id.iv_red3).getVisibility() == View.VISIBLE && m.findViewById(R.id.iv_red2).getVisibility() == View.VISIBLE);
        // No event feeds the first dot, so it must stay invisible. This shows that each dot
        // follows its own row.
        assertEquals(View.INVISIBLE, m.findViewById(R.id.iv_red1).getVisibility());

        click(m.findViewById(R.id.rl_praise));
        MessageListActivity likes = next(m, MessageListActivity.class);
        // The like row's text holds the liker's name, two spaces, then the action.
        waitFor(() -> shows(likes.findViewById(R.id.recyclerView), "新粉丝小白  赞了你的动态"));
        click(m.findViewById(R.id.rl_fans));
        FansMessageActivity fans = next(m, FansMessageActivity.class);
        waitFor(() -> shows(fans.findViewById(R.id.recyclerView), "新粉丝小白"));
        click(m.findViewById(R.id.rl_notification));
        NotificationActivity notes = next(m, NotificationActivity.class);
        waitFor(() -> shows(notes.getWindow().getDecorView(), "欢迎来到闪宠"));
        // After each list has been opened, which marks its events read, resuming the hub must hide
        // all three dots.
        c.pause().resume();
        waitFor(() -> m.findViewById(R.id.iv_red2).getVisibility() == View.INVISIBLE
                && m.findViewById(R.id.iv_red3).getVisibility() == View.INVISIBLE && m.findViewById(R.id.iv_red4).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void j51_customerServiceChat_opensTheWebPageWithTheToken() {
        String token = login("13911010401").getToken();
        MessageActivity m = start(MessageActivity.class);
        RecyclerView letters = m.findViewById(R.id.recyclerView);
        // The letters list starts with the customer service entry, which opens a web screen rather
        // than a chat.
        waitFor(() -> shows(letters, "闪宠客服"));
        row(letters, 0).performClick();
        WebViewActivity web = next(m, WebViewActivity.class);
        assertTrue(loadedUrl(web).endsWith("pages/custservice/?t=" + token));

        SettingActivity set = start(SettingActivity.class);
        set.findViewById(R.id.ll_feedback).performClick();
        // The feedback entry in settings passes the same token in the URL extra.
        assertTrue(next(set, WebViewActivity.class).getIntent().getStringExtra("url").contains("?t=" + token));
    }

    @Test
    public void j52_collections_coursesAndPostsInTheirTabs() {
        login("13911010501");
        // One course and one post are collected through the API first, so the two tabs of the
        // collections screen each have an entry.
        HashMap<String, Object> fav = new HashMap<>();
        fav.put("courseId", "101");
        api().collect(fav).blockingFirst();
        api().collectDynamic("501", false).blockingFirst();
        MainActivity main = mineTab();
        mine(main).findViewById(R.id.ll_collection).performClick();
        CollectionsActivity c = next(main, CollectionsActivity.class);
        waitFor(() -> shows(c.getWindow().getDecorView(), "教狗狗学会坐下"));
        ((ViewPager) c.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitFor(() -> shows(c.getWindow().getDecorView(), "新手训练营开营啦"));
    }

    @Test
    public void j53_badges_earnedOneSharesTheCard_unearnedOneSaysNotYet() throws Exception {
        login("13911010601");
        api().signIn().blockingFirst();   // 签到新星: one day signed in
        MainActivity main = mineTab();
        mine(main).findViewById(R.id.ll_badge).performClick();
        // The badge screen is built from the intent the Mine tab started, and its controller is
        // kept so the screen can be recreated later.
        ActivityController<MyBadgesActivity> bc = Robolectric.buildActivity(MyBadgesActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        MyBadgesActivity b = bc.get();
        RecyclerView list = b.findViewById(R.id.recyclerView);
        row(list, 1).performClick();   // 签到达人 (after the header)
        idle(200);
        // The levels dialog of a badge row is added with the tag "1".
        DialogFragment levels = (DialogFragment) b.getSupportFragmentManager().findFragmentByTag("1");
        // Sharing an earned level opens the share card dialog.
        levels.requireView().findViewById(R.id.tv_ok).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareBadgeDialog);
        // The share card's QR code address is fetched and decoded with ImageIO. read returns null
        // when the bytes are not an image format it knows.
        assertTrue("the card's code is a picture", javax.imageio.ImageIO.read(new java.net.URL(api().shareBadge("b1-1").blockingFirst().getData().getQrCode())) != null);

        row(list, 1).performClick();
        idle(200);
        DialogFragment again = (DialogFragment) b.getSupportFragmentManager().findFragmentByTag("1");
        ((ViewPager) again.requireView().findViewById(R.id.vp_badge)).setCurrentItem(1);   // 7 days: not yet
        again.requireView().findViewById(R.id.tv_ok).performClick();
        assertEquals("您还没有获得这个徽章！", toast());

        // 铲屎官 (one level) open, and 签到达人's levels over it: the system recreates the screen (a rotation), and both
        // dialogs show their badge again
        row(list, 3).performClick();
        idle(200);
        row(list, 1).performClick();
        idle(200);
        bc.recreate();
        idle(200);
        // findFirst().get() throws if no MyBadgeDialog survived recreation, so the test fails
        // there as well.
        assertTrue(shows(bc.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MyBadgeDialog)
                .findFirst().get().requireView(), "铲屎官"));
        assertTrue(shows(((DialogFragment) bc.get().getSupportFragmentManager().findFragmentByTag("1")).requireView(), "签到达人"));
    }

    @Test
    public void j54_dailyTasks_signInPaysCoins_reminderToggles_socialTaskLeaves() {
        login("13911010701");
        MainActivity main = mineTab();
        mine(main).findViewById(R.id.ll_sign).performClick();
        CoinActivity coin = next(main, CoinActivity.class);
        settle();   // the layout already reads 签到, so wait for the screen's own sign-in answer
        waitFor(() -> coin.findViewById(R.id.tv_sign).isEnabled() && shows(coin.findViewById(R.id.tv_sign), "签到"));
        // The sign-in strip shows seven days.
        assertEquals(7, count(coin.findViewById(R.id.rv_sign)));
        waitFor(() -> count(coin.findViewById(R.id.rv_daily_task)) > 1);   // the balance is loaded with the tasks
        coin.findViewById(R.id.tv_sign).performClick();
        waitFor(() -> text(coin.findViewById(R.id.tv_sign)).equals("已签到"));
        // The first sign-in pays 5 coins, and the balance field shows the new total.
        waitFor(() -> text(coin.findViewById(R.id.tv_coin_num)).equals("5"));

        coin.findViewById(R.id.tb_notice).performClick();
        // Turning on the reminder toggle is confirmed by a toast.
        waitFor(() -> "已开启签到提醒".equals(toast()));

        View post = row(coin.findViewById(R.id.rv_daily_task), 1);   // 发布一条动态 (after the header)
        assertEquals("去完成", text(post.findViewById(R.id.tv_do_task)));
        post.findViewById(R.id.tv_do_task).performClick();
        // A task that needs another screen finishes the coin screen, leaving the user on the
        // screen below it.
        assertTrue(coin.isFinishing());
    }

    @Test
    public void j55_dailyQuestion_choiceRequired_rightAnswerPaysAndMarksDone() {
        login("13911010801");
        CoinActivity coin = start(CoinActivity.class);
        waitFor(() -> shows(coin.findViewById(R.id.tv_answer), "去回答"));
        settle();   // the question itself comes with another answer
        coin.findViewById(R.id.tv_answer).performClick();
        // The intent is only peeked, so it stays available to receiveResult later, while next
        // takes the question screen.
        Intent asked = shadowOf(coin).peekNextStartedActivity();
        DailyQuestionActivity q = next(coin, DailyQuestionActivity.class);
        View submit = byText(q.getWindow().getDecorView(), "提交答案");
        // Submitting with no answer chosen is refused with a toast.
        submit.performClick();
        assertEquals("先选择答案", toast());

        List<QuestionModel.QuestionBean.AnswersBean> answers = api().getDailyQuestion().blockingFirst().getData().getQuestion().getAnswers();
        int right = 0;
        while (!answers.get(right).isRight()) right++;
        int before = api().getDailyTasks().blockingFirst().getData().getCoin();
        row(q.findViewById(R.id.rv_answers), right).performClick();
        submit.performClick();
        waitFor(() -> q.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AnswerDialog));
        assertTrue(api().getDailyQuestion().blockingFirst().getData().isFinished());
        Fragment answer = q.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AnswerDialog).findFirst().get();
        // The coins paid are the balance difference around the answer. For example, a balance of 5
        // before and 15 after gives "已领取10爪币".
        int paid = api().getDailyTasks().blockingFirst().getData().getCoin() - before;   // the dialog tells the coins the server gave
        assertEquals("已领取" + paid + "爪币", text(answer.requireView().findViewById(R.id.tv_get_coin)));

        q.onBackPressed();
        // The coin screen gets RESULT_OK for its request and marks the question "已完成" without
        // reloading.
        shadowOf(coin).receiveResult(asked, Activity.RESULT_OK, null);
        assertEquals("已完成", text(coin.findViewById(R.id.tv_answer)));
    }

    @Test
    public void j56_trainingExam_nameAndVideoRequired_videoUploadedForReview() throws Exception {
        login("13911010901");
        watchToTheEnd("101");   // unlocks the exam of 教狗狗学会坐下
        CoinActivity coin = start(CoinActivity.class);
        // Row 1 of the exam list is the first exam, after the header.
        View exam = row(coin.findViewById(R.id.rv_exam), 1);
        waitFor(() -> shows(exam, "去考试"));
        exam.findViewById(R.id.tv_do_task).performClick();
        ExamActivity e = next(coin, ExamActivity.class);
        e.findViewById(R.id.tv_answer).performClick();
        // Without a pet name, and then without a video, the submit button is refused with a
        // different toast each time.
        assertEquals("请输入宠物昵称", toast());
        ((EditText) e.findViewById(R.id.et_name)).setText("小黑");
        e.findViewById(R.id.tv_answer).performClick();
        assertEquals("请拍摄宠物训练视频并上传", toast());

        // The camera screen needs these permissions and a mounted external storage directory
        // before it can record.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir(System.getProperty("java.io.tmpdir") + "/exam-media");
        e.findViewById(R.id.card_upload).performClick();
        // The camera request is peeked so the result can be returned to the exam screen against
        // it.
        Intent camera = shadowOf(e).peekNextStartedActivity();
        TakeExamActivity take = next(e, TakeExamActivity.class);
        View shutter = take.findViewById(R.id.rb_take);
        tap(shutter);   // recording ticks from 1 s on, 0.1 s each 100 ms
        idle(2000);
        tap(shutter);
        assertEquals("拍摄时间不能小于三秒", toast());
        // The second recording runs for 6000 ms, well past the minimum, and stopping it leaves a
        // clip that can be used.
        tap(shutter);
        idle(6000);
        tap(shutter);
        take.findViewById(R.id.tv_next).performClick();
        // The recording screen returns the clip's path in "path".
        Intent shot = shadowOf(take).getResultIntent();
        // the host's camera writes the clip; here a file of 5 s stands for it
        File video = new File(shot.getStringExtra("path"));
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        DataSource src = DataSource.toDataSource(video.getPath());
        // The metadata retriever shadow reports a duration of "5000" ms for this file and a frame
        // at time 500, which the exam screen reads for the clip's length and picture.
        ShadowMediaMetadataRetriever.addMetadata(src, METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addFrame(src, 500, android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888));
        // Delivering the camera result gives the exam screen its video, so the submit button now
        // uploads it.
        shadowOf(e).receiveResult(camera, Activity.RESULT_OK, shot);
        e.findViewById(R.id.tv_answer).performClick();
        waitFor(() -> "上传成功，等待审核".equals(toast()));
        CoinActivity after = start(CoinActivity.class);
        // The exam row then reads "待审核" on a new coin screen.
        waitFor(() -> shows(after.findViewById(R.id.rv_exam), "待审核"));
    }

    @Test
    public void j57_trainingHistory_listsWatchedCourses_tapOpensTheCourse() {
        login("13911011001");
        // Course 102 is watched first and 101 second. The history lists the newest first, so row 0
        // shows course 101 and row 1 opens course 102.
        watchToTheEnd("102");
        watchToTheEnd("101");
        CoinActivity coin = start(CoinActivity.class);
        waitFor(() -> coin.findViewById(R.id.tv_history) != null);
        coin.findViewById(R.id.tv_history).performClick();
        TrainingHistoryActivity h = next(coin, TrainingHistoryActivity.class);
        RecyclerView list = h.findViewById(R.id.recyclerView);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);   // a load-more footer follows the rows
        assertTrue(shows(row(list, 0), "教狗狗学会坐下"));
        row(list, 1).performClick();
        assertEquals("102", next(h, CourseDetailActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void j58_signInCalendar_signsTodayAndRanksMe() {
        login("13911011101");
        api().changeName("签到王").blockingFirst();
        SignInActivity s = start(SignInActivity.class);
        // The month grid is ready once it has at least 28 day cells, since every month has at
        // least 28 days.
        waitFor(() -> text(s.findViewById(R.id.tv_sign_in)).equals("签到") && count(s.findViewById(R.id.rv_month)) >= 28);
        s.findViewById(R.id.tv_sign_in).performClick();
        // After signing in, the button shows the streak of one day and is disabled.
        waitFor(() -> text(s.findViewById(R.id.tv_sign_in)).equals("已连续签到1天"));
        assertFalse(s.findViewById(R.id.tv_sign_in).isEnabled());
        // The day's ranking list includes the member by the name set before.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) ((RecyclerView) s.findViewById(R.id.rv_sign_list)).getAdapter()).getData().stream()
                .anyMatch(d -> "签到王".equals(((DataBean) d).getMemberName())));
    }

    @Test
    public void j59_coinMall_webShopOpensWithTheToken() {
        String token = login("13911011201").getToken();
        CoinActivity coin = start(CoinActivity.class);
        coin.findViewById(R.id.ll_shop).performClick();
        // The shop entry switches the coin screen's pager to page 1 instead of starting a new
        // screen.
        assertEquals(1, ((ViewPager) coin.findViewById(R.id.viewPager)).getCurrentItem());
        List<WebView> webs = new ArrayList<>();
        // The shop page is a fragment, so its web view is found through the fragments' views
        // rather than the activity.
        for (Fragment f : coin.getSupportFragmentManager().getFragments())
            if (f.getView() != null && f.getView().findViewById(R.id.webView) != null) webs.add(f.getView().findViewById(R.id.webView));
        assertTrue(shadowOf(webs.get(0)).getLastLoadedUrl().endsWith("pages/paw_mall?t=" + token));

        MainActivity main = mineTab();
        mine(main).findViewById(R.id.ll_shop).performClick();
        // The shop entry on the Mine tab opens the same page with the same token in its own web
        // screen.
        assertTrue(loadedUrl(next(main, SampleWebActivity.class)).endsWith("pages/paw_mall?t=" + token));
    }

    @Test
    public void j60_orders_listedAndOpenTheOrderPage() throws Exception {
        String me = login("13911011301").getId();
        // Three invitees let the inviter place a gift order. The order's six address fields get
        // placeholder texts "x" plus the key, and its quantity is 2.
        invitedBy(me, "13911011302", "13911011303", "13911011304");
        login("13911011301");
        HashMap<String, Object> order = new HashMap<>();
        for (String k : new String[]{"province", "city", "district", "address", "contact", "contactMobile"}) order.put(k, "x" + k);
        order.put("quantity", 2);
        api().createInviteOrder(order).blockingFirst();
        MainActivity main = mineTab();
        mine(main).findViewById(R.id.ll_order).performClick();
        OrderActivity o = next(main, OrderActivity.class);
        waitFor(() -> shows(o.getWindow().getDecorView(), "待发货"));
        RecyclerView list = o.findViewById(R.id.recyclerView);
        // One order gives exactly one data row, since the adapter also counts its footer.
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());   // a load-more footer follows the row
        row(list, 0).performClick();
        String url = next(o, SampleWebActivity.class).getIntent().getStringExtra("url");
        // Tapping the order opens the web order page for that order's id.
        assertTrue(url, url.contains("#/my_order?orderId="));
    }

    @Test
    public void j61_inviteFriends_listInvitees_claimTheGiftWithAnAddress() throws Exception {
        String me = login("13911011401").getId();
        invitedBy(me, "13911011402", "13911011403", "13911011404");
        login("13911011401");
        MainActivity main = mineTab();
        // Three invitees turn the invite button into "前往领取".
        waitFor(() -> shows(mine(main).findViewById(R.id.tv_inviting), "前往领取"));
        assertEquals("已邀请3人", text(mine(main).findViewById(R.id.tv_invited_num)));
        mine(main).findViewById(R.id.card_invited).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof InvitedDialog);
        // The invitee dialog lists all three members.
        assertEquals(3, count(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)));
        ShadowDialog.getLatestDialog().dismiss();
        click(mine(main).findViewById(R.id.tv_inviting));
        AddressActivity a = next(main, AddressActivity.class);
        idle(500);
        ((EditText) a.findViewById(R.id.et_name)).setText("");
        a.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请先完善必要信息", toast());
        ((EditText) a.findViewById(R.id.et_name)).setText("王小明");
        ((EditText) a.findViewById(R.id.et_address)).setText("长安街1号");
        a.findViewById(R.id.tv_address).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        a.findViewById(R.id.tv_confirm).performClick();
        waitFor(a::isFinishing);
        // After the address is confirmed, the server no longer allows the gift to be claimed
        // again.
        assertFalse(api().getInvitedDetail().blockingFirst().getData().isCanDraw());
    }

    @Test
    public void j63_settings_updateCheck_generalAccountAbout_andLogout() {
        login("13911011501");
        api().changeName("设置达人").blockingFirst();
        // The name is stored locally as well, because the account screen reads it from UserDb.
        UserDb.getInstance().setName("设置达人");
        MainActivity main = mineTab();
        mine(main).findViewById(R.id.iv_setting).performClick();
        SettingActivity set = next(main, SettingActivity.class);
        set.findViewById(R.id.ll_update).performClick();
        // The version check answers that the app is up to date.
        waitFor(() -> "当前已经是最新版本".equals(toast()));

        set.findViewById(R.id.ll_general).performClick();
        GeneralSetActivity g = next(set, GeneralSetActivity.class);
        g.findViewById(R.id.ll_clear).performClick();
        assertEquals("清除成功", toast());
        g.findViewById(R.id.ll_account).performClick();
        assertEquals("设置达人", text(next(g, AccountSafeActivity.class).findViewById(R.id.tv_name)));

        set.findViewById(R.id.ll_about).performClick();
        // The about screen shows the version as "v 1.0.0".
        assertEquals("v 1.0.0", text(next(set, AboutActivity.class).findViewById(R.id.tv_version)));

        set.findViewById(R.id.tv_exit).performClick();
        assertTrue(set.isFinishing());
        // Logging out clears the stored token, so the blacklist entry then asks the user to log
        // in.
        assertEquals("", UserDb.getInstance().getToken());
        GeneralSetActivity guest = start(GeneralSetActivity.class);
        guest.findViewById(R.id.ll_black).performClick();
        assertEquals("还未登录", toast());
    }

    @Test
    public void j64_blacklist_listsBlockedMember_removeTakesTheRowOut() {
        // A second member is created and renamed first, then blocked by the member under test.
        String other = login("13911011602").getId();
        api().changeName("讨厌鬼").blockingFirst();
        login("13911011601");
        api().addToBlack(other).blockingFirst();
        GeneralSetActivity g = start(GeneralSetActivity.class);
        g.findViewById(R.id.ll_black).performClick();
        BlackListActivity b = next(g, BlackListActivity.class);
        RecyclerView list = b.findViewById(R.id.recyclerView);
        waitFor(() -> shows(list, "讨厌鬼"));
        // Removing the member takes its row out of the list and empties the server's blacklist.
        row(list, 0).findViewById(R.id.tv_remove).performClick();
        idle(300);
        assertFalse(shows(list, "讨厌鬼"));
        assertTrue(api().getBlackList().blockingFirst().getData().isEmpty());
    }

    @Test
    public void j65_feedback_emptyTextSendsNothing_failedUploadCanBeRetried_textWithPictureIsSent() throws Exception {
        login("13911011701");
        FeedbackActivity f = start(FeedbackActivity.class);
        // With no text, tapping submit sends nothing and the screen stays open.
        f.findViewById(R.id.tv_feedback).performClick();
        idle(300);
        assertFalse(f.isFinishing());

        row(f.findViewById(R.id.recyclerView), 0).performClick();   // the add tile opens the picker
        // A picture followed by a file that cannot be read makes the upload fail. The submit
        // button is enabled again so the user can retry.
        pick(f, picture(), gone());
        ((EditText) f.findViewById(R.id.et_feedback)).setText("视频有时加载不出来");
        click(f.findViewById(R.id.tv_feedback));
        waitFor(() -> "上传失败，请重试".equals(toast()));
        assertTrue("submit is usable again", f.findViewById(R.id.tv_feedback).isEnabled());
        assertFalse(f.isFinishing());

        // Picking a picture again replaces the failed selection. The list then holds this picture
        // and the add tile.
        pick(f, picture());
        idle(100);
        assertEquals("the picture and the add tile side by side", 2, ((android.view.ViewGroup) f.findViewById(R.id.recyclerView)).getChildCount());
        click(f.findViewById(R.id.tv_feedback));
        waitFor(f::isFinishing);
        assertEquals("反馈成功", toast());
        // Sending the feedback adds an automatic reply to the customer service chat.
        assertTrue(api().getServerChat().blockingFirst().getData().get(0).getContent().startsWith("已收到你的反馈"));
    }

    @Test
    public void j66_clicker_soundFetchedAtStart_floatSwitchAsksForTheOverlayPermission_floatPlaysWhenTapped() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Starting the main screen fetches the clicker image and sound. The stored sound path ends
        // in ".wav" once the sound is downloaded.
        waitFor(() -> UserDb.getInstance().getFloatImage() != null && UserDb.getInstance().getFloatImage().endsWith("media/clicker-up.png"));
        assertTrue(UserDb.getInstance().getFloatPath().endsWith(".wav"));   // the sound's address, then its downloaded file

        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity set = c.get();
        ToggleButton voice = set.findViewById(R.id.tb_voice);
        voice.performClick();
        // Refusing the overlay permission prompt leaves the voice switch off.
        permissionDialog(set).requireView().findViewById(R.id.tv_left).performClick();
        assertFalse(voice.isChecked());
        // another result (a share coming back) leaves the switch alone
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(set, 10103, Activity.RESULT_CANCELED, null);
        assertFalse(voice.isChecked());

        voice.performClick();
        permissionDialog(set).requireView().findViewById(R.id.tv_right).performClick();
        // Accepting the prompt starts the system overlay settings for a result. The shadow then
        // reports the permission as held, and the result comes back as OK.
        Intent permission = shadowOf(set).peekNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, permission.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(set).receiveResult(permission, Activity.RESULT_OK, null);
        // The switch is read again on resume and stored as on.
        c.pause().resume();
        assertTrue(UserDb.getInstance().isShowVoice());
        assertTrue(voice.isChecked());
        click(voice);   // off, then on with the permission held: the floating clicker shows
        click(voice);
        View clicker = com.evbetor.FlashPet.app.MyApplication.getChatView();
        assertEquals(View.VISIBLE, clicker.getVisibility());
        // back on the main screen, a tap on the floating clicker plays the clicker sound
        main.pause().resume();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The media player shadow reports any source as 300 ms long and ready at once, so playback
        // can start in the test.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
        click(clicker);
        // The player is a private field of AppActivity, so it is read through reflection and
        // polled until it is playing.
        Field player = com.evbetor.FlashPet.app.AppActivity.class.getDeclaredField("player");
        player.setAccessible(true);
        waitFor(() -> {
            try {
                return player.get(main.get()) != null && ((android.media.MediaPlayer) player.get(main.get())).isPlaying();
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
    }

    private static DialogFragment permissionDialog(FragmentActivity a) {
        // Idles first so the dialog fragment is added, then returns the first PermissionDialog
        // that is attached. Having none fails the test.
        idle(200);
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof PermissionDialog && f.isAdded()) return (DialogFragment) f;
        throw new AssertionError("no permission dialog");
    }
}
