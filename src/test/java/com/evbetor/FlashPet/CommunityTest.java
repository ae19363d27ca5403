/*
 * Robolectric tests of the community screens against the test server. Helpers create members and
 * posts through the ApiService of the HttpHelper singleton, and the tests then drive the screens
 * through their views. Each test checks both what the views show and the server state, read back
 * through the same API. Setup depends on order: each login(...) comes before the api() calls meant
 * to act for that member, and a later login switches member within the same test.
 */
package com.evbetor.FlashPet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evbetor.FlashPet.dialog.JuBaoDialog;
import com.evbetor.FlashPet.dialog.ShareDialog;
import com.evbetor.FlashPet.http.ApiService;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.model.DynamicBean;
import com.evbetor.FlashPet.model.DynamicBeanS;
import com.evbetor.FlashPet.model.DynamicCommentBean;
import com.evbetor.FlashPet.model.FansBean;
import com.evbetor.FlashPet.model.uploadmodel.UpDynamicBean;
import com.evbetor.FlashPet.model.uploadmodel.UpPetBean;
import com.evbetor.FlashPet.ui.community.CommunityAllFragment;
import com.evbetor.FlashPet.ui.community.CommunityFollowFragment;
import com.evbetor.FlashPet.ui.community.DynamicSearchActivity;
import com.evbetor.FlashPet.ui.community.DynamicSearchResultActivity;
import com.evbetor.FlashPet.ui.community.MediaPreviewActivity;
import com.evbetor.FlashPet.ui.community.PersonSearchFragment;
import com.evbetor.FlashPet.ui.community.TipDynamicSearchFragment;
import com.evbetor.FlashPet.ui.community.dynamic.DynamicCommentDialogActivity;
import com.evbetor.FlashPet.ui.community.dynamic.DynamicDetailsActivity;
import com.evbetor.FlashPet.ui.personal.PersonInfoActivity;
import com.evbetor.FlashPet.ui.personal.mine.FansActivity;
import com.evbetor.FlashPet.ui.personal.mine.FollowActivity;
import com.evbetor.FlashPet.ui.publish.PublishDynamicActivity;
import com.evbetor.FlashPet.ui.publish.PublishQuestionActivity;
import com.evbetor.FlashPet.ui.publish.SelectPictureActivity;
import com.evbetor.FlashPet.ui.publish.SelectTipsActivity;
import com.evbetor.FlashPet.ui.publish.select.AlohaActivity;
import com.ypx.imagepicker.bean.ImageItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.evbetor.FlashPet.BaikeTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30-J38: the community feeds, a post with its comments, search, publishing, profiles and follow lists. */
public class CommunityTest extends AppTest {

    private static ApiService api() {
        return HttpHelper.getInstance().getApi();
    }

    /** logs in the member (named), posts what is given (type 0 with one picture), returns the member id */
    private static String member(String phone, String name, Object... typeAndTitles) {
        // typeAndTitles is read in pairs of Integer type and String title. An odd count throws
        // ArrayIndexOutOfBoundsException, and wrong types throw ClassCastException. For example,
        // member(p, n, 0, "A", 1, "B") publishes a picture post "A" and a type 1 post "B" with no
        // media. Each post's content is its title plus 的内容, under a fixed subject.
        String id = login(phone).getId();
        api().changeName(name).blockingFirst();
        for (int i = 0; i < typeAndTitles.length; i += 2) {
            UpDynamicBean b = new UpDynamicBean();
            b.setType((Integer) typeAndTitles[i]);
            b.setTitle((String) typeAndTitles[i + 1]);
            b.setContent(typeAndTitles[i + 1] + "的内容");
            b.setSubject("萌宠日常");
            // Only type 0 gets media: one 200x300 non-video image served by the test server.
            if ((Integer) typeAndTitles[i] == 0)
                b.setMedias(Collections.singletonList(new UpDynamicBean.MediasBean(server.baseUrl() + "media/p.png", 200, 300, false, "")));
            api().publishDynamic(b).blockingFirst();
        }
        return id;
    }

