package com.velleren.PerfumeAndMakeup;

import static com.velleren.PerfumeAndMakeup.StoreTestSupport.dialogText;
import static com.velleren.PerfumeAndMakeup.StoreTestSupport.idleFor;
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

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.velleren.PerfumeAndMakeup.activities.CartActivity;
import com.velleren.PerfumeAndMakeup.activities.ConfirmOrderActivity;
import com.velleren.PerfumeAndMakeup.activities.MainActivity;
import com.velleren.ProSolver.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The cart and its totals, quantities and removing; the first + is sent, a typed 10 stays 10, rows rebound beside a focused field send nothing, a cart left and come back to owns its views, a filled cart hides the empty message, a refilled one shows its rows, and the home badge. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    private CartActivity cart;

    /** A cart of 1 x 12.500 (product 4) and 2 x 3.000 (product 14); VAT is 10 %. */
    @Before
    public void fillCart() {
        start("en", StoreTestSupport.CLIENT);
        shop("empty-cart.php?client_id=1");
        shop("add-to-cart-v2.php?lang=en&client_id=1&product_id=4&quantity=1");
        shop("add-to-cart-v2.php?lang=en&client_id=1&product_id=14&quantity=2");
    }

    private CartActivity openCart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cancel_action).performClick();
        cart = next(main, CartActivity.class);
        waitFor(() -> rows(list()) == 2);
        return cart;
    }

    private RecyclerView list() {
        return cart.findViewById(R.id.place_autocomplete_separator);
    }

    /** A text of the totals footer (the rows reuse some of its ids). */
    private String text(int id) {
        return ((TextView) ((View) cart.findViewById(R.id.percent).getParent()).findViewById(id)).getText().toString();
    }

    @Test
    public void cartShowsItsLinesAndTotals() {
        openCart();
        assertEquals("18.500", text(R.id.textTitle));
        assertEquals("10", text(R.id.twi_txt));
        assertEquals("1.850", text(R.id.title_template)); // VAT in fils
        assertEquals("20.350", text(R.id.toolbar));
        assertEquals(View.GONE, cart.findViewById(R.id.item8).getVisibility()); // no discount from the server
    }

    /** From a total of 200.000 on the server gives 5 % off, and VAT is taken from what is left. */
    @Test
    public void aDiscountFromTheServerShowsItsRowsAndLowersTheVat() {
        shop("add-to-cart-v2.php?lang=en&client_id=1&product_id=4&quantity=15");
        openCart();
        assertEquals("206.000", text(R.id.textTitle));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.item8).getVisibility());
        assertEquals("5", text(R.id.twit));
        assertEquals("195.700", text(R.id.mr_volume_control));
        assertEquals("19.570", text(R.id.title_template));
        assertEquals("215.270", text(R.id.toolbar));
    }

    /** Passing 200.000 on the open cart brings the discount rows, and the figures add up. */
    @Test
    public void aQuantityThatPassesTheThresholdShowsTheDiscountRows() {
        openCart();
        EditText quantity = row(list(), 0).findViewById(R.id.title_template);
        quantity.requestFocus();
        quantity.setText("16");
        idleFor(600);
        waitFor(() -> text(R.id.textTitle).equals("206.000"));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.item8).getVisibility());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.item9).getVisibility());
        assertEquals("195.700", text(R.id.mr_volume_control));
        assertEquals("19.570", text(R.id.title_template));
    }

    /** Checkout sends the ids and the net price of the cart as it stands after changes on the open screen. */
    @Test
    public void checkoutAfterAChangeSendsTheCartAsItNowStands() {
        openCart();
        row(list(), 0).findViewById(R.id.del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.uniform).performClick();
        waitFor(() -> rows(list()) == 1 && text(R.id.textTitle).equals("6.000"));
        row(list(), 0).findViewById(R.id.title_view).performClick();
        idleFor(600);
        waitFor(() -> text(R.id.toolbar).equals("9.900"));
        cart.findViewById(R.id.percent).performClick();
        Intent delivery = shadowOf(cart).getNextStartedActivity();
        assertEquals("9.900", delivery.getStringExtra("price"));
        assertTrue(shop("get-cart.php?lang=en&client_id=1").contains("\"cart_id\":\"" + delivery.getStringExtra("buff") + "\",\"product_id\":\"14\""));
    }

    @Test
    public void plusMinusAndTypingChangeTheQuantityAndTotals() {
        openCart();
        View line = row(list(), 0);
        EditText quantity = line.findViewById(R.id.title_template);
        line.findViewById(R.id.title_view).performClick(); // the first + is sent too
        idleFor(600);
        waitFor(() -> text(R.id.textTitle).equals("31.000"));
        quantity.setText("10"); // stays 10
        idleFor(600);
        waitFor(() -> text(R.id.textTitle).equals("131.000"));
        assertEquals("10", quantity.getText().toString());
        line.findViewById(R.id.title).performClick();
        idleFor(600);
        waitFor(() -> text(R.id.textTitle).equals("118.500"));
    }

    @Test
    public void removingALineThenEmptyingTheCart() {
        openCart();
        row(list(), 0).findViewById(R.id.del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.uniform).performClick();
        waitFor(() -> rows(list()) == 1 && text(R.id.textTitle).equals("6.000"));
        assertEquals("The item was removed from the cart", dialogText(R.id.title));
        cart.findViewById(R.id.classic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.uniform).performClick();
        waitFor(() -> cart.findViewById(R.id.icon_only).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.mr_volume_slider).getVisibility());
        assertFalse(list().isShown()); // the emptied cart's lines go with it
    }

    @Test
    public void aFilledCartHidesTheEmptyMessageAfterAnEmptyLoad() {
        shop("empty-cart.php?client_id=1");
        ActivityController<CartActivity> controller = Robolectric.buildActivity(CartActivity.class).setup();
        cart = controller.get();
        waitFor(() -> cart.findViewById(R.id.mr_volume_slider).getVisibility() == View.VISIBLE);
        shop("add-to-cart-v2.php?lang=en&client_id=1&product_id=4&quantity=1");
        controller.pause().resume();
        waitFor(() -> rows(list()) == 1);
        assertEquals(View.GONE, cart.findViewById(R.id.mr_volume_slider).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.icon_only).getVisibility());
    }

    /** Cleared, then filled elsewhere past the discount threshold: on return the summary, VAT and discount rows show. */
    @Test
    public void aClearedCartFilledAgainShowsItsSummaryAndDiscountRows() {
        ActivityController<CartActivity> controller = Robolectric.buildActivity(CartActivity.class).setup();
        cart = controller.get();
        waitFor(() -> rows(list()) == 2);
        cart.findViewById(R.id.classic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.uniform).performClick();
        waitFor(() -> cart.findViewById(R.id.icon_only).getVisibility() == View.VISIBLE);
        shop("add-to-cart-v2.php?lang=en&client_id=1&product_id=4&quantity=16");
        controller.pause().resume();
        waitFor(() -> rows(list()) == 1 && text(R.id.textTitle).equals("200.000"));
        assertEquals(View.VISIBLE, ((View) cart.findViewById(R.id.percent).getParent()).findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.item8).getVisibility());
    }

    /** The line that takes the row of a removed line without a colour shows its own colour. */
    @Test
    public void aLineMovingIntoTheRowOfOneWithoutAColourShowsItsColour() {
        shop("empty-cart.php?client_id=1");
        shop("add-to-cart-v2.php?lang=en&client_id=1&product_id=4&quantity=1");
        shop("add-to-cart-v2.php?lang=en&client_id=1&product_id=9&quantity=1&color_id=1");
        openCart();
        row(list(), 0).findViewById(R.id.del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.uniform).performClick();
        waitFor(() -> rows(list()) == 1);
        TextView colour = row(list(), 0).findViewById(R.id.collapseActionView);
        assertEquals(View.VISIBLE, colour.getVisibility());
        assertTrue(colour.getText().toString().contains("Ruby red"));
    }

    /** Quantities typed on two lines within half a second each reach their own line (a screen tall enough for both). */
    @Test
    @Config(qualifiers = "h891dp")
    public void quantitiesTypedOnTwoLinesAtOnceEachReachTheirLine() {
        openCart();
        EditText first = row(list(), 0).findViewById(R.id.title_template);
        EditText second = row(list(), 1).findViewById(R.id.title_template);
        first.requestFocus();
        first.setText("3");
        second.requestFocus();
        second.setText("5");
        idleFor(600);
        waitFor(() -> text(R.id.textTitle).equals("52.500"));
    }

    /** While one quantity field has focus, a row bound to another line and back, as on scrolling, changes no line (cart and review). */
    @Test
    @Config(qualifiers = "h891dp")
    public void rowsReboundWhileAFieldHasFocusChangeNoLine() {
        openCart();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class).putExtra("price", "20.350");
        ConfirmOrderActivity review = Robolectric.buildActivity(ConfirmOrderActivity.class, i).setup().get();
        for (android.app.Activity screen : new android.app.Activity[]{cart, review}) {
            RecyclerView lines = screen.findViewById(R.id.place_autocomplete_separator);
            waitFor(() -> rows(lines) == 2);
            row(lines, 0).findViewById(R.id.title_template).requestFocus();
            RecyclerView.ViewHolder other = lines.findViewHolderForAdapterPosition(1);
            lines.getAdapter().bindViewHolder(other, 0);
            lines.getAdapter().bindViewHolder(other, 1);
            idleFor(600);
            long replied = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > replied);
            assertEquals("1", JsonParser.parseString(shop("get-cart.php?lang=en&client_id=1")).getAsJsonObject().getAsJsonArray("product")
                    .get(0).getAsJsonObject().get("quantity").getAsString());
        }
    }

    /** After a cart opened over this one (from the address book's cart icon, say) is left, emptying this cart shows its own empty state. */
    @Test
    public void aCartOpenedOverThisOneAndLeftLeavesThisCartItsViews() {
        ActivityController<CartActivity> first = Robolectric.buildActivity(CartActivity.class).setup();
        cart = first.get();
        waitFor(() -> rows(list()) == 2);
        RecyclerView.Adapter<?> before = list().getAdapter();
        first.pause().stop();
        Robolectric.buildActivity(CartActivity.class).setup().pause().stop().destroy();
        first.restart().start().resume();
        waitFor(() -> list().getAdapter() != before && rows(list()) == 2);
        cart.findViewById(R.id.classic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.uniform).performClick();
        waitFor(() -> cart.findViewById(R.id.icon_only).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.mr_volume_slider).getVisibility());
    }

    /** The drawer's cart item on the cart screen brings no second cart screen over it. */
    @Test
    public void theDrawersCartItemOnTheCartOpensNoSecondCart() {
        cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        menu(cart, R.id.intent_data_id);
        assertTrue((shadowOf(cart).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
    }

    @Test
    public void homeBadgeClearsWhenTheCartIsEmptied() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView badge = controller.get().findViewById(R.id.coordinator);
        waitFor(() -> badge.getText().toString().equals("2"));
        shop("empty-cart.php?client_id=1");
        controller.pause().resume();
        waitFor(() -> badge.getText().toString().isEmpty());
    }
}
