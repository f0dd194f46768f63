/*
 * Drives drawer menu items on signed-in screens under Robolectric and checks what each one starts.
 * The log-out confirmation must clear the stored sign-in and start the login screen as a new task
 * root. The language dialog must store its choice and restart the home screen in that language.
 * The rate item must open a market page, and the offers item must work from the order confirmation
 * screen. Each test first signs in with the language it expects, and the server is started once
 * for the class before any test runs.
 */
package com.velleren.sabaya;

import static com.velleren.sabaya.StoreTestSupport.prefs;
import static com.velleren.sabaya.StoreTestSupport.settle;
import static com.velleren.sabaya.StoreTestSupport.signIn;
import static com.velleren.sabaya.StoreTestSupport.started;
import static com.velleren.sabaya.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.activities.CartActivity;
import com.velleren.sabaya.activities.ConfirmOrderActivity;
import com.velleren.sabaya.activities.FavouritesActivity;
import com.velleren.sabaya.activities.LoginActivity;
import com.velleren.sabaya.activities.MainActivity;
import com.velleren.sabaya.activities.OffersActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** From the drawer: log out, switch language, rate the app; and Offers from the confirm screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {
    @BeforeClass
    public static void server() {
        StoreTestSupport.server();
    }

    /**
     * Fires a menu item by id through the NavigationView found under R.id.mr_playback_control, so
     * the screen's own selection handling runs without the drawer being opened; the 0 asks for no
     * special menu flags.
     */
    private static void pick(Activity screen, int item) {
        ((NavigationView) screen.findViewById(R.id.mr_playback_control)).getMenu().performIdentifierAction(item, 0);
    }

    /**
     * Both flags must be set for a started screen to replace the whole task. Masking with NEW_ROOT
     * and comparing the result to NEW_ROOT fails if either flag is missing: flags holding only
     * NEW_TASK give NEW_TASK, not NEW_ROOT.
     */
    private static final int NEW_ROOT = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    @Test
    public void logOutAfterTheConfirmationLeavesOnlyTheSignIn() {
        signIn("en");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        pick(home, R.id.item11);
        // The confirmation dialog may show after a delay, so the test waits until one is showing
        // before it reads the dialog's texts.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(home.getString(R.string.latest), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.time)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.txttt).performClick();
        // Confirming must already have removed both stored keys, before any new screen starts.
        assertFalse(prefs().contains("clientId") || prefs().contains("isLoggedIn"));
        // Time passes before the login screen is looked for, so a start that was posted for later
        // is still caught.
        settle(1100);
        Intent login = started(home, LoginActivity.class);
        assertEquals(NEW_ROOT, login.getFlags() & NEW_ROOT);
        assertTrue(home.isFinishing());
    }

    @Test
    public void switchLanguageRestartsTheAppInIt() {
        signIn("ar");
        FavouritesActivity favourites = Robolectric.buildActivity(FavouritesActivity.class).setup().get();
        // Here the language item is taken from the favourites screen's drawer, and further down
        // from the home screen's.
        pick(favourites, R.id.intent_action);
        ShadowDialog.getLatestDialog().findViewById(R.id.txttt).performClick(); // "English"
        assertEquals("en", prefs().getString("lang", ""));
        Intent home = started(favourites, MainActivity.class);
        assertEquals(NEW_ROOT, home.getFlags() & NEW_ROOT);
        assertTrue(favourites.isFinishing());
        // The restarted home screen is built from the very intent the favourites screen started,
        // and its search label shows that the new language took effect.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals("Search", ((TextView) main.findViewById(R.id.scr_search)).getText().toString());

        pick(main, R.id.intent_action);
        ShadowDialog.getLatestDialog().findViewById(R.id.mr_volume_slider).performClick(); // "عربي"
        assertEquals("ar", prefs().getString("lang", ""));
        // Choosing Arabic restarts home again, and the label then shows the Arabic text the test
        // expects.
        main = Robolectric.buildActivity(MainActivity.class, started(main, MainActivity.class)).setup().get();
        assertEquals("بحث", ((TextView) main.findViewById(R.id.scr_search)).getText().toString());
    }

    @Test
    public void rateTheAppOpensItsStorePage() {
        signIn("en");
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        pick(cart, R.id.item10);
        // Rating starts a screen directly, so the next started intent is the one checked: it must
        // carry the view action and the market details URI of the app's package.
        Intent store = org.robolectric.Shadows.shadowOf(cart).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.velleren.sabaya", store.getDataString());
    }

    @Test
    public void offersOpenFromTheConfirmScreensDrawer() {
        signIn("en");
        // The confirm screen is given flag, buff and price extras, the same kinds the payment
        // tests pass it; an empty buff is enough for its drawer item to start the offers screen.
        Intent order = new Intent().putExtra("flag", 2).putExtra("buff", "").putExtra("price", "1.000");
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, order).setup().get();
        pick(confirm, R.id.instant_message);
        started(confirm, OffersActivity.class);
    }
}
