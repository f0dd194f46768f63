/*
 * Location is requested once per screen. onCreate checks the fine-location permission and either
 * reads the last GPS fix at once or asks for the permission; after the user answers,
 * onRequestPermissionsResult tries again. showLocation stores the fix in the location field, which
 * the Continue handler reads when it builds the next intent. Pressing Continue before a fix exists
 * therefore sends no coordinates.
 */
package com.velleren.sabaya.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velleren.ProSolver.R;

/**
 * Stands where a map pick would be: takes the device's last known GPS location, shows it, and on
 * Continue opens CompleteAddressActivity with "latitude" and "longitude" (Strings) and every extra
 * it got. Without a fix it goes on without coordinates.
 */
public class LocationActivity extends AppCompatActivity {
    private static final String FILE = "sabaya.MY_FILE";
    /**
     * Null until showLocation finds a fix; it is read on each Continue press.
     */
    Location location;
    TextView txt;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr_location);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Typeface typeface = MainActivity.typeface(this);
        txt = findViewById(R.id.time);
        back = findViewById(R.id.auto);
        Button btn = findViewById(R.id.scr_ok);
        for (TextView v : new TextView[]{txt, btn, findViewById(R.id.mr_expandable_area)}) {
            v.setTypeface(typeface);
        }
        if (getSharedPreferences(FILE, MODE_PRIVATE).getString("lang", "ar").equals("ar")) {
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
                Intent i = new Intent(LocationActivity.this, CompleteAddressActivity.class);
                // All incoming extras are copied first so that whatever the caller passed goes on,
                // and the coordinates are then added on top.
                i.putExtras(getIntent());
                if (location != null) {
                    // String.valueOf on the double gives text such as "24.7136" for the extra.
                    i.putExtra("latitude", String.valueOf(location.getLatitude()));
                    i.putExtra("longitude", String.valueOf(location.getLongitude()));
                }
                startActivity(i);
            }
        });
        // The request code 1 is not checked in the result handler, which looks only at the first
        // grant result.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            showLocation();
        } else {
            txt.setText(R.string.scr_no_location);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults means the request was cancelled. A denial leaves the no-location
        // text in place.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showLocation();
        }
    }

    /**
     * Both callers check the permission before this runs. getLastKnownLocation only reads a cached
     * fix, so it can be null, for example with GPS off or no recent fix.
     */
    @SuppressWarnings("MissingPermission")
    private void showLocation() {
        location = ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location != null) {
            txt.setText(getString(R.string.scr_location, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude())));
        } else {
            txt.setText(R.string.scr_no_location);
        }
    }
}
