/*
 * Checks the home screen that a signed-in user and a guest each get. For a signed-in user it waits
 * until both product lists and the pager have adapters and the cart badge matches the server's
 * cart. It then checks the item counts and that R.id.donate_with_google holds one child per pager
 * page. It also checks that search and a product tap start their screens. For a guest it checks
 * that the drawer holds the guest item and that the cart views are hidden.
 */
package com.velleren.sabaya;

import static com.velleren.sabaya.StoreTestSupport.guest;
import static com.velleren.sabaya.StoreTestSupport.signIn;
import static com.velleren.sabaya.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.activities.MainActivity;
import com.velleren.sabaya.activities.ProductDetailActivity;
import com.velleren.sabaya.activities.SearchActivity;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.RetrofitConfiguration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @BeforeClass
    public static void server() {
        StoreTestSupport.server();
    }

    @Test
    public void launcherShowsSliderGridsAndCartBadge() throws Exception {
        signIn("en");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView latest = main.findViewById(R.id.place_autocomplete_separator), most = main.findViewById(R.id.plain);
        ViewPager pager = main.findViewById(R.id.none);
        TextView badge = main.findViewById(R.id.coordinator);
        // The badge count is the cart reply's line count less one, so 3 lines give "2". An empty
        // reply gives -1, and for that the badge text must be empty.
        int rows = RetrofitConfiguration.getClient(main).create(APIService.class).getAllCart("en", "1").execute().body().getProduct().size() - 1;
        // All the conditions are waited on together, so no later assertion reads a view before it
        // is filled.
        waitFor(() -> latest.getAdapter() != null && most.getAdapter() != null && pager.getAdapter() != null
                && badge.getText().toString().equals(rows < 0 ? "" : String.valueOf(rows)));
        assertTrue(latest.getAdapter().getItemCount() > 0);
        assertTrue(most.getAdapter().getItemCount() > 0);
        int pages = pager.getAdapter().getCount();
        assertTrue(pages > 0);
        // The layout must hold one child per pager page: 4 pages give 4 children.
        assertEquals(pages, ((LinearLayout) main.findViewById(R.id.donate_with_google)).getChildCount());
        assertEquals(View.VISIBLE, badge.getVisibility());

        main.findViewById(R.id.scr_search).performClick();
        StoreTestSupport.started(main, SearchActivity.class);
        // A row of the latest list must open product detail with a product_id extra.
        StoreTestSupport.row(latest, 0).performClick();
        assertTrue(StoreTestSupport.started(main, ProductDetailActivity.class).getStringExtra("product_id") != null);
    }

    @Test
    public void guestGetsTheGuestMenuWithoutCart() {
        guest("ar");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView naview = main.findViewById(R.id.mr_playback_control);
        // A guest's drawer must include the R.id.intent_activity item, while the
        // R.id.cancel_action view and the badge stay gone.
        assertTrue(naview.getMenu().findItem(R.id.intent_activity) != null);
        assertEquals(View.GONE, main.findViewById(R.id.cancel_action).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.coordinator).getVisibility());
    }
}
