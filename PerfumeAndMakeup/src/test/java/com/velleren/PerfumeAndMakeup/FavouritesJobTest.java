/*
 * Checks favourites against the server instead of the screen. favourite searches the server's
 * favourites reply for a product id, and toggle taps a heart and waits for its text to change.
 * Both tests first delete favourites for product ids 1 to 17, so they start from an empty list.
 * The second test plays out, through two controllers, one favourites screen opened from another's
 * drawer, then left.
 */
package com.velleren.PerfumeAndMakeup;

import static com.velleren.PerfumeAndMakeup.StoreTestSupport.menu;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.next;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.row;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.rows;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.shop;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.start;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velleren.PerfumeAndMakeup.activities.FavouritesActivity;
import com.velleren.PerfumeAndMakeup.activities.MainActivity;
import com.velleren.PerfumeAndMakeup.activities.ProductDetailActivity;
import com.velleren.ProSolver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Favourites from the product screen, the favourites list, and removing from it until it is empty; a list that fills shows no empty state. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesJobTest {

    private static boolean favourite(String productId) {
        // The id is matched with both quotes around it, so looking for 1 does not match a stored
        // 17.
        return shop("get-my-fav-products.php?client_id=1&lang=en").contains("\"product_id\":\"" + productId + "\"");
    }

    /** Taps the heart and waits until the screen shows the server's answer. */
    private static void toggle(TextView heart) {
        String before = heart.getText().toString();
        heart.performClick();
        // The wait ends on any change to the heart's text, so each call waits for exactly one
        // answer to its own tap.
        waitFor(() -> !heart.getText().toString().equals(before));
    }

    @Test
    public void addAndRemoveAFavouriteThenEmptyTheList() {
        start("en", StoreTestSupport.CLIENT);
        for (int id = 1; id <= 17; id++) shop("delete-fav.php?product_id=" + id + "&client_id=1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(main.findViewById(R.id.place_autocomplete_separator), 0).performClick();
        ProductDetailActivity product = next(main, ProductDetailActivity.class);
        String id = product.getIntent().getStringExtra("product_id");
        TextView heart = product.findViewById(R.id.scr_fav);
        waitFor(() -> ((TextView) product.findViewById(R.id.scr_name)).getText().length() > 0);
        // Three taps, giving on, off and on again. The server is checked after each, and the
        // product stays a favourite for the list below.
        toggle(heart);
        assertTrue(favourite(id));
        toggle(heart);
        assertFalse(favourite(id));
        toggle(heart);
        assertTrue(favourite(id));
        menu(main, R.id.invisible);
        FavouritesActivity favourites = next(main, FavouritesActivity.class);
        RecyclerView list = favourites.findViewById(R.id.place_autocomplete_separator);
        // One row, since only this product is a favourite.
        waitFor(() -> rows(list) == 1);
        row(list, 0).findViewById(R.id.scr_item_remove).performClick();
        // After the removal, the mr_volume_slider view must show and no rows may remain.
        waitFor(() -> favourites.findViewById(R.id.mr_volume_slider).getVisibility() == View.VISIBLE && rows(list) == 0);
    }

    /** After a favourites screen opened from this one's drawer is left, coming back shows this screen's own list, without the empty state. */
    @Test
    public void aListOpenedFromItsDrawerAndLeftLeavesThisListItsViews() {
        start("en", StoreTestSupport.CLIENT);
        for (int id = 1; id <= 17; id++) shop("delete-fav.php?product_id=" + id + "&client_id=1");
        ActivityController<FavouritesActivity> first = Robolectric.buildActivity(FavouritesActivity.class).setup();
        // With no favourites yet, first shows its icon_only view.
        waitFor(() -> first.get().findViewById(R.id.icon_only).getVisibility() == View.VISIBLE);
        menu(first.get(), R.id.invisible);
        first.pause();
        // second is built from the intent that first started, so it is the screen opened from
        // first's drawer.
        ActivityController<FavouritesActivity> second = Robolectric.buildActivity(FavouritesActivity.class, shadowOf(first.get()).getNextStartedActivity()).setup();
        first.stop();
        second.pause();
        // Product 9 becomes a favourite while both screens are hidden, so first shows one row only
        // if it reads the list again.
        shop("add-fav.php?product_id=9&client_id=1");
        first.restart().start().resume();
        // second is destroyed after first has resumed, and its teardown must leave first's views
        // as they are.
        second.stop().destroy();
        RecyclerView list = first.get().findViewById(R.id.place_autocomplete_separator);
        waitFor(() -> rows(list) == 1);
        // A filled list must hide both the icon_only and mr_volume_slider views.
        assertEquals(View.GONE, first.get().findViewById(R.id.icon_only).getVisibility());
        assertEquals(View.GONE, first.get().findViewById(R.id.mr_volume_slider).getVisibility());
    }
}