    private static DynamicBean card(String title) {
        // Only page 1 with 50 posts is scanned, and the first post with an equal title wins. A
        // post further down the feed fails the test.
        for (DynamicBean b : api().getAllDynamic(1, 50).blockingFirst().getData()) if (title.equals(b.getTitle())) return b;
        throw new AssertionError("no post " + title);
    }

    private static DynamicDetailsActivity detail(DynamicBean b) {
        // The id, type and ownerId extras are copied from the feed card. The helper waits until
        // the title shows in the list, then settles so that later loads finish.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailsActivity.class)
                .putExtra("id", b.getId()).putExtra("type", b.getType()).putExtra("ownerId", b.getOwnerId());
        DynamicDetailsActivity d = start(DynamicDetailsActivity.class, i);
        waitFor(() -> shows(d.findViewById(R.id.recyclerView), b.getTitle()));
        settle();
        return d;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        // The search goes one level deep: each top-level fragment and then its direct children, in
        // manager order. The first instance of cls found is returned.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return (T) f;
            for (Fragment c : f.getChildFragmentManager().getFragments()) if (cls.isInstance(c)) return (T) c;
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** the row of adapter position pos, scrolled into view */
    private static View row(RecyclerView rv, int pos) {
        // The row is scrolled into view and idled so its holder is bound. If it is still not laid
        // out, the holder is null and the call throws.
        rv.scrollToPosition(pos);
        idle(100);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** whether a comment (or a reply shown under one) in the post's list has the text */
    private static boolean hasComment(RecyclerView rv, String s) {
        // The check reads the adapter's data rather than its views, so rows off screen still
        // count. It looks at each comment and at the replies one level below it, and it assumes
        // every item is a DynamicCommentBean.
        for (Object o : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            DynamicCommentBean c = (DynamicCommentBean) o;
            if (s.equals(c.getComment().getContent())) return true;
            if (c.getChildComments() != null)
                for (DynamicCommentBean.CommentBean r : c.getChildComments()) if (s.equals(r.getContent())) return true;
        }
        return false;
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void j30_feed_newestFirst_openLikeAndBackUpdatesCard() {
        // One member publishes a picture post and then a question. A second member views them.
        member("13909300001", "柯基主人", 0, "柯基晒太阳", 1, "狗狗掉毛正常吗");
        login("13909300002");
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.navi_community));
        idle(200);
        RecyclerView rv = fragment(main, CommunityAllFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> shows(rv, "柯基晒太阳") && shows(rv, "狗狗掉毛正常吗"));

        // With the feed newest first, the question is row 0 and the picture post published before
        // it is row 1. The later check on 柯基晒太阳 confirms this.
        clickRow(rv, 1);
        // peek keeps the intent so that the result can be matched to it, while next consumes it to
        // get the started activity.
        Intent asked = shadowOf(main).peekNextStartedActivity();
        DynamicDetailsActivity d = next(main, DynamicDetailsActivity.class);
        waitFor(() -> text(d.findViewById(R.id.tv_name)).equals("柯基主人"));
        settle();
        click(d.findViewById(R.id.iv_praise));
        waitFor(() -> text(d.findViewById(R.id.tv_praise_num)).equals("1"));
        // The details screen's result is handed back to the main screen by hand. The card in row 1
        // should then show the new like count.
        d.onBackPressed();
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, shadowOf(d).getResultIntent());
        idle(100);
        assertEquals("1", text(rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_praise_num)));
        assertTrue(card("柯基晒太阳").isThumbUp());

