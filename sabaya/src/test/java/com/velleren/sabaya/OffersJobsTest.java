/*
 * Checks the offers screen. Opened from the home drawer, its first row's R.id.title text must
 * equal the price the product detail screen shows, and the started intent must carry from=1. With
 * a two-offer reply put in place through answer(), rebinding the first row's holder to an offer
 * with an empty name and price must clear both texts. This shows a reused row keeps nothing of the
 * offer it showed before.
 */
package com.velleren.sabaya;

import static com.velleren.sabaya.StoreTestSupport.next;
import static com.velleren.sabaya.StoreTestSupport.row;
import static com.velleren.sabaya.StoreTestSupport.signIn;
import static com.velleren.sabaya.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.activities.MainActivity;
import com.velleren.sabaya.activities.OffersActivity;
import com.velleren.sabaya.activities.ProductDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The offers, from the drawer; a tap opens the product at its offer price; a reused row keeps no other offer's text. */
@RunWith(RobolectricTestRunner.class)
public class OffersJobsTest {
    @BeforeClass
    public static void server() {
        StoreTestSupport.server();
    }

    @Test
    public void drawerOffersOpenTheProductAtItsOfferPrice() {
        signIn("ar");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.mr_playback_control);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.instant_message));
        OffersActivity offers = next(main, OffersActivity.class);
        RecyclerView list = offers.findViewById(R.id.place_autocomplete_separator);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The text under R.id.title is what the detail screen's price must equal later.
        String shown = ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString();

        row(list, 0).performClick();
        Intent intent = StoreTestSupport.started(offers, ProductDetailActivity.class);
        // 0 is the default when the extra is missing, so reading 1 shows the offers screen set it.
        assertEquals(1, intent.getIntExtra("from", 0));
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        TextView price = detail.findViewById(R.id.scr_price);
        // The price fills in asynchronously, so the test waits for any text before comparing.
        waitFor(() -> price.getText().length() > 0);
        assertEquals(shown, price.getText().toString());
    }

    /** A row bound again for an offer without name or price, as on scrolling, shows no other offer's. */
    @Test
    public void aReboundRowShowsNoOtherOffersNameOrPrice() throws Exception {
        signIn("en");
        // The second offer's name and price are empty strings: the case in which a reused row must
        // not keep text from before.
        String two = "{\"success\":1,\"product\":[{\"offers\":[{\"product_id\":\"1\",\"product_name\":\"Silk abaya\",\"price\":\"5.500\",\"image\":\"\"},"
                + "{\"product_id\":\"2\",\"product_name\":\"\",\"price\":\"\",\"image\":\"\"}]}]}";
        // answer() makes get-offers.php return this body, and the override lasts until the try
        // block closes it.
        try (AutoCloseable offersAnswer = StoreTestSupport.answer("get-offers.php", 200, two)) {
            OffersActivity offers = Robolectric.buildActivity(OffersActivity.class).setup().get();
            RecyclerView list = offers.findViewById(R.id.place_autocomplete_separator);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
            android.view.View first = row(list, 0);
            assertEquals("Silk abaya", ((TextView) first.findViewById(R.id.time)).getText().toString());
            // Binding position 1 into position 0's holder acts like a scroll reusing the row; the
            // same view object is checked afterwards.
            list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(0), 1);
            assertEquals("", ((TextView) first.findViewById(R.id.time)).getText().toString());
            assertEquals("", ((TextView) first.findViewById(R.id.title)).getText().toString());
        }
    }
}
