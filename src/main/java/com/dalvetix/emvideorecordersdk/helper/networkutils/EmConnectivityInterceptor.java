/*
 * OkHttp interceptor that stops a request before it is sent when NetworkUtil reports the device
 * offline, and otherwise passes a rebuilt copy of the same request down the chain.
 */
package com.dalvetix.emvideorecordersdk.helper.networkutils;

import android.content.Context;

import java.io.IOException;

import com.dalvetix.dalvetixCustomer.utils.networkutils.NetworkUtil;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class EmConnectivityInterceptor implements Interceptor {
    private Context mContext;

    public EmConnectivityInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Throwing an IOException subclass lets Retrofit callers tell this case apart in
        // onFailure.
        if (!NetworkUtil.isOnline(mContext)) {
            throw new EmNoConnectivityException();
        }

        Request.Builder builder = chain.request().newBuilder();
        return chain.proceed(builder.build());

    }
}
