/*
 * Sends a contact message to the server and shows the server's reply. onCreate reads the language,
 * the client id, the name and the phone from shared preferences, picks a font to match the
 * language and pre-fills the name and phone fields. The Send button calls sendMessage, which posts
 * the trimmed field texts with an asynchronous Retrofit call. The callback hides the progress bar
 * and then shows either the server's message or a generic error.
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
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.ProSolver.api.APIService;
import com.velleren.ProSolver.api.ConnectionDetection;
import com.velleren.ProSolver.api.ContactUs;
import com.velleren.ProSolver.api.DeleteResponse;
import com.velleren.ProSolver.api.RetrofitConfiguration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A short message to the shop: name and phone (filled from the stored client) and the message.
 * The server's answer is shown; a sent message clears the field.
 */
public class ContactUsActivity extends AppCompatActivity {
    ImageView back, open, cart;
    TextView name, count;
    EditText cname, cphone, cmessage;
    Button send;
    ProgressBar progressBar;
    Typeface typeface;
    /**
     * Both are read once in onCreate; client_id is an empty string when no client has been stored
     * (a guest), and it is still sent that way.
     */
    String lang, client_id;
    ConnectionDetection connectionDetection;
    private static final String FILE = "sabaya.MY_FILE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        connectionDetection = new ConnectionDetection(this);
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        lang = shared.getString("lang", "ar");
        client_id = shared.getString("clientId", "");
        back = findViewById(R.id.back);
        open = findViewById(R.id.open);
        cart = findViewById(R.id.cart);
        count = findViewById(R.id.count);
        name = findViewById(R.id.name);
        cname = findViewById(R.id.cname);
        cphone = findViewById(R.id.cphone);
        cmessage = findViewById(R.id.cmessage);
        send = findViewById(R.id.send);
        progressBar = findViewById(R.id.progressBar);
        // This screen has no menu or cart, so those header views are hidden.
        open.setVisibility(View.GONE);
        cart.setVisibility(View.GONE);
        count.setVisibility(View.GONE);
        // "en" rotates the back arrow 180 degrees; a language that is neither "en" nor "ar" leaves
        // typeface null.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_regular);
            back.setRotation(180);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        name.setText(getResources().getString(R.string.contactus));
        name.setTypeface(typeface);
        cname.setTypeface(typeface);
        cphone.setTypeface(typeface);
        cmessage.setTypeface(typeface);
        send.setTypeface(typeface);
        // These keys are the ones LoginActivity.signedIn writes, so a guest starts with both
        // fields empty.
        cname.setText(shared.getString("name", ""));
        cphone.setText(shared.getString("phoneNumber", ""));
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
    }

    /**
     * The trimmed texts go to the server without any local checks, so any rejection reaches the
     * user only as the server's own message.
     */
    private void sendMessage() {
        // When there is no connection, no request is made and only a network_error toast appears.
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            ContactUs contactUs = new ContactUs();
            contactUs.setClient_id(client_id);
            contactUs.setName(cname.getText().toString().trim());
            contactUs.setPhone(cphone.getText().toString().trim());
            contactUs.setMessage(cmessage.getText().toString().trim());
            contactUs.setLang(lang);
            // Retrofit on Android runs these callbacks on the main thread, which is why they can
            // touch views directly.
            requestInterface.addContact(contactUs).enqueue(new Callback<DeleteResponse>() {
                @Override
                public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    // body() is null for a non-2xx status or a body that cannot be converted; that
                    // case falls to the generic errortry toast.
                    DeleteResponse resp = response.body();
                    if (resp != null) {
                        // Only success == 1 clears the message text; name and phone stay filled,
                        // so a second message needs just new text.
                        if (resp.getSuccess() == 1) {
                            cmessage.setText("");
                        }
                        // The server's message is shown on both success and failure, so its text
                        // is what tells the user the outcome.
                        Toast.makeText(ContactUsActivity.this, resp.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ContactUsActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<DeleteResponse> call, Throwable t) {
                    // A network or conversion failure hides the spinner and keeps every field as
                    // it was, so the user can tap Send again.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(ContactUsActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }
}
