/*
 * Reads the device's last known GPS position and passes it on when the button is pressed. On
 * creation it checks the fine-location permission. If the permission is granted, it reads the
 * position at once. If not, it shows the no-location text and asks for the permission, and
 * onRequestPermissionsResult reads the position after a grant. The button copies every incoming
 * extra into an intent for CompleteAddressActivity and adds latitude and longitude as strings.
 */
package com.velleren.PerfumeAndMakeup.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velleren.ProSolver.R;

/**
 * Takes the device's last known GPS position for a new or edited address, then goes on to
 * CompleteAddressActivity with latitude and longitude (null without a fix) and every extra it got.
 */
public class LocationActivity extends AppCompatActivity {
    private static final String FILE = "sabaya.MY_FILE";
    /**
     * Built with String.valueOf from the doubles, so 30.0444 becomes "30.0444". Both stay null
     * until showLocation finds a fix.
     */
    String latitude, longitude;
    TextView title, txt;
    Button btn;
    ImageView back;
    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr_location);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        back = findViewById(R.id.auto);
        title = findViewById(R.id.scr_title);
        txt = findViewById(R.id.scr_text);
        btn = findViewById(R.id.scr_ok);
        String lang = getSharedPreferences(FILE, MODE_PRIVATE).getString("lang", "ar");
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_regular);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
            back.setRotation(180);
        }
        title.setTypeface(typeface);
        txt.setTypeface(typeface);
        btn.setTypeface(typeface);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LocationActivity.this, CompleteAddressActivity.class);
                // Copies all incoming extras, so the next screen gets whatever this one received.
                // The latitude and longitude added after this override any incoming extras with
                // the same keys.
                i.putExtras(getIntent());
                // When there was no fix, these put null values under both keys.
                i.putExtra("latitude", latitude);
                i.putExtra("longitude", longitude);
                startActivity(i);
            }
        });
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            showLocation();
        } else {
            txt.setText(R.string.scr_no_location);
            // Request code 1 is passed here. The result handler below does not compare it.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted. A denial keeps the
        // no-location text and leaves both coordinates null.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showLocation();
        }
    }

    /**
     * The lint check is suppressed because each caller reaches this method only after the
     * permission is granted.
     */
    @SuppressWarnings("MissingPermission")
    private void showLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Returns the provider's cached fix without asking for a new one. It is null when the GPS
        // provider has none.
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location != null) {
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
            // Shown as "latitude, longitude", for example "30.0444, 31.2357".
            txt.setText(latitude + ", " + longitude);
        } else {
            txt.setText(R.string.scr_no_location);
        }
    }
}
