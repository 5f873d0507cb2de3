/*
 * Robolectric tests that log in against a local stub server and check what the dashboard shows and
 * what each verification row does when tapped. A tap can open another screen, show a toast, or do
 * nothing. Before each test, setUp starts a fresh server and clears the app's static session
 * flags, and tearDown stops that server. The helpers read the rows from the list's laid-out
 * children and pull to refresh by calling the layout's private listener. They also answer alert
 * dialogs by idling the main looper before and after a button press. Intents and toasts are read
 * from Robolectric's records, and reading an intent consumes it, so every check sees only what the
 * latest tap started.
 */
package com.dalvetix.dalvetixCustomer.postlogin.views;

import static com.dalvetix.dalvetixCustomer.AppTestSupport.backTo;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.click;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.loginAs;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.networkOff;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.networkOn;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.recreate;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.row;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.settle;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.shown;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.start;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.startServer;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.text;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.type;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvetix.dalvetixCustomer.R;
import com.dalvetix.dalvetixCustomer.dalveTixCustomer;
import com.dalvetix.dalvetixCustomer.prelogin.views.LoginWithMobileNo;

import dalvetixstub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * A new server is started for each test and stopped after it; tests reach its data through
     * StubServer's static methods.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        resetSession();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The app keeps these flags on static fields of dalveTixCustomer, so they are cleared before
     * every login to stop values from an earlier login carrying into this test.
     */
    static void resetSession() {
        dalveTixCustomer.kycType = null;
        dalveTixCustomer.isSkipLogin = false;
        dalveTixCustomer.isEmailVerificationCompleted = false;
        dalveTixCustomer.isMobileVerificationCompleted = false;
    }

    /** Logs in and waits for the dashboard to show its data. */
    static Activity dashboard(String id, String mobile) throws Exception {
        Activity home = loginAs(id, mobile);
        // The activity exists before its data arrives, so this waits for the details panel, which
        // the tests treat as a finished load.
        waitUntil(() -> shown(home, R.id.rl_dashboard_details));
        return home;
    }

    static int drawableRes(ImageView view) {
        // Robolectric records the resource a drawable was built from, so icons are compared as
        // R.drawable ids rather than as pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }


    /** The verification rows as shown: name -> status. */
    private static Map<String, String> rows(Activity home) {
        // Only children that are currently laid out are read, and a repeated name overwrites its
        // earlier entry, so the map can hold fewer rows than the adapter; the reload check at the
        // end of the first test counts adapter items for that reason.
        RecyclerView list = home.findViewById(R.id.rv_dashboard_verification_list);
        Map<String, String> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.put(text(list.getChildAt(i), R.id.tv_liv_name), text(list.getChildAt(i), R.id.tv_liv_status));
        }
        return rows;
    }

    /** Taps the named row; returns the screen it started (null if none). */
    private static Intent tap(Activity home, String name) {
        row(home, name).performClick();
        // getNextStartedActivity removes the intent it returns, so a second tap never sees the
        // first tap's screen; null means this tap started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    private static void assertToasts(String message, Activity home, String name) {
        // Cleared first so the toast compared below can only come from this tap.
        ShadowToast.reset();
        assertNull(tap(home, name));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Pulls the list down as the user does: the layout shows its spinner and tells its listener. */
    private static void swipe(Activity home) throws Exception {
        SwipeRefreshLayout layout = home.findViewById(R.id.srl_dashboard);
        // setRefreshing(true) alone does not call the listener, so the private mListener field is
        // read by reflection and called directly, as a real pull would. This breaks if the library
        // renames that field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Presses a button of the dialog that asking opened; the dialog runs its listener on the looper. */
    private static AlertDialog answer(Runnable ask, int button) {
        ask.run();
        // The first idle lets the dialog appear so getLatestDialog returns it; the idle after the
        // click runs the button listener that was posted to the looper.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Asks to log out twice: No keeps the dashboard, Yes finishes it; returns the login it opened. */
    private static Intent logOut(Activity home, Runnable ask, int messageId) {
        AlertDialog no = answer(ask, DialogInterface.BUTTON_NEGATIVE);
        // The question names the logged-in application number, so callers must log in as
        // 1000000001; messageId differs because the bottom-bar and back-key dialogs use different
        // layouts.
        assertEquals("Do you want to log out of application 1000000001?", text(no.getWindow().getDecorView(), messageId));
        assertFalse(no.isShowing());
        assertFalse(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
        // The same ask is run again, because No closed the first dialog; this time Yes must finish
        // the dashboard and open the login.
        answer(ask, DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
        Intent login = shadowOf(home).getNextStartedActivity();
        assertOpens(LoginWithMobileNo.class, login);
        return login;
    }

    @Test
    public void dashboardShowsApplicantCertificateAndVerificationsAndReloadsBySwipeAndRetry() throws Exception {
        // For this applicant exactly five rows appear, with only Mobile completed, so the all-done
        // card stays hidden.
        Activity home = dashboard("1000000001", "9876500001");
        assertEquals("Rahul Sharma", text(home, R.id.tv_dashboard_applicant_name));
        assertEquals("Male", text(home, R.id.tv_dashboard_applicant_gender));
        assertEquals("+91 9876500001", text(home, R.id.tv_dashboard_applicant_mobile_no));
        assertEquals(R.drawable.ic_man, drawableRes(home.findViewById(R.id.civ_dashboard_applicant_photo)));
        assertEquals("1000000001", text(home, R.id.tv_dashboard_application_number_result));
        assertEquals("Class 3", text(home, R.id.tv_dashboard_certificate_class_result));
        assertEquals("Signature", text(home, R.id.tv_dashboard_certificate_type_result));
        assertEquals("Individual", text(home, R.id.tv_dashboard_user_type_result));
        assertEquals("1 Year", text(home, R.id.tv_dashboard_validity_result));
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("Mobile", "Completed");
        for (String name : new String[]{"Email", "eSign", "Documents", "Video"}) {
            expected.put(name, "Pending");
        }
        assertEquals(expected, rows(home));
        assertFalse(shown(home, R.id.cv_dashboard_all_actions_completed));

        // With the network off, the swipe load fails: the spinner must stop, the error panel
        // replaces the details, and it shows the no-internet text and icon. Retry while still
        // offline leaves the panel up.
        networkOff();
        swipe(home);
        SwipeRefreshLayout layout = home.findViewById(R.id.srl_dashboard);
        assertFalse(layout.isRefreshing());
        assertTrue(shown(home, R.id.rl_dashboard_error_msg));
        assertFalse(shown(home, R.id.rl_dashboard_details));
        assertEquals(home.getString(R.string.title_no_internet_found), text(home, R.id.tv_dashboard_error_msg));
        assertEquals(R.drawable.ic_lan_switch, drawableRes(home.findViewById(R.id.iv_dashboard_error_msg)));
        click(home, R.id.btn_dashboard_retry);
        assertTrue(shown(home, R.id.rl_dashboard_error_msg));

        networkOn();
        // Once the network is back, Retry reloads, and a later swipe reloads in place with the
        // same rows.
        click(home, R.id.btn_dashboard_retry);
        waitUntil(() -> shown(home, R.id.rl_dashboard_details));
        assertFalse(shown(home, R.id.rl_dashboard_error_msg));
        swipe(home);
        waitUntil(() -> !layout.isRefreshing());
        assertTrue(shown(home, R.id.rl_dashboard_details));
        assertEquals(expected, rows(home));

        // A swipe while the load of coming back to the screen is still out: one set of rows.
        backTo(home);
        // The swipe starts a second load while the one from returning is still pending; settle
        // lets both finish, and the adapter must hold 5 items, not 10, so two replies do not add
        // two sets of rows.
        swipe(home);
        waitUntil(() -> !layout.isRefreshing());
        settle();
        assertEquals(expected.size(), ((RecyclerView) home.findViewById(R.id.rv_dashboard_verification_list)).getAdapter().getItemCount());
    }

    @Test
    public void aRotatedHomeShowsOneDashboardAndTheOldOnesVideoReplyOpensNothing() throws Exception {
        Activity home = dashboard("1000000004", "9876500004");
        // The Video tap sends a request whose reply arrives after the activity is recreated. The
        // old activity must start nothing, and the new one must hold exactly one Dashboard
        // fragment and show its data.
        row(home, "Video").performClick();
        Activity rotated = recreate(home);
        settle();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(1, ((FragmentActivity) rotated).getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof Dashboard).count());
        assertTrue(shown(rotated, R.id.rl_dashboard_details));
    }

    @Test
    public void allActionsCompletedCardShowsWhenNothingIsPendingAndCompletedRowsOpenNothing() throws Exception {
        // This applicant has four rows, all completed, so the card shows and no tap may start a
        // screen.
        Activity home = dashboard("1000000005", "9876500005");
        assertTrue(shown(home, R.id.cv_dashboard_all_actions_completed));
        assertEquals(4, rows(home).size());
        for (String name : rows(home).keySet()) {
            assertEquals("Completed", rows(home).get(name));
            assertNull(tap(home, name));
        }
    }

    @Test
    public void pendingMobileAndEmailOpenTheirVerificationScreens() throws Exception {
        Activity home = dashboard("1000000002", "9876500002");
        assertOpens(MobileVerification.class, tap(home, "Mobile"));
        assertOpens(EmailVerification.class, tap(home, "Email"));
    }

    @Test
    public void credentialOpensSetupOnlyForAadhaarWithSkipLogin() throws Exception {
        // Credential opens its setup screen for 1000000002, but for 1000000004 the tap gives
        // neither a screen nor a toast.
        assertOpens(SetupCredentials.class, tap(dashboard("1000000002", "9876500002"), "Credential"));

        Activity organisation = dashboard("1000000004", "9876500004");
        ShadowToast.reset();
        assertNull(tap(organisation, "Credential"));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void eSignToastsUntilEmailIsVerifiedAndForForeignKycUntilMobileIsVerified() throws Exception {
        Activity home = dashboard("1000000001", "9876500001");
        // eSign is refused with a toast until email is verified.
        assertToasts("Please complete Email Verification or Setup Credentials to proceed.", home, "eSign");

        // The email verification screen completes it; back on the dashboard the reload shows it.
        Intent opened = tap(home, "Email");
        Activity email = start(opened);
        click(email, R.id.btn_ev_get_otp);
        // The OTP is sent asynchronously, so the test waits until the stub has recorded one for
        // this application and then types it.
        waitUntil(() -> StubServer.latestOtp("1000000001", StubServer.EMAIL) != null);
        type(email, R.id.tie_ev_email_otp, StubServer.latestOtp("1000000001", StubServer.EMAIL));
        click(email, R.id.btn_ev_submit);
        waitUntil(email::isFinishing);
        // Coming back to the dashboard reloads it, so the test waits for the Email row to read
        // Completed before eSign may open its screen.
        backTo(home);
        waitUntil(() -> "Completed".equals(rows(home).get("Email")));
        assertOpens(AuthenticateAndSign.class, tap(home, "eSign"));

        // For this applicant eSign is refused with the mobile message instead.
        Activity foreign = dashboard("1000000003", "4155550103");
        assertToasts("Please complete Mobile Verification or Setup Credentials to proceed.", foreign, "eSign");
    }

    @Test
    public void documentsOpenTheUploadForPanAndForeignIndividualAndToastOtherwise() throws Exception {
        assertOpens(UploadRejectDocs.class, tap(dashboard("1000000001", "9876500001"), "Documents"));
        // The same applicant logs in here with the mobile written with a country prefix, and
        // Documents still opens the upload screen.
        assertOpens(UploadRejectDocs.class, tap(dashboard("1000000003", "+1 4155550103"), "Documents"));
        // For 1000000004 Documents only toasts.
        assertToasts("This feature will be available soon.", dashboard("1000000004", "9876500004"), "Documents");
    }

    @Test
    public void bottomBarLogoutAsksAndYesReturnsToLoginWithTheTaskClearedWhileNoStays() throws Exception {
        Activity home = dashboard("1000000001", "9876500001");
        Intent login = logOut(home, () -> click(home, R.id.bottom_nav_logout), R.id.tv_popup_message);
        // Masking with both flags and comparing to both checks that each one is set and ignores
        // any other flags. If only CLEAR_TOP were set, the masked value would be CLEAR_TOP alone
        // and the assertion would fail.
        int cleared = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        assertEquals(cleared, login.getFlags() & cleared);
    }

    @Test
    public void backKeyOnTheDashboardAsksTheSameQuestion() throws Exception {
        Activity home = dashboard("1000000001", "9876500001");
        // The back key must ask the same question with the same No and Yes results; only the view
        // holding the message differs.
        logOut(home, home::onBackPressed, R.id.tv_alert_msg);
    }
}
