/*
 * Drives the catalogue screens under Robolectric. Each test builds an activity, clicks a row or a
 * drawer item, and uses next to take the activity that the click started. Lists fill only after
 * the server replies, so most checks poll row counts and visibility through waitFor instead of
 * asserting at once. The offer-price test edits one served reply and hands it to answer inside a
 * try-with-resources block, so the edit lasts only for that block.
 */
package com.velleren.PerfumeAndMakeup;

import static com.velleren.PerfumeAndMakeup.StoreTestSupport.menu;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.next;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.row;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.rows;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.shop;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.start;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.waitFor;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.waitForStart;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velleren.PerfumeAndMakeup.activities.AllProductActivity;
import com.velleren.PerfumeAndMakeup.activities.MainActivity;
import com.velleren.PerfumeAndMakeup.activities.OffersActivity;
import com.velleren.PerfumeAndMakeup.activities.ParentCategoriesActivity;
import com.velleren.PerfumeAndMakeup.activities.ProductDetailActivity;
import com.velleren.PerfumeAndMakeup.activities.SeeMoreActivity;
import com.velleren.PerfumeAndMakeup.activities.SubCategoriesActivity;
import com.velleren.ProSolver.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** All products, paged; categories and sub-categories (a sub-category lists only its own products); offers (a row bound again for an offer without a price shows none); coming back to a list does not add its page again; a screen keeps its own cart badge. */
@RunWith(RobolectricTestRunner.class)
public class CatalogJobsTest {

    /**
     * Runs before each test in this class, so every test starts signed in as
     * StoreTestSupport.CLIENT in English and reads that client's cart and lists on the server.
     */
    @Before
    public void signIn() {
        start("en", StoreTestSupport.CLIENT);
    }

