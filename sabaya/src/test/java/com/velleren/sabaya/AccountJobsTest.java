/*
 * Drives the sabaya sign-up, code verification, sign-in and profile screens under Robolectric,
 * using ProSolver's R ids. The in-process server prints each texted code to System.out, so sign-up
 * briefly redirects stdout and reads the code from it. Each test first sets preferences with guest
 * or signIn and then opens MainActivity. From there it picks a drawer item or header view, follows
 * each started Intent with next or started, and waits on the main looper for replies before
 * checking dialogs, started screens and stored preferences.
 */
package com.velleren.sabaya;

import static com.velleren.sabaya.StoreTestSupport.guest;
import static com.velleren.sabaya.StoreTestSupport.next;
import static com.velleren.sabaya.StoreTestSupport.prefs;
import static com.velleren.sabaya.StoreTestSupport.signIn;
import static com.velleren.sabaya.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.activities.EditProfileActivity;
import com.velleren.sabaya.activities.LoginActivity;
import com.velleren.sabaya.activities.MainActivity;
import com.velleren.sabaya.activities.MyProfileActivity;
import com.velleren.sabaya.activities.SignUpActivity;
import com.velleren.sabaya.activities.TermsActivity;
import com.velleren.sabaya.activities.VerificationActivity;
import com.velleren.sabaya.api.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Sign-up with the SMS code, sign-in, and the profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Starts or reuses the shared HTTP server once for the class.
     */
    @BeforeClass
    public static void server() {
        StoreTestSupport.server();
    }

    /**
     * Calls onNavigationItemSelected directly with the item found in the mr_playback_control
     * navigation menu, instead of tapping the item.
     */
    private static MainActivity drawerItem(int item) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.mr_playback_control)).getMenu().findItem(item));
        return main;
    }

    /** Signs up a new phone from the guest's drawer, up to the verification screen. */
    private static VerificationActivity signUp(String phone) {
        // Only the language is kept, so this runs without a signed-in client.
        guest("en");
        MainActivity main = drawerItem(R.id.intent_data);
        SignUpActivity signUp = next(main, SignUpActivity.class);
        ((EditText) signUp.findViewById(R.id.edit)).setText("Noor Hasan");
        ((EditText) signUp.findViewById(R.id.edit2)).setText(phone);
        ((EditText) signUp.findViewById(R.id.edit3)).setText("pass1234");
        signUp.findViewById(R.id.btn).performClick();
        // Waits until the sign-up reply has queued the next screen, which next() then asserts is
        // VerificationActivity.
        waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        return next(signUp, VerificationActivity.class);
    }

    private static String newPhone() {
        // "3" followed by 1000000 plus up to 8999998, giving an 8-digit number from 31000000 to
        // 39999998, so each run almost surely signs up a new phone.
        return "3" + (1000000 + (int) (Math.random() * 8999999));
    }

    @Test
    public void signUpWithTheTextedCode() {
        String phone = newPhone();
        // The stand-in (in this process) prints the code it texts.
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        // Autoflush makes each printed line reach the buffer at once, for the poll below.
        System.setOut(new PrintStream(sms, true));
        // Built on empty input and reset with the text captured so far on each poll; a successful
        // find also fills group(1), which is used after the try.
        Matcher code = Pattern.compile("SMS to " + phone + ": (\\d+)").matcher("");
        VerificationActivity verification;
        try {
            verification = signUp(phone);
            waitFor(() -> code.reset(sms.toString()).find());
        } finally {
            // Restores stdout even if waiting for the code times out.
            System.setOut(out);
        }
        ((EditText) verification.findViewById(R.id.scr_code)).setText(code.group(1));
        verification.findViewById(R.id.scr_ok).performClick();
        waitFor(() -> shadowOf(verification).peekNextStartedActivity() != null);
        Intent home = StoreTestSupport.started(verification, MainActivity.class);
        // The home screen is started with FLAG_ACTIVITY_CLEAR_TASK set.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(prefs().getBoolean("isLoggedIn", false));
        assertEquals(phone, prefs().getString("phoneNumber", ""));
        assertEquals("Noor Hasan", prefs().getString("name", ""));
    }

    @Test
    public void wrongCodeIsRefused() {
        VerificationActivity verification = signUp(newPhone());
        ((EditText) verification.findViewById(R.id.scr_code)).setText("0");
        verification.findViewById(R.id.scr_ok).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("The code is wrong", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        assertNull(shadowOf(verification).getNextStartedActivity());
        // Still false, because guest() cleared the preferences and the refusal stores nothing.
        assertFalse(prefs().getBoolean("isLoggedIn", false));
    }

    @Test
    public void signInAndAWrongPassword() {
        guest("en");
        MainActivity main = drawerItem(R.id.intent_activity);
        LoginActivity login = next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.scr_phone)).setText("33445566");
        ((EditText) login.findViewById(R.id.scr_password)).setText("wrong");
        login.findViewById(R.id.scr_ok).performClick();
        // The wrong password brings up a dialog and starts no screen; the same login screen is
        // then used again with the right password.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.scr_password)).setText("secret123");
        login.findViewById(R.id.scr_ok).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        StoreTestSupport.started(login, MainActivity.class);
        assertEquals("1", prefs().getString("clientId", ""));
        assertTrue(prefs().getBoolean("isLoggedIn", false));
        assertNull(prefs().getString("password", null)); // kept on the server only
    }

    @Test
    public void profileShowsEditsAndOpensTerms() throws Exception {
        signIn("en");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.mr_playback_control);
        // The profile is opened from a view in the navigation header, not from a menu item.
        nav.getHeaderView(0).findViewById(R.id.item7).performClick();
        MyProfileActivity profile = next(main, MyProfileActivity.class);
        assertEquals("Mariam Ali", ((TextView) profile.findViewById(R.id.scr_name)).getText().toString());
        assertEquals("33445566", ((TextView) profile.findViewById(R.id.scr_phone)).getText().toString());

        profile.findViewById(R.id.scr_edit).performClick();
        EditProfileActivity edit = next(profile, EditProfileActivity.class);
        ((EditText) edit.findViewById(R.id.mr_media_main_control)).setText("Mariam Ali");
        // The save tap shows a dialog; the profile screen is expected only after the main looper
        // clock has moved on.
        edit.findViewById(R.id.bottom_layout).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // idleFor moves Robolectric's main looper clock on 3 s and runs the tasks posted for that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        StoreTestSupport.started(edit, MyProfileActivity.class);
        assertNull(prefs().getString("password", null)); // the copy signIn left goes
        User again = new User();
        again.setClient_phone("33445566");
        again.setClient_password("secret123");
        // Signing in with signIn's password still succeeds after the edit.
        assertEquals(1, StoreTestSupport.api().login(again).execute().body().getSuccess()); // the password field was left empty

        // The profile activity built earlier is still usable, so its terms button opens
        // TermsActivity.
        profile.findViewById(R.id.scr_terms).performClick();
        TermsActivity terms = next(profile, TermsActivity.class);
        TextView txt = terms.findViewById(R.id.time);
        waitFor(() -> txt.getText().length() > 0);
    }

    /** Terms that come back as an empty list leave the screen as it is. */
    @Test
    public void emptyTermsLeaveTheScreen() throws Exception {
        signIn("en");
        // Serves an empty terms list until the try ends; leaving the try removes the context.
        try (AutoCloseable empty = StoreTestSupport.answer("get-terms-conditions-.php", 200, "{\"success\":1,\"message\":\"\",\"product\":[]}")) {
            TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
            // phone_txt becoming GONE is the sign that the empty reply has been handled.
            waitFor(() -> terms.findViewById(R.id.phone_txt).getVisibility() == View.GONE);
        }
    }
}
