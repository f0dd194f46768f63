/*
 * Sends a message from the user to the shop. The name and phone fields are pre-filled from values
 * stored at sign-in, and each button press calls send. send builds a ContactUs body with the
 * stored client id and language plus the trimmed field texts, and posts it. The reply clears the
 * message field only on success. It then shows a title-less dialog with a success or failure
 * heading and the server's message, which closes itself after two seconds. A network failure shows
 * the exception text in a toast.
 */
package com.velleren.PerfumeAndMakeup.activities;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.PerfumeAndMakeup.api.APIService;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.ContactUs;
import com.velleren.PerfumeAndMakeup.api.DeleteResponse;
import com.velleren.PerfumeAndMakeup.api.RetrofitConfiguration;
import com.velleren.ProSolver.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A short message to the shop (name, phone, message); the server's answer is shown in a dialog.
 */
public class ContactUsActivity extends AppCompatActivity {
    private static final String FILE = "sabaya.MY_FILE";
    TextView title;
    EditText name, phone, message;
    Button btn;
    ImageView back;
    ProgressBar progressBar;
    Typeface typeface;
    String lang, client_id;
    ConnectionDetection connectionDetection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr_contact);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        connectionDetection = new ConnectionDetection(this);
        back = findViewById(R.id.auto);
        title = findViewById(R.id.scr_title);
        name = findViewById(R.id.scr_name);
        phone = findViewById(R.id.scr_phone);
        message = findViewById(R.id.scr_text);
        btn = findViewById(R.id.scr_ok);
        progressBar = findViewById(R.id.phone_txt);
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        lang = shared.getString("lang", "ar");
        // Empty for a client who never signed in, and the request is then sent with that empty id.
        client_id = shared.getString("clientId", "");
        // Pre-filled from the values LoginActivity.signedIn stores. The user can still change them
        // before sending.
        name.setText(shared.getString("name", ""));
        phone.setText(shared.getString("phoneNumber", ""));
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_regular);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
            // Under Arabic the back arrow is turned by 180 degrees, so it points the other way.
            back.setRotation(180);
        }
        title.setTypeface(typeface);
        name.setTypeface(typeface);
        phone.setTypeface(typeface);
        message.setTypeface(typeface);
        btn.setTypeface(typeface);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Each press calls send again, and each call issues its own request.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        // Offline, nothing is sent and the R.string.name toast is shown.
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            ContactUs contactUs = new ContactUs();
            contactUs.setClient_id(client_id);
            // Fields are trimmed before sending. An empty field is not checked here and goes out
            // as an empty string.
            contactUs.setName(name.getText().toString().trim());
            contactUs.setPhone(phone.getText().toString().trim());
            contactUs.setMessage(message.getText().toString().trim());
            contactUs.setLang(lang);
            // The reply is read as a DeleteResponse, which supplies the success flag and the
            // message shown in the dialog.
            requestInterface.addContact(contactUs).enqueue(new Callback<DeleteResponse>() {
                @Override
                public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    DeleteResponse resp = response.body();
                    // Retrofit leaves body() null for a non-2xx status or an empty body. That case
                    // gets a generic toast and no dialog.
                    if (resp == null) {
                        Toast.makeText(ContactUsActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only a success clears the message field. After any other result the text
                    // stays, so it can be sent again without retyping.
                    if (resp.getSuccess() == 1) {
                        message.setText("");
                    }
                    final Dialog dialog = new Dialog(ContactUsActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.color_item);
                    // A transparent window background lets only the color_item layout's own shape
                    // show.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(true);
                    TextView txt = dialog.findViewById(R.id.time);
                    TextView txt1 = dialog.findViewById(R.id.title);
                    // Picks the heading: success 1 gives R.string.done, and any other value, for
                    // example 0, gives R.string.onlinenotaval.
                    txt.setText(resp.getSuccess() == 1 ? R.string.done : R.string.onlinenotaval);
                    txt1.setText(resp.getMessage());
                    txt.setTypeface(typeface);
                    txt1.setTypeface(typeface);
                    dialog.show();
                    // The dialog closes after 2000 ms. Because it is cancelable, the user can also
                    // close it earlier.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 2000);
                }

                @Override
                public void onFailure(Call<DeleteResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    // Shows the exception text itself, not a fixed string.
                    Toast.makeText(ContactUsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.name, Toast.LENGTH_SHORT).show();
        }
    }
}
