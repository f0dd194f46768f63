/*
 * Checks the contact and about screens opened from MainActivity's drawer. fromDrawer builds a new
 * MainActivity and chooses an item, and next fetches the screen that item starts. Each test signs
 * in before calling fromDrawer, so the activity starts signed in.
 */
package com.velleren.ProSolver;

import static com.velleren.ProSolver.StoreTestSupport.drawer;
import static com.velleren.ProSolver.StoreTestSupport.next;
import static com.velleren.ProSolver.StoreTestSupport.signIn;
import static com.velleren.ProSolver.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.velleren.ProSolver.activities.AboutUSActivity;
import com.velleren.ProSolver.activities.ContactUsActivity;
import com.velleren.ProSolver.activities.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Contact us and about us, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {
    @BeforeClass
    public static void server() {
        StoreTestSupport.server();
    }

    private static MainActivity fromDrawer(int item) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer(main, item);
        return main;
    }

    @Test
    public void contactUsSendsTheMessageAndAboutUsShowsTheText() {
        signIn("en");
        MainActivity main = fromDrawer(R.id.item5);
        ContactUsActivity contact = next(main, ContactUsActivity.class);
        // The name field comes filled in with the signed-in client's name.
        assertEquals("Mariam Ali", ((EditText) contact.findViewById(R.id.cname)).getText().toString());
        EditText message = contact.findViewById(R.id.cmessage);
        message.setText("Do you repair printers?");
        contact.findViewById(R.id.send).performClick();
        // The message field is cleared on success, and that is what the wait watches; the toast is
        // only checked to be non-empty.
        waitFor(() -> message.length() == 0);
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);

        // A second MainActivity is built for the about screen instead of reusing the first one.
        MainActivity again = fromDrawer(R.id.item8);
        AboutUSActivity about = next(again, AboutUSActivity.class);
        TextView text = about.findViewById(R.id.txt);
        waitFor(() -> text.length() > 0);
        assertTrue(text.getText().toString().startsWith("Pro Solver sells computers"));
    }

    @Test
    public void anEmptyMessageGetsTheShopsRefusal() {
        signIn("en");
        ContactUsActivity contact = next(fromDrawer(R.id.item5), ContactUsActivity.class);
        contact.findViewById(R.id.send).performClick();
        // The test waits for the refusal text rather than asserting at once, since the toast need
        // not appear before the click returns.
        waitFor(() -> "Please write your message".equals(ShadowToast.getTextOfLatestToast()));
    }
}
