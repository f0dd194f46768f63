/*
 * Exercises the product listing screens under Robolectric: the home screen's see-all list, search
 * with price ordering, the path through categories and sub-categories, and paging on the
 * all-products screen across a stop and restart. A signed-in client 1 is stored before every test,
 * and the shared server starts once per class. Screens are reached by following the Intent the
 * previous screen started, through next. Lists are checked through loaded, which keeps the main
 * looper running until the adapter holds an exact item count. Cart lines are added straight
 * through the API to set up the cart badge and the empty-cart view.
 */
package com.velleren.sabaya;

import static com.velleren.sabaya.StoreTestSupport.next;
import static com.velleren.sabaya.StoreTestSupport.row;
import static com.velleren.sabaya.StoreTestSupport.signIn;
import static com.velleren.sabaya.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.activities.AllProductActivity;
import com.velleren.sabaya.activities.MainActivity;
import com.velleren.sabaya.activities.ParentCategoriesActivity;
import com.velleren.sabaya.activities.SearchActivity;
import com.velleren.sabaya.activities.SeeMoreActivity;
import com.velleren.sabaya.activities.SubCategoriesActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** All products with "more" paging, search and sort, categories and sub-categories. */
@RunWith(RobolectricTestRunner.class)
public class ProductListJobsTest {
    @BeforeClass
    public static void server() {
        StoreTestSupport.server();
    }

