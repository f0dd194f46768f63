/*
 * Opens contact-us and about-us through the home screen's navigation handler and checks what they
 * show. Contact-us must refuse an empty message with a prompt dialog, then clear the message field
 * once a written message is sent. About-us, opened in Arabic, must fill its text view
 * asynchronously with the expected Arabic text.
 */
package com.velleren.sabaya;

import static com.velleren.sabaya.StoreTestSupport.next;
import static com.velleren.sabaya.StoreTestSupport.signIn;
import static com.velleren.sabaya.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.TextView;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.activities.AboutUSActivity;
import com.velleren.sabaya.activities.ContactUsActivity;
import com.velleren.sabaya.activities.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Contact us and about us, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {
    @BeforeClass
    public static void server() {
        StoreTestSupport.server();
    }

    /**
     * Builds a fully set-up home screen; each test calls signIn before this, so the screen starts
     * signed in.
     */
    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void contactUsSendsTheMessage() {
        signIn("en");
        MainActivity main = home();
        // Calls onNavigationItemSelected directly with the drawer's menu item instead of tapping
        // the item.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.mr_playback_control)).getMenu().findItem(R.id.item1));
        ContactUsActivity contact = next(main, ContactUsActivity.class);
        // The name field is expected to be prefilled with the signed-in client's name.
        assertEquals("Mariam Ali", ((EditText) contact.findViewById(R.id.scr_name)).getText().toString());
        EditText message = contact.findViewById(R.id.scr_message);
        // Sending while the message is empty must show a dialog asking for it.
        contact.findViewById(R.id.scr_ok).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Please write your message", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());

        message.setText("Do you deliver to Muharraq?");
        contact.findViewById(R.id.scr_ok).performClick();
        // A sent message shows as the field being cleared; the latest dialog then holds a
        // non-empty title.
        waitFor(() -> message.getText().length() == 0);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().length() > 0);
    }

    @Test
    public void aboutUsShowsTheShopsTextInArabic() {
        signIn("ar");
        MainActivity main = home();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.mr_playback_control)).getMenu().findItem(R.id.item12));
        AboutUSActivity about = next(main, AboutUSActivity.class);
        TextView txt = about.findViewById(R.id.time);
        waitFor(() -> txt.getText().length() > 0);
        // The text must begin with the Arabic word the test names, which shows the Arabic version
        // was loaded.
        assertTrue(txt.getText().toString().startsWith("صبايا"));
    }
}
