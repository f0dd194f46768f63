/*
 * Exercises favourites for client "1" both through the screens and directly through the API. It
 * marks and unmarks a product on its detail screen, deletes rows on the favourites screen until
 * the empty state shows, and refills the list on resume. Before each test every favourite is
 * deleted through the API, so counts start at zero. favourites() and shown() let waitFor
 * conditions compare the server's list with the icon's drawable resource, since both change
 * asynchronously after a click. The second test checks that a favourites screen opened from
 * another one's drawer, and then destroyed, leaves the first screen's views alone.
 */
package com.velleren.sabaya;

import static com.velleren.sabaya.StoreTestSupport.api;
import static com.velleren.sabaya.StoreTestSupport.next;
import static com.velleren.sabaya.StoreTestSupport.row;
import static com.velleren.sabaya.StoreTestSupport.signIn;
import static com.velleren.sabaya.StoreTestSupport.started;
import static com.velleren.sabaya.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.activities.FavouritesActivity;
import com.velleren.sabaya.activities.MainActivity;
import com.velleren.sabaya.activities.ProductDetailActivity;
import com.velleren.sabaya.api.Product;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Collectors;

/** A product into the favourites and out again; the favourites list, emptied, and filled again. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesJobsTest {
    @BeforeClass
    public static void server() {
        StoreTestSupport.server();
    }

    @Before
    public void noFavourites() throws Exception {
        signIn("en");
        // Deletes each id listed for client "1", one call at a time; on an empty list the loop
        // does nothing.
        for (String id : favourites()) api().deleteFromFav(id, "1").execute();
    }

    /**
     * Returns the product ids of client "1"'s favourites, listed in English, in the server's
     * order. Any failure, including a null body, becomes an AssertionError, so the method can be
     * used inside lambda conditions without checked exceptions.
     */
    private static List<String> favourites() {
        try {
            return api().getMyFavs("1", "en").execute().body().getProduct().stream().map(Product::getProduct_id).collect(Collectors.toList());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the resource id Robolectric recorded for the drawable the icon currently holds,
     * which tells the two favourite states apart.
     */
    private static int shown(ImageView icon) {
        return org.robolectric.Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void favouriteAProductThenEmptyTheFavouritesList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView latest = main.findViewById(R.id.place_autocomplete_separator);
        waitFor(() -> latest.getAdapter() != null && latest.getAdapter().getItemCount() > 0);
        row(latest, 0).performClick();
        ProductDetailActivity detail = next(main, ProductDetailActivity.class);
        TextView name = detail.findViewById(R.id.scr_name);
        waitFor(() -> name.getText().length() > 0);
        // The product id is read from the detail screen's own intent, so the server's list can be
        // checked for exactly that product.
        String product = detail.getIntent().getStringExtra("product_id");
        ImageView fav = detail.findViewById(R.id.scr_fav);
        fav.performClick();
        // Three clicks toggle the product on, off and on again, and each wait needs the server and
        // the icon to agree. After the second click, for example, the list must be empty and the
        // icon must show R.drawable.alert_shape.
        waitFor(() -> favourites().contains(product) && shown(fav) == R.drawable.common_full_open_on_phone);
        fav.performClick();
        waitFor(() -> favourites().isEmpty() && shown(fav) == R.drawable.alert_shape);
        fav.performClick();
        waitFor(() -> favourites().contains(product) && shown(fav) == R.drawable.common_full_open_on_phone);
        // Adding product 9 directly makes the favourites screen below show two rows: one from the
        // clicks and this one.
        api().addToFav("1", "9").execute();

        ((NavigationView) main.findViewById(R.id.mr_playback_control)).getMenu().performIdentifierAction(R.id.invisible, 0);
        // The favourites screen is built from the intent the drawer item started, so it opens the
        // way a drawer tap opens it.
        ActivityController<FavouritesActivity> screen = Robolectric.buildActivity(FavouritesActivity.class, started(main, FavouritesActivity.class)).setup();
        RecyclerView list = screen.get().findViewById(R.id.place_autocomplete_separator);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        row(list, 0).findViewById(R.id.del).performClick();
        // Each delete must shrink both the adapter and the server's list: here 2 rows become 1.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && favourites().size() == 1);
        row(list, 0).findViewById(R.id.del).performClick();
        waitFor(() -> favourites().isEmpty() && screen.get().findViewById(R.id.mr_volume_slider).getVisibility() == View.VISIBLE);
        // Once the list is empty, the list view itself is hidden while the empty-state view shows.
        assertEquals(View.GONE, list.getVisibility());

        // After resuming with no favourites left, R.id.icon_only must become visible.
        screen.pause().resume();
        waitFor(() -> screen.get().findViewById(R.id.icon_only).getVisibility() == View.VISIBLE);
        api().addToFav("1", "9").execute(); // coming back to a filled list takes the empty state away
        screen.pause().resume();
        // After the second resume the list must show the one favourite added, and both empty-state
        // views must be gone.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, screen.get().findViewById(R.id.mr_volume_slider).getVisibility());
        assertEquals(View.GONE, screen.get().findViewById(R.id.icon_only).getVisibility());
    }

    /** After a favourites screen opened from this one's drawer is left, coming back shows this screen's own state. */
    @Test
    public void aListOpenedFromItsDrawerAndLeftLeavesThisListItsViews() throws Exception {
        ActivityController<FavouritesActivity> first = Robolectric.buildActivity(FavouritesActivity.class).setup();
        waitFor(() -> first.get().findViewById(R.id.icon_only).getVisibility() == View.VISIBLE);
        ((NavigationView) first.get().findViewById(R.id.mr_playback_control)).getMenu().performIdentifierAction(R.id.invisible, 0);
        // The calls follow the order Android uses when one screen opens another and the user comes
        // back. First pauses, second is created, first stops; then second pauses, first restarts
        // and resumes, and only then is second stopped and destroyed. Any teardown of the second
        // screen therefore runs while the first is showing again.
        first.pause();
        ActivityController<FavouritesActivity> second = Robolectric.buildActivity(FavouritesActivity.class, started(first.get(), FavouritesActivity.class)).setup();
        first.stop();
        second.pause();
        // The favourite added between the two screens' lifecycles means the first screen must show
        // one row after it resumes.
        api().addToFav("1", "9").execute();
        first.restart().start().resume();
        second.stop().destroy();
        RecyclerView list = first.get().findViewById(R.id.place_autocomplete_separator);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // A short settle lets late callbacks from the destroyed screen run before the test checks
        // that the empty-state view is gone.
        StoreTestSupport.settle(300);
        assertEquals(View.GONE, first.get().findViewById(R.id.icon_only).getVisibility());
    }
}
