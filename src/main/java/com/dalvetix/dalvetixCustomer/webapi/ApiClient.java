/*
 * Builds Retrofit clients that use Gson conversion and long timeouts. One variant stamps every
 * request with a header derived from the request JSON and a value returned by native code. The
 * other variant sends requests unchanged. Each call builds a new OkHttpClient and Retrofit, so no
 * state is shared between clients.
 */
package com.dalvetix.dalvetixCustomer.webapi;

import com.dalvetix.emudhraauthenticationlibrary.authenticate.CalculateHmac;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public native static String getAuthInfo();

    static {
        // Runs at class load, so the native getAuthInfo can resolve before getClient first calls
        // it.
        System.loadLibrary("emudhracredentialslibrary");
    }

    public static Retrofit getClient(String requestJson, String baseUrl) {

        // Returns null instead of throwing when computing the header value raises
        // NoSuchAlgorithmException or InvalidKeyException, so callers must check for null.
        try {
            // The header value is computed once from the request JSON, so each client carries the
            // value for that request only.
            final String authValue =  CalculateHmac.calculateAutheticationValue(requestJson,getAuthInfo());

            OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                // header() replaces any existing X-Auth value rather than adding a second one, and
                // the original method and body are carried over unchanged.
                return chain.proceed(request.newBuilder().header("X-Auth", authValue).method(request.method(), request.body()).build());
            });
            // Connect waits up to 120 seconds and reads up to 300 seconds, the same as the
            // multipart client.
            builder.connectTimeout(120, TimeUnit.SECONDS);
            builder.readTimeout(300, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();

            return new Retrofit.Builder().baseUrl(baseUrl).client(client).addConverterFactory(GsonConverterFactory.create()).build();
        }catch (NoSuchAlgorithmException | InvalidKeyException e){
            return null;
        }
    }

    public static Retrofit getClientForMultipart(String baseURL) {

        // Any exception while building yields null, so callers must handle a null Retrofit here
        // too.
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                return chain.proceed(request.newBuilder().method(request.method(), request.body()).build());
            });
            builder.connectTimeout(120, TimeUnit.SECONDS);
            builder.readTimeout(300, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();

            return new Retrofit.Builder().baseUrl(baseURL).client(client).addConverterFactory(GsonConverterFactory.create()).build();
        }catch (Exception e){
            return null;
        }
    }
}
