package com.velleren.sabaya;

import static com.velleren.sabaya.StoreTestSupport.next;
import static com.velleren.sabaya.StoreTestSupport.row;
import static com.velleren.sabaya.StoreTestSupport.signIn;
import static com.velleren.sabaya.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.activities.MainActivity;
import com.velleren.sabaya.activities.MyOrdersActivity;
import com.velleren.sabaya.activities.OrderDetailsActivity;
import com.velleren.sabaya.api.Order;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My orders, current and previous; a row opens its details. */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest {
    @BeforeClass
    public static void server() {
        StoreTestSupport.server();
    }

    /** The orders list the screen shows once it is filled, other than the one given. */
    private static RecyclerView list(MyOrdersActivity orders, RecyclerView not) {
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> (list[0] = orders.findViewById(R.id.place_autocomplete_separator)) != not
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0);
        return list[0];
    }

    @Test
    public void currentAndPreviousOrdersWithTheirDetails() {
        signIn("en");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.mr_playback_control)).getMenu().findItem(R.id.insta_txt));
        MyOrdersActivity orders = next(main, MyOrdersActivity.class);
        RecyclerView current = list(orders, null);
        assertTrue(((TextView) row(current, 0).findViewById(R.id.delete)).getText().length() > 0);

        orders.findViewById(R.id.scr_last).performClick();
        RecyclerView last = list(orders, current);
        assertTrue(((TextView) row(last, 0).findViewById(R.id.nn)).getText().toString().contains("1000"));
        row(last, 0).performClick();
        assertTrue(StoreTestSupport.started(orders, OrderDetailsActivity.class).hasExtra("order"));
    }

    /** Each tab, the current orders and then the last ones, ends its spinner and shows the no-orders state. */
    private static void bothTabsShowNoOrders() {
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        waitFor(() -> orders.findViewById(R.id.icon_group) != null && orders.findViewById(R.id.icon_group).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, orders.findViewById(R.id.phone_txt).getVisibility());
        orders.findViewById(R.id.scr_last).performClick();
        View before = orders.findViewById(R.id.icon_group);
        waitFor(() -> orders.findViewById(R.id.icon_group) != before && orders.findViewById(R.id.icon_group).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, orders.findViewById(R.id.phone_txt).getVisibility());
    }

    /** An error status (no body) on either list ends the spinner and shows the no-orders state. */
    @Test
    public void anErrorStatusShowsNoOrders() throws Exception {
        signIn("en");
        try (AutoCloseable current = StoreTestSupport.answer("my-current-orders.php", 500, "");
             AutoCloseable last = StoreTestSupport.answer("my-last-orders.php", 500, "")) {
            bothTabsShowNoOrders();
        }
    }

    /** A reply of success without a list ends the spinner and shows the no-orders state on either tab. */
    @Test
    public void aReplyWithoutAListShowsNoOrders() throws Exception {
        signIn("en");
        String noList = "{\"success\":1,\"message\":\"\"}";
        try (AutoCloseable current = StoreTestSupport.answer("my-current-orders.php", 200, noList);
             AutoCloseable last = StoreTestSupport.answer("my-last-orders.php", 200, noList)) {
            bothTabsShowNoOrders();
        }
    }

    /** An order with an empty or no address list (in either language) opens with its other details. */
    @Test
    public void anOrderWithoutAnAddressOpens() throws Exception {
        for (String lang : new String[]{"en", "ar"}) {
            signIn(lang);
            Order order = StoreTestSupport.api().getLastOrders(lang, "1").execute().body().getProduct().get(0);
            order.getAddress().clear();
            com.google.gson.JsonObject none = new com.google.gson.Gson().toJsonTree(order).getAsJsonObject();
            none.remove("address"); // or no address list at all
            for (Order pickup : new Order[]{order, new com.google.gson.Gson().fromJson(none, Order.class)}) {
                OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent().putExtra("order", pickup)).setup().get();
                assertEquals(order.getItems().size(), ((RecyclerView) details.findViewById(R.id.place_autocomplete_separator)).getAdapter().getItemCount());
            }
        }
    }
}
