/*
 * Builds a Retrofit instance for the given base URL, using the OkHttp client returned by
 * MySSLTrust and Gson for JSON conversion.
 */
package com.dalvetix.emvideorecordersdk.helper.webapi;

import android.content.Context;

import com.dalvetix.dalvetixCustomer.webapi.MySSLTrust;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EmApiClient {

    private static Retrofit retrofit = null;

    public static Retrofit getClient(Context context, String server_url) {
        OkHttpClient unsafeClient = MySSLTrust.getUnsafeOkHttpClient(context);
        // A new instance is built on every call and overwrites the static field, so nothing is
        // cached between calls.
        retrofit = new Retrofit.Builder()
                .baseUrl(server_url)
                .client(unsafeClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit;
    }
}
