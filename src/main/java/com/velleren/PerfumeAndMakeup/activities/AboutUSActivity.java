/*
 * Loads the shop's about text from the server in the stored language and shows it with a font
 * chosen for that language. onCreate sets up the views and font, then calls getAbout. getAbout's
 * asynchronous callback hides the progress bar and either puts the first returned item's name into
 * the text view or shows an error toast.
 */
package com.velleren.PerfumeAndMakeup.activities;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.PerfumeAndMakeup.api.APIService;
import com.velleren.PerfumeAndMakeup.api.AboutUsResponse;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.RetrofitConfiguration;
import com.velleren.ProSolver.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the shop's about text in the current language.
 */
public class AboutUSActivity extends AppCompatActivity {
    /**
     * Name of the preferences file that the other screens also use; its "lang" key picks both the
     * font and the language of the request.
     */
    private static final String FILE = "sabaya.MY_FILE";
    TextView title, txt;
    ImageView back;
    ProgressBar progressBar;
    Typeface typeface;
    String lang;
    ConnectionDetection connectionDetection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr_about);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        connectionDetection = new ConnectionDetection(this);
        back = findViewById(R.id.auto);
        title = findViewById(R.id.scr_title);
        txt = findViewById(R.id.scr_text);
        progressBar = findViewById(R.id.phone_txt);
        // "ar" is the fallback when nothing is stored, so a first launch asks the server for
        // Arabic text.
        lang = getSharedPreferences(FILE, MODE_PRIVATE).getString("lang", "ar");
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_regular);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
            // Turns the back arrow by 180 degrees, so under Arabic it points the other way.
            back.setRotation(180);
        }
        title.setTypeface(typeface);
        txt.setTypeface(typeface);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Called last, because it reads lang, connectionDetection and the views, and all of them
        // are set above.
        getAbout();
    }

    private void getAbout() {
        // Without a connection no request is made, and the R.string.name toast is shown instead.
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            // enqueue runs the call in the background, and Retrofit on Android delivers the
            // callback on the main thread, so the views can be changed inside it.
            requestInterface.getAbout(lang).enqueue(new Callback<AboutUsResponse>() {
                @Override
                public void onResponse(Call<AboutUsResponse> call, Response<AboutUsResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    AboutUsResponse resp = response.body();
                    // Every check guards the get(0) below. For example, success 1 with an empty
                    // list goes to the error toast instead of throwing.
                    if (resp != null && resp.getSuccess() == 1 && resp.getProduct() != null && resp.getProduct().size() > 0) {
                        txt.setText(resp.getProduct().get(0).getName());
                    } else {
                        Toast.makeText(AboutUSActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<AboutUsResponse> call, Throwable t) {
                    // Both callbacks hide the progress bar, so it never stays visible after a
                    // reply or a failure.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(AboutUSActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.name, Toast.LENGTH_SHORT).show();
        }
    }
}
