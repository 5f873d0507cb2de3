/*
 * Drives the verification screens opened from Pending dashboard rows end to end under Robolectric,
 * with a StubServer issuing the OTPs and answering the requests. Each test logs in as an
 * application ID, taps one dashboard row, and walks that screen's validation toasts in the order
 * the screen checks them. It then completes the flow and goes back to the dashboard to assert that
 * the row reads Completed. The verification flags live in static fields on dalveTixCustomer that
 * outlast a single test, so setUp clears them before starting the server. The checkOtpSteps and
 * checkCredentialSteps helpers hold the step sequences that the Mobile, Email and Credential
 * screens share.
 */
package com.dalvetix.dalvetixCustomer.postlogin.views;

import static com.dalvetix.dalvetixCustomer.AppTestSupport.backTo;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.click;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.loginAs;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.networkOff;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.next;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.row;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.shown;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.startServer;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.status;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.text;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.type;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetix.dalvetixCustomer.R;
import com.dalvetix.dalvetixCustomer.dalveTixCustomer;

import dalvetixstub.StubServer;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The verification screens a Pending dashboard row opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VerificationScreensTest {

    /**
     * Expected for three kinds of bad username in checkCredentialSteps: "priya_02" has an
     * underscore, "priya" has 5 characters (below 6), and the long name has 27 characters (above
     * 25).
     */
    private static final String USERNAME_RULE = "Please select valid desired Username with atleast 6 and not more than 25 alphanumeric characters.";

    private StubServer server;
    /**
     * The dashboard host activity returned by login; open and backToDashboard both work from it.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        // Static session state keeps values from earlier tests in the run, so every test starts
        // with nothing verified and no KYC type.
        dalveTixCustomer.isSkipLogin = false;
        dalveTixCustomer.isMobileVerificationCompleted = false;
        dalveTixCustomer.isEmailVerificationCompleted = false;
        dalveTixCustomer.kycType = null;
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void mobileVerificationSendsAndResendsTheOtpAndCompletesWithTheRightOne() throws Exception {
        // This account has no username field on the Mobile screen, unlike 1000000002, which the
        // skip-login tests use.
        login("1000000003", "4155550103");
        Activity mv = open("Mobile");
        // The screen is prefilled with the mobile number used to log in.
        assertEquals("4155550103", text(mv, R.id.tie_mv_mobile_number));
        assertFalse(shown(mv, R.id.til_mv_username));

        // The number passed is the one already prefilled, so the field ends up unchanged; the
        // returned value is the OTP the server sent last.
        String otp = checkOtpSteps(mv, R.id.tie_mv_mobile_number, R.id.btn_mv_get_otp, R.id.tie_mv_mobile_otp, R.id.btn_mv_submit,
                "4155550103", StubServer.MOBILE, "Mobile Number", "Mobile");
        type(mv, R.id.tie_mv_mobile_otp, otp);
        click(mv, R.id.btn_mv_submit);
        // The screen finishes itself only after the OTP is accepted, so waiting on isFinishing
        // waits for the server round trip.
        waitUntil(mv::isFinishing);
        assertEquals("Mobile Verification Completed Successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(dalveTixCustomer.isMobileVerificationCompleted);

        backToDashboard();
        assertEquals("Completed", status(home, "Mobile"));
        // The dashboard shows the mobile number with a "+1 " prefix.
        assertEquals("+1 4155550103", text(home, R.id.tv_dashboard_applicant_mobile_no));
    }

    @Test
    public void anEditedMobileNumberIsSentAsEditedAndBecomesTheRegisteredOne() throws Exception {
        login("1000000003", "4155550103");
        Activity mv = open("Mobile");
        // Typed before Get OTP, so the OTP request and the final submit both carry the edited
        // number.
        type(mv, R.id.tie_mv_mobile_number, "4155550199");
        click(mv, R.id.btn_mv_get_otp);
        // latestOtp stays null until the server has handled the Get OTP request for this ID and
        // purpose.
        waitUntil(() -> StubServer.latestOtp("1000000003", StubServer.MOBILE) != null);
        type(mv, R.id.tie_mv_mobile_otp, StubServer.latestOtp("1000000003", StubServer.MOBILE));
        click(mv, R.id.btn_mv_submit);
        waitUntil(mv::isFinishing);

        backToDashboard();
        assertEquals("+1 4155550199", text(home, R.id.tv_dashboard_applicant_mobile_no));
        // The shared session field now holds the edited number as well as the dashboard label.
        assertEquals("4155550199", dalveTixCustomer.mobileNo);
    }

    @Test
    public void skipLoginMobileVerificationChecksTheCredentialsInOrderThenSetsThemUp() throws Exception {
        login("1000000002", "9876500002");
        Activity mv = open("Mobile");
        // For the skip-login account the Mobile screen also shows the username, PIN and
        // confirm-PIN fields.
        assertTrue(shown(mv, R.id.til_mv_username) && shown(mv, R.id.til_mv_pin) && shown(mv, R.id.til_mv_confirm_pin));
        // Leaves a valid username and matching PINs typed, so the submit below can pass the
        // credential checks.
        checkCredentialSteps(mv, R.id.tie_mv_username, R.id.tie_mv_pin, R.id.tie_mv_confirm_pin, R.id.btn_mv_submit);

        // No number is typed here, so the OTP goes to the prefilled registered mobile number.
        click(mv, R.id.btn_mv_get_otp);
        waitUntil(() -> StubServer.latestOtp("1000000002", StubServer.MOBILE) != null);
        type(mv, R.id.tie_mv_mobile_otp, StubServer.latestOtp("1000000002", StubServer.MOBILE));
        click(mv, R.id.btn_mv_submit);
        waitUntil(mv::isFinishing);

        backToDashboard();
        assertEquals("Completed", status(home, "Mobile"));
        // This one submit completes both the Mobile row and the Credential row.
        assertEquals("Completed", status(home, "Credential"));
    }

    @Test
    public void emailVerificationSendsTheOtpToAnEditedEmailStoresItAndOpensESign() throws Exception {
        login("1000000001", "9876500001");
        Activity ev = open("Email");
        assertEquals("rahul.sharma@example.com", text(ev, R.id.tie_ev_email_id));
        assertFalse(shown(ev, R.id.til_ev_username));

        // The email address is replaced with a different one before the OTP is requested.
        String otp = checkOtpSteps(ev, R.id.tie_ev_email_id, R.id.btn_ev_get_otp, R.id.tie_ev_email_otp, R.id.btn_ev_submit,
                "rahul.s@example.org", StubServer.EMAIL, "Email ID", "Email");
        type(ev, R.id.tie_ev_email_otp, otp);
        click(ev, R.id.btn_ev_submit);
        waitUntil(ev::isFinishing);
        assertEquals("Email Verification Completed Successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(dalveTixCustomer.isEmailVerificationCompleted);

        backToDashboard();
        assertEquals("Completed", status(home, "Email"));
        // The session keeps the edited address, not the one shown when the screen opened.
        assertEquals("rahul.s@example.org", dalveTixCustomer.emailID);
        // A PAN application's eSign, gated on the email flag, now opens without the Aadhaar agreement.
        Activity as = open("eSign");
        assertTrue(as instanceof AuthenticateAndSign);
        // The Aadhaar agreement checkbox is hidden for this account; for account 1000000002 it is
        // shown.
        assertFalse(shown(as, R.id.chkbox_aas_aadhaar_agreement));
    }

    @Test
    public void skipLoginEmailVerificationChecksTheCredentialsInOrderAndNeedsTheNetwork() throws Exception {
        login("1000000002", "9876500002");
        Activity ev = open("Email");
        assertTrue(shown(ev, R.id.til_ev_username) && shown(ev, R.id.til_ev_pin) && shown(ev, R.id.til_ev_confirm_pin));
        checkCredentialSteps(ev, R.id.tie_ev_username, R.id.tie_ev_pin, R.id.tie_ev_confirm_pin, R.id.btn_ev_submit);

        // With the network off, both buttons stop at the connectivity toast and send nothing to
        // the server.
        networkOff();
        // "1234" has 4 digits, so the OTP length check passes and the network check is the one
        // that answers.
        type(ev, R.id.tie_ev_email_otp, "1234");
        click(ev, R.id.btn_ev_submit);
        assertEquals(ev.getString(R.string.title_connect_to_internet), ShadowToast.getTextOfLatestToast());
        // Cleared so the second assertion cannot be satisfied by the toast left over from the
        // submit.
        ShadowToast.reset();
        click(ev, R.id.btn_ev_get_otp);
        assertEquals(ev.getString(R.string.title_connect_to_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setupCredentialsChecksEachFieldThenCompletesTheCredentialRow() throws Exception {
        login("1000000002", "9876500002");
        Activity sc = open("Credential");
        assertTrue(sc instanceof SetupCredentials);
        checkCredentialSteps(sc, R.id.tie_sc_username, R.id.tie_sc_pin, R.id.tie_sc_confirm_pin, R.id.btn_sc_submit);
        finishSetupCredentials(sc);

        assertEquals("Completed", status(home, "Credential"));
        // Setting up credentials does not complete the Mobile row.
        assertEquals("Pending", status(home, "Mobile"));
    }

    @Test
    public void authenticateAndSignNeedsPinOtpAndBothAgreementsAndSignsWithTheRightPin() throws Exception {
        login("1000000002", "9876500002");
        // Sets the PIN to 246810, which the eSign screen checks later on.
        finishSetupCredentials(open("Credential"));
        Activity as = open("eSign");
        assertTrue(shown(as, R.id.chkbox_aas_aadhaar_agreement));

        // Get OTP refuses to send an OTP before a PIN is entered.
        click(as, R.id.btn_aas_get_otp);
        assertEquals("Please enter the eKYC account PIN.", ShadowToast.getTextOfLatestToast());
        // The submit checks run in this order: PIN, OTP, Subscriber Agreement, Aadhaar Agreement;
        // each step fixes one and expects the next toast.
        submitAndExpect(as, R.id.btn_aas_submit, "Please enter the PIN");
        type(as, R.id.tie_aas_pin, "246810");
        submitAndExpect(as, R.id.btn_aas_submit, "Please enter the OTP");
        click(as, R.id.btn_aas_get_otp);
        // The button is relabelled only after the eSign OTP has been sent, so latestOtp below is
        // set by then.
        waitUntil(() -> "Resend OTP".contentEquals(((TextView) as.findViewById(R.id.btn_aas_get_otp)).getText()));
        type(as, R.id.tie_aas_otp, StubServer.latestOtp("1000000002", StubServer.ESIGN));
        submitAndExpect(as, R.id.btn_aas_submit, "Please agree to the Subscriber Agreement");
        ((CheckBox) as.findViewById(R.id.chkbox_aas_subscriber_agreement)).setChecked(true);
        submitAndExpect(as, R.id.btn_aas_submit, "Please agree to the Aadhaar Agreement");
        ((CheckBox) as.findViewById(R.id.chkbox_aas_aadhaar_agreement)).setChecked(true);

        // The agreement link views the agreement; the Aadhaar link opens the consent dialog.
        tapLink(as, R.id.chkbox_aas_subscriber_agreement);
        // The Subscriber Agreement link starts an ACTION_VIEW intent for the agreement document.
        Intent view = shadowOf(as).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://docs.example/Repository/cps/eKYC-Subscriber-Agreement.pdf", view.getDataString());
        tapLink(as, R.id.chkbox_aas_aadhaar_agreement);
        // The Aadhaar link opens a dialog; its title text is searched for in the dialog's view
        // tree.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        ArrayList<View> title = new ArrayList<>();
        consent.getWindow().getDecorView().findViewsWithText(title, as.getString(R.string.title_aadhaar_consent), View.FIND_VIEWS_WITH_TEXT);
        assertFalse(title.isEmpty());
        ((AlertDialog) consent).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !consent.isShowing());

        // A PIN that differs from the one set up is answered asynchronously with "Incorrect PIN.",
        // and the screen stays open.
        type(as, R.id.tie_aas_pin, "135790");
        click(as, R.id.btn_aas_submit);
        waitUntil(() -> "Incorrect PIN.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(as.isFinishing());
        type(as, R.id.tie_aas_pin, "246810");
        click(as, R.id.btn_aas_submit);
        waitUntil(as::isFinishing);
        assertEquals("eSign Verification Completed Successfully.", ShadowToast.getTextOfLatestToast());

        backToDashboard();
        assertEquals("Completed", status(home, "eSign"));
    }

    /* start: helpers */

    private void login(String applicationId, String mobile) throws Exception {
        home = loginAs(applicationId, mobile);
        // The dashboard list loads asynchronously; a visible list with at least one row means the
        // statuses can be read.
        waitUntil(() -> list().getVisibility() == View.VISIBLE && list().getChildCount() > 0);
    }

    private RecyclerView list() {
        return home.findViewById(R.id.rv_dashboard_verification_list);
    }

    /** Taps the dashboard row and opens the screen it starts. */
    private Activity open(String name) throws Exception {
        // row finds the dashboard row by its label, and next returns the activity that the click
        // started.
        row(home, name).performClick();
        return next(home);
    }

    /** The screen on top has closed: Android resumes the dashboard's host, which reloads the list. */
    private void backToDashboard() throws Exception {
        backTo(home);
        // The list reloads when the dashboard resumes, so this waits just as login does.
        waitUntil(() -> list().getVisibility() == View.VISIBLE && list().getChildCount() > 0);
    }

    private static void submitAndExpect(Activity screen, int submit, String toast) {
        // Reset first so that a toast with the same text from an earlier step cannot pass the
        // check; these validations answer synchronously, so no wait is needed.
        ShadowToast.reset();
        click(screen, submit);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * The field checks of an OTP screen, then Get OTP (relabelled Resend OTP), Resend, and a wrong
     * OTP answered by the server; types value into the field and returns the OTP last sent.
     */
    private String checkOtpSteps(Activity screen, int field, int getOtp, int otpField, int submit,
                                 String value, String purpose, String fieldName, String otpName) throws Exception {
        // An empty field is reported by Get OTP and by Submit alike; once the value is typed,
        // Submit asks for the OTP, and a 3-digit OTP fails the 4-digit rule.
        type(screen, field, "");
        click(screen, getOtp);
        assertEquals("Please enter the " + fieldName, ShadowToast.getTextOfLatestToast());
        submitAndExpect(screen, submit, "Please enter the " + fieldName);
        type(screen, field, value);
        submitAndExpect(screen, submit, "Please enter the " + otpName + " OTP");
        type(screen, otpField, "123");
        submitAndExpect(screen, submit, "Please enter the valid " + otpName + " OTP. OTP should be of 4 digits.");

        TextView button = screen.findViewById(getOtp);
        // The first Get OTP sends the OTP and relabels the button; the second tap on the same
        // button resends it.
        click(screen, getOtp);
        waitUntil(() -> "Resend OTP".contentEquals(button.getText()));
        assertEquals("OTP sent successfully.", ShadowToast.getTextOfLatestToast());
        click(screen, getOtp);
        waitUntil(() -> "OTP resent successfully.".equals(ShadowToast.getTextOfLatestToast()));

        // Reads the OTP by the applicationID that login stored in the session.
        String otp = StubServer.latestOtp(dalveTixCustomer.applicationID, purpose);
        // Types a 4-digit code that cannot match: "1111" if the OTP is "0000", otherwise "0000"
        // (for example, OTP "4821" gives "0000").
        type(screen, otpField, otp.equals("0000") ? "1111" : "0000");
        click(screen, submit);
        waitUntil(() -> "Invalid OTP. Please enter the correct OTP.".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected OTP leaves the screen open, so the caller can go on to submit the right one.
        assertFalse(screen.isFinishing());
        return otp;
    }

    /** Username, PIN and confirm-PIN checks in the order the screen makes them; leaves valid values typed. */
    private static void checkCredentialSteps(Activity screen, int username, int pin, int confirm, int submit) {
        String pinRule = "Desired PIN can contain only numbers and should be 6 digits. Please enter a valid Desired PIN.";
        String confirmRule = "Confirm PIN can contain only numbers and should be 6 digits. Please enter a valid Confirm PIN.";
        // Each row holds username, PIN, confirm PIN and the expected toast, in the order the
        // screen checks them. "24681" (5 digits) breaks the PIN rule and "2468101" (7 digits)
        // breaks the confirm rule.
        String[][] steps = {
                {"", "", "", "Please enter the Desired Username"},
                {"priya_02", "", "", USERNAME_RULE},
                {"priya", "", "", USERNAME_RULE},
                {"priya0123456789012345678901", "", "", USERNAME_RULE},
                {"priya02", "", "", "Please enter the Desired PIN"},
                {"priya02", "246810", "", "Please enter the Confirm PIN"},
                {"priya02", "24681", "246810", pinRule},
                {"priya02", "246810", "2468101", confirmRule},
                {"priya02", "246810", "135790", "Desired PIN and Confirm PIN doesn't match."},
        };
        for (String[] step : steps) {
            // All three fields are retyped on every step so that no value from the previous step
            // carries over.
            type(screen, username, step[0]);
            type(screen, pin, step[1]);
            type(screen, confirm, step[2]);
            submitAndExpect(screen, submit, step[3]);
        }
        // The last step leaves a mismatching confirm PIN ("135790"); retyping "246810" leaves
        // valid, matching values.
        type(screen, confirm, "246810");
    }

    private void finishSetupCredentials(Activity sc) throws Exception {
        type(sc, R.id.tie_sc_username, "priya02");
        type(sc, R.id.tie_sc_pin, "246810");
        type(sc, R.id.tie_sc_confirm_pin, "246810");
        click(sc, R.id.btn_sc_submit);
        waitUntil(sc::isFinishing);
        // Waits for the dashboard to reload before the caller reads the Credential row's status.
        backToDashboard();
    }

    private static void tapLink(Activity screen, int checkbox) {
        TextView box = screen.findViewById(checkbox);
        Spanned text = (Spanned) box.getText();
        // Calls onClick on the first link span in the checkbox label directly; if the label has no
        // link, this fails with an index error.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(box);
    }
}
