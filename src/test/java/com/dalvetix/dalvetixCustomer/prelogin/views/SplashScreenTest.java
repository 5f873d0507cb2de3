/*
 * Robolectric tests of where the launcher goes. Each case calls launch(), sometimes after starting
 * the stub server, changing its settings or switching the network off. It then checks the screen,
 * dialog or error panel that follows, reading screens back through next() and the launcher's
 * views.
 */
package com.dalvetix.dalvetixCustomer.prelogin.views;

import static com.dalvetix.dalvetixCustomer.AppTestSupport.click;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.launch;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.networkOff;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.next;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.startServer;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvetix.dalvetixCustomer.R;

import dalvetixstub.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /**
     * Left null by tests that never start a server, such as the network-off case, which is why
     * stopServer checks it first.
     */
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Only Skip writes the first-launch flag. A second launch before it still opens Welcome; after
     * it, both the current Welcome and a fresh launch go to LoginWithMobileNo.
     */
    @Test
    public void aCurrentVersionOpensWelcomeUntilWelcomesSkipRecordsTheFirstLaunchThenLogin() throws Exception {
        server = startServer();
        assertTrue(next(launch()) instanceof Welcome);
        Activity welcome = next(launch());
        assertTrue(welcome instanceof Welcome);

        click(welcome, R.id.btn_welcome_skip);

        assertTrue(next(welcome) instanceof LoginWithMobileNo);
        assertTrue(next(launch()) instanceof LoginWithMobileNo);
    }

    @Test
    public void aVersionTheServerNoLongerAcceptsShowsTheUpdateDialogWithTheServersMessage() throws Exception {
        server = startServer();
        // Raising the lowest accepted version to 3.2.0 puts the app's own version, 3.1.2 in the
        // expected message, below it, so the launcher must block.
        StubServer.setting("lowestAppVersion", "3.2.0");
        StubServer.setting("latestAppVersion", "3.2.0");
        Activity splash = launch();

        // The dialog appears only after the server answers, so the test polls for it instead of
        // reading it at once.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This version (3.1.2) is no longer supported. Please update the app to version 3.2.0.",
                ((TextView) dialog.findViewById(R.id.tv_alert_msg)).getText().toString());
        // No screen is started while the update dialog is up.
        assertNull(shadowOf(splash).getNextStartedActivity());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work the click queued on the main thread before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens the store page for this app's own package.
        assertEquals("market://details?id=" + splash.getPackageName(), shadowOf(splash).getNextStartedActivity().getDataString());
    }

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
    public void withNoServerAnsweringTheLauncherShowsTheServerErrorPanelAndRetryGoesOnOnceItAnswers() throws Exception {
        // No server is running, so the launcher's request fails and it shows the server-error text
        // rather than the no-internet one.
        Activity splash = launch();

        waitUntil(() -> splash.findViewById(R.id.rl_ss_error_msg).getVisibility() == View.VISIBLE);
        assertEquals(splash.getString(R.string.title_server_error), ((TextView) splash.findViewById(R.id.tv_ss_error_msg)).getText().toString());

        server = startServer();
        // Retry after the server is up hides the panel at once and carries on to Welcome.
        click(splash, R.id.btn_ss_retry);
        assertEquals(View.GONE, splash.findViewById(R.id.rl_ss_error_msg).getVisibility());
        assertTrue(next(splash) instanceof Welcome);
    }
}
