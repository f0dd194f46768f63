/*
 * Opens screens from MainActivity's navigation drawer and checks what each item leads to: the
 * terms text, the price request form, log out, the language switch and rating the app. home signs
 * in with a language and builds MainActivity, and drawer(main, id) chooses an item. The screen
 * started next is then fetched with next or started. Stored settings are read back through prefs,
 * and dialogs and toasts through Robolectric's shadows.
 */
package com.velleren.ProSolver;

import static com.velleren.ProSolver.StoreTestSupport.drawer;
import static com.velleren.ProSolver.StoreTestSupport.next;
import static com.velleren.ProSolver.StoreTestSupport.prefs;
import static com.velleren.ProSolver.StoreTestSupport.signIn;
import static com.velleren.ProSolver.StoreTestSupport.started;
import static com.velleren.ProSolver.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velleren.ProSolver.activities.LoginActivity;
import com.velleren.ProSolver.activities.MainActivity;
import com.velleren.ProSolver.activities.TermsActivity;
import com.velleren.ProSolver.activities.give_price;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** From the drawer: terms, price quote, log out, language, rating the app. */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {
    @BeforeClass
    public static void server() {
        StoreTestSupport.server();
    }

    /**
     * Sign-in comes before the build, so MainActivity starts with the stored language already in
     * place.
     */
    private static MainActivity home(String lang) {
        signIn(lang);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The terms text of the stored language. */
    @Test
    public void termsShowTheShopsText() {
        MainActivity main = home("en");
        drawer(main, R.id.item12);
        TermsActivity terms = next(main, TermsActivity.class);
        TextView text = terms.findViewById(R.id.txt);
        waitFor(() -> text.getText().length() > 0);
        // The terms text fills in after the screen opens, so the wait for non-empty text must come
        // before this check.
        assertTrue(text.getText().toString().startsWith("Devices carry the maker's warranty"));
        assertEquals(terms.getString(R.string.terms), ((TextView) terms.findViewById(R.id.name)).getText().toString());
    }

    /** A price request is sent, answered and the field cleared; an empty one is refused. */
    @Test
    public void priceQuoteIsSentAndAnEmptyOneRefused() {
        MainActivity main = home("en");
        drawer(main, R.id.item13);
        give_price quote = next(main, give_price.class);
        EditText content = quote.findViewById(R.id.content);
        // A field holding only spaces is refused with a toast.
        content.setText("   ");
        quote.findViewById(R.id.btn).performClick();
        assertEquals("enter your message", ShadowToast.getTextOfLatestToast());

        content.setText("Two office laptops with setup");
        quote.findViewById(R.id.btn).performClick();
        // The field is cleared once the request goes through, so an empty field is the signal to
        // check the success toast.
        waitFor(() -> content.getText().length() == 0);
        assertEquals("Your request was sent; we will send you a price soon", ShadowToast.getTextOfLatestToast());
    }

    /** After its confirmation, log out leaves LoginActivity alone in a new task. */
    @Test
    public void logOutAfterConfirmation() {
        MainActivity main = home("en");
        drawer(main, R.id.item7);
        // The confirmation dialog may show after the click returns, so the test waits until it is
        // showing before reading it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sure = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.log), ((TextView) sure.findViewById(R.id.txt)).getText().toString());
        sure.findViewById(R.id.yes).performClick();
        // Yes removes the login flag and the client id from the settings before any new screen
        // starts.
        assertFalse(prefs().getBoolean("isLoggedIn", false));
        assertFalse(prefs().contains("clientId"));
        // Advancing the main looper by a second lets a delayed start of LoginActivity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent login = started(main, LoginActivity.class);
        // Masking keeps only the two task flags, so other flags on the Intent cannot fail the
        // test; both must be set for LoginActivity to stand alone.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(main.isFinishing());
    }

    /** Choosing Arabic stores it and restarts the app, which comes back in Arabic. */
    @Test
    public void switchingToArabicRestartsInArabic() {
        MainActivity main = home("en");
        drawer(main, R.id.item11);
        Dialog choice = ShadowDialog.getLatestDialog();
        // The yes button reads English, so clicking no picks Arabic.
        assertEquals("English", ((Button) choice.findViewById(R.id.yes)).getText().toString());
        choice.findViewById(R.id.no).performClick();
        assertEquals("ar", prefs().getString("lang", ""));
        assertTrue(main.isFinishing());
        MainActivity arabic = next(main, MainActivity.class);
        // The restarted MainActivity's heading must match the Arabic string, which shows the
        // stored language was applied.
        assertEquals("أحدث المنتجات", ((TextView) arabic.findViewById(R.id.latest)).getText().toString());
    }

    /**
     * Rating opens the store app's page of this app, or the store's web page when no store
     * app is there.
     */
    @Test
    public void rateOpensTheStorePage() {
        MainActivity main = home("en");
        drawer(main, R.id.item6);
        // By default Robolectric records any started Intent, so the first click starts the market:
        // link.
        assertEquals("market://details?id=com.velleren.ProSolver", shadowOf(main).getNextStartedActivity().getDataString());

        // With checkActivities(true), starting an Intent that nothing resolves fails, so the
        // market link now fails. The web link resolves only through the fake browser entry added
        // below, and the second click must start it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.velleren.ProSolver");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        drawer(main, R.id.item6);
        assertEquals(web.toString(), shadowOf(main).getNextStartedActivity().getDataString());
    }
}
