/*
 * Prefills the name and phone from stored preferences. On the button, it sends name, phone,
 * message, client id and language as one ContactUs request. The send path checks connectivity and
 * shows the spinner. On a reply it either shows an error toast (for a null body or a network
 * failure) or shows the server's message in the self-closing dialog, clearing the message field
 * only on success.
 */
package com.velleren.sabaya.activities;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.ContactUs;
import com.velleren.sabaya.api.DeleteResponse;
import com.velleren.sabaya.api.RetrofitConfiguration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A short form (name, phone, message) sent to the shop; the server's answer is shown.
 */
public class ContactUsActivity extends AppCompatActivity {
    private static final String FILE = "sabaya.MY_FILE";
    EditText name, phone, message;
    Button btn;
    ImageView back;
    ProgressBar progressBar;
    /**
     * These values are read once in onCreate and then used by send(), so a language or login
     * change takes effect only when the screen is recreated.
     */
    String lang, client_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr_contact);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        lang = shared.getString("lang", "ar");
        // Guests have no stored id, so an empty string is sent as client_id.
        client_id = shared.getString("clientId", "");
        Typeface typeface = MainActivity.typeface(this);
        name = findViewById(R.id.scr_name);
        phone = findViewById(R.id.scr_phone);
        message = findViewById(R.id.scr_message);
        btn = findViewById(R.id.scr_ok);
        back = findViewById(R.id.auto);
        progressBar = findViewById(R.id.phone_txt);
        // The header text view is looked up inline. Every view here gets the language font, which
        // is null for any language other than en and ar.
        for (TextView v : new TextView[]{name, phone, message, btn, findViewById(R.id.mr_expandable_area)}) {
            v.setTypeface(typeface);
        }
        name.setText(shared.getString("name", ""));
        phone.setText(shared.getString("phoneNumber", ""));
        if (lang.equals("ar")) {
            back.setRotation(180);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    /**
     * Called from the button; each press starts a new request, and nothing disables the button
     * meanwhile, so quick double taps send twice.
     */
    private void send() {
        if (!new ConnectionDetection(this).isConnected()) {
            Toast.makeText(this, R.string.mywishlist, Toast.LENGTH_SHORT).show();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        ContactUs contactUs = new ContactUs();
        contactUs.setClient_id(client_id);
        // Name, phone and message are trimmed, but no field is checked for emptiness before the
        // request goes out.
        contactUs.setName(name.getText().toString().trim());
        contactUs.setPhone(phone.getText().toString().trim());
        contactUs.setMessage(message.getText().toString().trim());
        contactUs.setLang(lang);
        APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
        requestInterface.addContact(contactUs).enqueue(new Callback<DeleteResponse>() {
            @Override
            public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                progressBar.setVisibility(View.GONE);
                DeleteResponse resp = response.body();
                if (resp == null) {
                    Toast.makeText(ContactUsActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
                } else {
                    // The typed message is cleared only on success, so after a rejection it stays
                    // for a retry.
                    if (resp.getSuccess() == 1) {
                        message.setText("");
                    }
                    // The header resource depends on success: confirmorder for 1, ok otherwise.
                    // The body text is the server's message in either case.
                    MainActivity.message(ContactUsActivity.this, resp.getSuccess() == 1 ? R.string.confirmorder : R.string.ok, resp.getMessage());
                }
            }

            @Override
            public void onFailure(Call<DeleteResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ContactUsActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
