/*
 * Exercises the sabaya address book screens against client 1's addresses on the in-process server.
 * A hook run before and after each test deletes every address except id "1", so lists start from
 * one row. Tests drive the location screen, the form and its region dialog, or the book opened at
 * checkout with flag 1. They check the server's list through the API, along with rows, dialogs,
 * toasts and whether the confirm view is clickable. Rows come from row(), which lays the list out
 * first; settle is called between a save or delete and the next screen or tap.
 */
package com.velleren.sabaya;

import static com.velleren.sabaya.StoreTestSupport.api;
import static com.velleren.sabaya.StoreTestSupport.next;
import static com.velleren.sabaya.StoreTestSupport.row;
import static com.velleren.sabaya.StoreTestSupport.settle;
import static com.velleren.sabaya.StoreTestSupport.signIn;
import static com.velleren.sabaya.StoreTestSupport.started;
import static com.velleren.sabaya.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.activities.CompleteAddressActivity;
import com.velleren.sabaya.activities.ConfirmOrderActivity;
import com.velleren.sabaya.activities.FavouritesActivity;
import com.velleren.sabaya.activities.LocationActivity;
import com.velleren.sabaya.activities.MyAddressesActivity;
import com.velleren.sabaya.api.Address;

import org.junit.After;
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

import java.util.List;

