/*
 * Checks the home screen reached from the launch intent and the search started from it, after
 * signing in and, for the first test, putting one unit of product 4 in the cart. Each check waits
 * for the adapters to be set before reading their counts.
 */
package com.velleren.PerfumeAndMakeup;

import static com.velleren.PerfumeAndMakeup.StoreTestSupport.next;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.shop;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.start;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.velleren.PerfumeAndMakeup.activities.MainActivity;
import com.velleren.PerfumeAndMakeup.activities.SeeMoreActivity;
import com.velleren.ProSolver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher's home screen and the search from it. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchJobsTest {

    @Test
    public void launcherOpensHomeWithGridsSliderAndBadge() {
        start("en", StoreTestSupport.CLIENT);
        shop("empty-cart.php?client_id=1");
        shop("add-to-cart-v2.php?lang=en&client_id=1&product_id=4&quantity=1");
        Context app = RuntimeEnvironment.getApplication();
        // The intent comes from the package manager, so this also checks that the manifest names
        // MainActivity as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        RecyclerView latest = main.findViewById(R.id.place_autocomplete_separator);
        RecyclerView most = main.findViewById(R.id.plain);
        ViewPager slider = main.findViewById(R.id.none);
        TextView badge = main.findViewById(R.id.coordinator);
        // Waits for both grids' adapters and for a badge of 1, which comes from the single unit
        // added above.
        waitFor(() -> latest.getAdapter() != null && most.getAdapter() != null && "1".contentEquals(badge.getText()));
        assertTrue(latest.getAdapter().getItemCount() > 0);
        assertTrue(most.getAdapter().getItemCount() > 0);
        // The slider's adapter is read without a wait of its own, after the other adapters are
        // set.
        assertTrue(slider.getAdapter().getCount() > 0);
    }

    @Test
    public void searchFromHomeListsMatchingProductsInArabic() {
        start("ar", StoreTestSupport.CLIENT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.scr_search)).setText("عود");
        // The text in scr_search is sent by tapping scr_search_go, and the results screen must get
        // it as the edit extra.
        main.findViewById(R.id.scr_search_go).performClick();
        SeeMoreActivity results = next(main, SeeMoreActivity.class);
        RecyclerView grid = results.findViewById(R.id.book_now);
        waitFor(() -> grid.getAdapter() != null);
        // The results grid must hold exactly two products for that query.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("عود", results.getIntent().getStringExtra("edit"));
    }
}
