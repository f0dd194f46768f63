/*
 * Opens the home screen signed in, picks a drawer item through menu, and checks what follows: the
 * dialog's text, the flags and target of the started intent, and the stored preferences. NEW_ROOT
 * holds the two flags that make a started screen the only one in a new task.
 */
package com.velleren.PerfumeAndMakeup;

import static com.velleren.PerfumeAndMakeup.StoreTestSupport.dialogText;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.idleFor;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.menu;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.next;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.start;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.waitFor;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.velleren.PerfumeAndMakeup.activities.LoginActivity;
import com.velleren.PerfumeAndMakeup.activities.MainActivity;
import com.velleren.ProSolver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Log out, the language and rating the app, from the home screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {

    private static final int NEW_ROOT = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    @Test
    public void logOutAsksThenLeavesLoginAsTheOnlyScreen() {
        start("en", StoreTestSupport.CLIENT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu(main, R.id.item11);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog's question is read from its time view and must match the English text
        // exactly.
        assertEquals("Do you want to log out?", dialogText(R.id.time));
        ShadowDialog.getLatestDialog().findViewById(R.id.uniform).performClick();
        idleFor(1000);
        // The login intent is awaited after the click. peek leaves it queued, so next can still
        // take it.
        waitForStart(main);
        Intent login = shadowOf(main).peekNextStartedActivity();
        // Masking with NEW_ROOT lets the intent carry other flags too, as long as both of these
        // are set.
        assertEquals(NEW_ROOT, login.getFlags() & NEW_ROOT);
        next(main, LoginActivity.class);
        // Logout must remove both clientId and isLoggedIn from sabaya.MY_FILE. Either one left
        // behind fails the test.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sabaya.MY_FILE", 0);
        assertFalse(prefs.contains("clientId") || prefs.contains("isLoggedIn"));
    }

    @Test
    public void choosingEnglishRestartsTheAppInEnglish() {
        start("ar", StoreTestSupport.CLIENT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu(main, R.id.intent_action);
        // The session was started in ar, so the dialog title comes in Arabic.
        assertEquals("اختر اللغة", dialogText(R.id.time));
        ShadowDialog.getLatestDialog().findViewById(R.id.uniform).performClick(); // "English"
        Intent restart = shadowOf(main).peekNextStartedActivity();
        assertEquals(NEW_ROOT, restart.getFlags() & NEW_ROOT);
        // The restarted MainActivity must show English text, and the screen that started it must
        // be finishing.
        MainActivity english = next(main, MainActivity.class);
        TextView latest = english.findViewById(R.id.item3);
        waitFor(() -> latest.getVisibility() == View.VISIBLE);
        assertEquals("Latest products", latest.getText().toString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateTheAppOpensTheStorePage() {
        start("en", StoreTestSupport.CLIENT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu(main, R.id.item10);
        // The rate item must start a VIEW intent whose data is this package's page in the store.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.velleren.PerfumeAndMakeup", store.getDataString());
    }
}
