/*
 * Exercises the address book and the checkout's address step against the test server. Before each
 * test, setup signs in, deletes every address of client 1 through the API and adds three in region
 * order 2, 1, 3, keeping their ids in that order so that ids.get(i) matches list row i. Helpers
 * wait for the list to reach a row count, open the checkout form of the screen with its flag, buff
 * and price extras, fill the address form through its region search dialog, and save the form and
 * follow it back to the list. The tests check adding, editing and deleting, the tick that picks
 * the checkout address, and the charge prompt that decides whether confirm goes on.
 */
package com.velleren.ProSolver;

import static com.velleren.ProSolver.StoreTestSupport.api;
import static com.velleren.ProSolver.StoreTestSupport.drawer;
import static com.velleren.ProSolver.StoreTestSupport.next;
import static com.velleren.ProSolver.StoreTestSupport.row;
import static com.velleren.ProSolver.StoreTestSupport.signIn;
import static com.velleren.ProSolver.StoreTestSupport.started;
import static com.velleren.ProSolver.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velleren.ProSolver.activities.CompleteAddressActivity;
import com.velleren.ProSolver.activities.LocationActivity;
import com.velleren.ProSolver.activities.MainActivity;
import com.velleren.ProSolver.activities.MyAddressesActivity;
import com.velleren.ProSolver.activities.PaymentActivity;
import com.velleren.ProSolver.api.Address;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** Addresses: list, add, edit, delete; and the address choice of checkout with its charge prompt. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {
    /** Client 1's addresses: Muharraq (charge 1.000), Manama (free), Riffa (charge 1.500). */
    private final ArrayList<String> ids = new ArrayList<>();

    @BeforeClass
    public static void server() {
        StoreTestSupport.server();
    }

    @Before
    public void addresses() throws Exception {
        signIn("en");
        // Deleting every existing address first makes each test start from exactly three rows,
        // whatever earlier tests left on the server.
        for (Address a : api().getClientAddress("en", "1").execute().body().getProduct()) {
            api().deleteClientAddress(a.getClient_address_id(), "1").execute();
        }
        // The insertion order fixes both the row order the tests expect and the positions in ids:
        // 0 Muharraq, 1 Manama, 2 Riffa.
        for (String region : new String[]{"2", "1", "3"}) {
            Address a = new Address();
            a.setClient_id("1");
            a.setRegion_id(region);
            a.setBlock("205");
            a.setRoad("2510");
            a.setBuilding("14");
            // The server returns the new address as the first product, and its id is kept for the
            // intent assertions.
            ids.add(api().addClientAddress(a).execute().body().getProduct().get(0).getClient_address_id());
        }
    }

    private static RecyclerView list(MyAddressesActivity screen, int rows) {
        RecyclerView list = screen.findViewById(R.id.recycler);
        // Checking the exact count as well as the adapter matters because the rows arrive only
        // after the server replies, so an adapter alone may not yet hold them.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** The checkout's address step, as DeliveryActivity opens it for home delivery. */
    private static MyAddressesActivity checkout() {
        // With flag 1 the screen acts as the checkout step. buff carries the cart ids "7,8" and
        // price the net total 29.700, which the step passes on to payment after adding any charge.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyAddressesActivity.class)
                .putExtra("flag", 1).putExtra("buff", "7,8").putExtra("price", "29.700");
        return Robolectric.buildActivity(MyAddressesActivity.class, i).setup().get();
    }

    /** Fills the address form; the region comes from the region dialog, found by its search field. */
    private static void fill(CompleteAddressActivity form, String street, String region) {
        ((EditText) form.findViewById(R.id.block)).setText("330");
        ((EditText) form.findViewById(R.id.building)).setText("7");
        ((EditText) form.findViewById(R.id.street)).setText(street);
        form.findViewById(R.id.region).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.list) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog regions = ShadowDialog.getLatestDialog();
        ((SearchView) regions.findViewById(R.id.searchh)).setQuery(region.substring(0, 3).toLowerCase(), false);
        ListView names = regions.findViewById(R.id.list);
        assertEquals(1, names.getAdapter().getCount());
        // performItemClick needs a row view, so the adapter's view for position 0 is built
        // directly.
        names.performItemClick(names.getAdapter().getView(0, null, names), 0, 0);
        assertEquals(region, ((EditText) form.findViewById(R.id.region)).getText().toString());
    }

    /** Saves the form and follows it, after its 2 s message, back to the address list. */
    private static MyAddressesActivity save(CompleteAddressActivity form, int message) {
        form.findViewById(R.id.save).performClick();
        // Matching the dialog by its message text keeps an earlier dialog from satisfying the
        // wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt1)).getText().toString().equals(form.getString(message)));
        // Advances the main looper's clock by two seconds so the delayed return to the list runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next(form, MyAddressesActivity.class);
    }

    /** List and add: the form refuses missing fields; a complete one adds the address. */
    @Test
    public void listAndAddAnAddress() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer(main, R.id.item4);
        MyAddressesActivity addresses = next(main, MyAddressesActivity.class);
        RecyclerView rows = list(addresses, 3);
        // Opened from the drawer, the rows hide their tick box; only the checkout step shows it.
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.check).getVisibility());
        assertTrue(((TextView) row(rows, 0).findViewById(R.id.txt)).getText().toString().startsWith("Muharraq, Block 205"));

        addresses.findViewById(R.id.add).performClick();
        LocationActivity location = next(addresses, LocationActivity.class);
        location.findViewById(R.id.cont).performClick();
        CompleteAddressActivity form = next(location, CompleteAddressActivity.class);
        // The form opens with the signed-in client's phone already filled in.
        assertEquals("33445566", ((EditText) form.findViewById(R.id.phone)).getText().toString());
        // The street is left empty so that the first save is refused with the "please complete"
        // toast.
        fill(form, "", "Isa Town");
        form.findViewById(R.id.save).performClick();
        assertEquals(form.getString(R.string.pleasecom), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.street)).setText("45");
        // Only the street changes here; the region picked above still stands, so this save goes
        // through.
        MyAddressesActivity again = save(form, R.string.addressadded);
        // The new address shows up as the fourth row.
        RecyclerView after = list(again, 4);
        assertTrue(((TextView) row(after, 3).findViewById(R.id.txt)).getText().toString().startsWith("Isa Town, Block 330, Street 45"));

        // The next form wants a region of its own: the last form's one let it save without.
        again.findViewById(R.id.add).performClick();
        LocationActivity place = next(again, LocationActivity.class);
        place.findViewById(R.id.cont).performClick();
        CompleteAddressActivity second = next(place, CompleteAddressActivity.class);
        ((EditText) second.findViewById(R.id.block)).setText("330");
        ((EditText) second.findViewById(R.id.building)).setText("7");
        ((EditText) second.findViewById(R.id.street)).setText("46");
        // Counting toasts proves that the refusal shows a new toast, not the earlier one with the
        // same text.
        int toasts = ShadowToast.shownToastCount();
        second.findViewById(R.id.save).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(second.getString(R.string.pleasecom), ShadowToast.getTextOfLatestToast());

        // Back leaves the form from the region field too (the field swallowed it).
        second.findViewById(R.id.region).requestFocus();
        // Down and up are both sent, as a real key press would be, while focus sits on the region
        // field.
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(second.isFinishing());
    }

    /** Edit and delete: the edited address comes back changed; a deleted one goes. */
    @Test
    public void editThenDeleteAnAddress() throws Exception {
        // Opens the list with "from" set to 1 and no checkout extras, so the rows show edit and
        // delete but no tick.
        Intent fromDrawer = new Intent(RuntimeEnvironment.getApplication(), MyAddressesActivity.class).putExtra("from", 1);
        MyAddressesActivity addresses = Robolectric.buildActivity(MyAddressesActivity.class, fromDrawer).setup().get();
        row(list(addresses, 3), 1).findViewById(R.id.edit).performClick();
        Intent edit = started(addresses, LocationActivity.class);
        // Edit passes the id of the address in its row; row 1 holds the second id added.
        assertEquals(ids.get(1), edit.getStringExtra("client_address_id"));
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class, edit).setup().get();
        location.findViewById(R.id.cont).performClick();
        CompleteAddressActivity form = next(location, CompleteAddressActivity.class);
        // A form that carries an address id shows the edit title instead of the add title.
        assertEquals(form.getString(R.string.editadd), ((TextView) form.findViewById(R.id.name)).getText().toString());
        fill(form, "99", "Riffa");
        // Editing keeps three rows, and the changed address stays at position 1.
        RecyclerView rows = list(save(form, R.string.addressedited), 3);
        assertTrue(((TextView) row(rows, 1).findViewById(R.id.txt)).getText().toString().startsWith("Riffa, Block 330, Street 99"));

        row(rows, 1).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // The server agrees that only two addresses remain.
        assertEquals(2, api().getClientAddress("en", "1").execute().body().getProduct().size());
    }

    /**
     * After a row is deleted, ticking a row below it picks that row's own address (it
     * picked the address that had been at its place, or crashed on the last row).
     */
    @Test
    public void tickAfterDeletePicksTheRowsOwnAddress() {
        MyAddressesActivity addresses = checkout();
        RecyclerView rows = list(addresses, 3);
        row(rows, 0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 2);

        // With row 0 (Muharraq) deleted, row 1 now holds Riffa, the third address, so the prompt
        // must quote its 1.500 charge.
        row(rows, 1).findViewById(R.id.check).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) prompt.findViewById(R.id.txt)).getText().toString().contains("1.500"));
        // txt1 is the prompt's YES.
        prompt.findViewById(R.id.txt1).performClick();
        // Confirm is reached through the activity's static field, the button the current step has
        // set up.
        MyAddressesActivity.confirm.performClick();
        Intent pay = started(addresses, PaymentActivity.class);
        assertEquals(ids.get(2), pay.getStringExtra("address_id"));
        // The charge is added to the price: 29.700 + 1.500 = 31.200.
        assertEquals("31.200", pay.getStringExtra("price"));
    }

    /** Deleting the ticked address drops the choice, so confirm asks for one (it went on with the deleted address). */
    @Test
    public void deletingTheTickedAddressDropsTheChoice() {
        MyAddressesActivity addresses = checkout();
        RecyclerView rows = list(addresses, 3);
        // Ticks Manama, which has no charge, and then deletes that same row.
        row(rows, 1).findViewById(R.id.check).performClick();
        row(rows, 1).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        MyAddressesActivity.confirm.performClick();
        // Confirm must refuse with the choose-address toast and start nothing.
        assertEquals(addresses.getString(R.string.chooseaddress), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(addresses).getNextStartedActivity());
    }

    /**
     * Back on the address step, no earlier choice stands (confirm went on with the unticked address); and
     * after another address step, as a saved address opens, is left, the rows here set this step's confirm.
     */
    @Test
    public void theChoiceAndTheViewsBelongToTheStepInFront() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyAddressesActivity.class)
                .putExtra("flag", 1).putExtra("buff", "7,8").putExtra("price", "29.700");
        // The controller is kept so the lifecycle can be driven step by step below.
        ActivityController<MyAddressesActivity> first = Robolectric.buildActivity(MyAddressesActivity.class, i).setup();
        RecyclerView rows = list(first.get(), 3);
        row(rows, 1).findViewById(R.id.check).performClick(); // Manama, free
        // With Manama ticked, confirm starts payment.
        first.get().findViewById(R.id.confirm).performClick();
        started(first.get(), PaymentActivity.class);
        RecyclerView.Adapter<?> before = rows.getAdapter();
        // Coming back from payment, the screen reloads and gives the list a new adapter, which the
        // next wait detects; no tick survives the reload.
        first.pause().stop().restart().start().resume(); // back from payment
        waitFor(() -> rows.getAdapter() != before);
        first.get().findViewById(R.id.confirm).performClick();
        // With nothing ticked on the reloaded rows, confirm starts nothing.
        assertNull(shadowOf(first.get()).getNextStartedActivity());

        // The steps below follow Android's back-navigation order: the first screen pauses, a
        // second screen opens over it, the first stops, and then the second pauses, the first
        // restarts and resumes, and the second stops and is destroyed.
        first.pause();
        ActivityController<MyAddressesActivity> second = Robolectric.buildActivity(MyAddressesActivity.class, i).setup();
        first.stop();
        second.pause();
        // Keeps the adapter shown now so the wait can see the first screen's resume reload its
        // list.
        RecyclerView.Adapter<?> shown = rows.getAdapter();
        first.restart().start().resume();
        second.stop().destroy();
        waitFor(() -> rows.getAdapter() != shown);
        // Refusing Riffa's charge on the first screen, after the second is gone, must disable the
        // first screen's confirm, since the rows drive the confirm of the step in front.
        row(rows, 2).findViewById(R.id.check).performClick();
        ShadowDialog.getLatestDialog().cancel(); // Riffa's charge refused
        // Runs the work that the cancel posted to the main looper before checking the button.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.get().findViewById(R.id.confirm).isClickable());

        for (int left = 2; left >= 0; left--) { // the last row gone, the empty message shows, though the rows carry its id
            int now = left;
            // Always deletes the top row; the count left after each delete goes 2, 1, 0.
            row(rows, 0).findViewById(R.id.delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
            waitFor(() -> rows.getAdapter().getItemCount() == now);
        }
        waitFor(() -> rows.getChildCount() == 0 && first.get().findViewById(R.id.txt).getVisibility() == View.VISIBLE);
    }

    /**
     * The charge prompt: YES lets the order go on; a prompt closed without YES blocks it
     * with its notice, even after an earlier YES; a free address needs no prompt and unblocks it.
     */
    @Test
    public void chargePromptDecidesWhetherConfirmGoesOn() {
        MyAddressesActivity addresses = checkout();
        RecyclerView rows = list(addresses, 3);
        // The same static button the rows enable and disable.
        Button confirm = MyAddressesActivity.confirm;
        assertEquals(View.VISIBLE, confirm.getVisibility());

        // Muharraq has a 1.000 charge; pressing YES leaves confirm clickable.
        row(rows, 0).findViewById(R.id.check).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirm.isClickable());

        row(rows, 2).findViewById(R.id.check).performClick();
        // Closing Riffa's prompt without YES blocks confirm even though the earlier address was
        // accepted.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isClickable());
        assertEquals(addresses.getString(R.string.f), ShadowToast.getTextOfLatestToast());

        int dialogs = ShadowDialog.getShownDialogs().size();
        ((CheckBox) row(rows, 1).findViewById(R.id.check)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(confirm.isClickable());
        confirm.performClick();
        Intent pay = started(addresses, PaymentActivity.class);
        assertEquals(ids.get(1), pay.getStringExtra("address_id"));
        // The free address adds nothing, so the price stays at 29.700.
        assertEquals("29.700", pay.getStringExtra("price"));
    }
}
