/*
 * Fetches the comments for one product from the server and shows them in a list, or shows an
 * empty-state text and image when there are none. onCreate reads the stored language and client id
 * from the shared preferences file and takes the product id from the launching intent. It then
 * binds the views and picks a typeface for the language, and only after that calls getComments.
 * getComments checks connectivity and enqueues the request. Its callback either attaches a new
 * ReviewsAdapter2 over the returned list or reveals the empty-state views, while a failure or a
 * missing connection only shows a toast.
 */
package com.velleren.sabaya.activities;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.adapters.ReviewsAdapter2;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.CartResponse;
import com.velleren.sabaya.api.Comment;
import com.velleren.sabaya.api.CommentResponse;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.RetrofitConfiguration;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class ReviewsActivity extends AppCompatActivity {
    /**
     * Preferences file name; SearchActivity uses the same name, so both screens read the same
     * "lang" and "clientId" entries.
     */
    private static final String FILE = "sabaya.MY_FILE";
    ImageView back,cart;
    TextView name;
    Typeface typeface;
    String lang,client_id;
    /**
     * Set from the server response in getComments; stays null until a response with a non-empty
     * list arrives.
     */
    ArrayList<Comment> comments;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    ReviewsAdapter2 adapter;
    ArrayList<CartResponse.CartModel> cartdetails;
    StringBuilder buff;
    TextView t;
    String product_id;
    ArrayList<CartResponse.CartModel> products=new ArrayList<>();
    ConnectionDetection connectionDetection;
    // The screen's own views: static ones would hold a left screen and point every screen at the newest one.
    public RelativeLayout rel;
    Button btn;
    public TextView emptyText;
    public ImageView emptyImage;
    ImageView open;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment2);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        emptyText=findViewById(R.id.mr_volume_slider);
        emptyImage=findViewById(R.id.icon_only);

        open = findViewById(R.id.never);

        // The view that SearchActivity wires to open its drawer is hidden here, since this screen
        // sets up no drawer.
        open.setVisibility(View.GONE);

        connectionDetection = new ConnectionDetection(ReviewsActivity.this);
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        // Defaults to "ar" when no language was ever stored, so a first run gets the Arabic font
        // and the turned back arrow set below.
        lang = (shared.getString("lang", "ar"));

        client_id = shared.getString("clientId","");

        // Sent unchanged to getAllComments, so a launch without this extra sends null as the
        // product id.
        product_id = getIntent().getStringExtra("product_id");
        Log.d("client_id",client_id);

        back = findViewById(R.id.auto);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReviewsActivity.super.onBackPressed();
            }
        });

        cart = findViewById(android.support.v4.R.id.cancel_action);
        cart.setVisibility(View.GONE);

        name = findViewById(R.id.mr_expandable_area);

        recyclerView=findViewById(R.id.place_autocomplete_separator);
        progressBar=findViewById(R.id.phone_txt);
        emptyText=findViewById(R.id.mr_volume_slider);

        name.setText(getResources().getString(R.string.rescus));
        // Only "en" and "ar" pick a font; any other stored value leaves typeface null when it is
        // applied below.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(ReviewsActivity.this, R.font.amaranth_bold);
        }
        if (lang.equals("ar"))
        {
            typeface = ResourcesCompat.getFont(ReviewsActivity.this, R.font.bein_black);
            // Half a turn points the arrow the other way for the right-to-left Arabic layout.
            back.setRotation(180);
        }
        name.setTypeface(typeface);
        emptyText.setTypeface(typeface);

        // Runs on every onCreate, so a recreated screen requests the comments again.
        getComments();
    }
    private void getComments() {
        if (connectionDetection.isConnected())
        {
            APIService requestInterface = RetrofitConfiguration.getClient(ReviewsActivity.this).create(APIService.class);
            Call<CommentResponse> response=requestInterface.getAllComments(product_id);
            // The request runs in the background; Retrofit on Android delivers onResponse and
            // onFailure on the main thread, which is why they can touch views directly.
            response.enqueue(new retrofit2.Callback<CommentResponse>() {
                @Override
                public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                    // body() is null for a non-2xx response, which is shown the same way as an
                    // empty list.
                    CommentResponse resp=response.body();
                    if (resp!=null) {
                        if (resp.getSuccess()==1) {
                            if (resp.getProduct()!=null){
                                if (resp.getProduct().size()>0)
                                {
                                    comments= resp.getProduct();
                                    comments= resp.getProduct();
                                    Comment comment=comments.get(0);
                                    // A new adapter is built for each list that arrives and is
                                    // attached with a vertical LinearLayoutManager; the
                                    // empty-state views are hidden after it so the list replaces
                                    // them.
                                    adapter=new ReviewsAdapter2(comments,ReviewsActivity.this);
                                    recyclerView.setLayoutManager(new LinearLayoutManager(ReviewsActivity.this));
                                    recyclerView.setAdapter(adapter);
                                    recyclerView.setNestedScrollingEnabled(false);
                                    adapter.notifyDataSetChanged();
                                    emptyText.setVisibility(View.GONE);
                                    emptyImage.setVisibility(View.GONE);
                                }
                                else
                                {
                                    // A successful response with zero comments shows the empty
                                    // state instead of a blank list.
                                    emptyText.setVisibility(View.VISIBLE);
                                    emptyImage.setVisibility(View.VISIBLE);
                                }

                            }}
                        else
                        {
                            emptyText.setVisibility(View.VISIBLE);
                            emptyImage.setVisibility(View.VISIBLE);
                       }
                    }
                    else
                    {
                        emptyText.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.VISIBLE);
                    }
                }


                @Override
                public void onFailure(Call<CommentResponse> call, Throwable t) {
                    // Network or conversion failure only shows a toast; the list and the
                    // empty-state views keep their current state.
                    Toast.makeText(ReviewsActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();


                }
            });
        }
        else
        {
            // Without connectivity no request is made and nothing retries later.
            Toast.makeText(ReviewsActivity.this, R.string.mywishlist, Toast.LENGTH_SHORT).show();
        }
    }

}
