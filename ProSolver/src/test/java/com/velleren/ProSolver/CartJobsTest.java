package com.velleren.ProSolver;

import static com.velleren.ProSolver.StoreTestSupport.api;
import static com.velleren.ProSolver.StoreTestSupport.drawer;
import static com.velleren.ProSolver.StoreTestSupport.next;
import static com.velleren.ProSolver.StoreTestSupport.row;
import static com.velleren.ProSolver.StoreTestSupport.signIn;
import static com.velleren.ProSolver.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velleren.ProSolver.activities.CartActivity;
import com.velleren.ProSolver.activities.MainActivity;
import com.velleren.ProSolver.activities.OrderDetailsActivity;
import com.velleren.ProSolver.api.CartResponse;
import com.velleren.ProSolver.api.Order;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The cart with its totals, quantities, removing one item and emptying it. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {
    private ActivityController<MainActivity> home;
    private RecyclerView rows;

    @BeforeClass
    public static void server() {
        StoreTestSupport.server();
    }

    /** Client 1's cart: 2 wireless keyboards at 12.000 and 1 HDMI cable at 3.000. */
    @Before
    public void fillCart() throws Exception {
        signIn("en");
        api().deleteAllCart("1").execute();
        add("9", "2");
        add("13", "1");
    }

    private static void add(String product, String quantity) throws Exception {
        add(product, quantity, "");
    }

    private static void add(String product, String quantity, String colour) throws Exception {
        CartResponse.CartModel line = new CartResponse.CartModel();
        line.setClient_id("1");
        line.setProduct_id(product);
        line.setQuantity(quantity);
        line.setColor_id(colour);
        line.setSize_id("");
        api().addCartProduct("en", line).execute();
    }

    private CartActivity openCart() {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        drawer(home.get(), R.id.item2);
        CartActivity cart = next(home.get(), CartActivity.class);
        rows = cart.findViewById(R.id.recycler);
        waitFor(() -> rows.getAdapter() != null && CartActivity.cartLayout.getVisibility() == View.VISIBLE);
        return cart;
    }

    private static String text(int id) {
        return CartActivity.cartLayout.getRootView().<TextView>findViewById(id).getText().toString();
    }

    private static void totals(String total, String vat, String net) {
        waitFor(() -> text(R.id.totalprice).equals(total));
        assertEquals(vat, text(R.id.txt2));
        assertEquals(net, text(R.id.txt4));
    }

    /** The rows and the totals entry: total, VAT 10 % and net; no discount rows without one. */
    @Test
    public void cartShowsRowsAndTotals() {
        openCart();
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("2", ((EditText) row(rows, 0).findViewById(R.id.txt2)).getText().toString());
        totals("27.000", "2.700", "29.700");
        assertEquals("10", text(R.id.vat_precentage));
        assertEquals(View.GONE, CartActivity.discountRow.getVisibility());
    }

    /** From a total of 200.000 on the server gives 5 % off; the discount rows show it. */
    @Test
    public void cartShowsTheServersDiscount() throws Exception {
        add("9", "15");
        openCart();
        totals("207.000", "19.665", "216.315");
        assertEquals(View.VISIBLE, CartActivity.discountRow.getVisibility());
        assertEquals("5", CartActivity.discountText.getText().toString());
        assertEquals("196.650", CartActivity.afterDiscountText.getText().toString());
    }

    /** Passing 200.000 on the open cart brings the discount rows, and the figures add up. */
    @Test
    public void aQuantityThatPassesTheThresholdShowsTheDiscountRows() {
        openCart();
        EditText quantity = row(rows, 0).findViewById(R.id.txt2);
        quantity.requestFocus();
        quantity.setText("17");
        settle();
        totals("207.000", "19.665", "216.315");
        assertTrue(CartActivity.discountText.isShown());
        assertTrue(CartActivity.afterDiscountText.isShown());
        assertEquals("196.650", CartActivity.afterDiscountText.getText().toString());
    }

    /** Checkout sends the ids and the net price of the cart as it stands after changes on the open screen. */
    @Test
    public void checkoutAfterAChangeSendsTheCartAsItNowStands() throws Exception {
        CartActivity cart = openCart();
        row(rows, 1).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        row(rows, 0).findViewById(R.id.txt3).performClick();
        settle();
        totals("36.000", "3.600", "39.600");
        cart.findViewById(R.id.checkout).performClick();
        Intent delivery = shadowOf(cart).getNextStartedActivity();
        assertEquals(api().getAllCart("en", "1").execute().body().getProduct().get(0).getCart_id(), delivery.getStringExtra("buff"));
        assertEquals("39.600", delivery.getStringExtra("price"));
    }

    /** + and − and typing change the quantity; the line total and the cart totals follow. */
    @Test
    public void quantityChangesUpdateLineAndTotals() {
        openCart();
        View line = row(rows, 0);
        EditText quantity = line.findViewById(R.id.txt2);
        TextView lineTotal = line.findViewById(R.id.price);

        // The first tap on + is sent too: the field takes focus before its text changes.
        line.findViewById(R.id.txt3).performClick();
        settle();
        waitFor(() -> lineTotal.getText().toString().contains("36.000"));
        totals("39.000", "3.900", "42.900");

        line.findViewById(R.id.txt1).performClick();
        settle();
        totals("27.000", "2.700", "29.700");

        // Typing 10 orders 10 (it used to be turned into 1).
        quantity.setText("10");
        settle();
        assertEquals("10", quantity.getText().toString());
        waitFor(() -> lineTotal.getText().toString().contains("120.000"));
        totals("123.000", "12.300", "135.300");

        // 0 is turned into 1 at once, and 1 is what is ordered.
        quantity.setText("0");
        settle();
        assertEquals("1", quantity.getText().toString());
        totals("15.000", "1.500", "16.500");
    }

    /** Two lines typed in within the half-second pause keep their own quantities (both went to the second line). */
    @Test
    public void twoLinesEditedQuicklyKeepTheirOwnQuantities() throws Exception {
        openCart();
        EditText first = row(rows, 0).findViewById(R.id.txt2);
        EditText second = row(rows, 1).findViewById(R.id.txt2);
        first.requestFocus();
        first.setText("3");
        second.requestFocus();
        second.setText("4");
        settle();
        totals("48.000", "4.800", "52.800");
        assertEquals("3", api().getAllCart("en", "1").execute().body().getProduct().get(0).getQuantity());
    }

    /** The line that takes a removed line's place shows its own colour (it stayed hidden). */
    @Test
    public void aLineMovedUpByARemovalShowsItsColour() throws Exception {
        api().deleteAllCart("1").execute();
        add("13", "1");
        add("9", "1", "1");
        openCart();
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.color).getVisibility());
        row(rows, 0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        TextView colour = row(rows, 0).findViewById(R.id.color);
        assertEquals(View.VISIBLE, colour.getVisibility());
        assertTrue(colour.getText().toString().contains("Black"));
    }

    /**
     * One item removed after its confirmation, then the whole cart emptied; back home the badge
     * no longer shows the old count.
     */
    @Test
    public void removeOneThenEmptyTheCart() {
        CartActivity cart = openCart();
        row(rows, 1).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        totals("24.000", "2.400", "26.400");

        cart.findViewById(R.id.clearall).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        assertEquals(cart.getString(R.string.deletecart), ((TextView) sure.findViewById(R.id.txt)).getText().toString());
        sure.findViewById(R.id.yes).performClick();
        waitFor(() -> CartActivity.emptyText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, CartActivity.cartLayout.getVisibility());
        assertEquals(View.GONE, CartActivity.clearall.getVisibility());

        TextView badge = home.get().findViewById(R.id.count);
        assertEquals("2", badge.getText().toString());
        home.pause().resume();
        waitFor(() -> badge.getText().toString().isEmpty());
    }

    /** An order's quantity label reads the same after its rows are bound again. */
    @Test
    public void orderQuantityLabelSurvivesARebind() throws Exception {
        Order order = api().getCurrentOrders("en", "1").execute().body().getProduct().get(0);
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("order", order)).setup().get();
        RecyclerView items = details.findViewById(R.id.recycler);
        String label = details.getString(R.string.quantity) + ": " + order.getItems().get(0).getQuantity();
        assertEquals(label, ((TextView) row(items, 0).findViewById(R.id.q)).getText().toString());
        items.getAdapter().notifyDataSetChanged();
        assertEquals(label, ((TextView) row(items, 0).findViewById(R.id.q)).getText().toString());
    }

    /** Lets the 500 ms typing pause pass and the replies land. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> true);
    }
}