        // when the posts fill whole pages of 15, the page after them comes back empty and ends the list
        int posts = 0;
        // Posts are counted page by page in pages of 15 until a short page appears. n starts at 15
        // only so that the loop is entered. For example, 37 posts come back as 15, 15 and 7,
        // giving 37.
        for (int page = 1, n = 15; n == 15; page++) posts += n = api().getAllDynamic(page, 15).blockingFirst().getData().size();
        // The feed is topped up with questions until the count is a multiple of 15. From 37, the
        // loop publishes 第37问 through 第44问, eight posts, giving 45.
        for (int i = posts; i % 15 != 0; i++) {
            UpDynamicBean b = new UpDynamicBean();
            b.setType(1);
            b.setTitle("第" + i + "问");
            b.setContent("问题的内容");
            b.setSubject("萌宠日常");
            api().publishDynamic(b).blockingFirst();
        }
        // After the refresh, each poll scrolls to the last item so that more pages load, until the
        // end-of-list footer appears.
        fragment(main, CommunityAllFragment.class).onRefresh();
        settle();
        BaseQuickAdapter<?, ?> feed = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        waitFor(() -> {
            rv.scrollToPosition(feed.getItemCount() - 1);
            return shows(rv, "没有更多了");
        });
    }

    @Test
    public void j31_followingFeed_onlyFollowedPeople_recommendedFollow() {
        // Member a has two posts and a bystander has one. The viewer follows only a.
        String a = member("13909310001", "布偶猫妈", 0, "布偶猫洗澡", 0, "布偶猫吃饭");
        member("13909310002", "路人甲", 0, "路人的狗");
        login("13909310003");
        api().follow(a).blockingFirst();
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.navi_community));
        idle(200);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        View tab = fragment(main, CommunityFollowFragment.class).getView();
        RecyclerView rv = tab.findViewById(R.id.recyclerView);
        waitFor(() -> shows(rv, "布偶猫洗澡") && shows(rv, "布偶猫吃饭"));
        assertFalse(shows(rv, "路人的狗"));

        // the recommended strip: follow its first person, the server keeps it and both lists reload
        RecyclerView people = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView);
        waitFor(() -> people.getAdapter().getItemCount() > 0);
        // The person's id is read before the taps, so the server's follow state can be checked for
        // that same person.
        String first = ((FansBean) ((BaseQuickAdapter<?, ?>) people.getAdapter()).getData().get(0)).getId();
        // Tapping the row opens the person's profile, while tv_follow inside the row follows them
        // instead.
        clickRow(people, 0);
        assertEquals(PersonInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(people.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_follow));
        waitFor(() -> api().getFollowState(first).blockingFirst().getData());
    }

    @Test
    public void j32_post_likeCollectFollowShareReportBlock_andDeleteOwn() {
        String a = member("13909320001", "金毛爸爸", 0, "金毛游泳");
        login("13909320002");
        DynamicDetailsActivity d = detail(card("金毛游泳"));
        // The first picture opens the media preview. After that, the like, collect and follow
        // controls are checked against their counters and label.
        clickRow(d.findViewById(R.id.recyclerView_pic), 0);
        next(d, MediaPreviewActivity.class);
        click(d.findViewById(R.id.iv_praise));
        waitFor(() -> text(d.findViewById(R.id.tv_praise_num)).equals("1"));
        click(d.findViewById(R.id.iv_collect));
        waitFor(() -> text(d.findViewById(R.id.tv_collect_num)).equals("1"));
        click(d.findViewById(R.id.tv_follow));
        waitFor(() -> text(d.findViewById(R.id.tv_follow)).equals(d.getString(R.string.followed)));
        assertTrue(api().dynamicCollectState(card("金毛游泳").getId()).blockingFirst().getData());

        // The share dialog's report entry replaces it with JuBaoDialog. The share dialog is then
        // reopened to block the owner, after which none of a's posts remain in the feed.
        click(d.findViewById(R.id.iv_share));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_jubao));
        assertTrue(ShadowDialog.getLatestDialog() instanceof JuBaoDialog);
        click(d.findViewById(R.id.iv_share));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_lahei));
        waitFor(() -> "已拉黑".equals(toast()));
        assertTrue(api().getAllDynamic(1, 50).blockingFirst().getData().stream().noneMatch(b -> a.equals(b.getOwnerId())));

        // the owner deletes it: ⋯ → 删除 → 确定
        login("13909320001");
        DynamicDetailsActivity own = detail(card("金毛游泳"));
        assertEquals(View.GONE, own.findViewById(R.id.tv_follow).getVisibility());
        click(own.findViewById(R.id.iv_more));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        waitFor(own::isFinishing);
        // The finishing screen returns isDelete=true, and the post is gone from the feed.
        assertTrue(shadowOf(own).getResultIntent().getBooleanExtra("isDelete", false));
        assertTrue(api().getAllDynamic(1, 50).blockingFirst().getData().stream().noneMatch(b -> "金毛游泳".equals(b.getTitle())));
        // a link to the deleted post: the screen says so and closes
        DynamicDetailsActivity gone = start(DynamicDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DynamicDetailsActivity.class).putExtra("id", own.getIntent().getStringExtra("id")));
        waitFor(gone::isFinishing);
        assertEquals("动态不存在或已删除", toast());
    }

    @Test
    public void videoPost_tapOnTheVideoPlaysItInPlace() {
        login("13909320003");
        // No type is set, so the post is published with the bean's default type.
        UpDynamicBean b = new UpDynamicBean();
        b.setTitle("萨摩耶跑酷");
        b.setContent("慢动作");
        b.setMedias(Collections.singletonList(new UpDynamicBean.MediasBean(server.baseUrl() + "media/run.mp4", 200, 300, true, "")));
        api().publishDynamic(b).blockingFirst();
        DynamicDetailsActivity d = detail(card("萨摩耶跑酷"));
        // A tap on the video view must set emptyControlVideo and start no other activity.
        click(row(d.findViewById(R.id.recyclerView_pic), 0).findViewById(R.id.view));
        assertTrue(d.emptyControlVideo != null && shadowOf(d).getNextStartedActivity() == null);
    }

    @Test
    public void j33_comments_emptyRefused_commentReplyLikeDelete_andQuestionCommentScreen() throws Exception {
        member("13909330001", "泰迪姐姐", 0, "泰迪剪毛", 2, "泰迪要不要剃光");
        login("13909330002");
        DynamicDetailsActivity d = detail(card("泰迪剪毛"));
        RecyclerView rv = d.findViewById(R.id.recyclerView);
        // Sending an empty comment is refused with a toast.
        click(d.findViewById(R.id.tv_start));
        click(d.findViewById(R.id.tv_send));
        assertEquals("请输入评论内容", toast());
        // Before the next comment is sent, each poll waits until the comment is in the list and
        // the send button is enabled again.
        for (String s : new String[]{"剪得真好", "在哪家店剪的"}) {
            type(d, R.id.et_comment, s);
            click(d.findViewById(R.id.tv_send));
            waitFor(() -> hasComment(rv, s) && d.findViewById(R.id.tv_send).isEnabled());
        }
        // reply to the newest comment (row 1 below the post), like it, then delete it
        click(row(rv, 1));
        type(d, R.id.et_comment, "城西那家");
        click(d.findViewById(R.id.tv_send));
        waitFor(() -> hasComment(rv, "城西那家"));
        String postId = card("泰迪剪毛").getId();
        // On the server, the first comment on page 1 has exactly one reply on its first reply
        // page.
        assertEquals(1, api().getDynamicComments(api().getDynamicComments(postId, 1, 10).blockingFirst().getData().get(0)
                .getComment().getId(), 1, 10).blockingFirst().getData().size());
        // opened again: 展开1条回复 loads the reply page of that comment
        RecyclerView again = detail(card("泰迪剪毛")).findViewById(R.id.recyclerView);
        waitFor(() -> hasComment(again, "城西那家"));
        assertEquals("展开1条回复", text(row(again, 1).findViewById(R.id.tv_reply_num)));
        click(row(again, 1).findViewById(R.id.tv_reply_num));
        waitFor(() -> ((DynamicCommentBean) ((BaseQuickAdapter<?, ?>) again.getAdapter()).getData().get(0)).getComment().getReplyBean() != null);
        // The first screen's list rv is used here, not again. The newest comment is liked and then
        // deleted through the confirm dialog, which leaves the post with one comment on the
        // server.
        click(row(rv, 1).findViewById(R.id.ll_praise));
        waitFor(() -> api().getDynamicComments(postId, 1, 10).blockingFirst().getData().get(0).getButtons().isThumbUp());
        click(row(rv, 1).findViewById(R.id.tv_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        waitFor(() -> api().getDynamicComments(postId, 1, 10).blockingFirst().getData().size() == 1);
        assertFalse(hasComment(rv, "在哪家店剪的"));

        // a discussion post comments in its own screen
        DynamicDetailsActivity q = detail(card("泰迪要不要剃光"));
        click(q.findViewById(R.id.tv_start));
        Intent asked = shadowOf(q).peekNextStartedActivity();
        DynamicCommentDialogActivity c = next(q, DynamicCommentDialogActivity.class);
        click(c.findViewById(R.id.tv_publish));
        assertEquals("请输入评论内容", toast());
        type(c, R.id.et_comment, "夏天可以剃短一点");
        // the second picture is gone by the time it uploads; the picture picked then is the only one posted
        click(c.findViewById(R.id.iv_select_pic));
        pick(c, picture(), gone());
        click(c.findViewById(R.id.tv_publish));
        // The failed upload shows a toast and re-enables publishing. Picking one readable picture
        // then succeeds, and the comment is stored with exactly one image.
        waitFor(() -> "上传失败，请重试".equals(toast()));
        assertTrue("publish is usable again", c.findViewById(R.id.tv_publish).isEnabled());
        pick(c, picture());
        click(c.findViewById(R.id.tv_publish));
        waitFor(c::isFinishing);
        // The result of the comment screen is handed back so the new comment shows in the post's
        // list.
        shadowOf(q).receiveResult(asked, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        assertTrue(hasComment(q.findViewById(R.id.recyclerView), "夏天可以剃短一点"));
        assertEquals(1, api().getDynamicComments(card("泰迪要不要剃光").getId(), 1, 10).blockingFirst().getData().get(0).getComment().getImages().size());
    }

    @Test
    public void j34_search_keywordPostsAndPeople_emptyUsesHotTopic() {
        String a = member("13909340001", "雪纳瑞老王", 0, "雪纳瑞美容记");
        login("13909340002");
        DynamicSearchActivity s = start(DynamicSearchActivity.class);
        EditText box = s.findViewById(R.id.et_search);
        // The hint is set once it has loaded. A done action on an empty box searches for the hint,
        // which is passed as the key extra.
        waitFor(() -> box.getHint() != null && box.getHint().length() > 0);
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Intent hot = shadowOf(s).getNextStartedActivity();
        assertEquals(box.getHint().toString(), hot.getStringExtra("key"));

        box.setText("雪纳瑞");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        DynamicSearchResultActivity r = next(s, DynamicSearchResultActivity.class);
        // The result screen holds one fragment for posts and one for people. The posts fragment
        // must not list 新手训练营开营啦.
        View posts = fragment(r, TipDynamicSearchFragment.class).getView(), people = fragment(r, PersonSearchFragment.class).getView();
        waitFor(() -> shows(posts, "雪纳瑞美容记") && shows(people, "雪纳瑞老王"));
        assertFalse(shows(posts, "新手训练营开营啦"));
        // Following the first person found is checked on the server.
        click(((RecyclerView) people.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_follow));
        waitFor(() -> api().getFollowState(a).blockingFirst().getData());
    }

    @Test
    public void j35_publishPhotosAndVideo_checksThenUploadsWithCoverAndCreates() throws Exception {
        login("13909350001");
        // The camera, audio and storage permissions are granted before the picker is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.navi_publish));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo));
        PublishDynamicActivity p = next(main, PublishDynamicActivity.class);
        // Validation runs in order: the title is checked first, then the media.
        click(p.findViewById(R.id.tv_publish));
        assertEquals("请输入标题！", toast());
        type(p, R.id.et_title, "第一次带狗露营");
        type(p, R.id.et_content, "帐篷里睡得很香");
        click(p.findViewById(R.id.tv_publish));
        assertEquals("请选择动态图片或视频！", toast());

        // The first row of the picture grid opens SelectPictureActivity. Its intent is peeked so
        // the result can be delivered to it later.
        clickRow(p.findViewById(R.id.recyclerView), 0);
        Intent picker = shadowOf(p).peekNextStartedActivity();
        ShadowEnvironment.addExternalDir("media"); // a device has shared storage: the camera tabs keep their files there
        SelectPictureActivity select = next(p, SelectPictureActivity.class);
        ArrayList<ImageItem> picked = new ArrayList<>();
        // Two blank 300x400 JPEG files are written with the JVM's ImageIO.
        for (String name : new String[]{"camp1.jpg", "camp2.jpg"}) {
            File f = new File(p.getCacheDir(), name);
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(300, 400, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", f);
            picked.add(new ImageItem(f.getPath()));
        }
        // a video from the album: the device decodes its cover frame
        File video = new File(p.getCacheDir(), "camp.mp4");
        java.nio.file.Files.write(video.toPath(), new byte[4096]);
        // Inserting the video at index 0 makes the list video, camp1, camp2. That is why three
        // media are expected and media 0 is the video.
        picked.add(0, ImageItem.withRecordPath(p, video.getPath()));
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 500, android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888));
        // the album hands its picks to the editor; 下一步 returns them through the picker screen
        AlohaActivity edit = start(AlohaActivity.class, new Intent(p, AlohaActivity.class).putExtra("pickerResult", picked));
        click(edit.findViewById(R.id.tv_next));
        waitFor(select::isFinishing);
        shadowOf(p).receiveResult(picker, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // a new topic typed in the topic screen
        click(p.findViewById(R.id.ll_tip));
        Intent asked = shadowOf(p).peekNextStartedActivity();
        SelectTipsActivity tips = next(p, SelectTipsActivity.class);
        type(tips, R.id.et_tips, "带狗露营");
        click(tips.findViewById(R.id.ll_new_topic));
        shadowOf(p).receiveResult(asked, Activity.RESULT_OK, shadowOf(tips).getResultIntent());
        assertEquals("带狗露营", text(p.findViewById(R.id.tv_tip)));

        click(p.findViewById(R.id.tv_publish));
        waitFor(p::isFinishing);
        assertEquals("发布成功", toast());
        // The server copy holds all three media with the video first, the feed cover lies under
        // upload/ on the server, and the subject is the new topic.
        DynamicBeanS b = api().getDynamicDetail(card("第一次带狗露营").getId()).blockingFirst().getData();
        assertEquals(3, b.getMedias().size());
        // the feed shows the video's cover, the frame uploaded before the post
        assertTrue(b.getMedias().get(0).isIsVideo() && card("第一次带狗露营").getCover().startsWith(server.baseUrl() + "upload/"));
        assertEquals("带狗露营", b.getSubject());
    }

    @Test
    public void j36_publishQuestion_typeTitleDescriptionRequired() throws Exception {
        login("13909360001");
        PublishQuestionActivity p = start(PublishQuestionActivity.class);
        // Validation runs in order: the type is checked, then the title, then the description. ll3
        // picks the type later read back as 3.
        click(p.findViewById(R.id.tv_publish));
        assertEquals("请选择发布类型", toast());
        click(p.findViewById(R.id.ll_type));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll3));
        click(p.findViewById(R.id.tv_publish));
        assertEquals("请输入标题", toast());
        type(p, R.id.et_title, "三花猫找新家");
        click(p.findViewById(R.id.tv_publish));
        assertEquals("请输入描述", toast());
        type(p, R.id.et_content, "已绝育，亲人");
        // one photo, through the same picker as J35
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        clickRow(p.findViewById(R.id.recyclerView), 0);
        File f = new File(p.getCacheDir(), "cat.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", f);
        // The picker's result is faked with one image in pickerResult, so the post is stored with
        // one media.
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("pickerResult", new ArrayList<>(Collections.singletonList(new ImageItem(f.getPath())))));
        click(p.findViewById(R.id.tv_publish));
        waitFor(p::isFinishing);
        assertEquals(3, card("三花猫找新家").getType());
        assertEquals(1, api().getDynamicDetail(card("三花猫找新家").getId()).blockingFirst().getData().getMedias().size());
    }

    @Test
    public void j37_profile_countsPostsFollowShareBlock() {
        String a = member("13909370001", "柴犬小队长", 0, "柴犬微笑", 0, "柴犬散步");
        // Member a is still logged in here, so the pet belongs to a. Its name shows on page 1 of
        // the profile pager.
        api().addPet(new UpPetBean("", "柴犬", "豆豆", 1, "2020-05-01", 9.5f, "", "", "")).blockingFirst();
        login("13909370002");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class).putExtra("id", a);
        PersonInfoActivity p = start(PersonInfoActivity.class, i);
        waitFor(() -> text(p.findViewById(R.id.tv_name)).equals("柴犬小队长"));
        View posts = p.findViewById(R.id.viewPager);
        waitFor(() -> shows(posts, "柴犬微笑") && shows(posts, "柴犬散步"));
        ((ViewPager) posts).setCurrentItem(1);
        waitFor(() -> shows(posts, "豆豆"));
        click(p.findViewById(R.id.tv_follow));
        // The fans count reads 1 after the follow, because a was created in this test.
        waitFor(() -> text(p.findViewById(R.id.tv_fans_num)).equals("1"));
        assertTrue(api().getFollowState(a).blockingFirst().getData());
        click(p.findViewById(R.id.iv_share));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        // Blocking through the profile's share dialog fills the blacklist and also removes the
        // follow.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_lahei));
        waitFor(() -> "已拉黑".equals(toast()));
        assertFalse(api().getBlackList().blockingFirst().getData().isEmpty());
        assertFalse(api().getFollowState(a).blockingFirst().getData());
    }

    @Test
    public void j38_fansAndFollowing_listsAndFollowBack() {
        String a = member("13909380001", "腊肠阿杰");
        // b is logged in last, so b follows a. After a logs in, the fans screen opened with an
        // empty id lists b.
        String b = member("13909380002", "边牧小美");
        api().follow(a).blockingFirst();
        login("13909380001");
        FansActivity fans = start(FansActivity.class, new Intent(RuntimeEnvironment.getApplication(), FansActivity.class).putExtra("id", ""));
        RecyclerView rv = fans.findViewById(R.id.recyclerView);
        waitFor(() -> shows(rv, "边牧小美"));
        // a follows b back, so b shows in a's following list.
        click(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_follow));
        waitFor(() -> api().getFollowState(b).blockingFirst().getData());

        FollowActivity follow = start(FollowActivity.class, new Intent(RuntimeEnvironment.getApplication(), FollowActivity.class).putExtra("id", ""));
        waitFor(() -> shows(follow.findViewById(R.id.recyclerView), "边牧小美"));
        // The list read for b with the true flag holds exactly one entry.
        List<?> hers = api().followList(true, 1, 10, b).blockingFirst().getData();
        assertEquals(1, hers.size());
    }
}
