/*
 * Drives the sign-up, SMS verification and sign-in screens under Robolectric against the shop
 * server behind StoreTestSupport, with no client set up at the start of each test. Sign-up enters
 * a new phone number, reads the SMS code sent while the verification screen opens, and tries a
 * wrong code before the real one; sign-in tries a wrong password before the right one. The helpers
 * refused and signedIn both click scr_ok and then judge the outcome from the same preferences file
 * and from the activity the screen started, if any.
 */
package com.velleren.PerfumeAndMakeup;

import static com.velleren.PerfumeAndMakeup.StoreTestSupport.dialogView;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.smsCodeSentDuring;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.start;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.velleren.PerfumeAndMakeup.activities.LoginActivity;
import com.velleren.PerfumeAndMakeup.activities.MainActivity;
import com.velleren.PerfumeAndMakeup.activities.SignUpActivity;
import com.velleren.PerfumeAndMakeup.activities.VerificationActivity;
import com.velleren.ProSolver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign up with the SMS code (a wrong code refused) and sign in (a wrong password refused). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The assertions only see the app's sign-in state if this file name and mode 0 match the ones
     * the app writes with.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sabaya.MY_FILE", 0);
    }

    /** Clicks the button and checks that the server's refusal shows and nobody is signed in. */
    private static void refused(Activity screen, String message) {
        screen.findViewById(R.id.scr_ok).performClick();
        // The server answers asynchronously, so this polls until the dialog title shows the
        // expected refusal text.
        waitFor(() -> message.equals(((TextView) dialogView(R.id.title)).getText().toString()));
        assertFalse(prefs().getBoolean("isLoggedIn", false));
        // Peek leaves the queue untouched; null here means the refused attempt started no screen
        // at all.
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    /** Clicks the button and checks that home opens as a new task with the client signed in, the password not kept on the device. */
    private static void signedIn(Activity screen, String phone) {
        screen.findViewById(R.id.scr_ok).performClick();
        // Peeking while waiting keeps the intent queued, so the get on the next line still
        // receives it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The flag is one bit of the mask, so a non-zero AND means CLEAR_TASK was set.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(prefs().getBoolean("isLoggedIn", false));
        assertEquals(phone, prefs().getString("phoneNumber", ""));
        assertFalse(prefs().getString("clientId", "").isEmpty());
        assertFalse(prefs().contains("password"));
    }

    @Test
    public void signUpRefusesAWrongCodeThenRegistersWithTheSmsCode() {
        start("en", null);
        // Gives a number that changes from run to run, e.g. a nanoTime ending in 123456 yields
        // 36123456.
        String phone = String.valueOf(36000000 + System.nanoTime() % 1000000);
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ((EditText) signUp.findViewById(R.id.edit)).setText("Noor Hasan");
        ((EditText) signUp.findViewById(R.id.edit2)).setText(phone);
        ((EditText) signUp.findViewById(R.id.edit3)).setText("pass1234");
        // A successful submit starts the verification screen, whose intent is caught below.
        signUp.findViewById(R.id.btn).performClick();
        waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        Intent toVerify = shadowOf(signUp).getNextStartedActivity();
        // A one-element array lets the lambda below store the built screen, since lambdas may only
        // capture effectively final locals.
        VerificationActivity[] verify = new VerificationActivity[1];
        String code = smsCodeSentDuring(phone, () ->
                verify[0] = Robolectric.buildActivity(VerificationActivity.class, toVerify).setup().get());

        ((EditText) verify[0].findViewById(R.id.scr_code)).setText(code.equals("1000") ? "1001" : "1000");
        // Choosing 1001 when the real code is 1000 and 1000 otherwise means the typed code always
        // differs from the sent one.
        refused(verify[0], "The code is wrong");
        ((EditText) verify[0].findViewById(R.id.scr_code)).setText(code);
        signedIn(verify[0], phone);
        assertEquals("Noor Hasan", prefs().getString("name", ""));
    }

    @Test
    public void signInRefusesAWrongPasswordThenOpensHome() {
        start("en", null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.scr_phone)).setText(StoreTestSupport.PHONE);
        ((EditText) login.findViewById(R.id.scr_password)).setText("wrong");
        refused(login, "Wrong phone number or password");
        ((EditText) login.findViewById(R.id.scr_password)).setText(StoreTestSupport.PASSWORD);
        signedIn(login, StoreTestSupport.PHONE);
        assertEquals(StoreTestSupport.CLIENT, prefs().getString("clientId", ""));
    }
}
