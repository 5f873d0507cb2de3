package com.dalvetix.dalvetixCustomer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvetix.dalvetixCustomer.prelogin.views.LoginWithMobileNo;
import com.dalvetix.dalvetixCustomer.utils.PrefUtils;

import dalvetixstub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared steps of the app's tests: launching screens as Android does and waiting for the server. */
public final class AppTestSupport {

    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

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
        controllers.clear();
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return start(intent);
    }

    /** Builds and shows the activity an intent names, as Android does for startActivity. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Back on a screen once the one it opened has closed: it stops and resumes as on a device. */
    public static void backTo(Activity activity) {
        controllers.get(activity).pause().stop().restart().start().resume();
    }

    /** The screen is destroyed and built again from its saved state, as on a rotation; returns the new one. */
    public static Activity recreate(Activity activity) {
        ActivityController<? extends Activity> controller = controllers.remove(activity).recreate();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    public static void networkOff() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
    }

    public static void networkOn() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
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

    /** Runs the main looper for a second, for replies that change nothing to wait for. */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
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

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The dashboard's row of the named verification, or null while it isn't shown. */
    public static View row(Activity home, String name) {
        RecyclerView list = home.findViewById(R.id.rv_dashboard_verification_list);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(text(row, R.id.tv_liv_name))) {
                return row;
            }
        }
        return null;
    }

    /** The status the dashboard's row of the named verification shows, or null. */
    public static String status(Activity home, String name) {
        View row = row(home, name);
        return row == null ? null : text(row, R.id.tv_liv_status);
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
