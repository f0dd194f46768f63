/*
 * Builds a new Retrofit client on each call, using the base_url string resource as the base URL
 * and Gson for JSON. Retrofit rejects a base URL whose path does not end in a slash.
 */
package com.velleren.sabaya.api;

import android.content.Context;

import com.velleren.ProSolver.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitConfiguration {
    public static Retrofit getClient(Context context) {
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