    @Test
    public void seeAllListsProductsAndMoreLoadsTheNextPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView seeAll = main.findViewById(R.id.screen);
        // The view is clicked only after it is visible, so the click acts on a loaded home screen.
        waitFor(() -> seeAll.getVisibility() == View.VISIBLE);
        seeAll.performClick();
        SeeMoreActivity all = next(main, SeeMoreActivity.class);
        RecyclerView grid = all.findViewById(R.id.book_now);
        TextView more = all.findViewById(R.id.m);
        // The first page shows six rows. The more view is clicked only once it shows, so the click
        // adds page two, and 6 + 6 gives the twelve rows awaited next.
        waitFor(() -> rows(grid) == 6 && more.getVisibility() == View.VISIBLE);
        more.performClick();
        waitFor(() -> rows(grid) == 12);
    }

    @Test
    public void categoryWithSubCategoriesLeadsToTheSubCategorysProducts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu(main, R.id.item13);
        ParentCategoriesActivity categories = next(main, ParentCategoriesActivity.class);
        row(categories.findViewById(R.id.place_autocomplete_separator), 0).performClick(); // Perfumes
        // Unlike the drawer click above, this row click is followed by waitForStart before next,
        // so the started screen is awaited instead of read at once.
        waitForStart(categories);
        SubCategoriesActivity subs = next(categories, SubCategoriesActivity.class);
        row(subs.findViewById(R.id.place_autocomplete_separator), 1).performClick(); // Men's perfumes
        AllProductActivity products = next(subs, AllProductActivity.class);
        RecyclerView grid = products.findViewById(R.id.book_now);
        waitFor(() -> rows(grid) == 4); // its four products, not the first page of all of them
        // The title must name the chosen sub-category. A wrong sub-category with the same count
        // would still fail here.
        assertEquals("Men's perfumes", ((TextView) products.findViewById(R.id.mr_expandable_area)).getText().toString());
    }

    @Test
    public void categoryWithoutSubCategoriesListsItsProducts() {
        // Built directly instead of from the drawer. Row 2 is a category with no sub-categories,
        // so next expects AllProductActivity here, not SubCategoriesActivity.
        ParentCategoriesActivity categories = Robolectric.buildActivity(ParentCategoriesActivity.class).setup().get();
        row(categories.findViewById(R.id.place_autocomplete_separator), 2).performClick(); // Gift sets
        waitForStart(categories);
        AllProductActivity products = next(categories, AllProductActivity.class);
        RecyclerView grid = products.findViewById(R.id.book_now);
        // Three rows is that category's own count. A first page of all products would give six, as
        // the see-all test shows.
        waitFor(() -> rows(grid) == 3);
    }

    @Test
    public void comingBackToAProductListDoesNotAddItsLastPageAgain() {
        // The controller is kept so that the same instance can be paused and resumed later.
        ActivityController<AllProductActivity> controller = Robolectric.buildActivity(AllProductActivity.class).setup();
        RecyclerView grid = controller.get().findViewById(R.id.book_now);
        TextView more = controller.get().findViewById(R.id.m);
        waitFor(() -> rows(grid) == 6 && more.getVisibility() == View.VISIBLE);
        more.performClick();
        waitFor(() -> rows(grid) == 12);
        // Pausing and resuming the same instance is how a return to the screen is played here. The
        // grid held 12 rows just before, so any count other than 6 afterwards means pages were
        // kept or added again.
        controller.pause().resume();
        waitFor(() -> rows(grid) == 6); // page 1 again, not page 2 appended once more
    }

    @Test
    public void offersShowGridAndSliderAndOpenTheProductAtItsOfferPrice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu(main, R.id.instant_message);
        OffersActivity offers = next(main, OffersActivity.class);
        RecyclerView grid = offers.findViewById(R.id.place_autocomplete_separator);
        ViewPager slider = offers.findViewById(R.id.none);
        // The slider's adapter and the grid's rows arrive separately, so the test waits for both
        // before comparing them.
        waitFor(() -> rows(grid) > 0 && slider.getAdapter() != null);
        // The donate_with_google layout must hold one child per slider page, so the two counts
        // must be equal.
        assertEquals(slider.getAdapter().getCount(), ((LinearLayout) offers.findViewById(R.id.donate_with_google)).getChildCount());
        row(grid, 0).performClick();
        ProductDetailActivity product = next(offers, ProductDetailActivity.class);
        // An offer click must put from = 1 on the intent. If the extra is absent, getIntExtra
        // gives the default 0 and the check fails.
        assertEquals(1, product.getIntent().getIntExtra("from", 0));
        TextView price = product.findViewById(R.id.scr_price);
        // The shown price is the intent's offerprice, a space, and BHD. For example, an offerprice
        // of 8.500 must read 8.500 BHD.
        waitFor(() -> price.getText().toString().equals(product.getIntent().getStringExtra("offerprice") + " BHD"));
    }

    /** An offer row bound again for an offer without a price shows no other offer's price. */
    @Test
    public void anOfferRowBoundAgainShowsNoOtherOffersPrice() throws Exception {
        // Takes the offers reply as served and blanks the price of the second offer of the first
        // product. Every other field keeps its served value.
        JsonObject reply = JsonParser.parseString(shop("get-offers.php?lang=en")).getAsJsonObject();
        reply.getAsJsonArray("product").get(0).getAsJsonObject().getAsJsonArray("offers").get(1).getAsJsonObject().addProperty("price", "");
        // While the block runs, get-offers.php answers 200 with the edited JSON. Leaving the block
        // closes the AutoCloseable.
        try (AutoCloseable priceless = StoreTestSupport.answer("get-offers.php", 200, reply.toString())) {
            OffersActivity offers = Robolectric.buildActivity(OffersActivity.class).setup().get();
            RecyclerView grid = offers.findViewById(R.id.place_autocomplete_separator);
            // More than one row is needed so that position 1 exists to bind into row 0's holder.
            waitFor(() -> rows(grid) > 1);
            // The TextView is taken from row 0 before the rebind, so the assertion reads that same
            // view after position 1 is bound into it.
            TextView price = row(grid, 0).findViewById(R.id.title);
            // Binds position 1 into the holder that already shows position 0, as happens when a
            // holder is reused. If the holder kept the earlier price, the empty check would fail.
            grid.getAdapter().bindViewHolder(grid.findViewHolderForAdapterPosition(0), 1);
            assertEquals("", price.getText().toString());
        }
    }

    /** A products or categories screen keeps its own cart badge, though another one was opened and left since. */
    @Test
    public void aScreenKeepsItsOwnBadge() {
        // Both screen types go through the same steps. Each pass empties the cart and adds one
        // unit of product 4, so the badge starts at 1.
        for (Class<? extends android.app.Activity> type : java.util.List.of(AllProductActivity.class, ParentCategoriesActivity.class)) {
            shop("empty-cart.php?client_id=1");
            shop("add-to-cart-v2.php?lang=en&client_id=1&product_id=4&quantity=1");
            ActivityController<? extends android.app.Activity> first = Robolectric.buildActivity(type).setup();
            TextView badge = first.get().findViewById(R.id.coordinator);
            waitFor(() -> badge.getText().toString().equals("1"));
            // first is only paused, while a second screen of the same type is set up and fully
            // torn down. That second screen must not change what first shows.
            first.pause();
            Robolectric.buildActivity(type).setup().pause().stop().destroy();
            // The cart reaches two while first is paused. The 2 awaited after the resume can only
            // come from first reading the cart again for its own badge.
            shop("add-to-cart-v2.php?lang=en&client_id=1&product_id=14&quantity=1");
            first.resume();
            waitFor(() -> badge.getText().toString().equals("2"));
        }
    }
}
