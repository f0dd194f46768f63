/*
 * Drives the product detail screen under Robolectric against the local shop server that
 * StoreTestSupport.server starts once per class, then checks the outcome through the app's own
 * Retrofit client. Each test stores a signed-in client or a guest in the shared preferences before
 * opening the screen. The cart tests first empty client 1's cart, so the lines read back come from
 * that test alone. open blocks until the product has loaded, and waitFor keeps the main looper
 * running so each asynchronous reply reaches the views before an assertion reads them.
 */
package com.velleren.sabaya;

import static com.velleren.sabaya.StoreTestSupport.guest;
import static com.velleren.sabaya.StoreTestSupport.row;
import static com.velleren.sabaya.StoreTestSupport.signIn;
import static com.velleren.sabaya.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.activities.LoginActivity;
import com.velleren.sabaya.activities.ProductDetailActivity;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.CartResponse;
import com.velleren.sabaya.api.RetrofitConfiguration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A product's details (images, price, colours, sizes, quantity) and adding it to the cart. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {
    @BeforeClass
    public static void server() {
        // Must run before any activity is built, so Retrofit picks its Android platform and
        // delivers replies on the main looper that waitFor drives.
        StoreTestSupport.server();
    }

    private static ProductDetailActivity open(String productId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("product_id", productId);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // The name stays empty until the product reply is delivered, so waiting on it means later
        // lookups of price, colours and sizes see loaded data.
        waitFor(() -> ((TextView) detail.findViewById(R.id.scr_name)).getText().length() > 0);
        return detail;
    }

    private static APIService api() {
        // A fresh service on the app's Retrofit client, used to reset and read the server's cart
        // outside the UI.
        return RetrofitConfiguration.getClient(RuntimeEnvironment.getApplication()).create(APIService.class);
    }

    private static List<CartResponse.CartModel> cart() throws Exception {
        // execute runs the call synchronously on this thread, so the cart can be read right after
        // the confirmation dialog appears.
        return api().getAllCart("en", "1").execute().body().getProduct();
    }

    @Test
    public void detailsChosenAndAddedToTheCart() throws Exception {
        signIn("en");
        // Emptying the cart first keeps lines from earlier tests out of what this test reads back.
        api().deleteAllCart("1").execute();
        ProductDetailActivity detail = open("1");
        TextView price = detail.findViewById(R.id.scr_price), qty = detail.findViewById(R.id.scr_qty);
        assertEquals("Black crepe abaya", ((TextView) detail.findViewById(R.id.scr_name)).getText().toString());
        assertEquals("25.000 BHD", price.getText().toString());
        assertTrue(((ViewPager) detail.findViewById(R.id.none)).getAdapter().getCount() > 0);
        RecyclerView colors = detail.findViewById(R.id.scr_colors);
        assertEquals(2, colors.getAdapter().getItemCount());
        // Clicking the first colour twice and then the second leaves the second chosen, which the
        // cart line later reports as Navy.
        row(colors, 0).performClick();
        row(colors, 0).performClick();
        row(colors, 1).performClick();
        RadioGroup sizes = detail.findViewById(R.id.scr_sizes);
        assertEquals(3, sizes.getChildCount());
        // With the second colour and the third of three sizes chosen, the shown price must rise
        // from 25.000 to 26.500 BHD.
        sizes.getChildAt(2).performClick();
        assertEquals("26.500 BHD", price.getText().toString());
        // From the starting quantity of 1, two plus clicks and one minus click give 1 + 2 - 1 = 2.
        detail.findViewById(R.id.scr_plus).performClick();
        detail.findViewById(R.id.scr_plus).performClick();
        detail.findViewById(R.id.scr_minus).performClick();
        assertEquals("2", qty.getText().toString());

        detail.findViewById(R.id.scr_add_cart).performClick();
        // The add reply is awaited through the dialog it shows, and only then is the cart read, so
        // the server has already stored the line.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        List<CartResponse.CartModel> lines = cart();
        assertEquals(2, lines.size());
        assertEquals("1", lines.get(0).getProduct_id());
        assertEquals("Navy", lines.get(0).getColor_name());
        assertEquals("56", lines.get(0).getSize_name());
        assertEquals("2", lines.get(0).getQuantity());
    }

    @Test
    public void unchosenColourAddsNoColourAndMinusStopsAtOne() throws Exception {
        signIn("en");
        api().deleteAllCart("1").execute();
        ProductDetailActivity detail = open("1");
        RecyclerView colors = detail.findViewById(R.id.scr_colors);
        // Clicking the same colour twice leaves no colour chosen, so the added line must carry no
        // colour name.
        row(colors, 0).performClick();
        row(colors, 0).performClick();
        // Minus at the starting quantity of 1 must not go lower.
        detail.findViewById(R.id.scr_minus).performClick();
        assertEquals("1", ((TextView) detail.findViewById(R.id.scr_qty)).getText().toString());
        detail.findViewById(R.id.scr_add_cart).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        CartResponse.CartModel line = cart().get(0);
        assertTrue(line.getColor_name() == null || line.getColor_name().isEmpty());
        assertEquals("1", line.getQuantity());
    }

    @Test
    public void guestIsOfferedSignInInsteadOfTheCart() {
        // Clears the stored client and keeps only the language, so the screen treats the user as a
        // guest.
        guest("en");
        ProductDetailActivity detail = open("1");
        detail.findViewById(R.id.scr_add_cart).performClick();
        // For a guest, the add click shows a prompt instead of adding; its search_mag_icon view
        // must start LoginActivity, which started asserts.
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.search_mag_icon).performClick();
        StoreTestSupport.started(detail, LoginActivity.class);
        // The favourite button shows a prompt as well, and its search_plate view must lead to
        // SignUpActivity, checked by class name.
        detail.findViewById(R.id.scr_fav).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.search_plate).performClick();
        assertEquals("com.velleren.sabaya.activities.SignUpActivity", shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
