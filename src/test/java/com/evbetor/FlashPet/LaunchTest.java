/*
 * Covers the first-run flow of the launch screen in one test, because each step depends on the
 * stored first-use flag that the previous step left. Declining the agreement dialog finishes the
 * screen and keeps the flag, so the agreement appears again. Accepting it goes to the guide and
 * clears the flag, and a later launch goes straight to the main screen.
 */
package com.evbetor.FlashPet;

import android.app.Dialog;

import com.evbetor.FlashPet.dialog.ServerDialog;
import com.evbetor.FlashPet.sql.AppDb;
import com.evbetor.FlashPet.ui.guide.GuideActivity;
import com.evbetor.FlashPet.ui.guide.OpenActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 splash and first-run agreement. */
public class LaunchTest extends AppTest {

    @Test
    public void j01_firstRun_declineFinishes_agreeLeadsToGuide_laterLaunchGoesToMain() {
        OpenActivity open = start(OpenActivity.class);
        // The launch screen shows the dialog after a delay, so the test idles before polling for
        // it.
        idle(500);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ServerDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_left).performClick();
        assertTrue(open.isFinishing());
        // Declining must not clear the first-use flag, otherwise the agreement would be skipped
        // next time.
        assertTrue("the agreement returns next launch", AppDb.getFirstUse(open));

        open = start(OpenActivity.class);
        OpenActivity first = open;
        // The second launch polls for a dialog that is also showing, so the dismissed dialog from
        // the first launch is not matched.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ServerDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        next(first, GuideActivity.class);
        // Accepting clears the flag, which decides where the next launch goes.
        assertFalse(AppDb.getFirstUse(open));

        OpenActivity later = start(OpenActivity.class);
        // The third launch starts the next screen without a dialog. peek waits without consuming
        // the intent, and get then reads the intent whose target class is checked.
        waitFor(() -> shadowOf(later).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }
}
