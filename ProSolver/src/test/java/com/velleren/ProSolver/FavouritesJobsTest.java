/*
 * Checks favourites end to end. Before each test, all of client 1's favourites are deleted through
 * the API. The test then adds the first product of the home list on its detail page, finds it in
 * FavouritesActivity, removes it there, and asks the server to confirm the list is empty.
 */
package com.velleren.ProSolver;

import static com.velleren.ProSolver.StoreTestSupport.api;
import static com.velleren.ProSolver.StoreTestSupport.drawer;
import static com.velleren.ProSolver.StoreTestSupport.next;
import static com.velleren.ProSolver.StoreTestSupport.row;
import static com.velleren.ProSolver.StoreTestSupport.signIn;
import static com.velleren.ProSolver.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velleren.ProSolver.activities.FavouritesActivity;
import com.velleren.ProSolver.activities.MainActivity;
import com.velleren.ProSolver.activities.ProductDetailActivity;
import com.velleren.ProSolver.api.Product;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A product added to the favourites from its page, listed, and removed again. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesJobsTest {
    @BeforeClass
    public static void server() {
        StoreTestSupport.server();
    }

    /**
     * Deleting every favourite lets the later check expect exactly one row, the product this test
     * adds.
     */
    @Before
    public void noFavourites() throws Exception {
        signIn("en");
        for (Product p : api().getMyFavs("1", "en").execute().body().getProduct()) {
            api().deleteFromFav(p.getProduct_id(), "1").execute();
        }
    }

    @Test
    public void addListAndRemoveAFavourite() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView latest = main.findViewById(R.id.recycler);
        waitFor(() -> latest.getAdapter() != null);
        // The name is read before the click, so the favourites row can be compared with it.
        String name = ((TextView) row(latest, 0).findViewById(R.id.txt)).getText().toString();
        row(latest, 0).performClick();
        ProductDetailActivity product = next(main, ProductDetailActivity.class);
        Button fav = product.findViewById(R.id.fav);
        // The button text follows the favourite state: addfav before the click, then removefav
        // once the add has taken effect.
        waitFor(() -> fav.getText().toString().equals(product.getString(R.string.addfav)));
        fav.performClick();
        waitFor(() -> fav.getText().toString().equals(product.getString(R.string.removefav)));

        // The drawer is chosen on main, which is still alive under the product page.
        drawer(main, R.id.item3);
        RecyclerView list = next(main, FavouritesActivity.class).findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(name, ((TextView) row(list, 0).findViewById(R.id.txt)).getText().toString());

        row(list, 0).findViewById(R.id.delete).performClick();
        // emptyText is a static field of FavouritesActivity; it becoming visible and the list
        // going GONE mark the empty state after the delete.
        waitFor(() -> FavouritesActivity.emptyText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        // The server is queried directly, so the delete is checked at its source and not only on
        // screen.
        assertEquals(0, api().getMyFavs("1", "en").execute().body().getProduct().size());
    }
}
