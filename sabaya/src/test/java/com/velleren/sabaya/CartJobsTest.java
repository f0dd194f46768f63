/*
 * Drives the cart screen against a test server in Robolectric, checking the row texts, the footer
 * totals, the discount rows, the quantity changes from plus, minus and typing, line removal,
 * emptying with its badge, checkout extras, order-line labels and row rebinding. Each test starts
 * from the setup's two lines, reaches the cart through the home screen with cartFromHome, then
 * acts on views and waits on the server with waitFor, because loads and quantity updates finish
 * asynchronously. lines() asks the server directly. Its last entry carries the totals, so index 2
 * holds them while two lines are in the cart.
 */
package com.velleren.sabaya;

import static com.velleren.sabaya.StoreTestSupport.api;
import static com.velleren.sabaya.StoreTestSupport.started;
import static com.velleren.sabaya.StoreTestSupport.row;
import static com.velleren.sabaya.StoreTestSupport.settle;
import static com.velleren.sabaya.StoreTestSupport.signIn;
import static com.velleren.sabaya.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.activities.CartActivity;
import com.velleren.sabaya.activities.ConfirmOrderActivity;
import com.velleren.sabaya.activities.DeliveryActivity;
import com.velleren.sabaya.activities.MainActivity;
import com.velleren.sabaya.activities.OrderDetailsActivity;
import com.velleren.sabaya.api.Order;
import com.velleren.sabaya.api.CartResponse;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The cart with its totals, quantities, removing an item, emptying and refilling it; and an order line's quantity label. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {
    @BeforeClass
    public static void server() {
        StoreTestSupport.server();
    }

    /**
     * Runs before each test, so every test sees exactly the two lines below whatever an earlier
     * test left.
     */
    @Before
    public void twoLinesInTheCart() throws Exception {
        signIn("en");
        // Clears client 1's cart first, so the adds below don't stack on earlier lines.
        api().deleteAllCart("1").execute();
        add("9", "2"); // plain chiffon scarf, 4.500 each
        add("12", "1"); // jersey cotton scarf, 3.500
    }

    /**
     * Adds a line for client 1 straight through the api, bypassing the screens, and waits for the
     * reply with execute().
     */
    private static void add(String product, String quantity) throws Exception {
        CartResponse.CartModel item = new CartResponse.CartModel();
        item.setClient_id("1");
        item.setProduct_id(product);
        item.setQuantity(quantity);
        // Empty colour and size ids make a line without options, which the size and colour test
        // relies on for row 0.
        item.setColor_id("");
        item.setSize_id("");
        api().addCartBook("en", item).execute();
    }

    /**
     * Reads client 1's cart from the server. Item lines come first and a totals entry comes last,
     * so two lines give three entries.
     */
    private static List<CartResponse.CartModel> lines() {
        try {
            return api().getAllCart("en", "1").execute().body().getProduct();
        } catch (Exception e) {
            // Turns a network failure into a test failure, since the lambdas passed to waitFor
            // can't throw checked exceptions.
            throw new AssertionError(e);
        }
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The totals under the lines (the rows reuse some of its ids). */
    private static View footer(CartActivity cart) {
        // The footer is found as the parent of R.id.percent, so its ids resolve inside the footer
        // and not in a row that reuses them.
        return (View) cart.findViewById(R.id.percent).getParent();
    }

    /**
     * Opens the cart the way a user does, from home, and returns the controller so that tests can
     * pause and resume it.
     */
    private static ActivityController<CartActivity> cartFromHome(MainActivity main) {
        // Waits for the home text at R.id.coordinator to read "2", the setup's two lines, so the
        // click below acts on a loaded home screen.
        waitFor(() -> text(main.getWindow().getDecorView(), R.id.coordinator).equals("2"));
        main.findViewById(R.id.cancel_action).performClick();
        // Builds the cart from the Intent that home started, so it gets the same extras the real
        // flow passes.
        ActivityController<CartActivity> cart = Robolectric.buildActivity(CartActivity.class, started(main, CartActivity.class)).setup();
        RecyclerView list = cart.get().findViewById(R.id.place_autocomplete_separator);
        // Two rows although lines() has three entries: the totals entry goes to the footer and not
        // to a row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        return cart;
    }

    @Test
    public void cartShowsItsLinesAndTheTotals() throws Exception {
        ActivityController<CartActivity> controller = cartFromHome(Robolectric.buildActivity(MainActivity.class).setup().get());
        CartActivity cart = controller.get();
        View screen = footer(cart), first = row(cart.findViewById(R.id.place_autocomplete_separator), 0);
        // Index 2 is the totals entry that follows the two lines.
        CartResponse.CartModel totals = lines().get(2);
        assertEquals("Plain chiffon scarf", text(first, R.id.mr_expandable_area));
        // Row total is quantity times unit price: 2 × 4.500 = 9.000.
        assertEquals("Total: 9.000 BHD", text(first, R.id.paymentt));
        assertEquals("2", text(first, R.id.title_template));
        assertEquals(totals.getTotal_amount() + " BHD", text(screen, R.id.textTitle));
        assertEquals(totals.getVat() + " BHD", text(screen, R.id.title_template));
        assertEquals(totals.getNet_price() + " BHD", text(screen, R.id.toolbar));
        assertEquals(View.GONE, cart.findViewById(R.id.item8).getVisibility()); // the stand-in gives sabaya no discount
        assertEquals(View.VISIBLE, cart.findViewById(R.id.percent).getVisibility());
        // Coming back reloads the totals into the footer, not into the first row that reuses its ids.
        add("12", "1");
        // Pausing and resuming makes the screen reload, which picks up the line added just above.
        controller.pause().resume();
        CartResponse.CartModel later = lines().get(2);
        // Waits, because the reload is asynchronous. The footer must show the new server total and
        // not the old one.
        waitFor(() -> text(screen, R.id.textTitle).equals(later.getTotal_amount() + " BHD"));
        assertEquals(later.getVat() + " BHD", text(screen, R.id.title_template));
        // The first row still reads "2", so the reloaded totals didn't land in the row's view with
        // the same id.
        assertEquals("2", text(row(cart.findViewById(R.id.place_autocomplete_separator), 0), R.id.title_template));
    }

    /** A later load that brings the server's discount (from 200.000 on, 5 %) shows its rows again. */
    @Test
    public void aDiscountFromALaterLoadShowsItsRows() {
        CartActivity cart = cartFromHome(Robolectric.buildActivity(MainActivity.class).setup().get()).get();
        View first = row(cart.findViewById(R.id.place_autocomplete_separator), 0), screen = footer(cart);
        assertEquals(View.GONE, cart.findViewById(R.id.item8).getVisibility());
        // Plus first, then typing 45 replaces the field, so the line ends at 45 × 4.500 = 202.500,
        // plus 3.500 for the other line, 206.000.
        first.findViewById(R.id.title_view).performClick();
        ((EditText) first.findViewById(R.id.title_template)).setText("45");
        // Lets the half-second wait before a quantity update pass.
        settle(600);
        waitFor(() -> cart.findViewById(R.id.item8).getVisibility() == View.VISIBLE);
        assertEquals("5 %", text(screen, R.id.twi_txt));
        // 206.000 is past the 200.000 threshold, and 5 % off gives 206.000 × 0.95 = 195.700.
        assertEquals("195.700 BHD", text(screen, R.id.mr_volume_control));
    }

    /** Checkout sends the ids and the net price of the cart as it stands after changes on the open screen. */
    @Test
    public void checkoutAfterAChangeSendsTheCartAsItNowStands() {
        CartActivity cart = cartFromHome(Robolectric.buildActivity(MainActivity.class).setup().get()).get();
        RecyclerView list = cart.findViewById(R.id.place_autocomplete_separator);
        row(list, 0).findViewById(R.id.title_view).performClick();
        settle(600);
        waitFor(() -> lines().get(0).getQuantity().equals("3") && text(footer(cart), R.id.toolbar).equals(lines().get(2).getNet_price() + " BHD"));
        row(list, 1).findViewById(R.id.del).performClick();
        // Deleting asks first, and the dialog's R.id.txttt confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.txttt).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        cart.findViewById(R.id.percent).performClick();
        Intent delivery = started(cart, DeliveryActivity.class);
        // Only one line remains, so its cart id is the "buff" extra, and the totals entry has
        // moved to index 1.
        assertEquals(lines().get(0).getCart_id(), delivery.getStringExtra("buff"));
        assertEquals(lines().get(1).getNet_price(), delivery.getStringExtra("price"));
    }

    @Test
    public void quantityFollowsPlusMinusAndTypingTen() {
        CartActivity cart = cartFromHome(Robolectric.buildActivity(MainActivity.class).setup().get()).get();
        View first = row(cart.findViewById(R.id.place_autocomplete_separator), 0), screen = footer(cart);
        first.findViewById(R.id.title_view).performClick();
        settle(600);
        // 3 × 4.500 = 13.500, and the footer total must follow the server's new total.
        waitFor(() -> lines().get(0).getQuantity().equals("3") && text(first, R.id.paymentt).equals("Total: 13.500 BHD")
                && text(screen, R.id.textTitle).equals(lines().get(2).getTotal_amount() + " BHD"));
        // Minus brings the line back from 3 to 2, that is 9.000.
        first.findViewById(R.id.title).performClick();
        settle(600);
        waitFor(() -> lines().get(0).getQuantity().equals("2") && text(first, R.id.paymentt).equals("Total: 9.000 BHD"));
        EditText quantity = first.findViewById(R.id.title_template);
        quantity.setText("1");
        // Typing "10" arrives as two edits, "1" and then "10". After the wait only the final value
        // may reach the server: 10 × 4.500 = 45.000.
        quantity.append("0");
        assertEquals("10", quantity.getText().toString());
        settle(600);
        waitFor(() -> lines().get(0).getQuantity().equals("10") && text(first, R.id.paymentt).equals("Total: 45.000 BHD"));
    }

    @Test
    public void anOrderLineShowsItsQuantityOnceWhateverTheRebinds() throws Exception {
        // Takes client 1's most recent order and opens its details with that Order as the "order"
        // extra.
        Order order = api().getLastOrders("en", "1").execute().body().getProduct().get(0);
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent().putExtra("order", order)).setup().get();
        RecyclerView list = details.findViewById(R.id.place_autocomplete_separator);
        String label = "Quantity: " + order.getItems().get(0).getQuantity();
        assertEquals(label, text(row(list, 0), R.id.place_autocomplete_clear_button));
        // Binding the same rows again must not repeat the "Quantity:" prefix; the label must equal
        // the single-prefix text.
        list.getAdapter().notifyDataSetChanged();
        assertEquals(label, text(row(list, 0), R.id.place_autocomplete_clear_button));
    }

    @Test
    public void removeALineThenEmptyTheCartAndTheBadgeFollows() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<CartActivity> screen = cartFromHome(home.get());
        CartActivity cart = screen.get();
        RecyclerView list = cart.findViewById(R.id.place_autocomplete_separator);
        row(list, 1).findViewById(R.id.del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txttt).performClick();
        // One row on screen, and two server entries: the remaining line plus the totals.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && lines().size() == 2);
        assertEquals("Plain chiffon scarf", text(row(list, 0), R.id.mr_expandable_area));

        // R.id.classic empties the whole cart, again behind a confirming dialog.
        cart.findViewById(R.id.classic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txttt).performClick();
        // An empty cart also drops the totals entry, so lines() is empty rather than holding one
        // entry.
        waitFor(() -> cart.findViewById(R.id.icon_only).getVisibility() == View.VISIBLE && lines().isEmpty());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.mr_volume_slider).getVisibility());
        assertFalse(list.isShown()); // the emptied cart's lines go with it
        // Resuming home reloads its badge, which must go blank and not stay at an old count.
        home.pause().resume();
        waitFor(() -> text(home.get().getWindow().getDecorView(), R.id.coordinator).isEmpty());

        add("12", "1"); // a later non-empty load takes the empty state away
        // Resuming the cart reloads it with the newly added line.
        screen.pause().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 1 && cart.findViewById(R.id.icon_only).getVisibility() == View.GONE);
        assertEquals(View.GONE, cart.findViewById(R.id.mr_volume_slider).getVisibility());
        assertEquals(View.VISIBLE, footer(cart).findViewById(R.id.toolbar).getVisibility()); // and the totals come back
    }

    /** A success reply without a list ends the spinner and shows the empty cart. */
    @Test
    public void aReplyWithoutAListShowsTheEmptyCart() throws Exception {
        // Replaces the get-cart.php reply with success but no product list, for the length of the
        // block only.
        try (AutoCloseable noList = StoreTestSupport.answer("get-cart.php", 200, "{\"success\":1,\"message\":\"\"}")) {
            CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
            // R.id.phone_txt hidden means loading has finished even though no list came back.
            waitFor(() -> cart.findViewById(R.id.phone_txt).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, cart.findViewById(R.id.icon_only).getVisibility());
        }
    }

    /** A change on one line and, within the half second, on another reach each its own line. */
    @Test
    public void quickChangesOnTwoLinesReachEachItsOwnLine() {
        CartActivity cart = cartFromHome(Robolectric.buildActivity(MainActivity.class).setup().get()).get();
        RecyclerView list = cart.findViewById(R.id.place_autocomplete_separator);
        // Both plus clicks fall within one half-second window. Each line must rise by one, 2 to 3
        // and 1 to 2, and neither update may overwrite the other.
        row(list, 0).findViewById(R.id.title_view).performClick();
        row(list, 1).findViewById(R.id.title_view).performClick();
        settle(600);
        waitFor(() -> lines().get(0).getQuantity().equals("3") && lines().get(1).getQuantity().equals("2"));
    }

    /** An error status (no body) on the review's cart ends its spinner. */
    @Test
    public void anErrorStatusEndsTheReviewsSpinner() throws Exception {
        // Opens the order review directly with the first line's cart id and a price of 1.000,
        // skipping the delivery screens.
        Intent review = new Intent().putExtra("flag", 2).putExtra("buff", lines().get(0).getCart_id()).putExtra("price", "1.000");
        // Replaces the cart reply with status 500 and an empty body during the block.
        try (AutoCloseable error = StoreTestSupport.answer("get-cart.php", 500, "")) {
            ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, review).setup().get();
            waitFor(() -> confirm.findViewById(R.id.phone_txt).getVisibility() == View.GONE);
        }
    }

    /** Rows bound again while a quantity field has focus, as on scrolling with the keyboard up, change no line. */
    @Test
    public void rowsReboundWhileAQuantityHasFocusChangeNoLine() {
        CartActivity cart = cartFromHome(Robolectric.buildActivity(MainActivity.class).setup().get()).get();
        RecyclerView list = cart.findViewById(R.id.place_autocomplete_separator);
        // Focus on row 0's quantity field, as with the keyboard up.
        row(list, 0).findViewById(R.id.title_template).requestFocus();
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        list.getAdapter().bindViewHolder(second, 0);
        list.getAdapter().bindViewHolder(second, 1);
        // Waits well past the half-second window, so any update the rebinds started would have
        // reached the server before the checks.
        settle(1500);
        assertEquals("2", lines().get(0).getQuantity());
        assertEquals("1", lines().get(1).getQuantity());
    }

    /** A row bound again for another line, as on scrolling, shows the size and colour that line has (cart and order review). */
    @Test
    public void aReboundRowShowsTheSizeAndColourOfItsNewLine() throws Exception {
        // A third line with a colour and a size, so the cart has rows that both have and lack
        // those options.
        CartResponse.CartModel abaya = new CartResponse.CartModel();
        abaya.setClient_id("1");
        abaya.setProduct_id("1");
        abaya.setQuantity("1");
        abaya.setColor_id("1");
        abaya.setSize_id("11");
        api().addCartBook("en", abaya).execute();
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        Intent review = new Intent().putExtra("flag", 2).putExtra("buff", lines().get(0).getCart_id()).putExtra("price", "1.000");
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, review).setup().get();
        for (android.app.Activity screen : new android.app.Activity[]{cart, confirm}) {
            RecyclerView list = screen.findViewById(R.id.place_autocomplete_separator);
            // Three rows, on the cart and the review alike, and the new line is last.
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
            View plain = row(list, 0);
            // Row 0 is the option-less scarf, so its size view starts hidden.
            assertEquals(View.GONE, plain.findViewById(R.id.search_src_text).getVisibility());
            list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(0), 2);
            assertEquals(View.VISIBLE, plain.findViewById(R.id.search_src_text).getVisibility());
            assertEquals(View.VISIBLE, plain.findViewById(R.id.collapseActionView).getVisibility());
        }
    }

    /** After a cart opened from the cart's own drawer is left, emptying this cart shows its own empty state. */
    @Test
    public void aCartOpenedFromItsDrawerAndLeftLeavesThisCartItsViews() {
        ActivityController<CartActivity> first = cartFromHome(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The drawer item R.id.intent_data_id on a cart screen starts another cart screen.
        first.get().onNavigationItemSelected(((NavigationView) first.get().findViewById(R.id.mr_playback_control)).getMenu().findItem(R.id.intent_data_id));
        first.pause();
        // The second cart is built from the Intent the first one started, then the lifecycle below
        // plays it out: leave the first, go back to it, and destroy the second.
        ActivityController<CartActivity> second = Robolectric.buildActivity(CartActivity.class, started(first.get(), CartActivity.class)).setup();
        first.stop();
        second.pause();
        first.restart().start().resume();
        second.stop().destroy();
        // Emptying now goes through the first cart's own R.id.classic and dialog.
        first.get().findViewById(R.id.classic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txttt).performClick();
        // The first cart's own empty views must show; the destroyed second cart must not have
        // taken them.
        waitFor(() -> lines().isEmpty() && first.get().findViewById(R.id.icon_only).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, first.get().findViewById(R.id.mr_volume_slider).getVisibility());
    }
}