/** The address book: list, add (location, form, region dialog, required fields), edit, delete; and choosing one at checkout. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {
    @BeforeClass
    public static void server() {
        StoreTestSupport.server();
    }

    /**
     * Runs both before and after each test, so no test leaves extra addresses behind for the next.
     */
    @Before
    @After
    public void onlyTheSeededAddress() throws Exception {
        // Signs in first, which also restarts the server if needed, before the API is used.
        signIn("en");
        for (Address a : addresses())
            if (!a.getClient_address_id().equals("1")) api().deleteClientAddress(a.getClient_address_id(), "1").execute();
    }

    /**
     * Wraps checked failures in AssertionError so that this can be called inside waitFor
     * conditions.
     */
    private static List<Address> addresses() {
        try {
            return api().getClientAddress("en", "1").execute().body().getProduct();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Adds an address in each of the given regions, after the seeded one. */
    private static void add(String... regions) throws Exception {
        // Each region gets block, road and building 9; they are added in order, so they follow the
        // seeded address in the list.
        for (String region : regions) {
            Address a = new Address();
            a.setClient_id("1");
            a.setClient_phone("33445566");
            a.setRegion_id(region);
            a.setBlock("9");
            a.setRoad("9");
            a.setBuilding("9");
            api().addClientAddress(a).execute();
        }
    }

    /**
     * Waits until the list has an adapter with exactly count rows.
     */
    private static RecyclerView list(Activity screen, int count) {
        RecyclerView list = screen.findViewById(R.id.place_autocomplete_separator);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /** Fills the form: the region by its dialog (place in the list), then saves. */
    private static void fill(CompleteAddressActivity form, String block, int region) {
        ((EditText) form.findViewById(R.id.smallLabel)).setText("2510");
        ((EditText) form.findViewById(R.id.btn2)).setText("14");
        ((EditText) form.findViewById(R.id.beginning)).setText(block);
        // A negative region skips the dialog, so the save tap goes out with no region chosen.
        if (region >= 0) {
            form.findViewById(R.id.proceed).performClick();
            // The dialog's list is ready once it shows five regions.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lin2) != null
                    && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lin2)).getCount() == 5);
            ListView regions = ShadowDialog.getLatestDialog().findViewById(R.id.lin2);
            // performItemClick needs a row view, so one is built from the adapter for that
            // position.
            regions.performItemClick(regions.getAdapter().getView(region, null, regions), region, region);
        }
        // The region view is the save button.
        form.findViewById(R.id.region).performClick();
    }

    @Test
    public void addEditAndDeleteAnAddress() {
        // The book is reached from the drawer of another screen.
        FavouritesActivity favourites = Robolectric.buildActivity(FavouritesActivity.class).setup().get();
        ((NavigationView) favourites.findViewById(R.id.mr_playback_control)).getMenu().performIdentifierAction(R.id.italic, 0);
        MyAddressesActivity book = next(favourites, MyAddressesActivity.class);
        list(book, 1);
        book.findViewById(R.id.add).performClick();
        LocationActivity location = next(book, LocationActivity.class);
        location.findViewById(R.id.scr_ok).performClick();
        CompleteAddressActivity form = next(location, CompleteAddressActivity.class);
        // The form fills in the phone from the stored client.
        assertEquals("33445566", ((EditText) form.findViewById(R.id.orderdate)).getText().toString());
        // No region chosen: the form shows the pleaseaddyouraddress toast and saves nothing.
        fill(form, "301", -1);
        assertEquals(form.getString(R.string.pleaseaddyouraddress), ShadowToast.getTextOfLatestToast());
        fill(form, "301", 2); // Riffa
        assertEquals("Riffa", ((EditText) form.findViewById(R.id.proceed)).getText().toString());
        // The new address becomes the second one on the server, with block 301.
        waitFor(() -> addresses().size() == 2);
        assertEquals("301", addresses().get(1).getBlock());
        settle(2100);
        book = next(form, MyAddressesActivity.class);

        RecyclerView rows = list(book, 2);
        assertTrue(((TextView) row(rows, 1).findViewById(R.id.time)).getText().toString().contains("Riffa, Block 301"));
        // The row's edit view opens LocationActivity with a "flagg" extra of 11; the test builds
        // that screen from the same Intent.
        row(rows, 1).findViewById(R.id.drawer).performClick();
        Intent edit = started(book, LocationActivity.class);
        assertEquals(11, edit.getIntExtra("flagg", 0));
        location = Robolectric.buildActivity(LocationActivity.class, edit).setup().get();
        location.findViewById(R.id.scr_ok).performClick();
        form = next(location, CompleteAddressActivity.class);
        assertEquals(form.getString(R.string.editaccount), ((TextView) form.findViewById(R.id.mr_expandable_area)).getText().toString());
        fill(form, "302", 3); // Isa Town
        // Editing keeps two addresses and changes the second one's block to 302.
        waitFor(() -> addresses().get(1).getBlock().equals("302"));
        settle(2100);
        book = next(form, MyAddressesActivity.class);

        RecyclerView last = list(book, 2);
        row(last, 1).findViewById(R.id.del).performClick();
        // txttt confirms the delete; the adapter and the server both drop to one address.
        ShadowDialog.getLatestDialog().findViewById(R.id.txttt).performClick();
        waitFor(() -> last.getAdapter().getItemCount() == 1 && addresses().size() == 1);
    }

    @Test
    public void aRegionChosenOnAnEarlierFormMustBeChosenAgain() {
        CompleteAddressActivity first = Robolectric.buildActivity(CompleteAddressActivity.class).setup().get();
        first.findViewById(R.id.proceed).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lin2) != null
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lin2)).getCount() == 5);
        ListView regions = ShadowDialog.getLatestDialog().findViewById(R.id.lin2);
        // The first form picks region 0 but is never saved.
        regions.performItemClick(regions.getAdapter().getView(0, null, regions), 0, 0);

        CompleteAddressActivity second = Robolectric.buildActivity(CompleteAddressActivity.class).setup().get();
        fill(second, "303", -1);
        // The second form still asks for a region, so the choice from the first form does not
        // carry over.
        assertEquals(second.getString(R.string.pleaseaddyouraddress), ShadowToast.getTextOfLatestToast());
        settle(500);
        // Still only the seeded address, so nothing was saved.
        assertEquals(1, addresses().size());
    }

    @Test
    public void aLaterLoadTakesTheEmptyStateAwayAndAnEmptyOneTheRows() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The original network info is kept in online so it can be restored below.
        shadowOf(network).setActiveNetworkInfo(null); // offline: the book shows its empty state
        ActivityController<MyAddressesActivity> book = Robolectric.buildActivity(MyAddressesActivity.class, new Intent().putExtra("from", 1)).setup();
        View img = book.get().findViewById(R.id.icon_group), txt1 = book.get().findViewById(R.id.title);
        assertEquals(View.VISIBLE, img.getVisibility());
        shadowOf(network).setActiveNetworkInfo(online);
        // Pausing and resuming reloads the book, which now succeeds.
        book.pause().resume();
        RecyclerView rows = list(book.get(), 1);
        assertEquals(View.GONE, img.getVisibility());
        assertEquals(View.GONE, txt1.getVisibility());
        // Serves an empty address list until the try ends; the next reload must show the empty
        // state again and hide the rows.
        try (AutoCloseable none = StoreTestSupport.answer("get-client-addresses.php", 200, "{\"success\":1,\"message\":\"\",\"product\":[]}")) {
            book.pause().resume(); // the last address went meanwhile: its row goes with it
            waitFor(() -> img.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, rows.getVisibility());
        }
    }

    @Test
    public void checkoutPicksTheTickedAddressAndItsAgreedCharge() throws Exception {
        add("3", "5"); // Riffa 1.500, Hamad Town 2.000
        // Index 2 is the third address, the second one added here.
        String hamad = addresses().get(2).getClient_address_id();
        // These extras open the book for choosing an address at checkout.
        Intent fromDelivery = new Intent().putExtra("flag", 1).putExtra("buff", "7").putExtra("price", "10.000");
        MyAddressesActivity book = Robolectric.buildActivity(MyAddressesActivity.class, fromDelivery).setup().get();
        RecyclerView rows = list(book, 3);
        row(rows, 0).findViewById(R.id.chargecost).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.title).performClick(); // YES to 1.000
        // Agreeing to a row's charge makes confirm clickable.
        assertTrue(book.findViewById(R.id.comment).isClickable());
        row(rows, 1).findViewById(R.id.chargecost).performClick();
        Dialog charge = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) charge.findViewById(R.id.time)).getText().toString().contains("1.500"));
        // Cancelling the charge dialog shows the estrahatapp toast and makes confirm unclickable
        // again.
        charge.cancel(); // back, without agreeing
        settle(100);
        assertEquals(book.getString(R.string.estrahatapp), ShadowToast.getTextOfLatestToast());
        assertFalse(book.findViewById(R.id.comment).isClickable());

        row(rows, 1).findViewById(R.id.del).performClick(); // Riffa goes; Hamad Town moves up without a rebind
        ShadowDialog.getLatestDialog().findViewById(R.id.txttt).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        settle(2100);
        // After the delete, Hamad Town is row 1 and its dialog shows its own 2.000 charge.
        row(rows, 1).findViewById(R.id.chargecost).performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.time)).getText().toString().contains("2.000"));
        ShadowDialog.getLatestDialog().findViewById(R.id.title).performClick();
        book.findViewById(R.id.comment).performClick();
        // Confirm passes the chosen address id and its charge on to ConfirmOrderActivity.
        Intent confirm = started(book, ConfirmOrderActivity.class);
        assertEquals(hamad, confirm.getStringExtra("address_id"));
        assertEquals("2.000", confirm.getStringExtra("charge"));
    }

    /** A free address enables confirm after a refused charge; the choice follows a delete above it, and goes with its own delete or a new visit. */
    @Test
    public void theChoiceFollowsItsRowAndStandsOnlyOnItsVisit() throws Exception {
        add("3", "1"); // Riffa 1.500, Manama free
        String manama = addresses().get(2).getClient_address_id();
        Intent fromDelivery = new Intent().putExtra("flag", 1).putExtra("buff", "7").putExtra("price", "10.000");
        MyAddressesActivity book = Robolectric.buildActivity(MyAddressesActivity.class, fromDelivery).setup().get();
        RecyclerView rows = list(book, 3);
        row(rows, 0).findViewById(R.id.chargecost).performClick();
        ShadowDialog.getLatestDialog().cancel(); // Muharraq's charge refused
        settle(100);
        assertFalse(book.findViewById(R.id.comment).isClickable());
        // A free address needs no dialog: ticking it makes confirm clickable even after a refused
        // charge.
        row(rows, 2).findViewById(R.id.chargecost).performClick(); // Manama: nothing to agree to
        assertTrue(book.findViewById(R.id.comment).isClickable());

        row(rows, 1).findViewById(R.id.del).performClick(); // Riffa, above the choice
        ShadowDialog.getLatestDialog().findViewById(R.id.txttt).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        settle(2100);
        // Forces a rebind; the tick is still on Manama's row, which is now row 1.
        rows.getAdapter().notifyDataSetChanged();
        assertTrue(((CheckBox) row(rows, 1).findViewById(R.id.chargecost)).isChecked());
        book.findViewById(R.id.comment).performClick();
        assertEquals(manama, started(book, ConfirmOrderActivity.class).getStringExtra("address_id"));

        // A new visit with the same extras starts with no choice, so confirm starts nothing.
        MyAddressesActivity again = Robolectric.buildActivity(MyAddressesActivity.class, fromDelivery).setup().get();
        RecyclerView later = list(again, 2);
        again.findViewById(R.id.comment).performClick();
        assertNull(shadowOf(again).getNextStartedActivity());
        row(later, 1).findViewById(R.id.chargecost).performClick();
        // Deleting the chosen row removes the choice, so confirm again starts nothing.
        row(later, 1).findViewById(R.id.del).performClick(); // the chosen one
        ShadowDialog.getLatestDialog().findViewById(R.id.txttt).performClick();
        waitFor(() -> later.getAdapter().getItemCount() == 1);
        settle(2100);
        again.findViewById(R.id.comment).performClick();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** After a book opened from this book's drawer is left, this book's rows set its own confirm. */
    @Test
    public void aBookOpenedFromItsDrawerAndLeftLeavesThisBookItsViews() {
        Intent fromDelivery = new Intent().putExtra("flag", 1).putExtra("buff", "7").putExtra("price", "10.000");
        ActivityController<MyAddressesActivity> first = Robolectric.buildActivity(MyAddressesActivity.class, fromDelivery).setup();
        RecyclerView rows = list(first.get(), 1);
        ((NavigationView) first.get().findViewById(R.id.mr_playback_control)).getMenu().performIdentifierAction(R.id.italic, 0);
        // The order mirrors a real visit: the first book pauses, the second is shown, the first
        // stops, and on return the first restarts and resumes before the second is destroyed.
        first.pause();
        ActivityController<MyAddressesActivity> second = Robolectric.buildActivity(MyAddressesActivity.class, started(first.get(), MyAddressesActivity.class)).setup();
        first.stop();
        second.pause();
        RecyclerView.Adapter<?> before = rows.getAdapter();
        first.restart().start().resume();
        second.stop().destroy();
        // Waits until the resumed first book has replaced its adapter with a new one.
        waitFor(() -> rows.getAdapter() != before);
        row(rows, 0).findViewById(R.id.chargecost).performClick();
        ShadowDialog.getLatestDialog().cancel(); // Muharraq's charge refused
        settle(100);
        // The refused charge on the first book's own row turns off the first book's confirm.
        assertFalse(first.get().findViewById(R.id.comment).isClickable());
    }
}
