/*
 * Tests a product's reviews under Robolectric: posting from the detail screen, then reading,
 * editing and deleting in the reviews screen, against the shared server started once per class. A
 * review counts as the reader's own by the stored clientId, so storing 99 turns the listed reviews
 * into someone else's. Each step waits on the main looper until the server's reply appears in the
 * views, such as the comment box clearing or the list count dropping.
 */
package com.velleren.sabaya;

import static com.velleren.sabaya.StoreTestSupport.next;
import static com.velleren.sabaya.StoreTestSupport.row;
import static com.velleren.sabaya.StoreTestSupport.signIn;
import static com.velleren.sabaya.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.activities.ProductDetailActivity;
import com.velleren.sabaya.activities.ReviewsActivity;
import com.velleren.sabaya.api.Comment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A product's reviews: read, add one, edit and delete one's own. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsJobsTest {
    @BeforeClass
    public static void server() {
        StoreTestSupport.server();
    }

    private static ProductDetailActivity open(String productId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("product_id", productId);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // The name stays empty until the product reply arrives, so the returned screen is already
        // loaded.
        waitFor(() -> ((TextView) detail.findViewById(R.id.scr_name)).getText().length() > 0);
        return detail;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void addReadEditAndDeleteOwnReview() {
        signIn("en");
        ProductDetailActivity detail = open("7");
        EditText comment = detail.findViewById(R.id.scr_comment);
        comment.setText("Soft and light");
        detail.findViewById(R.id.scr_send).performClick();
        // The comment box clears once the post succeeds, which signals that the server holds the
        // review.
        waitFor(() -> comment.getText().length() == 0);

        detail.findViewById(R.id.scr_reviews).performClick();
        ReviewsActivity reviews = next(detail, ReviewsActivity.class);
        RecyclerView list = reviews.findViewById(R.id.place_autocomplete_separator);
        waitFor(() -> list.getAdapter() != null);
        // The new review is expected as the last row; last is both its position and the count
        // expected after it is deleted.
        int last = list.getAdapter().getItemCount() - 1;
        View mine = row(list, last);
        assertEquals("Soft and light", text(mine, R.id.title));
        // The edit control must be visible on the reader's own review.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.drawer).getVisibility());

        mine.findViewById(R.id.drawer).performClick();
        // The edit control opens an AlertDialog whose custom area holds the text field as its
        // first child.
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) edit.findViewById(R.id.custom)).getChildAt(0)).setText("Soft, light and warm"); // the dialog's own field
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row is looked up again on each check, because the adapter may bind a new view after
        // the edit reply.
        waitFor(() -> text(row(list, last), R.id.title).equals("Soft, light and warm"));

        row(list, last).findViewById(R.id.del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // txttt confirms the deletion, and the count must then drop from last + 1 to last.
        confirm.findViewById(R.id.txttt).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == last);
    }

    @Test
    public void othersReviewsCannotBeEditedOrDeleted() {
        signIn("en");
        // Overrides the client that signIn stored, so the listed reviews do not belong to the
        // reader.
        StoreTestSupport.prefs().edit().putString("clientId", "99").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewsActivity.class).putExtra("product_id", "1");
        ReviewsActivity reviews = Robolectric.buildActivity(ReviewsActivity.class, intent).setup().get();
        RecyclerView list = reviews.findViewById(R.id.place_autocomplete_separator);
        waitFor(() -> list.getAdapter() != null);
        View theirs = row(list, 0);
        assertEquals("Lovely fabric and the size fits well.", text(theirs, R.id.title));
        // Both controls must be GONE, not just invisible, on someone else's review.
        assertEquals(View.GONE, theirs.findViewById(R.id.drawer).getVisibility());
        assertEquals(View.GONE, theirs.findViewById(R.id.del).getVisibility());
    }

    /** Deleting the last review shows this screen's empty state, though another reviews screen was opened and left since. */
    @Test
    public void theLastReviewGoneShowsThisScreensEmptyState() throws Exception {
        signIn("en");
        // Adds one review for product 5 through the API, so the screen opens with exactly one row.
        Comment mine = new Comment();
        mine.setClient_id("1");
        mine.setProduct_id("5");
        mine.setComment("Warm enough");
        mine.setLang("en");
        StoreTestSupport.api().addComment(mine).execute();
        ReviewsActivity reviews = Robolectric.buildActivity(ReviewsActivity.class, new Intent().putExtra("product_id", "5")).setup().get();
        RecyclerView list = reviews.findViewById(R.id.place_autocomplete_separator);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // A second reviews screen is opened and destroyed first, so the deletion below must update
        // the first screen's own views.
        Robolectric.buildActivity(ReviewsActivity.class, new Intent().putExtra("product_id", "1")).setup().pause().stop().destroy();
        row(list, 0).findViewById(R.id.del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txttt).performClick();
        // Once the list is empty, the icon_only view must be visible, and mr_volume_slider as
        // well.
        waitFor(() -> list.getAdapter().getItemCount() == 0 && reviews.findViewById(R.id.icon_only).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, reviews.findViewById(R.id.mr_volume_slider).getVisibility());
    }
}