    @Before
    public void signedIn() {
        signIn("en");
    }

    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView latest = main.findViewById(R.id.place_autocomplete_separator);
        // Home counts as ready once this list has an adapter, which it gets when its reply is
        // delivered.
        waitFor(() -> latest.getAdapter() != null);
        return main;
    }

    private static RecyclerView loaded(android.app.Activity screen, int list, int count) {
        RecyclerView grid = screen.findViewById(list);
        // Waits for an exact count rather than a minimum, so a page appended twice or never
        // appended makes the test time out.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == count);
        return grid;
    }

    private static void toCart(String product) throws Exception {
        // A cart line with empty colour and size ids, added through the API so a screen finds a
        // non-empty cart without the detail screen being used.
        com.velleren.sabaya.api.CartResponse.CartModel line = new com.velleren.sabaya.api.CartResponse.CartModel();
        line.setClient_id("1");
        line.setProduct_id(product);
        line.setQuantity("1");
        line.setColor_id("");
        line.setSize_id("");
        StoreTestSupport.api().addCartBook("en", line).execute();
    }

    private static double price(RecyclerView grid, int position) {
        // Takes the text before the first space of the row's title, so "12.500 BHD" gives 12.5,
        // letting neighbouring rows be compared as prices.
        return Double.parseDouble(((TextView) row(grid, position).findViewById(R.id.title)).getText().toString().split(" ")[0]);
    }

    @Test
    public void seeAllPagesOnWithMore() {
        MainActivity main = home();
        main.findViewById(R.id.screen).performClick();
        SeeMoreActivity all = next(main, SeeMoreActivity.class);
        TextView more = all.findViewById(R.id.m);
        // Each click on more appends the next page, so the count goes 6, 12, then 17, after which
        // more must be hidden.
        loaded(all, R.id.book_now, 6); // the stand-in's pages hold 6 of its 17 products
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        loaded(all, R.id.book_now, 12);
        more.performClick();
        loaded(all, R.id.book_now, 17);
        assertTrue(more.getVisibility() != View.VISIBLE);
    }

    @Test
    public void searchSortedByPriceUpThenDown() {
        MainActivity main = home();
        main.findViewById(R.id.scr_search).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        ((EditText) search.findViewById(R.id.resend_txt)).setText(" scarf ");
        CheckBox up = search.findViewById(R.id.check), down = search.findViewById(R.id.check1);
        // Checking down and then up must leave only up checked, so the latest choice wins between
        // the two boxes.
        down.performClick();
        up.performClick();
        assertTrue(up.isChecked() && !down.isChecked());
        search.findViewById(R.id.bottom_layout).performClick();
        SeeMoreActivity results = next(search, SeeMoreActivity.class);
        // The search screen must finish itself once it has opened the results.
        assertTrue(search.isFinishing());
        RecyclerView grid = loaded(results, R.id.book_now, 6); // 6 scarves
        // Each neighbouring pair must be in ascending order; i starts at 1, so i - 1 stays in
        // range.
        for (int i = 1; i < 6; i++) assertTrue(price(grid, i - 1) <= price(grid, i));
        assertEquals(results.getString(R.string.saveaddress), ((TextView) results.findViewById(R.id.mr_expandable_area)).getText().toString());

        // Opens the results screen directly with flag 1, edit "scarf" and arr 2, under which the
        // rows must come in descending price.
        Intent byPriceDown = new Intent().putExtra("flag", 1).putExtra("edit", "scarf").putExtra("arr", 2);
        grid = loaded(Robolectric.buildActivity(SeeMoreActivity.class, byPriceDown).setup().get(), R.id.book_now, 6);
        for (int i = 1; i < 6; i++) assertTrue(price(grid, i - 1) >= price(grid, i));
    }

    @Test
    public void categoryWithSubCategoriesListsASubCategorysOwnProducts() {
        MainActivity main = home();
        ((NavigationView) main.findViewById(R.id.mr_playback_control)).getMenu().performIdentifierAction(R.id.item13, 0);
        ParentCategoriesActivity parents = next(main, ParentCategoriesActivity.class);
        RecyclerView list = loaded(parents, R.id.place_autocomplete_separator, 3);
        row(list, 0).performClick(); // Abayas: two sub-categories
        // The parents screen starts its next screen only after work on the main looper, so the
        // Intent is awaited before next reads it.
        waitFor(() -> org.robolectric.Shadows.shadowOf(parents).peekNextStartedActivity() != null);
        SubCategoriesActivity subs = next(parents, SubCategoriesActivity.class);
        RecyclerView subList = loaded(subs, R.id.place_autocomplete_separator, 2);
        row(subList, 1).performClick(); // Occasion abayas: 4 of the 8 abayas
        AllProductActivity products = next(subs, AllProductActivity.class);
        // The products screen's header must show the same text as the name on the clicked
        // sub-category row.
        assertEquals(((TextView) row(subList, 1).findViewById(R.id.time)).getText(), ((TextView) products.findViewById(R.id.mr_expandable_area)).getText());
        loaded(products, R.id.book_now, 4);

        // The parents list is still laid out, so its third row can be clicked after returning from
        // the sub-category screens.
        row(list, 2).performClick(); // Gift cards: no sub-categories, its 3 products at once
        waitFor(() -> org.robolectric.Shadows.shadowOf(parents).peekNextStartedActivity() != null);
        loaded(next(parents, AllProductActivity.class), R.id.book_now, 3);
    }

    @Test
    public void comingBackAfterMoreKeepsEachProductOnce() throws Exception {
        // One cart line means the empty-cart view (phone_txt) must stay hidden after the screen
        // comes back.
        toCart("9");
        Intent abayas = new Intent().putExtra("product", "1").putExtra("name", "Abayas");
        ActivityController<AllProductActivity> screen = Robolectric.buildActivity(AllProductActivity.class, abayas).setup();
        loaded(screen.get(), R.id.book_now, 6);
        screen.get().findViewById(R.id.m).performClick();
        loaded(screen.get(), R.id.book_now, 8);
        // Takes the screen through a full stop and restart, as when another screen covers it and
        // is then left.
        screen.pause().stop().restart().start().resume();
        // Advances the looper clock and real time together, so any reload posted on restart
        // finishes before counting again.
        StoreTestSupport.settle(1500);
        // After the restart the list must still hold 8 items rather than 8 plus a reloaded first
        // page.
        loaded(screen.get(), R.id.book_now, 8);
        assertTrue(screen.get().findViewById(R.id.phone_txt).getVisibility() != View.VISIBLE); // the cart has lines
    }

    /** A products screen keeps its own cart badge, though another one was opened and left since. */
    @Test
    public void aProductsScreenKeepsItsOwnBadge() throws Exception {
        // An empty cart plus one line means the first screen's badge must read 1.
        StoreTestSupport.api().deleteAllCart("1").execute();
        toCart("9");
        ActivityController<AllProductActivity> first = Robolectric.buildActivity(AllProductActivity.class, new Intent().putExtra("product", "1")).setup();
        TextView badge = first.get().findViewById(R.id.coordinator);
        waitFor(() -> badge.getText().toString().equals("1"));
        // While the first screen is paused, a second products screen is created and destroyed, and
        // then a second line is added.
        first.pause();
        Robolectric.buildActivity(AllProductActivity.class, new Intent().putExtra("product", "2")).setup().pause().stop().destroy();
        toCart("12");
        // On resume, the first screen must refresh its own badge to 2, not the destroyed screen's.
        first.resume();
        waitFor(() -> badge.getText().toString().equals("2"));
    }
}
