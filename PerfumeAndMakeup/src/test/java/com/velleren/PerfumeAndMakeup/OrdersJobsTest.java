/*
 * Drives the orders screens under Robolectric against the local shop server that
 * StoreTestSupport.start brings up, with client 1 signed in through shared preferences. The first
 * test follows the drawer to MyOrdersActivity, reads the first row on the current tab, opens that
 * order's details and then switches to the previous tab. The second test overrides both order-list
 * endpoints with a success reply that has no list. The third builds the details screen straight
 * from an order fetched over HTTP and parsed with Gson. Each test calls start first, because start
 * clears and refills the preferences the activities read.
 */
package com.velleren.PerfumeAndMakeup;

import static com.velleren.PerfumeAndMakeup.StoreTestSupport.menu;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.next;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.row;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.shop;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.start;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velleren.PerfumeAndMakeup.activities.MainActivity;
import com.velleren.PerfumeAndMakeup.activities.MyOrdersActivity;
import com.velleren.PerfumeAndMakeup.activities.OrderDetailsActivity;
import com.velleren.PerfumeAndMakeup.api.Order;
import com.velleren.PerfumeAndMakeup.api.OrderResponse;
import com.velleren.ProSolver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My orders from the drawer, current and previous (a reply without a list shows none), and a row's details, whose quantity label stays the same on a rebind. */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest {

    /**
     * Looks up whichever fragment currently sits in scr_container, so after a tab switch it
     * returns the new page's row. row runs the main looper until position 0 is laid out.
     */
    private static View firstRow(MyOrdersActivity orders) {
        View page = orders.getSupportFragmentManager().findFragmentById(R.id.scr_container).getView();
        return row((RecyclerView) page.findViewById(R.id.place_autocomplete_separator), 0);
    }

    @Test
    public void currentAndPreviousOrdersWithStatusAndDetails() {
        // Signs client 1 in, in English, before MainActivity is built, since the activity reads
        // these preferences as it starts.
        start("en", StoreTestSupport.CLIENT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Picks the insta_txt drawer item as a tap would. next fails unless MyOrdersActivity was
        // started, and it creates and resumes that activity from the captured intent.
        menu(main, R.id.insta_txt);
        MyOrdersActivity orders = next(main, MyOrdersActivity.class);

        View current = firstRow(orders);
        // The check only requires order 1001 to appear somewhere in the nn text. The text in
        // delete is compared after trimming surrounding whitespace.
        assertTrue(((TextView) current.findViewById(R.id.nn)).getText().toString().contains("1001"));
        assertEquals("Order Approved (On Way)", ((TextView) current.findViewById(R.id.delete)).getText().toString().trim());
        // The click must start OrderDetailsActivity with the whole Order as the serializable
        // "order" extra. Reading it back checks that the same order was passed, not only that a
        // screen opened.
        current.performClick();
        OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
        assertEquals("1001", ((Order) details.getIntent().getSerializableExtra("order")).getOrder_id());

        // Switching tabs commits a fragment transaction. executePendingTransactions runs it now,
        // so firstRow finds the previous-orders page rather than the current one.
        orders.findViewById(R.id.scr_last).performClick();
        orders.getSupportFragmentManager().executePendingTransactions();
        View previous = firstRow(orders);
        assertTrue(((TextView) previous.findViewById(R.id.nn)).getText().toString().contains("1000"));
        assertEquals("Order Approved (Delivered)", ((TextView) previous.findViewById(R.id.delete)).getText().toString().trim());
    }

    /** A reply of success without a list ends the spinner and shows the no-orders state on either tab. */
    @Test
    public void aReplyWithoutAListShowsNoOrders() throws Exception {
        start("en", StoreTestSupport.CLIENT);
        // The reply has success 1 but no product key, so the parsed list is absent rather than
        // empty.
        String noList = "{\"success\":1,\"message\":\"\"}";
        // Both answers are installed before the activity is built, so its first requests already
        // reach them. Try-with-resources removes both contexts afterwards, so later tests get the
        // server's normal replies.
        try (AutoCloseable current = StoreTestSupport.answer("my-current-orders.php", 200, noList);
             AutoCloseable last = StoreTestSupport.answer("my-last-orders.php", 200, noList)) {
            MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
            // The value 0 stands for the page shown on start, which needs no click. Any other
            // value is the id of the tab to click.
            for (int tab : new int[]{0, R.id.scr_last}) {
                if (tab != 0) orders.findViewById(tab).performClick();
                orders.getSupportFragmentManager().executePendingTransactions();
                View page = orders.getSupportFragmentManager().findFragmentById(R.id.scr_container).getView();
                // Polls the looper for up to 5 s until icon_group is visible; after that,
                // phone_txt must be GONE.
                waitFor(() -> page.findViewById(R.id.icon_group).getVisibility() == View.VISIBLE);
                assertEquals(View.GONE, page.findViewById(R.id.phone_txt).getVisibility());
            }
        }
    }

    @Test
    public void orderLineQuantityLabelStaysTheSameOnRebind() {
        start("en", StoreTestSupport.CLIENT);
        // Fetches the same current-orders JSON the app would get and parses it into OrderResponse.
        // The details screen then receives a real first order without going through the list.
        OrderResponse orders = new Gson().fromJson(shop("my-current-orders.php?lang=en&client_id=1"), OrderResponse.class);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("order", orders.getProduct().get(0));
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, i).setup().get();
        RecyclerView lines = details.findViewById(R.id.place_autocomplete_separator);
        TextView label = row(lines, 0).findViewById(R.id.place_autocomplete_clear_button);
        assertEquals("Quantity: 1", label.getText().toString());
        // notifyDataSetChanged makes the adapter bind the rows again, and waitFor(() -> true) runs
        // the looper once so the rebind happens. The label read afterwards must still equal the
        // first read.
        lines.getAdapter().notifyDataSetChanged();
        waitFor(() -> true);
        assertEquals("Quantity: 1", ((TextView) row(lines, 0).findViewById(R.id.place_autocomplete_clear_button)).getText().toString());
    }
}
