/*
 * Checks MainActivity's home screen after sign-in. In English it checks both product lists, the
 * three-page slider with one dot per page, and the cart count badge. In Arabic it checks the
 * slider's start page and the search hint.
 */
package com.velleren.ProSolver;

import static com.velleren.ProSolver.StoreTestSupport.api;
import static com.velleren.ProSolver.StoreTestSupport.signIn;
import static com.velleren.ProSolver.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velleren.ProSolver.activities.MainActivity;
import com.velleren.ProSolver.api.APIService;
import com.velleren.ProSolver.api.CartResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher's home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @BeforeClass
    public static void server() {
        StoreTestSupport.server();
    }

    @Test
    public void launcherShowsSliderListsAndCartBadge() throws Exception {
        signIn("en");
        APIService api = api();
        CartResponse.CartModel line = new CartResponse.CartModel();
        line.setClient_id("1");
        line.setProduct_id("9");
        line.setQuantity("1");
        api.addCartProduct("en", line).execute();
        // The expected badge is the cart's product count from the server less one; for example, 3
        // products give a badge of 2.
        int rows = api.getAllCart("en", "1").execute().body().getProduct().size() - 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView latest = main.findViewById(R.id.recycler), most = main.findViewById(R.id.recycler1);
        ViewPager pager = main.findViewById(R.id.pager);
        TextView badge = main.findViewById(R.id.count);
        // The adapters and the badge are filled separately, so the test waits for all four before
        // any assertion.
        waitFor(() -> latest.getAdapter() != null && most.getAdapter() != null && pager.getAdapter() != null
                && badge.getText().toString().equals(String.valueOf(rows)));
        assertTrue(latest.getAdapter().getItemCount() > 0);
        assertTrue(most.getAdapter().getItemCount() > 0);
        // The slider has three pages with one dot each, and in English it opens on index 0.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) main.findViewById(R.id.dotslayout)).getChildCount());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void arabicStartsInArabicWithTheSliderOnItsLastPage() {
        signIn("ar");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null);
        // In Arabic the slider opens on index 2, the last of its three pages.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("ابحث عن المنتجات", ((EditText) main.findViewById(R.id.search)).getHint().toString());
    }
}
