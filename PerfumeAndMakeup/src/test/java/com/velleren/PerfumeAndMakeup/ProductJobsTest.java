/*
 * Drives the product screen from a search on the home screen, against the local shop server, and
 * checks what the detail screen shows and what adding to the cart sends. The cart is read back
 * over HTTP with shop. openFromSearch types the query, follows the first result and waits until
 * the product's name has arrived from the server. Tests that add to the cart empty client 1's cart
 * first, so the cart JSON holds only their own lines. The guest test stores no client, and the add
 * button then offers sign-in.
 */
package com.velleren.PerfumeAndMakeup;

import static com.velleren.PerfumeAndMakeup.StoreTestSupport.dialogView;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.next;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.row;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.rows;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.shop;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.start;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velleren.PerfumeAndMakeup.activities.LoginActivity;
import com.velleren.PerfumeAndMakeup.activities.MainActivity;
import com.velleren.PerfumeAndMakeup.activities.ProductDetailActivity;
import com.velleren.PerfumeAndMakeup.activities.SeeMoreActivity;
import com.velleren.ProSolver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Product details and adding to the cart; un-choosing a colour leaves none chosen; the guest's sign-in prompt. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    /** Home, search, then the product's card: the detail screen of that product. */
    private static ProductDetailActivity openFromSearch(String query) {
        // Each call builds a fresh MainActivity, so a second search in the same test starts again
        // from home.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.scr_search)).setText(query);
        main.findViewById(R.id.scr_search_go).performClick();
        SeeMoreActivity results = next(main, SeeMoreActivity.class);
        // row waits for the first result in book_now to be laid out before clicking it.
        row(results.findViewById(R.id.book_now), 0).performClick();
        ProductDetailActivity detail = next(results, ProductDetailActivity.class);
        TextView name = detail.findViewById(R.id.scr_name);
        // Returns only once scr_name has text, so callers can read the other fields filled by the
        // same reply.
        waitFor(() -> name.getText().length() > 0);
        return detail;
    }

    @Test
    public void detailShowsPicturesPriceSizesAndQuantity() {
        start("en", StoreTestSupport.CLIENT);
        ProductDetailActivity detail = openFromSearch("Rose oud");
        assertEquals("Rose oud eau de parfum", ((TextView) detail.findViewById(R.id.scr_name)).getText().toString());
        assertEquals("32.000 BHD", ((TextView) detail.findViewById(R.id.scr_price)).getText().toString());
        assertTrue(((ViewPager) detail.findViewById(R.id.scr_pager)).getAdapter().getCount() > 0);
        assertEquals(2, ((RadioGroup) detail.findViewById(R.id.scr_sizes)).getChildCount());
        TextView qty = detail.findViewById(R.id.scr_qty);
        // Minus at quantity 1 leaves the count at 1, so it does not drop below one; plus then
        // gives 2.
        detail.findViewById(R.id.scr_minus).performClick();
        assertEquals("1", qty.getText().toString());
        detail.findViewById(R.id.scr_plus).performClick();
        assertEquals("2", qty.getText().toString());
    }

    @Test
    public void addToCartSendsQuantityColourAndSize() {
        start("en", StoreTestSupport.CLIENT);
        shop("empty-cart.php?client_id=1");
        ProductDetailActivity detail = openFromSearch("lipstick");
        RecyclerView colours = detail.findViewById(R.id.scr_colors);
        // The lipstick has three colours. Row 0 is chosen, the quantity is raised to 2, and the
        // product is added.
        assertEquals(3, colours.getAdapter().getItemCount());
        row(colours, 0).performClick();
        detail.findViewById(R.id.scr_plus).performClick();
        detail.findViewById(R.id.scr_ok).performClick();
        // dialogView waits for a dialog with a title view, which must read the added-to-cart
        // string. Only then is the cart read, so the add request has been answered by then.
        assertEquals(detail.getString(R.string.scr_added_to_cart), ((TextView) dialogView(R.id.title)).getText().toString());
        String cart = shop("get-cart.php?lang=en&client_id=1");
        // The cart JSON doubles as the failure message, so a missing field shows what was actually
        // stored.
        assertTrue(cart, cart.contains("\"product_name\":\"Matte lipstick\"") && cart.contains("\"quantity\":\"2\"")
                && cart.contains("\"color_name\":\"Ruby red\""));

        ProductDetailActivity perfume = openFromSearch("Rose oud");
        ((RadioGroup) perfume.findViewById(R.id.scr_sizes)).getChildAt(1).performClick();
        perfume.findViewById(R.id.scr_ok).performClick();
        waitFor(() -> shop("get-cart.php?lang=en&client_id=1").contains("\"size_name\":\"100 ml\""));
    }

    @Test
    public void unChoosingTheColourLeavesNoneChosenAndAddsWithoutOne() {
        start("en", StoreTestSupport.CLIENT);
        shop("empty-cart.php?client_id=1");
        ProductDetailActivity detail = openFromSearch("lipstick");
        RecyclerView colours = detail.findViewById(R.id.scr_colors);
        row(colours, 0).performClick();
        // The second click on the same colour un-chooses it, and waitFor(() -> true) runs the
        // looper once so the rows rebind.
        row(colours, 0).performClick();
        waitFor(() -> true);
        // Every row's add image must share alert_shape's constant state. rows gives the adapter's
        // count, which exists by now because row has already found row 0.
        Drawable.ConstantState unchosen = detail.getResources().getDrawable(R.drawable.alert_shape).getConstantState();
        for (int n = 0; n < rows(colours); n++)
            assertEquals(unchosen, ((ImageView) row(colours, n).findViewById(R.id.add)).getDrawable().getConstantState());
        detail.findViewById(R.id.scr_ok).performClick();
        // Waits for the add's dialog, so the request has been answered before the cart is read.
        dialogView(R.id.title);
        String cart = shop("get-cart.php?lang=en&client_id=1");
        assertTrue(cart, cart.contains("Matte lipstick"));
        // The line is in the cart but carries no colour name.
        assertFalse(cart, cart.contains("Ruby red"));
    }

    @Test
    public void guestIsOfferedSignInInsteadOfTheCart() {
        // A null client id makes start store only the language, so no client is signed in.
        start("en", null);
        ProductDetailActivity detail = openFromSearch("lipstick");
        detail.findViewById(R.id.scr_ok).performClick();
        // search_mag_icon in the dialog must lead to LoginActivity; next fails on any other
        // activity.
        dialogView(R.id.search_mag_icon).performClick();
        next(detail, LoginActivity.class);
    }
}
