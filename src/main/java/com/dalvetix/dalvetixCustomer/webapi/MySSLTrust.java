/*
 * Builds an OkHttpClient whose TLS sockets come from an SSLContext initialised with the platform's
 * default trust managers. It adds a connectivity interceptor and uses shorter timeouts than
 * ApiClient. Any failure during setup is rethrown unchecked, so callers get either a client or an
 * exception, never null.
 */
package com.dalvetix.dalvetixCustomer.webapi;

import android.content.Context;

import com.dalvetix.emvideorecordersdk.helper.networkutils.EmConnectivityInterceptor;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class MySSLTrust {

    public static OkHttpClient getUnsafeOkHttpClient(Context context){
        try {
            // Platform default trust managers (system CA store)
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the system's default trust store.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            //SSL context
            final SSLContext sslContext = SSLContext.getInstance( "SSL" );
            sslContext.init(null, trustManagers, new SecureRandom() );

            // Create a ssl socket factory with the default trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();


            return new OkHttpClient.Builder()
                    .addInterceptor(new EmConnectivityInterceptor(context))
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(180,TimeUnit.SECONDS)
                    .sslSocketFactory(sslSocketFactory,(X509TrustManager)trustManagers[0])
                    .build();
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }
}
