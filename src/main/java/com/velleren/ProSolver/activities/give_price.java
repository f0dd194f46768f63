/*
 * Lets the signed-in client type a free-text message and send it with their stored client id
 * through the `addquote` API call. Language and client id come from the shared preferences file.
 * The language picks the font and the direction of the back arrow. The send button runs one
 * request at a time through Retrofit's async callback. The progress bar is shown before the
 * request and hidden on every outcome.
 */
package com.velleren.ProSolver.activities;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.ProSolver.api.APIService;
import com.velleren.ProSolver.api.ConnectionDetection;
import com.velleren.ProSolver.api.LoginResponse;
import com.velleren.ProSolver.api.RetrofitConfiguration;
import com.velleren.ProSolver.api.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class give_price extends AppCompatActivity {
    ConnectionDetection connectionDetection;
    ProgressBar progressBar;
    ImageView back;
    EditText content;
    /**
     * Same preferences file name as the address adapter, so both read the same "lang" and
     * "clientId" entries.
     */
    private  static final String FILE = "sabaya.MY_FILE";
    Button btn;
    Typeface typeface;
    String lang, client_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_price);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        connectionDetection=new ConnectionDetection(this);
        progressBar = findViewById(R.id.progressBar);
        back = findViewById(R.id.back);
        content = findViewById(R.id.content);
        btn = findViewById(R.id.btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the activity's default back behaviour, which closes this screen.
                give_price.super.onBackPressed();
            }
        });
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        // A missing language falls back to "ar"; any value other than "en" or "ar" leaves typeface
        // unset.
        lang = (shared.getString("lang", "ar"));
        // An empty string is used when no client id has been stored; it is sent as-is.
        client_id = (shared.getString("clientId", ""));


        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this,R.font.amaranth_regular);
            // Rotating the arrow 180 degrees flips it for the left-to-right English layout.
            back.setRotation(180);
        }
        if (lang.equals("ar"))
        {
            typeface = ResourcesCompat.getFont(this,R.font.bein_black);
        }
        content.setTypeface(typeface);
        btn.setTypeface(typeface);


        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login_method();
            }
        });

    }

    /**
     * Checks connectivity, then validates the message, then enqueues the request; each branch that
     * does not reach the callback hides the progress bar itself.
     */
    private void login_method() {
        if (connectionDetection.isConnected()) {
            // Shown before the message is validated, so the empty-message branch below must hide
            // it again.
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);

            final User user = new User();
            user.setClient_id(client_id);
            // Text is trimmed before both the check and the send, so "   " counts as empty and
            // shows the prompt toast.
            if (content.getText().toString().trim().length()>0) {
                user.setMessage(content.getText().toString().trim());
                Call<LoginResponse> response = requestInterface.addquote(user);
                response.enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        progressBar.setVisibility(View.GONE);
                        // body() is null for non-2xx replies; the bar is hidden but no message is
                        // shown then, nor when success is not 1.
                        LoginResponse resp = response.body();
                        if (resp != null) {
                            if (resp.getSuccess() == 1) {
                                Toast.makeText(give_price.this, resp.getMessage(), Toast.LENGTH_SHORT).show();
                                // Clearing the field after a confirmed send means a second tap
                                // hits the empty-message branch.
                                content.setText("");
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        // Network or conversion failures show the throwable's own message.
                        Toast.makeText(give_price.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

            } else {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(this, "enter your message", Toast.LENGTH_SHORT).show();

            }
        }
        else
        {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }


}
