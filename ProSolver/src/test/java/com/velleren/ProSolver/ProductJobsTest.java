/*
 * Opens the home screen, taps the first row of its recycler1 list and follows the started Intent
 * into ProductDetailActivity. It waits there until the product name has been filled in from the
 * server. Tests then tap size radio buttons and the quantity buttons, and check the price and
 * quantity shown, the cart line the server stores or, for a guest, the sign-in prompt. Whether
 * someone is signed in comes from the preferences that signIn or guest write before the screen is
 * built.
 */
package com.velleren.ProSolver;

import static com.velleren.ProSolver.StoreTestSupport.api;
import static com.velleren.ProSolver.StoreTestSupport.guest;
import static com.velleren.ProSolver.StoreTestSupport.next;
import static com.velleren.ProSolver.StoreTestSupport.row;
import static com.velleren.ProSolver.StoreTestSupport.signIn;
import static com.velleren.ProSolver.StoreTestSupport.started;
import static com.velleren.ProSolver.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velleren.ProSolver.activities.LoginActivity;
import com.velleren.ProSolver.activities.MainActivity;
import com.velleren.ProSolver.activities.ProductDetailActivity;
import com.velleren.ProSolver.api.APIService;
import com.velleren.ProSolver.api.CartResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A product's details from the home list, and adding it to the cart. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {
    /**
     * Starts or reuses the shared HTTP server once for the class.
     */
    @BeforeClass
    public static void server() {
        StoreTestSupport.server();
    }

    private ProductDetailActivity openMostSold() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView most = main.findViewById(R.id.recycler1);
        waitFor(() -> most.getAdapter() != null);
        // row() lays the list out at a phone size first; without a layout pass, no view holder
        // exists for position 0.
        row(most, 0).performClick();
        ProductDetailActivity detail = next(main, ProductDetailActivity.class);
        // A non-empty name shows that the product reply has been applied.
        waitFor(() -> ((TextView) detail.findViewById(R.id.pname)).length() > 0);
        return detail;
    }

    @Test
    public void productShowsPicturesPriceSizesAndQuantity() {
        signIn("en");
        ProductDetailActivity detail = openMostSold();
        assertEquals("USB-C cable", ((TextView) detail.findViewById(R.id.pname)).getText().toString());
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.pager)).getAdapter().getCount());
        RadioGroup sizes = detail.findViewById(R.id.sizes);
        assertEquals(2, sizes.getChildCount());
        assertEquals("2.500 BHD", ((TextView) detail.findViewById(R.id.pprice)).getText().toString());
        ((RadioButton) sizes.getChildAt(1)).performClick();
        assertEquals("3.500 BHD", ((TextView) detail.findViewById(R.id.pprice)).getText().toString());
        detail.findViewById(R.id.plus).performClick();
        detail.findViewById(R.id.plus).performClick();
        detail.findViewById(R.id.minus).performClick();
        // The quantity starts at 1, as addToCartSendsTheSizeAndQuantity shows, so plus, plus,
        // minus gives 1 + 1 + 1 − 1 = 2.
        assertEquals("2", ((TextView) detail.findViewById(R.id.quantity)).getText().toString());
    }

    @Test
    public void addToCartSendsTheSizeAndQuantity() throws Exception {
        signIn("en");
        APIService api = api();
        // Empties the cart first, so that get(0) below is the line this test adds.
        api.deleteAllCart("1").execute();
        ProductDetailActivity detail = openMostSold();
        ((RadioButton) ((RadioGroup) detail.findViewById(R.id.sizes)).getChildAt(1)).performClick();
        // One plus raises the quantity from 1 to the "2" expected in the cart.
        detail.findViewById(R.id.plus).performClick();
        detail.findViewById(R.id.addcart).performClick();
        // The toast marks the add-to-cart reply as handled, so the cart can be read.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        List<CartResponse.CartModel> cart = api.getAllCart("en", "1").execute().body().getProduct();
        // The count is the server's whole cart listing after this single addition.
        assertEquals(2, cart.size());
        assertEquals("USB-C cable", cart.get(0).getProduct_name());
        assertEquals("2 m", cart.get(0).getSize_name());
        assertEquals("2", cart.get(0).getQuantity());
    }

    @Test
    public void aGuestIsOfferedSignInInsteadOfTheCart() {
        // Keeps only the language, so there is no clientId or isLoggedIn.
        guest("en");
        ProductDetailActivity detail = openMostSold();
        detail.findViewById(R.id.addcart).performClick();
        // Read without waiting: for a guest, the prompt appears within the click.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.signin).performClick();
        started(detail, LoginActivity.class);
    }
}
