/*
 * Drives the course detail, video player, exit-reason, comment, exam, article, search and
 * watch-history screens against the server held in the server field. Most tests log in with their
 * own phone number. Helpers open a detail screen once its pager has an adapter, walk through the
 * mobile-data prompt into the player, and post comments straight through ApiService so the screens
 * have data to show. Video time passes only when the main looper is advanced, and every media
 * source reports a length of 185 s. A screen started for a result is built by hand, and its result
 * is handed back to the caller with receiveResult.
 */
package com.evbetor.FlashPet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evbetor.FlashPet.dialog.CommentDialogActivity;
import com.evbetor.FlashPet.dialog.DirectoryDialog;
import com.evbetor.FlashPet.dialog.ExitReasonDialog;
import com.evbetor.FlashPet.dialog.ShareDialog;
import com.evbetor.FlashPet.dialog.VideoExitDialog;
import com.evbetor.FlashPet.http.ApiService;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.model.CommentModel;
import com.evbetor.FlashPet.model.CourseBean;
import com.evbetor.FlashPet.model.uploadmodel.UpCommentBean;
import com.evbetor.FlashPet.model.uploadmodel.UpExamBean;
import com.evbetor.FlashPet.ui.course.ArticleDetailActivity;
import com.evbetor.FlashPet.ui.course.comment.CommentAdapter;
import com.evbetor.FlashPet.ui.course.comment.CommentDetailActivity;
import com.evbetor.FlashPet.ui.course.detail.CourseCommentFragment;
import com.evbetor.FlashPet.ui.course.detail.CourseDetailActivity;
import com.evbetor.FlashPet.ui.course.video.VideoPlayerActivity;
import com.evbetor.FlashPet.ui.course.video.VideoPrepareActivity;
import com.evbetor.FlashPet.ui.login.LoginActivity;
import com.evbetor.FlashPet.ui.personal.HistoryActivity;
import com.evbetor.FlashPet.ui.personal.PersonInfoActivity;
import com.evbetor.FlashPet.ui.search.SearchActivity;
import com.evbetor.FlashPet.ui.search.SearchResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18-J26: course detail, video, exit reasons, comments, exams, articles, search, history. */
@Config(qualifiers = "h1600dp") // tall enough that the lists under a detail screen's header lay out their rows
public class CourseTest extends AppTest {

