/*
 * Covers adding, editing, viewing, sharing and deleting pets and their health records. Each test
 * starts from data it makes through the app's API with pet and event rather than through the
 * screens. Child screens are not run for their parent: the test peeks the starting Intent, takes
 * the child with next, and returns its result with receiveResult, or it reloads a screen by
 * pausing and resuming that screen's controller. pickPicture answers the picture picker's request
 * with a real file, and pickDate sets and confirms the latest date dialog. Checks read both the
 * views and the server's own answers.
 */
package com.evbetor.FlashPet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evbetor.FlashPet.http.ApiService;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.model.PetBean;
import com.evbetor.FlashPet.model.uploadmodel.UpPetBean;
import com.evbetor.FlashPet.ui.petInfo.AddPetActivity;
import com.evbetor.FlashPet.ui.petInfo.PetCardActivity;
import com.evbetor.FlashPet.ui.petInfo.PetCategoryActivity;
import com.evbetor.FlashPet.ui.petInfo.PetDetailActivity;
import com.evbetor.FlashPet.ui.petInfo.PetNoteActivity;
import com.evbetor.FlashPet.ui.personal.mine.MinePetFragment;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import static com.evbetor.FlashPet.BaikeTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J42 add a pet, J43 edit it, J44 pet detail / share / delete, J45 health records, J46 pet card list. */
@Config(qualifiers = "w411dp-h891dp")
public class PetTest extends AppTest {

    private static ApiService api() {
        return HttpHelper.getInstance().getApi();
    }

    /** a pet of the logged-in member made through the app's API; returns its id */
    private static String pet(String name, String birthDay) {
        // Creates the pet with breed 602, breed name 柯基 and weight 9.5, the values the edit test
        // later reads back from the prefilled form.
        api().addPet(new UpPetBean("602", "柯基", name, 0, birthDay, 9.5f, server.baseUrl() + "media/breed602.png", "", "2024.01.01")).blockingFirst();
        HashMap<String, Object> q = new HashMap<>();
        q.put("page", 1);
        q.put("size", 50);
        // The id is found by name among the member's first 50 pets, and the first pet with that
        // name wins, so names must differ within one member.
        for (PetBean p : api().getMyPets(q).blockingFirst().getData()) if (p.getName().equals(name)) return p.getId();
        throw new AssertionError("pet not made");
    }

    /**
     * type picks the record kind, as the detail test shows: 0 gives a vaccine record, 1 a
     * deworming record, and 2 a weighing whose content is the weight in kg. createTime uses the
     * yyyy.MM.dd form.
     */
    private static void event(String petId, String content, String day, int type) {
        HashMap<String, Object> m = new HashMap<>();
        m.put("petId", petId);
        m.put("content", content);
        m.put("createTime", day);
        m.put("type", type);
        api().addPetEvent(m).blockingFirst();
    }

    /** the picker returns one picture (the server's picture of a breed, saved as a file) */
    private static void pickPicture(Activity host) throws Exception {
        // Downloads the picture into the host's cache dir so that LocalMedia points at a real
        // local path.
        File photo = new File(host.getCacheDir(), "pet.png");
        try (InputStream in = new URL(server.baseUrl() + "media/breed605.png").openStream()) {
            Files.write(photo.toPath(), in.readAllBytes());
        }
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(new LocalMedia(photo.getPath(), 0, 1, "image/png"));
        // Answers the activity the host started last, so the click that opened the picker must
        // come first; the picked list goes under the extra_result_media key.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_result_media", picked));
    }

    private static void pickDate(LocalDate day, int okId) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((DatePicker) d.findViewById(R.id.datePicker)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // The confirm id differs by dialog: the add screen's date dialog uses tv_right, and the
        // record screen's uses tv_ok.
        click(d.findViewById(okId));
    }

