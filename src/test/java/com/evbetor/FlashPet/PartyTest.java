/*
 * Drives the party screens end to end against the app's HTTP API. Each test logs a member in (or
 * stays a guest), starts a screen from an Intent made by open, acts on its views, and then checks
 * both the screen and the server's own answer through api(). A screen that this screen launches is
 * not run for it. The test peeks the launching Intent, builds the child from it, tears the child
 * down, and hands its result back with receiveResult, so that order matters. comments reads only
 * the first page of ten, newest first, and the size and get(0) checks rely on that.
 */
package com.evbetor.FlashPet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evbetor.FlashPet.dialog.CommentDialogActivity;
import com.evbetor.FlashPet.dialog.ShareDialog;
import com.evbetor.FlashPet.event.LoginEvent;
import com.evbetor.FlashPet.http.ApiService;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.model.CommentModel;
import com.evbetor.FlashPet.ui.activities.PartyActivity;
import com.evbetor.FlashPet.ui.activities.PartyDetailActivity;
import com.evbetor.FlashPet.ui.banner.BannerReleaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J27-J29: activities (parties): detail with join/collect/comment/share, photo posts, the city list. */
public class PartyTest extends AppTest {

    /**
     * Every screen here takes its key as one string extra; for example,
     * open(PartyDetailActivity.class, "id", "302") asks for the detail of party 302.
     */
    private static Intent open(Class<?> cls, String key, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, value);
    }

    private static ApiService api() {
        return HttpHelper.getInstance().getApi();
    }

    /**
     * Reads page 1 with size 10 and blocks the test thread until the answer arrives, so a party
     * with more than ten comments would be undercounted by the size checks.
     */
    private static List<CommentModel> comments(String party) {
        return api().getPartyComments(1, 10, party).blockingFirst().getData();
    }

    /** the row of the list's data item i (below a header when there is one) */
    private static View row(RecyclerView list, int position) {
        // Lets pending layout run first, because findViewHolderForAdapterPosition returns null for
        // a position that is not laid out yet, and reading itemView would then throw.
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void j27_partyDetail_joinCollectCommentLikeShare() {
        login("13909270001");
        PartyDetailActivity party = start(PartyDetailActivity.class, open(PartyDetailActivity.class, "id", "302"));
        View join = party.findViewById(R.id.tv_join);
        settle();   // the layout already reads 立即加入, so wait for the screen's own join-state answer
        waitFor(() -> text(join).equals("立即加入"));
        click(join);
        waitFor(() -> text(join).equals("退出活动"));
        // The label could change before the server stores the join, so the join is confirmed by
        // asking the server directly.
        assertTrue(api().getIsJoin("302").blockingFirst().getData());
        click(party.findViewById(R.id.iv_collect));
        waitFor(() -> api().getPartyIsCollected("302").blockingFirst().getData());

        // a comment: an empty one is refused, then two are posted through the comment screen
        for (String words : new String[]{"周六见", "带猫可以吗"}) {
            click(party.findViewById(R.id.tv_comment));
            // Peeking leaves the Intent queued, and getNextStartedActivity below takes it off; the
            // same Intent is kept so that receiveResult matches the request the detail screen
            // made.
            Intent asked = shadowOf(party).peekNextStartedActivity();
            ActivityController<CommentDialogActivity> c = Robolectric.buildActivity(CommentDialogActivity.class,
                    shadowOf(party).getNextStartedActivity()).setup();
            CommentDialogActivity dialog = c.get();
            // The field is still empty, so publishing is refused with the toast and the dialog
            // stays open for the real text.
            click(dialog.findViewById(R.id.tv_publish));
            assertEquals("请输入评论内容", toast());
            ((EditText) dialog.findViewById(R.id.et_comment)).setText(words);
            click(dialog.findViewById(R.id.tv_publish));
            waitFor(dialog::isFinishing);
            // The dialog is torn down first, and only then is its result intent handed to the
            // detail as the answer to asked; the detail has to reload its list on that result.
            c.pause().stop().destroy();
            shadowOf(party).receiveResult(asked, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        }
        RecyclerView list = party.findViewById(R.id.recyclerView);
        waitFor(() -> shows(list, "带猫可以吗") && shows(list, "周六见"));
        // One post per round gives two comments on the server; a post that went out twice would
        // show here as three.
        assertEquals(2, comments("302").size());

        // like the newest comment (row 1, below the web page), then share the party
        click(row(list, 1).findViewById(R.id.ll_praise));
        waitFor(() -> comments("302").get(0).getButtons().isThumbUp());
        // Row 2 is the older comment; tv_left on the confirm dialog deletes it, and the server
        // count drops from two to one.
        click(row(list, 2).findViewById(R.id.tv_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_left));
        waitFor(() -> comments("302").size() == 1);
        click(party.findViewById(R.id.iv_share));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);

        // leave again: the next read shows it
        click(join);
        waitFor(() -> text(join).equals("立即加入"));
        // The same button toggles: after leaving, the join label returns and the server no longer
        // reports the member as joined.
        assertFalse(api().getIsJoin("302").blockingFirst().getData());
    }

    @Test
    public void commentScreen_refusedPostOrFailedUploadLeavesPublishUsable() throws Exception {
        login("13909270003");
        // The party id and an int "from" extra open the comment screen directly; the
        // whitespace-only text set next has to count as empty.
        CommentDialogActivity dialog = start(CommentDialogActivity.class, open(CommentDialogActivity.class, "id", "301").putExtra("from", 3));
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("   ");
        click(dialog.findViewById(R.id.tv_publish));
        // Waiting until publish is enabled again lets the refusal finish before the toast is read.
        waitFor(() -> dialog.findViewById(R.id.tv_publish).isEnabled());
        assertEquals("请输入评论内容", toast());
        assertFalse(dialog.isFinishing());

        // the second picture is gone by the time it uploads; the picture picked then is the only one posted
        click(dialog.findViewById(R.id.iv_select_pic));
        // The second picture comes from gone(), so the upload fails; after that, the text and the
        // publish button must stay usable.
        pick(dialog, picture(), gone());
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("可以带狗吗");
        click(dialog.findViewById(R.id.tv_publish));
        waitFor(() -> "上传失败，请重试".equals(toast()));
        assertTrue("publish is usable again", dialog.findViewById(R.id.tv_publish).isEnabled());
        // The new pick replaces the earlier two, so the post carries one picture, and get(0), the
        // newest comment, has exactly one image.
        pick(dialog, picture());
        click(dialog.findViewById(R.id.tv_publish));
        waitFor(dialog::isFinishing);
        assertEquals(1, comments("301").get(0).getComment().getImages().size());
    }

    @Test
    public void partyDetail_loginElsewhereRefreshesCollectState() {
        // No one is logged in yet, so the screen first loads the collect state as a guest.
        PartyDetailActivity party = start(PartyDetailActivity.class, open(PartyDetailActivity.class, "id", "301"));
        idle(300);
        login("13909270002");
        // Collects party 301 for the new member straight through the API, so only a reload by the
        // screen can show it.
        api().collectParty(new java.util.HashMap<String, Object>() {{
            put("partyId", "301");
            put("cancel", false);
        }}).blockingFirst();
        // The screen is expected to ask the server again on this event; the drawable's resource id
        // tells which icon is showing.
        EventBus.getDefault().post(new LoginEvent(1));
        waitFor(() -> shadowOf(((android.widget.ImageView) party.findViewById(R.id.iv_collect)).getDrawable())
                .getCreatedFromResId() == R.drawable.ic_collected);
    }

    @Test
    public void j28_bannerRelease_textAloneAndWithPictures() throws Exception {
        login("13909280001");
        BannerReleaseActivity post = start(BannerReleaseActivity.class, open(BannerReleaseActivity.class, "id", "303"));
        View publish = post.findViewById(R.id.tv_publish);
        click(publish);
        // Empty text posts nothing: the button stays enabled and the screen does not close.
        assertTrue("empty text is ignored", publish.isEnabled());

        ((EditText) post.findViewById(R.id.et_content)).setText("小班结束合影");
        click(publish);
        waitFor(post::isFinishing);
        // The toast is read after the screen has finished, which shows that a text-only post
        // succeeds with no picture upload.
        assertEquals("发布成功", toast());

        post = start(BannerReleaseActivity.class, open(BannerReleaseActivity.class, "id", "303"));
        RecyclerView grid = post.findViewById(R.id.recyclerView);
        // Row 0 of the empty grid is the add tile, which opens the picker.
        click(row(grid, 0));
        pick(post, picture(), gone());
        // The count is the pictures plus the one add tile: 2 + 1 = 3.
        assertEquals("two pictures and the add tile", 3, grid.getAdapter().getItemCount());
        ((EditText) post.findViewById(R.id.et_content)).setText("现场照片");
        click(post.findViewById(R.id.tv_publish));
        waitFor(() -> "上传失败，请重试".equals(toast()));
        assertTrue("publish is usable again", post.findViewById(R.id.tv_publish).isEnabled());
        // Picking again replaces both pictures with two readable ones.
        pick(post, picture(), picture());   // picked again
        click(post.findViewById(R.id.tv_publish));
        // post was reassigned above, so a lambda cannot capture it; this effectively final copy
        // can.
        BannerReleaseActivity second = post;
        waitFor(second::isFinishing);
        // Newest first: the picture post sits at 0 with its two images, and the text-only post
        // sits at 1.
        List<CommentModel> list = comments("303");
        assertEquals("现场照片", list.get(0).getComment().getContent());
        assertEquals(2, list.get(0).getComment().getImages().size());
        assertEquals("小班结束合影", list.get(1).getComment().getContent());
    }

    @Test
    public void j29_partiesByCity_listAndOpen() {
        PartyActivity list = start(PartyActivity.class, open(PartyActivity.class, "city", "厦门市"));
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitFor(() -> shows(rv, "厦门萌宠草坪聚会") && shows(rv, "厦门猫咪健康讲座"));
        // A party from another city must not appear in this city's list, and the title repeats the
        // city extra.
        assertFalse(shows(rv, "上海随行训练小班"));
        assertTrue(text(list.findViewById(R.id.tv_title)).contains("厦门市"));
        click(row(rv, 0));
        PartyDetailActivity detail = next(list, PartyDetailActivity.class);
        // The title filling in shows that the detail loaded the party behind the clicked row.
        waitFor(() -> !text(detail.findViewById(R.id.tv_title)).isEmpty());
    }
}
