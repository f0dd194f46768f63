/*
 * Uses the same builder as RetrofitConfiguration, but roots the client at the payment_url string
 * resource.
 */
package com.velleren.ProSolver.api;

import android.content.Context;

import com.velleren.ProSolver.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitConfiguration2 {
    /**
     * Each call builds a new client. The payment_url value must end its path with a slash, or
     * Retrofit throws when the URL is set.
     */
    public static Retrofit getClient(Context context) {
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.payment_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
