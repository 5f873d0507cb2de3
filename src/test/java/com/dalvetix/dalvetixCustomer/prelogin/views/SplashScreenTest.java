package com.dalvetix.dalvetixCustomer.prelogin.views;

import static com.dalvetix.dalvetixCustomer.AppTestSupport.launch;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.networkOff;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dalvetix.dalvetixCustomer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void withTheNetworkOffTheLauncherShowsTheNoInternetPanelWithRetry() throws Exception {
        networkOff();
        Activity splash = launch();

        assertTrue(splash instanceof SplashScreen);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_ss_error_msg).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.cl_ss_main).getVisibility());
        assertEquals(splash.getString(R.string.title_no_internet_found), ((TextView) splash.findViewById(R.id.tv_ss_error_msg)).getText().toString());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_ss_retry).getVisibility());
    }

    @Test
    public void withNoServerAnsweringTheLauncherShowsTheServerErrorPanel() throws Exception {
        Activity splash = launch();

        waitUntil(() -> splash.findViewById(R.id.rl_ss_error_msg).getVisibility() == View.VISIBLE);
        assertEquals(splash.getString(R.string.title_server_error), ((TextView) splash.findViewById(R.id.tv_ss_error_msg)).getText().toString());
    }
}