    /**
     * Runs before each test, so the provider is in place before any player is created; the
     * duration is in milliseconds, and the second MediaInfo argument is the preparation delay,
     * here zero.
     */
    @Before
    public void media() {
        // the media layer under the player decodes nothing here: every video is taken to last 185 s
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(185_000, 0));
    }

    private static ApiService api() {
        // The same client the app uses, so the tests can seed server state and read it back behind
        // the UI.
        return HttpHelper.getInstance().getApi();
    }

    private static CourseDetailActivity detail(String id) {
        // The course id travels as the "id" extra.
        CourseDetailActivity d = start(CourseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("id", id));
        ViewPager pager = d.findViewById(R.id.viewPager);
        // Returns only once the pager has an adapter, so callers can read page counts and titles
        // without meeting a null adapter.
        waitFor(() -> pager.getAdapter() != null);
        return d;
    }

    private static View row(RecyclerView list, int position) {
        // The pause lets pending layout run first; findViewHolderForAdapterPosition returns null
        // for a row that is not laid out, and reading itemView from it would then throw.
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void j18_courseDetail_tabsCollectShare() {
        login("13980180001");
        CourseDetailActivity d = detail("101");
        assertEquals("教狗狗学会坐下", text(d.findViewById(R.id.tvTitle)));
        assertEquals("03:05", text(d.findViewById(R.id.tv_time)));
        ViewPager pager = d.findViewById(R.id.viewPager);
        // Course 101 shows five tabs with 评论 at index 4, while 104 further down shows only two, so
        // the set of tabs depends on the course.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("评论", pager.getAdapter().getPageTitle(4).toString());
        // The tools page fills in after the adapter is set, so the test waits for 响片 before it
        // checks the price shown beside it.
        waitFor(() -> shows(pager, "响片"));
        assertTrue(shows(pager, "￥19.90"));
        click(d.findViewById(R.id.iv_collect));
        // The collect tap is verified on the server through getIsCollected, not by the icon's
        // state.
        waitFor(() -> api().getIsCollected("101").blockingFirst().getData());
        click(d.findViewById(R.id.ivShare));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // a course without the optional tabs
        assertEquals(2, detail("104").<ViewPager>findViewById(R.id.viewPager).getAdapter().getCount());
    }

    @Test
    public void courseDetail_playNeedsLogin() {
        CourseDetailActivity d = detail("101");
        // No one is logged in here, so play gives the relogin toast and leads to LoginActivity
        // rather than the prepare screen.
        click(d.findViewById(R.id.iv_play));
        assertEquals("需要重新登录", toast());
        next(d, LoginActivity.class);
    }

    /** the play button of the detail screen, the download (asked on mobile data) and the player */
    private static VideoPlayerActivity play(CourseDetailActivity d) {
        click(d.findViewById(R.id.iv_play));
        VideoPrepareActivity prepare = next(d, VideoPrepareActivity.class);
        // The mobile-data prompt appears some time after VideoPrepareActivity starts, so it must
        // be showing before its text and button are used.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "正在使用移动网络"));
        // tv_right accepts the download over mobile data; the player starts only after that, hence
        // the wait for a started activity before next reads it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        waitFor(() -> shadowOf(prepare).peekNextStartedActivity() != null);
        return next(prepare, VideoPlayerActivity.class);
    }

    @Test
    public void j19_downloadAndWatch_trialEndsUnderTheVipOverlay() throws Exception {
        login("13980190001");
        VideoPlayerActivity player = play(detail("101"));
        // A logged-in member who is not VIP gets a trial banner whose text begins with the trial
        // length, 18 s for course 101.
        assertTrue(text(player.findViewById(R.id.tv_test_vip)).startsWith("试看18秒"));
        android.text.Spanned banner = (android.text.Spanned) player.<TextView>findViewById(R.id.tv_test_vip).getText();
        // Takes the colour of the first ForegroundColorSpan in the banner, the highlighted 开通会员
        // part, and requires a contrast ratio of at least 4.5:1 against black.
        int open = banner.getSpans(0, banner.length(), android.text.style.ForegroundColorSpan.class)[0].getForegroundColor();
        assertTrue("开通会员 reads on the dark banner", androidx.core.graphics.ColorUtils.calculateContrast(open, Color.BLACK) >= 4.5);
        TextView subtitle = player.findViewById(R.id.tv_subtitle);
        // After 6 s of looper time the first subtitle and step 1/3 show, and the VIP overlay is
        // INVISIBLE rather than GONE while the trial runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("把零食放在狗狗鼻尖前", text(subtitle));
        assertEquals("the course asks for white subtitles", Color.WHITE, subtitle.getCurrentTextColor());
        assertEquals("1/3", text(player.findViewById(R.id.tv_step)));
        assertEquals(View.INVISIBLE, player.findViewById(R.id.rl_vip).getVisibility());
        // 15 more seconds bring play to 21 s, past the 18 s trial, so rl_vip turns visible.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(View.VISIBLE, player.findViewById(R.id.rl_vip).getVisibility());
        // leaving brings the detail below back (singleTask clears the player above it) rather than stacking a new one
        click(player.findViewById(R.id.iv_no_vip));
        // getNextStartedActivity consumes the intent; the launch mode of its target is read from
        // the manifest through the package manager.
        Intent detail = shadowOf(player).getNextStartedActivity();
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK, player.getPackageManager().getActivityInfo(detail.getComponent(), 0).launchMode);
        // the player steps through each course's chapters: the other courses play past the first tick to the trial's end
        for (String id : new String[]{"103", "104"}) {
            // Each course gets a fresh detail screen and player; 32 s of looper time is well past
            // a tenth of 185 s, which is 18.5 s.
            VideoPlayerActivity other = play(detail(id));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));   // a trial of a tenth of the course
            assertEquals(id, View.VISIBLE, other.findViewById(R.id.rl_vip).getVisibility());
        }
    }

    @Test
    public void vipMember_playsFromAChapterWithoutTrial_relatedCardShows() throws Exception {
        String me = login("13980190002").getId();
        // paid by code: the member's VIP time is set in the server's state, the app learns it from Member/isCharged
        Object db = field(server, "db");
        ((java.util.Map<String, com.google.gson.JsonObject>) field(db, "members")).get(me).addProperty("vipUntil", "2099-12-31");
        // Starting MainActivity lets the app fetch the member state, and the wait holds until
        // UserDb's VIP flag turns true.
        start(MainActivity.class);
        waitFor(() -> com.evbetor.FlashPet.sql.UserDb.getInstance().isVip());
        CourseDetailActivity d = detail("101");
        ViewPager pager = d.findViewById(R.id.viewPager);
        assertEquals("课程目录", pager.getAdapter().getPageTitle(1).toString());
        pager.setCurrentItem(1);
        RecyclerView steps = ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.recyclerView);
        // Course 101 has three chapters; row 1 is the second chapter, which the player later shows
        // as 2/3.
        waitFor(() -> steps.getAdapter().getItemCount() == 3);
        click(row(steps, 1));
        // Tapping a chapter opens a DirectoryDialog, and its tv_play starts the prepare screen at
        // that chapter.
        DirectoryDialog step = (DirectoryDialog) ShadowDialog.getLatestDialog();
        click(step.findViewById(R.id.tv_play));
        VideoPrepareActivity prepare = next(d, VideoPrepareActivity.class);
        // The mobile-data prompt replaces the chapter dialog as the latest dialog; waiting for a
        // different one keeps tv_right from being looked up on the old dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != step);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        waitFor(() -> shadowOf(prepare).peekNextStartedActivity() != null);
        VideoPlayerActivity player = next(prepare, VideoPlayerActivity.class);
        // A VIP member gets no trial banner at all.
        assertEquals(View.INVISIBLE, player.findViewById(R.id.tv_test_vip).getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("starts at the chapter", "2/3", text(player.findViewById(R.id.tv_step)));
        // After 22 s in total the related-course card shows 学会等待, and the VIP overlay stays hidden
        // because no trial ends.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(View.VISIBLE, player.findViewById(R.id.card_about).getVisibility());
        assertEquals("学会等待", text(player.findViewById(R.id.tv_title_about)));
        assertEquals(View.INVISIBLE, player.findViewById(R.id.rl_vip).getVisibility());
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class of o, not its superclasses; a missing
        // name throws NoSuchFieldException, which the test's throws clause lets through.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void j20_exitReason_typedReasonIsSentWithTheSecondsWatched() {
        login("13980200001");
        CourseDetailActivity d = detail("102");
        VideoPlayerActivity player = play(d);
        // Course 102 puts the ad in front of a logged-in member who is not VIP.
        assertEquals("a member who is not VIP sees the ad first", View.VISIBLE, player.findViewById(R.id.rl_ad).getVisibility());
        // tv_jump skips the ad, then 7 s of looper time pass before iv_play and iv_exit are
        // pressed.
        click(player.findViewById(R.id.tv_jump));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        click(player.findViewById(R.id.iv_play));
        click(player.findViewById(R.id.iv_exit));
        // Exiting starts the detail screen at once, while the exit dialog comes later, so 1100 ms
        // are advanced before the latest dialog is taken as a VideoExitDialog.
        assertEquals(CourseDetailActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        VideoExitDialog exit = (VideoExitDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        RecyclerView reasons = exit.findViewById(R.id.recyclerView);
        waitFor(() -> reasons.getAdapter().getItemCount() > 1);
        // the reasons in the grid are tv_reason too: 其他原因 is the last of them
        View other = null;
        // Scans every touchable view of the exit dialog and keeps the last TextView that reads
        // 其他原因; if none matches, other stays null.
        for (View v : exit.getWindow().getDecorView().getTouchables()) if (v instanceof TextView && text(v).equals("其他原因")) other = v;
        click(other);
        ExitReasonDialog typed = (ExitReasonDialog) ShadowDialog.getLatestDialog();
        click(typed.findViewById(R.id.tv_send));
        assertTrue("an empty reason is not sent", typed.isShowing());
        ((TextView) typed.findViewById(R.id.et_reason)).setText("狗狗累了");
        click(typed.findViewById(R.id.tv_send));
        // Sending a typed reason closes both the typed dialog and the exit dialog under it.
        assertTrue(!typed.isShowing() && !exit.isShowing());
        // the next start resumes where the member stopped
        idle(500);
        // addHistory returns the resume point; 7 s were played after the ad, so begin must be at
        // least 6, which leaves a second of slack.
        assertTrue(api().addHistory("102").blockingFirst().getData().getBegin() >= 6);
    }

    private static CourseCommentFragment comments(CourseDetailActivity d) {
        // Looks the comments page up by type among the activity's fragments and fails the test if
        // the pager never created it.
        for (androidx.fragment.app.Fragment f : d.getSupportFragmentManager().getFragments())
            if (f instanceof CourseCommentFragment) return (CourseCommentFragment) f;
        throw new AssertionError("no comments tab");
    }

    private static void tap(Activity a, String tab) {
        ViewPager pager = a.findViewById(R.id.viewPager);
        // Selects each page whose title matches, without stopping at the first; an unknown title
        // leaves the pager where it was, and the 100 ms pause lets the page attach.
        for (int i = 0; i < pager.getAdapter().getCount(); i++)
            if (pager.getAdapter().getPageTitle(i).toString().equals(tab)) pager.setCurrentItem(i);
        idle(100);
    }

    @Test
    public void j21_courseComments_writeWithPictureReplyLikeAndOpenCommenter() throws Exception {
        login("13980210001");
        CourseDetailActivity d = detail("103");
        ViewPager pager = d.findViewById(R.id.viewPager);
        // 教师简介 → 配套工具 → 评论: the pager asks the comments page for its view again; its fragment is set up once
        for (String tab : new String[]{"教师简介", "配套工具", "评论"}) tap(d, tab);
        for (String words : new String[]{"第一次就学会了", "零食要小块"}) {
            // tv_start moves the pager to 评论 and starts CommentDialogActivity for a result.
            click(d.findViewById(R.id.tv_start));
            assertEquals("评论", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
            // Peeked before it is consumed, so the same intent can be given to receiveResult later
            // as the request being answered.
            Intent asked = shadowOf(d).peekNextStartedActivity();
            // Robolectric records a started activity without running it, so the dialog activity is
            // built and set up by hand from the recorded intent.
            ActivityController<CommentDialogActivity> c = Robolectric.buildActivity(CommentDialogActivity.class,
                    shadowOf(d).getNextStartedActivity()).setup();
            CommentDialogActivity dialog = c.get();
            // Publishing with no text is refused with a toast, and the dialog stays open.
            click(dialog.findViewById(R.id.tv_publish));
            assertEquals("请输入评论内容", toast());
            // Only the first comment gets a picture, so exactly one posted comment carries an
            // image.
            if (words.startsWith("第一")) {
                click(dialog.findViewById(R.id.iv_select_pic));
                pick(dialog, picture());
            }
            ((EditText) dialog.findViewById(R.id.et_comment)).setText(words);
            click(dialog.findViewById(R.id.tv_publish));
            waitFor(dialog::isFinishing);
            // Publishing finishes the dialog; its lifecycle is then ended, and its result intent
            // is handed to the detail screen as RESULT_OK for the peeked request.
            c.pause().stop().destroy();
            shadowOf(d).receiveResult(asked, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        }
        RecyclerView list = comments(d).getView().findViewById(R.id.recyclerView);
        CommentAdapter adapter = (CommentAdapter) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 2);
        // The list is newest first: the second comment sits at index 0, and on the server the
        // picture comment is at index 1 with one image.
        assertEquals("零食要小块", adapter.getData().get(0).getComment().getContent());
        List<CommentModel> posted = api().getComments(1, 10, "103").blockingFirst().getData();
        assertEquals(1, posted.get(1).getComment().getImages().size());

        // reply to the newest comment through the bottom input: an empty reply is refused
        click(row(list, 0));
        click(d.findViewById(R.id.tvSend));
        assertEquals("请输入评论内容", toast());
        ((EditText) d.findViewById(R.id.et_comment)).setText("同意");
        click(d.findViewById(R.id.tvSend));
        String first = posted.get(0).getComment().getId();
        waitFor(() -> api().getComments(1, 10, first).blockingFirst().getData().size() == 1);
        // The refreshed list must show the reply as the first child comment.
        waitFor(() -> adapter.getData().get(0).getChildComments().size() == 1);
        assertEquals("同意", adapter.getData().get(0).getChildComments().get(0).getContent());

        click(row(list, 0).findViewById(R.id.ll_praise));
        // The like is checked on the server through isThumbUp on the newest comment, and tapping
        // the commenter's name opens PersonInfoActivity.
        waitFor(() -> api().getComments(1, 10, "103").blockingFirst().getData().get(0).getButtons().isThumbUp());
        click(row(list, 0).findViewById(R.id.tv_name));
        next(d, PersonInfoActivity.class);
    }

    /** a comment on an article (or a reply when the object is a comment) by the member logged in now */
    private static CommentModel say(String object, String words) {
        // An empty target id and name and an empty image list make a plain comment with no reply
        // target; blockingFirst waits for the server's answer and returns the new comment.
        UpCommentBean b = new UpCommentBean();
        b.setObjectId(object);
        b.setContent(words);
        b.setTargetId("");
        b.setTargetName("");
        b.setImages(new ArrayList<>());
        return api().commentArticle(b).blockingFirst().getData();
    }

    private static ArticleDetailActivity article(String id) {
        // The article id travels as the "id" extra.
        return start(ArticleDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtra("id", id));
    }

    @Test
    public void j22_commentDetail_replyAndLikeComeBackToTheArticle() {
        // One member writes both comments, then a second member logs in, so the reply and the like
        // come from someone other than the commenter.
        login("13980220001");
        say("202", "七天太慢了");
        String asked = say("202", "混着喂可以吗").getComment().getId();
        login("13980220002");
        ArticleDetailActivity a = article("202");
        RecyclerView list = a.findViewById(R.id.recyclerView);
        CommentAdapter comments = (CommentAdapter) list.getAdapter();
        waitFor(() -> comments.getData().size() == 2);
        // Position 0 of this list holds the article header with its WebView, as j24 shows, so
        // position 1 is the first comment; newest first, that is the asked one.
        click(row(list, 1));
        Intent open = shadowOf(a).peekNextStartedActivity();
        CommentDetailActivity c = next(a, CommentDetailActivity.class);
        // The title reads the commenter's name followed by 的评论.
        waitFor(() -> text(c.findViewById(R.id.tv_title)).equals(comments.getData().get(0).getComment().getCommenterName() + "的评论"));
        click(c.findViewById(R.id.tv_send));
        assertEquals("an empty reply is ignored", 0, api().getArticleComments(1, 10, asked).blockingFirst().getData().size());
        ((EditText) c.findViewById(R.id.et_reply)).setText("可以，按比例混");
        click(c.findViewById(R.id.tv_send));
        waitFor(() -> api().getArticleComments(1, 10, asked).blockingFirst().getData().size() == 1);
        // ll_praise is looked up inside the parent of tv_content, the block of the comment itself
        // rather than of a reply.
        click(((View) c.findViewById(R.id.tv_content).getParent()).findViewById(R.id.ll_praise));
        waitFor(() -> api().getArticleComments(1, 10, "202").blockingFirst().getData().get(0).getButtons().isThumbUp());
        // The result of going back is delivered to the article under the original request, and the
        // article's list must then show the like.
        c.onBackPressed();
        shadowOf(a).receiveResult(open, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        assertTrue(comments.getData().get(0).getButtons().isThumbUp());
    }

    @Test
    public void j23_examExamples_ofTwoMembers() {
        for (String phone : new String[]{"13980230001", "13980230002"}) {
            login(phone);
            // Each member records a play of course 101 and ends it as finished after all 185 s
            // before uploading an exam video for that course.
            String playId = api().addHistory("101").blockingFirst().getData().getPlayId();
            java.util.HashMap<String, Object> end = new java.util.HashMap<>();
            end.put("playId", playId);
            end.put("isFinished", true);
            end.put("played", 185);
            end.put("reason", "");
            api().setReasonForEndPlay(end).blockingFirst();
            UpExamBean exam = new UpExamBean();
            exam.setCourseId("101");
            // charAt(10) is the last digit of the 11-digit phone number, so the two pets get
            // different names.
            exam.setPetName("旺财" + phone.charAt(10));
            exam.setCoverUrl(server.baseUrl() + "media/exam.png");
            exam.setVideoUrl(server.baseUrl() + "media/exam.mp4");
            api().updateExamVideo(exam).blockingFirst();
        }
        CourseDetailActivity d = detail("101");
        ViewPager pager = d.findViewById(R.id.viewPager);
        assertEquals("考试范例", pager.getAdapter().getPageTitle(2).toString());
        pager.setCurrentItem(2);
        RecyclerView list = ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView().findViewById(R.id.recyclerView);
        // Expects at least two examples, one for each member; tapping the first opens
        // MediaPreviewActivity.
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        click(row(list, 0));
        next(d, com.evbetor.FlashPet.ui.community.MediaPreviewActivity.class);
    }

    @Test
    public void j24_article_readCollectCommentShare() {
        login("13980240001");
        ArticleDetailActivity a = article("201");
        waitFor(() -> text(a.findViewById(R.id.tv_title)).equals("幼犬第一年的疫苗时间表"));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Position 0 is the header row holding a WebView, and the article body is loaded from a
        // URL that contains pages/doc/201.
        android.webkit.WebView web = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("pages/doc/201"));
        click(a.findViewById(R.id.iv_collect));
        waitFor(() -> api().getIsCollected("201").blockingFirst().getData());
        click(a.findViewById(R.id.tv_start));
        Intent asked = shadowOf(a).peekNextStartedActivity();
        ActivityController<CommentDialogActivity> c = Robolectric.buildActivity(CommentDialogActivity.class,
                shadowOf(a).getNextStartedActivity()).setup();
        ((EditText) c.get().findViewById(R.id.et_comment)).setText("第二针什么时候打");
        click(c.get().findViewById(R.id.tv_publish));
        waitFor(c.get()::isFinishing);
        c.pause().stop().destroy();
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, shadowOf(c.get()).getResultIntent());
        // The new comment appears first in the adapter and is also first on the server.
        assertEquals("第二针什么时候打", ((CommentAdapter) list.getAdapter()).getData().get(0).getComment().getContent());
        assertEquals("第二针什么时候打", api().getArticleComments(1, 10, "201").blockingFirst().getData().get(0).getComment().getContent());
        click(a.findViewById(R.id.iv_share));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    /** types a keyword and presses the keyboard's search key */
    private static void search(android.app.Activity a, String key) {
        EditText et = a.findViewById(R.id.et_search);
        et.setText(key);
        // Calling onEditorAction with IME_ACTION_DONE runs the field's editor-action handling, the
        // same path the keyboard key takes.
        et.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void j25_search_coursesArticlesActivitiesHistoryAndHotWords() {
        // Runs without logging in, so search, hot words and search history are exercised for a
        // guest.
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.ll_search));
        SearchActivity s = next(main, SearchActivity.class);
        RecyclerView hot = s.findViewById(R.id.rv_hot);
        waitFor(() -> hot.getAdapter().getItemCount() >= 5);
        search(s, "");
        idle(300);
        assertEquals("an empty keyword is ignored", null, shadowOf(s).getNextStartedActivity());
        // each search opens the result tab that has hits: 课程, then 文章, then 活动
        String[] keys = {"狗狗", "换粮", "厦门"};
        for (int tab = 0; tab < 3; tab++) {
            search(s, keys[tab]);
            waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
            SearchResultActivity result = next(s, SearchResultActivity.class);
            ViewPager pager = result.findViewById(R.id.viewPager);
            // Keyword index matches tab index: 狗狗 lands on 课程 at 0, 换粮 on 文章 at 1, and 厦门 on 活动 at
            // 2.
            assertEquals(tab, pager.getCurrentItem());
            // 活动 → 课程 → 活动 (or the other way): the page come back to keeps its fragment, set up once
            tap(result, tab == 0 ? "活动" : "课程");
            tap(result, pager.getAdapter().getPageTitle(tab).toString());
            RecyclerView list = ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView().findViewById(R.id.recyclerView);
            // result.key is the searched keyword; 狗狗 needs at least two hits on its page, and the
            // other keywords at least one.
            waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() >= (keys[0].equals(result.key) ? 2 : 1));
        }
        // the history of this device, newest first; 清空 asks first
        SearchActivity again = start(SearchActivity.class);
        RecyclerView history = again.findViewById(R.id.rv_history);
        // Three searches leave three history entries on this device.
        assertEquals(3, history.getAdapter().getItemCount());
        click(again.findViewById(R.id.tv_clear_his));
        // tv_left confirms the clear here, which empties the list at once.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_left));
        assertEquals(0, history.getAdapter().getItemCount());
        assertTrue("searched words become hot words", api().getHotSearch().blockingFirst().getData().contains("狗狗"));
    }

    @Test
    public void j26_watchHistory_deleteOneThenClear() {
        login("13980260001");
        for (String id : new String[]{"101", "102", "103"}) api().addHistory(id).blockingFirst();
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.navi_mine));
        idle(100);
        click(main.findViewById(R.id.ll_history));
        HistoryActivity h = next(main, HistoryActivity.class);
        RecyclerView list = h.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 3);
        assertEquals("随行不拉绳", ((CourseBean) adapter.getData().get(0)).getTitle());
        // A long press on row 1 asks to delete that one entry, and tv_left confirms it; the result
        // must be two entries both in the list and on the server.
        assertTrue(row(list, 1).performLongClick());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_left));
        waitFor(() -> adapter.getData().size() == 2);
        assertEquals(2, api().getHistory(1, 10).blockingFirst().getData().size());
        // tv_right asks to clear everything, and tv_left confirms it, leaving the list and the
        // server history empty.
        click(h.findViewById(R.id.tv_right));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_left));
        waitFor(() -> adapter.getData().isEmpty());
        assertEquals(0, api().getHistory(1, 10).blockingFirst().getData().size());
    }
}

