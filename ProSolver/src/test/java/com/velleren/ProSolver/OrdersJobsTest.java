/*
 * Checks the orders screens. MyOrdersActivity's current and previous tabs are filled from the
 * server. A success reply without a list must show the empty state, and OrderDetailsActivity must
 * open from an Order with missing parts. answer replaces a named endpoint's reply until it is
 * closed, and text reads a TextView inside a row.
 */
package com.velleren.ProSolver;

import static com.velleren.ProSolver.StoreTestSupport.answer;
import static com.velleren.ProSolver.StoreTestSupport.drawer;
import static com.velleren.ProSolver.StoreTestSupport.next;
import static com.velleren.ProSolver.StoreTestSupport.row;
import static com.velleren.ProSolver.StoreTestSupport.signIn;
import static com.velleren.ProSolver.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velleren.ProSolver.activities.MainActivity;
import com.velleren.ProSolver.activities.MyOrdersActivity;
import com.velleren.ProSolver.activities.OrderDetailsActivity;
import com.velleren.ProSolver.api.Order;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My orders, current and previous, and a row's details. */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest {
    @BeforeClass
    public static void server() {
        StoreTestSupport.server();
    }

    /**
     * Returns the text of the TextView with the given id inside a list row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void currentAndPreviousOrdersWithTheirStatusAndDetails() {
        signIn("en");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer(main, R.id.item1);
        MyOrdersActivity orders = next(main, MyOrdersActivity.class);
        RecyclerView current = orders.findViewById(R.id.recycler);
        waitFor(() -> current.getAdapter() != null);
        // Order 1001 is looked for in the last row of the current list.
        View seeded = row(current, current.getAdapter().getItemCount() - 1);
        assertTrue(text(seeded, R.id.ordernum).contains("1001"));
        assertTrue(text(seeded, R.id.delivered).contains("On Way"));

        orders.findViewById(R.id.last).performClick();
        // Switching to the previous tab puts a new RecyclerView in place, so the wait looks for a
        // different view object whose adapter is set.
        waitFor(() -> orders.findViewById(R.id.recycler) != current && ((RecyclerView) orders.findViewById(R.id.recycler)).getAdapter() != null);
        RecyclerView last = orders.findViewById(R.id.recycler);
        View previous = row(last, last.getAdapter().getItemCount() - 1);
        assertTrue(text(previous, R.id.ordernum).contains("1000"));
        assertTrue(text(previous, R.id.delivered).contains("Delivered"));

        previous.performClick();
        OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
        // The label and the payment way sit in two separate TextViews, payment and paymentt.
        assertEquals("Payment: ", ((TextView) details.findViewById(R.id.payment)).getText().toString());
        assertEquals("debit", ((TextView) details.findViewById(R.id.paymentt)).getText().toString());
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    /** A reply of success without an orders list shows the empty state on either tab (the spinner ran for ever). */
    @Test
    public void ordersRepliesWithoutAListShowTheEmptyState() throws Exception {
        signIn("en");
        // A success reply with no orders field, so the parsed orders list is left null.
        String noList = "{\"success\":1,\"message\":\"\"}";
        // Both replacements are closed when the try block ends, so later tests get the server's
        // normal replies.
        try (AutoCloseable current = answer("my-current-orders.php", 200, noList);
             AutoCloseable previous = answer("my-last-orders.php", 200, noList)) {
            MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
            waitFor(() -> orders.findViewById(R.id.no).getVisibility() == View.VISIBLE);
            // The spinner must be GONE as well, not just the empty text shown.
            assertEquals(View.GONE, orders.findViewById(R.id.progressBar).getVisibility());
            View first = orders.findViewById(R.id.no);
            orders.findViewById(R.id.last).performClick();
            // The tab switch creates a new no view, so the wait compares against the first one
            // before checking visibility.
            waitFor(() -> orders.findViewById(R.id.no) != first && orders.findViewById(R.id.no).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, orders.findViewById(R.id.progressBar).getVisibility());
        }
    }

    /** An order with an empty address list and no item list opens in either language (it crashed). */
    @Test
    public void anOrderWithoutAddressOrItemsOpens() {
        // The Order has an empty address array and no items field; its net_price of 13.200 must be
        // shown as 13.200 BHD.
        Order order = new Gson().fromJson("{\"order_id\":\"1002\",\"net_price\":\"13.200\",\"address\":[]}", Order.class);
        // Each language gets its own sign-in and a fresh activity.
        for (String lang : new String[]{"en", "ar"}) {
            signIn(lang);
            OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("order", order)).setup().get();
            assertEquals("13.200 BHD", ((TextView) details.findViewById(R.id.totall)).getText().toString());
        }
    }
}
