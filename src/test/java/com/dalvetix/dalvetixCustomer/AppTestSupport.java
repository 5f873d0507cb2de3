package com.dalvetix.dalvetixCustomer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dalvetix.dalvetixCustomer.prelogin.views.LoginWithMobileNo;
import com.dalvetix.dalvetixCustomer.utils.PrefUtils;

import dalvetixstub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Shared steps of the app's tests: launching screens as Android does and waiting for the server. */
public final class AppTestSupport {

    static {
        // On a device Retrofit posts its callbacks to the main looper; it decides that it runs on
        // Android by the VM's name, which Robolectric's JVM doesn't carry.
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        } finally {
            System.setProperty("java.vm.name", vmName);
        }
    }

    private AppTestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the activity the manifest declares as the launcher, as the home screen would. */
    public static Activity launch() throws ClassNotFoundException {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return start(intent);
    }

    /** Builds and shows the activity an intent names, as Android does for startActivity. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void networkOff() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds, giving the network calls up to ten seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("The screen did not reach the expected state in time");
    }

    /** Starts the stand-in server with fresh state from its seed; stop it after the test. */
    public static StubServer startServer() throws IOException {
        return StubServer.start();
    }

    /** Waits until the activity starts another one, then opens that one as Android would. */
    public static Activity next(Activity from) throws Exception {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return start(shadowOf(from).getNextStartedActivity());
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    public static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Logs in from the launcher as a returning user would (onboarding already seen): application
     * ID and mobile, then the OTP the server sent; returns the screen the login opens.
     */
    public static Activity loginAs(String applicationId, String mobile) throws Exception {
        PrefUtils.saveDataToPrefs(context(), "__ISFIRSTTIMELAUNCH__", "1");
        Activity login = next(launch());
        if (!(login instanceof LoginWithMobileNo)) {
            fail("The launcher opened " + login + " instead of the login");
        }
        type(login, R.id.tie_lwm_application_id, applicationId);
        type(login, R.id.tie_lwm_mobile_number, mobile);
        click(login, R.id.btn_lwm_login_with_otp);
        waitUntil(() -> shown(login, R.id.ll_lwm_otp_info));
        type(login, R.id.tie_lwm_otp, StubServer.latestOtp(applicationId, StubServer.LOGIN));
        click(login, R.id.btn_lwm_login);
        return next(login);
    }
}
