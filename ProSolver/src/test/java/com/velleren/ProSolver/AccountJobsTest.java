/*
 * Drives the account screens through Robolectric against the server that StoreTestSupport.server()
 * starts once for the class. The tests cover sign-up followed by SMS-code verification, sign-in
 * from the drawer, refusal of a wrong code or password, and the profile opened from the drawer
 * header. Each test begins in the guest or signed-in state that StoreTestSupport sets, moves from
 * screen to screen with next() or started(), and checks both the intents launched and the shared
 * preferences the screens write. The sign-up test reads its verification code from standard
 * output, so it swaps System.out only while it waits and restores it in a finally block.
 */
package com.velleren.ProSolver;

import static com.velleren.ProSolver.StoreTestSupport.guest;
import static com.velleren.ProSolver.StoreTestSupport.drawer;
import static com.velleren.ProSolver.StoreTestSupport.next;
import static com.velleren.ProSolver.StoreTestSupport.prefs;
import static com.velleren.ProSolver.StoreTestSupport.signIn;
import static com.velleren.ProSolver.StoreTestSupport.started;
import static com.velleren.ProSolver.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.TextView;

import com.velleren.ProSolver.activities.LoginActivity;
import com.velleren.ProSolver.activities.MainActivity;
import com.velleren.ProSolver.activities.MyProfileActivity;
import com.velleren.ProSolver.activities.SignUpActivity;
import com.velleren.ProSolver.activities.VerificationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Sign up with the SMS code, sign in, and the profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @BeforeClass
    public static void server() {
        StoreTestSupport.server();
    }

    /**
     * Builds a MainActivity taken through setup() (create, start and resume) and taps the given
     * drawer item, so the caller can pick up the screen that item launches with next().
     */
    private static MainActivity fromDrawer(int item) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer(main, item);
        return main;
    }

    @Test
    public void signUpWithTheCodeTextedToThePhone() {
        guest("en");
        MainActivity main = fromDrawer(R.id.item15);
        SignUpActivity signUp = next(main, SignUpActivity.class);
        // Adds the nanosecond clock, reduced modulo 9000000, to 30000000 so repeated runs against
        // the same server seldom reuse a registered phone; a remainder of 1234567, for example,
        // gives 31234567.
        String phone = String.valueOf(30000000 + System.nanoTime() % 9000000);
        ((EditText) signUp.findViewById(R.id.edit1)).setText("Huda Saleh");
        ((EditText) signUp.findViewById(R.id.edit3)).setText(phone);
        ((EditText) signUp.findViewById(R.id.edit4)).setText("pass1234");
        signUp.findViewById(R.id.btn).performClick();
        // Sign-up moves on only after the server answers, so the verification screen can only be
        // built once a started activity exists.
        waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        // The stand-in "texts" the code by printing it.
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        // Autoflush is on so each printed line reaches the buffer at once, where the waiting
        // matcher can see it.
        System.setOut(new PrintStream(sms, true));
        VerificationActivity verification;
        Matcher code;
        try {
            verification = next(signUp, VerificationActivity.class);
            // Putting the phone in the pattern ties the match to this test's number, so codes
            // printed for other numbers are skipped.
            Pattern texted = Pattern.compile("SMS to " + phone + ": (\\d+)");
            waitFor(() -> texted.matcher(sms.toString()).find());
            // The matcher inside the wait is not kept, so a new one is needed; find() places it on
            // the first match, which lets group(1) return the digits.
            code = texted.matcher(sms.toString());
            code.find();
        } finally {
            // Restoring stdout here also covers a wait that throws, so later tests print normally.
            System.setOut(out);
        }
        ((EditText) verification.findViewById(R.id.code)).setText(code.group(1));
        verification.findViewById(R.id.btn).performClick();
        waitFor(() -> shadowOf(verification).peekNextStartedActivity() != null);
        Intent home = started(verification, MainActivity.class);
        // The CLEAR_TASK flag drops sign-up and verification from the back stack once home opens.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(prefs().getBoolean("isLoggedIn", false));
        assertEquals("Huda Saleh", prefs().getString("name", ""));
    }

    @Test
    public void signInFromTheDrawer() {
        guest("en");
        MainActivity main = fromDrawer(R.id.item14);
        LoginActivity login = next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.phone)).setText("33445566");
        ((EditText) login.findViewById(R.id.password)).setText("secret123");
        login.findViewById(R.id.btn).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        started(login, MainActivity.class);
        assertEquals("1", prefs().getString("clientId", ""));
        assertTrue(prefs().getBoolean("isLoggedIn", false));
        // Login must store the client id and the signed-in flag, but not the password.
        assertFalse(prefs().contains("password"));
    }

    @Test
    public void aWrongCodeOrPasswordIsRefusedWithTheServersMessage() {
        guest("en");
        // Verification is opened directly with the name, phone and pass extras it expects from
        // sign-up, so no new account is needed to test a wrong code.
        Intent fromSignUp = new Intent().putExtra("name", "Ali").putExtra("phone", "39998877").putExtra("pass", "x1");
        VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class, fromSignUp).setup().get();
        ((EditText) verification.findViewById(R.id.code)).setText("0000");
        verification.findViewById(R.id.btn).performClick();
        waitFor(() -> "The code is wrong".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code shows only the toast; no screen is started.
        assertNull(shadowOf(verification).getNextStartedActivity());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone)).setText("33445566");
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.btn).performClick();
        waitFor(() -> "Wrong phone number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(prefs().getBoolean("isLoggedIn", false));
    }

    @Test
    public void profileFromTheDrawerHeader() {
        signIn("en");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navview)).getHeaderView(0).findViewById(R.id.lin).performClick();
        MyProfileActivity profile = next(main, MyProfileActivity.class);
        assertEquals("Mariam Ali", ((TextView) profile.findViewById(R.id.username)).getText().toString());
        assertEquals("33445566", ((TextView) profile.findViewById(R.id.userphone)).getText().toString());
    }
}
