/*
 * Shows the client's favourites, fetched from the server, in a two-column grid, or an empty-state
 * text and image when there are none. getFavs runs from onResume, so the list is fetched again
 * every time the screen returns to the foreground. The empty-state views and the recycler are
 * static so that the static hideRecycler can switch to the empty state from outside the activity.
 * A successful, non-empty load builds a fresh adapter each time.
 */
package com.velleren.ProSolver.activities;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.ProSolver.adapters.FavouriteAdapter;
import com.velleren.ProSolver.api.APIService;
import com.velleren.ProSolver.api.ConnectionDetection;
import com.velleren.ProSolver.api.FavResponse;
import com.velleren.ProSolver.api.RetrofitConfiguration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The client's favourites in a two-column grid. FavouriteAdapter calls hideRecycler when its last
 * item is removed.
 */
public class FavouritesActivity extends AppCompatActivity {
    /**
     * These are static so hideRecycler can reach them without an instance; each onCreate
     * overwrites them with the views of the newest FavouritesActivity.
     */
    public static TextView emptyText;
    public static ImageView emptyImage;
    static RecyclerView recyclerView;
    ImageView back;
    TextView name;
    ProgressBar progressBar;
    String lang, client_id;
    Typeface typeface;
    ConnectionDetection connectionDetection;
    private static final String FILE = "sabaya.MY_FILE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);
        connectionDetection = new ConnectionDetection(this);
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        lang = shared.getString("lang", "ar");
        client_id = shared.getString("clientId", "");
        emptyText = findViewById(R.id.no);
        emptyImage = findViewById(R.id.imgg);
        recyclerView = findViewById(R.id.recycler);
        progressBar = findViewById(R.id.progressBar);
        name = findViewById(R.id.name);
        name.setText(R.string.favourites);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavouritesActivity.super.onBackPressed();
            }
        });
        // A language other than "en" or "ar" leaves typeface null.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_bold);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
            back.setRotation(180);
        }
        name.setTypeface(typeface);
        emptyText.setTypeface(typeface);
    }

    @Override
    protected void onResume() {
        // Reloading here rather than in onCreate keeps the grid current after any other screen
        // changes the favourites.
        super.onResume();
        getFavs();
    }

    private void getFavs() {
        // With no connection the views stay as they were and only a network_error toast is shown.
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            requestInterface.getMyFavs(client_id, lang).enqueue(new Callback<FavResponse>() {
                @Override
                public void onResponse(Call<FavResponse> call, Response<FavResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    FavResponse resp = response.body();
                    // A new layout manager and adapter are set on every load, so a reload replaces
                    // the whole grid.
                    if (resp != null && resp.getProduct().size() > 0) {
                        recyclerView.setLayoutManager(new GridLayoutManager(FavouritesActivity.this, 2));
                        recyclerView.setAdapter(new FavouriteAdapter(resp.getProduct(), FavouritesActivity.this));
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.GONE);
                    } else {
                        // A null body gets an error toast; an empty list shows only the empty
                        // state, with no toast.
                        if (resp == null) {
                            Toast.makeText(FavouritesActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                        }
                        hideRecycler();
                    }
                }

                @Override
                public void onFailure(Call<FavResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(FavouritesActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    hideRecycler();
                }
            });
        } else {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This relies on onCreate having assigned the static views; it only swaps visibility and
     * leaves the adapter's data alone.
     */
    public static void hideRecycler() {
        recyclerView.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.VISIBLE);
    }
}