    @Test
    public void j42_addAPet_fromTheMineTab_withItsChecks() throws Exception {
        login("13910420001");
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.navi_mine));
        idle(300);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle(300);
        RecyclerView pets = null;
        // MinePetFragment is a child of a top-level fragment. Only added fragments have a child
        // manager worth searching, and the last match found is the one kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            for (Fragment c : f.isAdded() ? f.getChildFragmentManager().getFragments() : new ArrayList<Fragment>())
                if (c instanceof MinePetFragment) pets = c.getView().findViewById(R.id.recyclerView);
        // Copied into a final local so that the lambdas below can capture it.
        RecyclerView list = pets;
        waitFor(() -> list.getAdapter().getItemCount() >= 1);
        clickRow(list, 0);
        // Peeked before next takes it off the queue, because receiveResult needs the same Intent
        // at the end of the test.
        Intent addIntent = shadowOf(main).peekNextStartedActivity();
        AddPetActivity add = next(main, AddPetActivity.class);

        // Each save checks one field in a fixed order (avatar, name, breed, gender, weight) and
        // stops with a toast at the first missing one.
        click(add.findViewById(R.id.tv_save));
        assertEquals("请选择头像", toast());
        click(add.findViewById(R.id.civ_head));
        pickPicture(add);
        click(add.findViewById(R.id.tv_save));
        assertEquals("请输入宠物昵称", toast());
        ((EditText) add.findViewById(R.id.et_name)).setText("豆豆");
        click(add.findViewById(R.id.tv_save));
        assertEquals("请选择宠物品种", toast());

        click(add.findViewById(R.id.tv_category));
        Intent breedIntent = shadowOf(add).peekNextStartedActivity();
        PetCategoryActivity breeds = next(add, PetCategoryActivity.class);
        RecyclerView rows = breeds.findViewById(R.id.recyclerView);
        waitFor(() -> shows(rows, "柯基") && shows(rows, "金毛寻回犬"));
        // The breed screen starts on dogs; ll_cat switches it to cats, so the dog breed
        // disappears.
        click(breeds.findViewById(R.id.ll_cat));
        waitFor(() -> shows(rows, "英国短毛猫") && !shows(rows, "柯基"));
        ((EditText) breeds.findViewById(R.id.et_search)).setText("布偶");
        waitFor(() -> shows(rows, "布偶猫") && !shows(rows, "英国短毛猫"));
        clickRow(rows, 0);
        assertTrue(breeds.isFinishing());
        // The breed screen has finished with its result, which is handed back by hand as the add
        // screen's answer to breedIntent.
        shadowOf(add).receiveResult(breedIntent, shadowOf(breeds).getResultCode(), shadowOf(breeds).getResultIntent());
        assertEquals("布偶猫", text(add.findViewById(R.id.tv_category)));

        click(add.findViewById(R.id.tv_save));
        assertEquals("请选择性别", toast());
        click(add.findViewById(R.id.iv_woman));
        click(add.findViewById(R.id.tv_age));
        // A birthday 14 months and 2 days before today shows as 1岁2个月; the extra days keep it from
        // falling short of 14 full months.
        pickDate(LocalDate.now().minusMonths(14).minusDays(2), R.id.tv_right);
        click(add.findViewById(R.id.tv_arrive));
        pickDate(LocalDate.now().minusDays(30), R.id.tv_right);
        click(add.findViewById(R.id.tv_save));
        assertEquals("请填写体重", toast());
        ((EditText) add.findViewById(R.id.et_weight)).setText("4.5");
        click(add.findViewById(R.id.tv_save));
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // The add screen's result goes back to the main screen with no data, and the list is
        // expected to reload and show the new pet.
        shadowOf(main).receiveResult(addIntent, Activity.RESULT_OK, null);
        waitFor(() -> shows(list, "豆豆"));
        assertTrue(shows(list, "品种：布偶猫") && shows(list, "年龄：1岁2个月") && shows(list, "相伴30天"));
    }

    @Test
    public void j43_editAPet_fromItsDetail() throws Exception {
        login("13910430001");
        String id = pet("旺财", "2023.03.01");
        // a detail left before its answers arrive: the late answers touch nothing on the closed screen
        List<Throwable> crashes = new ArrayList<>();
        // RxJava sends errors it cannot deliver to a subscriber to this handler, so a late answer
        // that fails on the closed screen is collected here rather than thrown.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // The detail's whole life runs while the test holds serverData()'s monitor, so any
            // server handler that synchronizes on it cannot answer before destroy.
            synchronized (serverData()) {
                Robolectric.buildActivity(PetDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), PetDetailActivity.class)
                        .putExtra("id", id)).setup().pause().stop().destroy();
            }
            // Once the lock is released, the answers arrive, and settle lets them reach the
            // destroyed screen.
            settle();
        } finally {
            // Restored in any case, so later tests get RxJava's default error handling back.
            RxJavaPlugins.reset();
        }
        // The collected errors become the failure message, so any crash is named in the report.
        assertTrue(crashes.toString(), crashes.isEmpty());
        ActivityController<PetDetailActivity> c = Robolectric.buildActivity(PetDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PetDetailActivity.class).putExtra("id", id)).setup();
        PetDetailActivity detail = c.get();
        waitFor(() -> text(detail.findViewById(R.id.tv_name)).equals("旺财"));
        click(detail.findViewById(R.id.iv_edit));
        AddPetActivity edit = next(detail, AddPetActivity.class);
        // Opened from a detail, the add screen works in edit mode and is prefilled from the pet
        // made by pet().
        assertEquals("编辑宠物", text(edit.findViewById(R.id.tv_title)));
        assertEquals("柯基", text(edit.findViewById(R.id.tv_category)));
        assertEquals("9.5", text(edit.findViewById(R.id.et_weight)));
        ((EditText) edit.findViewById(R.id.et_name)).setText("");
        click(edit.findViewById(R.id.tv_save));
        assertEquals("请输入宠物昵称", toast());
        ((EditText) edit.findViewById(R.id.et_name)).setText("旺财二世");
        ((EditText) edit.findViewById(R.id.et_weight)).setText("10.2");
        click(edit.findViewById(R.id.tv_save));
        waitFor(edit::isFinishing);

        // Pausing and resuming the controller is what makes the detail reload after the edit
        // screen closes.
        c.pause().resume();
        waitFor(() -> text(detail.findViewById(R.id.tv_name)).equals("旺财二世"));
        // The age line ends with the weight, now 10.2kg.
        assertTrue(text(detail.findViewById(R.id.tv_age)).endsWith("10.2kg"));
        assertEquals("柯基", text(detail.findViewById(R.id.tv_sort)));
    }

    @Test
    public void j44_petDetail_timeline_shareCard_delete() throws Exception {
        login("13910440001");
        // LocalDate prints as yyyy-MM-dd, and replacing the dashes gives the yyyy.MM.dd form the
        // API takes, here for a birthday five months ago.
        String id = pet("咪咪", LocalDate.now().minusMonths(5).toString().replace('-', '.'));
        // The records are added out of date order; the list has to sort them newest first:
        // 2026.01.15, 2025.10.20, then 2025.04.02.
        event(id, "狂犬疫苗-首针", "2025.04.02", 0);
        event(id, "6.1", "2026.01.15", 2);
        event(id, "体内驱虫", "2025.10.20", 1);
        PetDetailActivity detail = start(PetDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PetDetailActivity.class).putExtra("id", id));
        RecyclerView notes = detail.findViewById(R.id.recyclerView);
        // The item count can be reached before layout; waiting for three children as well makes
        // getChildAt and the header check below reliable.
        waitFor(() -> notes.getAdapter().getItemCount() == 3 && notes.getChildCount() == 3);
        settle();   // the pet's detail is a request of its own beside the notes
        assertEquals("咪咪", text(detail.findViewById(R.id.tv_name)));
        assertTrue(text(detail.findViewById(R.id.tv_age)).startsWith("5个月"));
        // Child 0 is the 2026 weighing, the newest of the three, showing its weight in kg, its
        // kind and its month and day.
        assertTrue(shows(notes.getChildAt(0), "6.1kg") && shows(notes.getChildAt(0), "称重记录") && shows(notes.getChildAt(0), "01-15"));
        assertTrue(shows(notes.getChildAt(1), "驱虫记录") && shows(notes.getChildAt(2), "疫苗记录"));
        // year headers: above the first record of 2026 and of 2025 only
        assertEquals(List.of(true, true, false), headers(notes));

        click(detail.findViewById(R.id.iv_more));
        // The more button opens a PopupWindow, and its content view holds the menu items.
        View menu = shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView();
        click(menu.findViewById(R.id.tv_share));
        // A dialog that has tv_pet_name and shows the pet's name is the share card, which tells it
        // apart from any earlier dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_pet_name) != null
                && shows(ShadowDialog.getLatestDialog().findViewById(R.id.ll_share), "咪咪"));
        Dialog card = ShadowDialog.getLatestDialog();
        // The QR code URL that the share API returns has to decode as an image with ImageIO.
        assertTrue("the card's code is a picture", javax.imageio.ImageIO.read(new java.net.URL(api().sharePet(id).blockingFirst().getData().getQrCode())) != null);
        click(card.findViewById(R.id.tv_wechat));
        assertEquals("请先安装微信", toast());
        // With no WeChat on the emulated device, the tap shows the toast and also closes the card.
        assertFalse(card.isShowing());

        click(detail.findViewById(R.id.iv_more));
        click(shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete));
        waitFor(detail::isFinishing);
        // After deletion, the server answers the pet's detail with this message.
        assertEquals("宠物不存在或已删除", api().petDetail(id).blockingFirst().getMessage());
    }

    /**
     * For each laid-out child, asks the first item decoration for its offsets; a positive top
     * offset means a year header sits above that row. Only laid-out children are checked, and a
     * fresh State is passed each time.
     */
    private static List<Boolean> headers(RecyclerView rv) {
        List<Boolean> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            Rect r = new Rect();
            rv.getItemDecorationAt(0).getItemOffsets(r, rv.getChildAt(i), rv, new RecyclerView.State());
            l.add(r.top > 0);
        }
        return l;
    }

    @Test
    public void j45_addAVaccineRecordWithReminder_thenViewAndDeleteIt() {
        login("13910450001");
        String id = pet("来福", "2024.06.01");
        event(id, "8.0", "2025.05.05", 2);
        ActivityController<PetDetailActivity> c = Robolectric.buildActivity(PetDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PetDetailActivity.class).putExtra("id", id)).setup();
        PetDetailActivity detail = c.get();
        RecyclerView notes = detail.findViewById(R.id.recyclerView);
        // Waits for both the one weighing row and the pet's name, since the test treats them as
        // separate requests.
        waitFor(() -> notes.getChildCount() == 1 && text(detail.findViewById(R.id.tv_name)).equals("来福"));

        click(detail.findViewById(R.id.iv_add));
        // The add dialog offers record kinds, and tv_vaccine opens the vaccine record screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_vaccine));
        PetNoteActivity note = next(detail, PetNoteActivity.class);
        assertEquals("疫苗记录", text(note.findViewById(R.id.tv_title)));
        click(note.findViewById(R.id.tv_save));
        assertEquals("请选择疫苗种类", toast());
        click(note.findViewById(R.id.tv_zhen));
        // The dose cannot be chosen before the vaccine kind, so this tap only gives the toast.
        assertEquals("请先选择疫苗种类", toast());
        idle(300);
        click(note.findViewById(R.id.tv_vaccine));
        RecyclerView names = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        idle(100);
        assertTrue(shows(names, "犬六联"));
        // Row 1 of the vaccine list is 狂犬疫苗, as the next check shows.
        clickRow(names, 1);
        assertEquals("狂犬疫苗", text(note.findViewById(R.id.tv_vaccine)));
        click(note.findViewById(R.id.tv_zhen));
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 1);   // 加强针: its reminder is preset a year on
        click(note.findViewById(R.id.tv_save));
        assertEquals("请选择时间", toast());
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the date pickers start at the emulated clock's today
        click(note.findViewById(R.id.tv_time_detail));
        pickDate(LocalDate.of(2026, 3, 5), R.id.tv_ok);
        assertEquals("2026.03.05", text(note.findViewById(R.id.tv_time_detail)));
        click(note.findViewById(R.id.tv_save));
        // The reminder question is a dialog with tv_right and no DatePicker, which tells it apart
        // from the date dialog just closed.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_right) != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.datePicker) == null);
        assertEquals("是否添加日历提醒？", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        DatePicker preset = ShadowDialog.getLatestDialog().findViewById(R.id.datePicker);
        // The booster dose presets the reminder one year after the record date, so 2026-03-05
        // becomes 2027-03-05; getMonth counts from 0, hence the +1.
        assertEquals(LocalDate.of(2027, 3, 5), LocalDate.of(preset.getYear(), preset.getMonth() + 1, preset.getDayOfMonth()));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        Intent calendar = shadowOf(note).getNextStartedActivity();
        // Confirming starts a calendar-insert Intent, which the test only reads.
        assertEquals(CalendarContract.Events.CONTENT_URI, calendar.getData());
        assertEquals("疫苗提醒", calendar.getStringExtra(CalendarContract.Events.TITLE));
        assertTrue(note.isFinishing());

        // back on the detail: the new record on top, under its own year header (the headers follow the reloaded list)
        c.pause().resume();
        waitFor(() -> notes.getChildCount() == 2);
        assertTrue(shows(notes.getChildAt(0), "狂犬疫苗-加强针"));
        // The new 2026 record and the 2025 weighing each begin their own year, so both rows carry
        // a header.
        assertEquals(List.of(true, true), headers(notes));

        clickRow(notes, 0);
        PetNoteActivity view = next(detail, PetNoteActivity.class);
        assertEquals("狂犬疫苗", text(view.findViewById(R.id.tv_vaccine)));
        assertEquals("加强针", text(view.findViewById(R.id.tv_zhen)));
        // Opened from the list, the record is shown read-only: save is invisible while delete
        // stays.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.tv_save).getVisibility());
        click(view.findViewById(R.id.tv_delete));
        waitFor(view::isFinishing);
        c.pause().resume();
        // After the deletion, only the weighing is left.
        waitFor(() -> notes.getAdapter().getItemCount() == 1 && notes.getChildCount() == 1);
        assertTrue(shows(notes.getChildAt(0), "8.0kg"));
    }

    @Test
    public void j46_petCardList_openAndDeleteByLongPress() {
        login("13910460001");
        pet("大黄", "2022.02.02");
        pet("小黑", "2025.08.08");
        PetCardActivity cards = start(PetCardActivity.class);
        RecyclerView list = cards.findViewById(R.id.recyclerView);
        waitFor(() -> shows(list, "大黄") && shows(list, "小黑"));
        assertTrue(shows(list, "品种：柯基"));

        // The rows follow creation order: 大黄 is at 0 and 小黑 is at 1, as the detail name and the
        // long-press dialog confirm.
        clickRow(list, 1);
        PetDetailActivity detail = next(cards, PetDetailActivity.class);
        waitFor(() -> text(detail.findViewById(R.id.tv_name)).equals("小黑"));

        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(shows(confirm.findViewById(R.id.tv_title), "删除'大黄'的名片"));
        // On this confirm dialog, tv_left carries the confirm label and is the button that
        // deletes.
        assertEquals("确定", text(confirm.findViewById(R.id.tv_left)));
        click(confirm.findViewById(R.id.tv_left));
        waitFor(() -> !shows(list, "大黄"));
        assertTrue(shows(list, "小黑"));

        click(cards.findViewById(R.id.tv_new));
        // The new-card button opens the add screen.
        next(cards, AddPetActivity.class);
    }
}
