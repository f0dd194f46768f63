/*
 * Tests the address book, the location and complete-address forms, and choosing an address for an
 * order, under Robolectric against the shop server. Before each test, every address of client 1
 * except id 1 is deleted, so row counts start at one. Tests add more rows either directly with
 * shop calls or through the forms. They step between screens with next and poll with waitFor
 * because server replies arrive asynchronously. In choosing mode the book is opened with the flag,
 * buff and price extras. There, each row's chargecost checkbox may raise a dialog to accept or
 * refuse the delivery charge, and the comment button, which leads to ConfirmOrderActivity, is
 * enabled only once an acceptable address is chosen.
 */
package com.velleren.PerfumeAndMakeup;

import static com.velleren.PerfumeAndMakeup.StoreTestSupport.dialogText;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.idleFor;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.menu;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.next;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.row;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.rows;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.shop;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.smsCodeSentDuring;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.start;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.waitFor;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.velleren.PerfumeAndMakeup.activities.CompleteAddressActivity;
import com.velleren.PerfumeAndMakeup.activities.ConfirmOrderActivity;
import com.velleren.PerfumeAndMakeup.activities.LocationActivity;
import com.velleren.PerfumeAndMakeup.activities.MainActivity;
import com.velleren.PerfumeAndMakeup.activities.MyAddressesActivity;
import com.velleren.ProSolver.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Addresses from the drawer: list, add (its own region each time), edit, delete, the empty message; choosing one: a refused charge blocks the order, a free one allows it, a row picks its own address after a delete, and a choice stands only on its visit. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    /** Leaves the customer with the seeded address only (id 1, Muharraq, charge 1.000). */
    @Before
    public void seededAddressOnly() {
        // Sets up the app in English for the shared test client before that client's server data
        // is trimmed.
        start("en", StoreTestSupport.CLIENT);
        // The server lists the addresses under the "product" array of its JSON reply.
        for (JsonElement a : JsonParser.parseString(shop("get-client-addresses.php?lang=en&client_id=1")).getAsJsonObject().getAsJsonArray("product")) {
            String id = a.getAsJsonObject().get("client_address_id").getAsString();
            // Removing everything but id 1 keeps rows left by earlier tests from shifting the
            // counts and positions asserted below.
            if (!id.equals("1")) shop("delete-client-address.php?client_id=1&client_address_id=" + id);
        }
    }

    private static void addAddress(String regionId, String block) {
        // Adds straight on the server with a fixed phone, building and road; only the region, and
        // so the delivery charge, and the block vary.
        shop("add-client-address.php?client_id=1&client_phone=33445566&building=1&road=2&block=" + block + "&region_id=" + regionId);
    }

    private static void fill(CompleteAddressActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * The region picker is a dialog whose ListView is lin2. The wait covers the dialog appearing,
     * and the position indexes its list, with 2 landing on Riffa.
     */
    private static void chooseRegion(CompleteAddressActivity form, int position) {
        form.findViewById(R.id.proceed).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lin2) != null);
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lin2)).performItemClick(position);
    }

    @Test
    public void addAnAddressWithItsRegionAndRequiredFields() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu(main, R.id.italic);
        MyAddressesActivity book = next(main, MyAddressesActivity.class);
        // One row means only the seeded address survived the trimming in setup.
        waitFor(() -> rows(book.findViewById(R.id.place_autocomplete_separator)) == 1);
        book.findViewById(R.id.add).performClick();
        LocationActivity where = next(book, LocationActivity.class);
        where.findViewById(R.id.scr_ok).performClick();
        CompleteAddressActivity form = next(where, CompleteAddressActivity.class);
        // With the phone field empty, the submit on the next line must be refused with a toast
        // rather than sent.
        fill(form, R.id.orderdate, "");
        // On this form R.id.region is the submit button, not the region picker, which is
        // R.id.proceed.
        form.findViewById(R.id.region).performClick();
        assertEquals("Please fill in all the required fields", ShadowToast.getTextOfLatestToast());
        fill(form, R.id.orderdate, "33445566");
        fill(form, R.id.smallLabel, "2510");
        fill(form, R.id.btn2, "14");
        fill(form, R.id.beginning, "308");
        chooseRegion(form, 2); // Riffa
        assertEquals("Riffa", ((TextView) form.findViewById(R.id.proceed)).getText().toString());
        form.findViewById(R.id.region).performClick();
        // The region list dialog being replaced by another one shows that the server's reply
        // dialog is up.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lin2) == null);
        assertEquals("Address added successfully", dialogText(R.id.title));
        // Advances two seconds so the form can move on after its success dialog; waitForStart then
        // waits for that start.
        idleFor(2000);
        waitForStart(form);
        MyAddressesActivity after = next(form, MyAddressesActivity.class);
        RecyclerView list = after.findViewById(R.id.place_autocomplete_separator);
        // Two rows: the seeded address plus the one just added through the form.
        waitFor(() -> rows(list) == 2);
        assertTrue(((TextView) row(list, 1).findViewById(R.id.time)).getText().toString().startsWith("Riffa, Block 308"));
    }

    @Test
    public void aNewAddressNeedsItsOwnRegionAfterAnEarlierPick() {
        // Both forms are built from the same flag-1 intent. The region picked on the first must
        // not carry over, so the second is refused although its block, road and building are
        // filled.
        Intent add = new Intent(RuntimeEnvironment.getApplication(), CompleteAddressActivity.class).putExtra("flag", 1);
        chooseRegion(Robolectric.buildActivity(CompleteAddressActivity.class, add).setup().get(), 2);
        CompleteAddressActivity form = Robolectric.buildActivity(CompleteAddressActivity.class, add).setup().get();
        fill(form, R.id.smallLabel, "2510");
        fill(form, R.id.btn2, "14");
        fill(form, R.id.beginning, "308");
        form.findViewById(R.id.region).performClick();
        assertEquals("Please fill in all the required fields", ShadowToast.getTextOfLatestToast());
    }

    /** A new customer's first address takes the empty message away, and removing it brings the message back alone. */
    @Test
    public void theEmptyMessageGoesWithTheFirstAddressAndTheListWithTheLast() {
        // A number range apart from the sign-up test's, so this client starts with no addresses.
        String phone = String.valueOf(37000000 + System.nanoTime() % 1000000);
        String code = smsCodeSentDuring(phone, () -> shop("sms/send.php?client_phone=" + phone));
        // The client id comes from the first entry of the "product" array in the registration
        // reply.
        String id = JsonParser.parseString(shop("register.php?client_name=Huda&client_phone=" + phone + "&client_password=pass1234&code=" + code))
                .getAsJsonObject().getAsJsonArray("product").get(0).getAsJsonObject().get("client_id").getAsString();
        start("en", id);
        ActivityController<MyAddressesActivity> book = Robolectric.buildActivity(MyAddressesActivity.class, new Intent().putExtra("from", 1)).setup();
        RecyclerView list = book.get().findViewById(R.id.place_autocomplete_separator);
        // The empty-state views are read from static fields of MyAddressesActivity, not looked up
        // in the screen.
        waitFor(() -> MyAddressesActivity.emptyText.getVisibility() == View.VISIBLE);
        String added = JsonParser.parseString(shop("add-client-address.php?client_id=" + id + "&client_phone=" + phone + "&building=1&road=2&block=308&region_id=3"))
                .getAsJsonObject().getAsJsonArray("product").get(0).getAsJsonObject().get("client_address_id").getAsString();
        // Pausing and resuming makes the screen load again, so it picks up the address added on
        // the server meanwhile.
        book.pause().resume();
        waitFor(() -> rows(list) == 1 && list.isShown());
        assertEquals(View.GONE, MyAddressesActivity.emptyText.getVisibility());
        assertEquals(View.GONE, MyAddressesActivity.emptyImage.getVisibility());
        shop("delete-client-address.php?client_id=" + id + "&client_address_id=" + added);
        book.pause().resume();
        waitFor(() -> MyAddressesActivity.emptyText.getVisibility() == View.VISIBLE);
        // With the last address gone, the list itself must be hidden as well as the message shown.
        assertFalse(list.isShown());
    }

    @Test
    public void editThenDeleteAnAddress() {
        addAddress("3", "308");
        MyAddressesActivity book = Robolectric.buildActivity(MyAddressesActivity.class, new Intent().putExtra("from", 1)).setup().get();
        RecyclerView list = book.findViewById(R.id.place_autocomplete_separator);
        // The drawer view on a row opens that address for editing through the location screen.
        row(list, 1).findViewById(R.id.drawer).performClick();
        LocationActivity where = next(book, LocationActivity.class);
        where.findViewById(R.id.scr_ok).performClick();
        CompleteAddressActivity form = next(where, CompleteAddressActivity.class);
        // The form's title tells edit mode apart from adding.
        assertEquals("Edit address", ((TextView) form.findViewById(R.id.mr_expandable_area)).getText().toString());
        fill(form, R.id.smallLabel, "99");
        fill(form, R.id.btn2, "7");
        fill(form, R.id.beginning, "410");
        chooseRegion(form, 4);
        form.findViewById(R.id.region).performClick();
        waitFor(() -> "Address updated".equals(dialogText(R.id.title)));
        idleFor(2000);
        waitForStart(form);
        RecyclerView fresh = next(form, MyAddressesActivity.class).findViewById(R.id.place_autocomplete_separator);
        // Still two rows shows the address was updated in place, not added again; row 1 must carry
        // the new block 410.
        waitFor(() -> rows(fresh) == 2 && ((TextView) row(fresh, 1).findViewById(R.id.time)).getText().toString().contains("Block 410"));
        row(fresh, 1).findViewById(R.id.del).performClick();
        // The uniform button in the confirmation dialog confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.uniform).performClick();
        waitFor(() -> rows(fresh) == 1 && "Address deleted".equals(dialogText(R.id.title)));
    }

    private MyAddressesActivity chooseForOrder() {
        // These extras open the book in choosing mode for cart "1" priced 10.000.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyAddressesActivity.class)
                .putExtra("flag", 1).putExtra("buff", "1").putExtra("price", "10.000");
        MyAddressesActivity book = Robolectric.buildActivity(MyAddressesActivity.class, i).setup().get();
        // More than one row means the address added by the test has loaded along with the seeded
        // one.
        waitFor(() -> rows(book.findViewById(R.id.place_autocomplete_separator)) > 1);
        return book;
    }

    @Test
    public void aChargeRefusedByBackAfterAnAcceptedOneDisablesConfirm() {
        addAddress("3", "308");
        MyAddressesActivity book = chooseForOrder();
        RecyclerView list = book.findViewById(R.id.place_autocomplete_separator);
        // Row 0 is the seeded Muharraq address with a 1.000 charge, so choosing it raises the
        // accept dialog, whose title view acts as YES.
        row(list, 0).findViewById(R.id.chargecost).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.title).performClick(); // YES
        assertTrue(book.findViewById(R.id.comment).isClickable());
        row(list, 1).findViewById(R.id.chargecost).performClick();
        // Cancelling the dialog stands for the back key, which counts as refusing that charge.
        ShadowDialog.getLatestDialog().cancel(); // back
        // A condition that is already true gives queued work one pass before the toast is read.
        waitFor(() -> true);
        assertEquals("You must accept the delivery charge to use this address", ShadowToast.getTextOfLatestToast());
        // Refusing the second charge must undo the earlier acceptance, leaving no usable choice.
        assertFalse(book.findViewById(R.id.comment).isClickable());
    }

    @Test
    public void choosingARowAfterDeletingOneAboveItPicksThatRowsAddress() {
        addAddress("3", "308");
        addAddress("5", "309");
        MyAddressesActivity book = chooseForOrder();
        RecyclerView list = book.findViewById(R.id.place_autocomplete_separator);
        waitFor(() -> rows(list) == 3);
        // Deleting row 1 removes Riffa, so the Hamad Town address moves up from position 2 to
        // position 1.
        row(list, 1).findViewById(R.id.del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.uniform).performClick();
        waitFor(() -> rows(list) == 2);
        waitFor(() -> true);
        // Looking up by adapter position reaches the row as it is bound after the delete.
        View last = list.findViewHolderForAdapterPosition(1).itemView; // the Hamad Town row, bound as row 2
        last.findViewById(R.id.chargecost).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.title).performClick(); // YES
        book.findViewById(R.id.comment).performClick();
        ConfirmOrderActivity review = next(book, ConfirmOrderActivity.class);
        // A charge of 2.000 shows the choice took Hamad Town's own address, not Riffa's, which had
        // been at that row before.
        assertEquals("2.000", review.getIntent().getStringExtra("charge"));
    }

    /** A free address enables confirm after a refused charge; the choice follows a delete above it, and goes with its own delete or a new visit. */
    @Test
    public void theChoiceFollowsItsRowAndStandsOnlyOnItsVisit() {
        addAddress("3", "308"); // Riffa, 1.500
        addAddress("1", "309"); // Manama, free
        MyAddressesActivity book = chooseForOrder();
        RecyclerView list = book.findViewById(R.id.place_autocomplete_separator);
        waitFor(() -> rows(list) == 3);
        row(list, 0).findViewById(R.id.chargecost).performClick();
        ShadowDialog.getLatestDialog().cancel(); // Muharraq's charge refused
        waitFor(() -> true);
        row(list, 2).findViewById(R.id.chargecost).performClick(); // Manama: nothing to agree to
        // A free address raises no dialog, so confirm is enabled at once despite the refused
        // charge before it.
        assertTrue(book.findViewById(R.id.comment).isClickable());
        row(list, 1).findViewById(R.id.del).performClick(); // Riffa, above the choice
        ShadowDialog.getLatestDialog().findViewById(R.id.uniform).performClick();
        waitFor(() -> rows(list) == 2);
        // Forcing a rebind makes the checkbox state come from the list's data rather than from
        // views left over from before the delete.
        list.getAdapter().notifyDataSetChanged();
        // Manama has moved up to row 1 and must still show as chosen.
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.chargecost)).isChecked());
        book.findViewById(R.id.comment).performClick();
        assertEquals("0.000", next(book, ConfirmOrderActivity.class).getIntent().getStringExtra("charge"));

        // A fresh visit starts with no choice, so confirm starts nothing until an address is
        // picked.
        MyAddressesActivity again = chooseForOrder();
        again.findViewById(R.id.comment).performClick();
        assertNull(shadowOf(again).getNextStartedActivity());
        RecyclerView later = again.findViewById(R.id.place_autocomplete_separator);
        row(later, 1).findViewById(R.id.chargecost).performClick();
        // Deleting the chosen address drops the choice, so the confirm below starts nothing.
        row(later, 1).findViewById(R.id.del).performClick(); // the chosen one
        ShadowDialog.getLatestDialog().findViewById(R.id.uniform).performClick();
        waitFor(() -> rows(later) == 1);
        again.findViewById(R.id.comment).performClick();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** After a book opened from this book's drawer is left, this book's rows set its own confirm. */
    @Test
    public void aBookOpenedFromItsDrawerAndLeftLeavesThisBookItsViews() {
        // The first book is in choosing mode and, after setup, holds only the seeded row.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyAddressesActivity.class).putExtra("flag", 1).putExtra("buff", "1").putExtra("price", "10.000");
        ActivityController<MyAddressesActivity> first = Robolectric.buildActivity(MyAddressesActivity.class, i).setup();
        RecyclerView list = first.get().findViewById(R.id.place_autocomplete_separator);
        waitFor(() -> rows(list) == 1);
        // The drawer item opens a second address book, whose intent is used to build it below.
        menu(first.get(), R.id.italic);
        first.pause();
        ActivityController<MyAddressesActivity> second = Robolectric.buildActivity(MyAddressesActivity.class, shadowOf(first.get()).getNextStartedActivity()).setup();
        first.stop();
        second.pause();
        // Keeping the old adapter lets the wait below detect that returning has loaded the list
        // again.
        RecyclerView.Adapter<?> before = list.getAdapter();
        // Resuming the first book before the second is stopped and destroyed follows Android's
        // order on going back, so the second's teardown runs after the first has its views again.
        first.restart().start().resume();
        second.stop().destroy();
        waitFor(() -> list.getAdapter() != before);
        row(list, 0).findViewById(R.id.chargecost).performClick();
        ShadowDialog.getLatestDialog().cancel(); // Muharraq's charge refused
        waitFor(() -> true);
        // The refusal must disable the first book's own confirm button, not one belonging to the
        // destroyed second book.
        assertFalse(first.get().findViewById(R.id.comment).isClickable());
    }
}
