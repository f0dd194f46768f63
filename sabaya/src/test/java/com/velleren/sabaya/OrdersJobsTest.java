package com.velleren.sabaya;

import static com.velleren.sabaya.StoreTestSupport.next;
import static com.velleren.sabaya.StoreTestSupport.row;
import static com.velleren.sabaya.StoreTestSupport.signIn;
import static com.velleren.sabaya.StoreTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.activities.MainActivity;
import com.velleren.sabaya.activities.MyOrdersActivity;
import com.velleren.sabaya.activities.OrderDetailsActivity;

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
}
