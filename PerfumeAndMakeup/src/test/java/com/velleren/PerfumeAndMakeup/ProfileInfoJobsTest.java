/*
 * Opens the profile, terms, contact-us and about-us screens from MainActivity's drawer with client
 * 1 signed in. What each screen shows is compared against the local shop server's replies fetched
 * with shop. The profile test also edits the client's name, then writes the record back over HTTP,
 * since the server keeps the change for later tests. The last test replaces the terms endpoint
 * only while it runs and builds TermsActivity directly.
 */
package com.velleren.PerfumeAndMakeup;

import static com.velleren.PerfumeAndMakeup.StoreTestSupport.dialogView;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.next;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.shop;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.start;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velleren.PerfumeAndMakeup.activities.AboutUSActivity;
import com.velleren.PerfumeAndMakeup.activities.ContactUsActivity;
import com.velleren.PerfumeAndMakeup.activities.EditProfileActivity;
import com.velleren.PerfumeAndMakeup.activities.MainActivity;
import com.velleren.PerfumeAndMakeup.activities.MyProfileActivity;
import com.velleren.PerfumeAndMakeup.activities.TermsActivity;
import com.velleren.ProSolver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The profile (view, edit, terms, and terms that come back empty) and contact us, about us, from the home screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class ProfileInfoJobsTest {

    private static MainActivity home() {
        // start must run before MainActivity is built, so the activity sees the signed-in client.
        start("en", StoreTestSupport.CLIENT);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static NavigationView drawer(MainActivity main) {
        // The drawer is the NavigationView with id mr_playback_control; menu items are fired with
        // performIdentifierAction as a tap would.
        return main.findViewById(R.id.mr_playback_control);
    }

    @Test
    public void profileShowsTheClientOpensTermsAndEdits() {
        MainActivity main = home();
        // item7 sits in the drawer's header view, not in its menu.
        drawer(main).getHeaderView(0).findViewById(R.id.item7).performClick();
        MyProfileActivity profile = next(main, MyProfileActivity.class);
        // The profile must show the name and phone that start stored.
        assertEquals(StoreTestSupport.NAME, ((TextView) profile.findViewById(R.id.scr_name)).getText().toString());
        assertEquals(StoreTestSupport.PHONE, ((TextView) profile.findViewById(R.id.scr_phone)).getText().toString());

        profile.findViewById(R.id.scr_terms).performClick();
        TextView terms = next(profile, TermsActivity.class).findViewById(R.id.time);
        waitFor(() -> terms.getText().length() > 0);
        // The shown terms must appear within the server's reply for type 2 in English.
        assertTrue(shop("get-terms-conditions-.php?type=2&lang=en").contains(terms.getText().toString()));

        profile.findViewById(R.id.scr_ok).performClick();
        EditProfileActivity edit = next(profile, EditProfileActivity.class);
        ((EditText) edit.findViewById(R.id.mr_media_main_control)).setText("Mariam A. Ali");
        // mr_media_main_control takes the new name, and bottom_layout sends it. The test then
        // waits for the dialog's title.
        edit.findViewById(R.id.bottom_layout).performClick();
        dialogView(R.id.title);
        // Advances the looper clock two seconds so the delayed return to MyProfileActivity fires.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        MyProfileActivity edited = next(edit, MyProfileActivity.class);
        assertEquals("Mariam A. Ali", ((TextView) edited.findViewById(R.id.scr_name)).getText().toString());
        // After the edit the preferences no longer hold "password", even though start stored one.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("sabaya.MY_FILE", 0).contains("password"));
        // Writes the client's original name, phone and password back, so later tests find the
        // client as start describes it.
        shop("edit-client.php?client_id=1&client_name=Mariam%20Ali&client_phone=33445566&client_password=secret123&lang=en");
    }

    @Test
    public void contactUsSendsTheMessageAndAboutUsShowsTheText() {
        MainActivity main = home();
        drawer(main).getMenu().performIdentifierAction(R.id.item1, 0);
        ContactUsActivity contact = next(main, ContactUsActivity.class);
        ((EditText) contact.findViewById(R.id.scr_text)).setText("Is the royal oud in stock?");
        contact.findViewById(R.id.scr_ok).performClick();
        // The thank-you dialog appears once the send request is answered.
        waitFor(() -> "Thank you, we will get back to you soon".equals(((TextView) dialogView(R.id.title)).getText().toString()));

        drawer(main).getMenu().performIdentifierAction(R.id.item12, 0);
        TextView about = next(main, AboutUSActivity.class).findViewById(R.id.scr_text);
        waitFor(() -> about.getText().length() > 0);
        // The about text shown must appear within the server's get-about reply.
        assertTrue(shop("get-about.php?lang=en").contains(about.getText().toString()));
    }

    /** Terms that come back as an empty list leave the screen as it is. */
    @Test
    public void emptyTermsLeaveTheScreen() throws Exception {
        start("en", StoreTestSupport.CLIENT);
        // A success reply with an empty product list, installed before TermsActivity is built; the
        // context is removed when the try block ends.
        try (AutoCloseable empty = StoreTestSupport.answer("get-terms-conditions-.php", 200, "{\"success\":1,\"message\":\"\",\"product\":[]}")) {
            TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
            // phone_txt must turn GONE within waitFor's 5 s.
            waitFor(() -> terms.findViewById(R.id.phone_txt).getVisibility() == View.GONE);
        }
    }
}
