/*
 * Walks the catalogue screens against the test server while signed in: the paged all-products
 * list, search from home, categories with their sub-categories, and offers. home() signs in and
 * waits until the latest-products list has an adapter, so no test taps anything before the first
 * server reply arrives. shown() counts rows as 0 while no adapter exists, which lets a wait check
 * a list that is still loading. The counts the tests wait for come from the server's catalogue: 17
 * products, 4 monitors, 3 categories, 2 sub-categories, 4 laptops, 3 services and 4 offers.
 */
package com.velleren.ProSolver;

import static com.velleren.ProSolver.StoreTestSupport.drawer;
import static com.velleren.ProSolver.StoreTestSupport.next;
import static com.velleren.ProSolver.StoreTestSupport.row;
import static com.velleren.ProSolver.StoreTestSupport.signIn;
import static com.velleren.ProSolver.StoreTestSupport.started;
import static com.velleren.ProSolver.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velleren.ProSolver.activities.AllProductActivity;
import com.velleren.ProSolver.activities.MainActivity;
import com.velleren.ProSolver.activities.OffersActivity;
import com.velleren.ProSolver.activities.ParentCategoriesActivity;
import com.velleren.ProSolver.activities.ProductDetailActivity;
import com.velleren.ProSolver.activities.SeeMoreActivity;
import com.velleren.ProSolver.activities.SubCategoriesActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** All products with paging, search, categories and sub-categories, offers. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {
    @BeforeClass
    public static void server() {
        StoreTestSupport.server();
    }

    private static MainActivity home() {
        signIn("en");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView latest = main.findViewById(R.id.recycler);
        waitFor(() -> latest.getAdapter() != null);
        return main;
    }

    private static int shown(RecyclerView list) {
        // A list without an adapter counts as empty, so the waits never dereference null.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.txt)).getText().toString();
    }

    /** All products and the paging rule: 17 products, 6 a page; "more" stays until the last page is in. */
    @Test
    public void seeAllPagesThroughEveryProduct() {
        MainActivity main = home();
        main.findViewById(R.id.see1).performClick();
        SeeMoreActivity all = next(main, SeeMoreActivity.class);
        RecyclerView books = all.findViewById(R.id.books);
        TextView more = all.findViewById(R.id.more);
        // The first page holds six products.
        waitFor(() -> shown(books) == 6);
        assertEquals(all.getString(R.string.allproducts), ((TextView) all.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // Each tap on "more" loads the next page: 6, then 12, then 17, with 5 on the last page.
        waitFor(() -> shown(books) == 12);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        waitFor(() -> shown(books) == 17);
        // After the last page the link becomes INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, more.getVisibility());
    }

    /** The search field of the home screen lists the matching products. */
    @Test
    public void searchFromHomeListsMatches() {
        MainActivity main = home();
        ((EditText) main.findViewById(R.id.search)).setText("monitor");
        main.findViewById(R.id.searchbtn).performClick();
        SeeMoreActivity results = next(main, SeeMoreActivity.class);
        RecyclerView books = results.findViewById(R.id.books);
        // Four products match "monitor".
        waitFor(() -> shown(books) == 4);
        assertEquals(results.getString(R.string.searchresults), ((TextView) results.findViewById(R.id.name)).getText().toString());
        assertTrue(text(row(books, 0)).toLowerCase().contains("monitor"));
        // The results screen hides the cart icon.
        assertEquals(View.GONE, results.findViewById(R.id.cart).getVisibility());
    }

    /**
     * A category with sub-categories lists them, and a sub-category lists only
     * its own products; a category without sub-categories lists its products at once.
     */
    @Test
    public void categoriesLeadToTheirSubCategoriesAndProducts() {
        MainActivity main = home();
        drawer(main, R.id.item9);
        ParentCategoriesActivity parents = next(main, ParentCategoriesActivity.class);
        RecyclerView list = parents.findViewById(R.id.recycler);
        waitFor(() -> shown(list) == 3);

        // The first category has sub-categories, so its product screen finishes itself and opens
        // the sub-category list instead.
        row(list, 0).performClick();
        AllProductActivity computers = next(parents, AllProductActivity.class);
        // The product screen must finish before the sub-category screen it launched can be taken
        // with next().
        waitFor(computers::isFinishing);
        SubCategoriesActivity subs = next(computers, SubCategoriesActivity.class);
        RecyclerView subList = subs.findViewById(R.id.recycler);
        waitFor(() -> shown(subList) == 2);
        assertEquals("Laptops", text(row(subList, 0)));

        row(subList, 0).performClick();
        AllProductActivity laptops = next(subs, AllProductActivity.class);
        RecyclerView books = laptops.findViewById(R.id.books);
        // The sub-category screen lists only its own four laptops, under the sub-category's name.
        waitFor(() -> shown(books) == 4);
        assertEquals("Laptops", ((TextView) laptops.findViewById(R.id.name)).getText().toString());
        for (int i = 0; i < 4; i++) assertTrue(text(row(books, i)).toLowerCase().contains("laptop"));

        // The third category has no sub-categories; tapping it on the same list opens a product
        // screen that stays open and lists three products.
        row(list, 2).performClick();
        AllProductActivity services = next(parents, AllProductActivity.class);
        RecyclerView serviceBooks = services.findViewById(R.id.books);
        waitFor(() -> shown(serviceBooks) == 3);
        assertTrue(text(row(serviceBooks, 0)).length() > 0);
        // This product screen does not forward anywhere, unlike the one opened for the first
        // category.
        assertEquals(false, services.isFinishing());
    }

    /** The offers list; a tap opens the product at its offer price. */
    @Test
    public void offerOpensTheProductAtItsOfferPrice() {
        MainActivity main = home();
        drawer(main, R.id.item10);
        OffersActivity offers = next(main, OffersActivity.class);
        RecyclerView list = offers.findViewById(R.id.recycler);
        waitFor(() -> shown(list) == 4);
        // Reads the offer price shown on the row so it can be compared with the detail screen.
        String price = ((TextView) row(list, 0).findViewById(R.id.txt1)).getText().toString();
        row(list, 0).performClick();
        Intent open = started(offers, ProductDetailActivity.class);
        // "from" set to 1 marks the product as opened from an offer, which makes the detail screen
        // show the offer price.
        assertEquals(1, open.getIntExtra("from", 0));
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, open).setup().get();
        TextView pprice = detail.findViewById(R.id.pprice);
        // The price field fills only after the server replies.
        waitFor(() -> pprice.getText().length() > 0);
        assertEquals(price, pprice.getText().toString());
    }
}
