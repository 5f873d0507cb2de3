/*
 * Tests the login screen reached from the launcher: OTP login with its validations and server
 * rejections, the double-back exit, the hidden environment switch and the continue-without-login
 * dialog. Setup clears the static session fields, starts a StubServer and opens login through
 * openLogin. openLogin saves "1" under the first-launch preference and expects the launcher's next
 * activity to be LoginWithMobileNo. The environment switch opens after ten taps on the footer
 * image and the accepted passphrase; dialogFragment finds the open dialog fragments by class in
 * the support fragment manager.
 */
package com.dalvetix.dalvetixCustomer.prelogin.views;

import static com.dalvetix.dalvetixCustomer.AppTestSupport.click;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.context;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.launch;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.next;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.shown;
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
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dalvetix.dalvetixCustomer.R;
import com.dalvetix.dalvetixCustomer.dalveTixCustomer;
import com.dalvetix.dalvetixCustomer.postlogin.views.PostloginHome;
import com.dalvetix.dalvetixCustomer.utils.PrefUtils;

import dalvetixstub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

/** The login screen and what it opens: the environment switch and continue without login. */
@RunWith(RobolectricTestRunner.class)
public class LoginWithMobileNoTest {

    /**
     * A registered application ID and its mobile number; "9876500009" is used below as the number
     * that does not match.
     */
    private static final String ID = "1000000001", MOBILE = "9876500001";

    private StubServer server;
    private LoginWithMobileNo login;

    @Before
    public void openLoginFromTheLauncher() throws Exception {
        dalveTixCustomer.token = null;
        dalveTixCustomer.applicationID = null;
        dalveTixCustomer.mobileNo = null;
        dalveTixCustomer.isUserLoggedIn = false;
        server = startServer();
        login = openLogin();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theRightOtpForAKnownIdAndMobileOpensHomeWithTheServersTokenAfterEachRejection() throws Exception {
        // The Application ID is checked before the Mobile Number.
        click(login, R.id.btn_lwm_login_with_otp);
        assertEquals("Please enter the Application ID", ShadowToast.getTextOfLatestToast());
        type(login, R.id.tie_lwm_application_id, ID);
        click(login, R.id.btn_lwm_login_with_otp);
        assertEquals("Please enter the Mobile Number", ShadowToast.getTextOfLatestToast());

        type(login, R.id.tie_lwm_mobile_number, "9876500009");
        // The server rejects the mismatching number; the screen clears both fields and shows the
        // server's message in a dialog.
        click(login, R.id.btn_lwm_login_with_otp);
        waitUntil(() -> text(login, R.id.tie_lwm_application_id).isEmpty());
        assertEquals("", text(login, R.id.tie_lwm_mobile_number));
        assertEquals("The mobile number does not match the one registered for this application.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        requestOtp();
        // Cancel returns to the ID and mobile entry panel with the Application ID cleared.
        click(login, R.id.btn_lwm_cancel);
        assertTrue(shown(login, R.id.ll_lwm_authentication_info));
        assertEquals("", text(login, R.id.tie_lwm_application_id));
        requestOtp();
        assertEquals(ID, text(login, R.id.tv_lwm_application_id_result));
        assertEquals(MOBILE, text(login, R.id.tv_lwm_mobile_no_result));
        // The OTP message is the string resource formatted with the mobile number.
        assertEquals(login.getString(R.string.title_otp_sent_with_mobile_no, MOBILE), text(login, R.id.tv_lwm_otp_msg));
        assertFalse(shown(login, R.id.ll_lwm_authentication_info));

        click(login, R.id.btn_lwm_resend_otp);
        waitUntil(() -> text(login, R.id.tv_lwm_otp_msg).equals(login.getString(R.string.title_otp_resent_with_mobile_no, MOBILE)));
        // With the server stopped, resend fails with the server error toast; once a new server is
        // started, the next resend succeeds.
        server.stop();
        click(login, R.id.btn_lwm_resend_otp);
        waitUntil(() -> login.getString(R.string.title_server_error).equals(ShadowToast.getTextOfLatestToast()));
        server = startServer();
        click(login, R.id.btn_lwm_resend_otp);
        waitUntil(() -> StubServer.latestOtp(ID, StubServer.LOGIN) != null);

        click(login, R.id.btn_lwm_login);
        assertEquals("Please enter the OTP", ShadowToast.getTextOfLatestToast());
        String otp = StubServer.latestOtp(ID, StubServer.LOGIN);
        // A wrong OTP derived from the real one: (otp + 1) mod 10000, zero-padded to 4 digits.
        // "0420" gives "0421" and "9999" gives "0000", so it always differs.
        type(login, R.id.tie_lwm_otp, String.format(Locale.US, "%04d", (Integer.parseInt(otp) + 1) % 10000));
        click(login, R.id.btn_lwm_login);
        // A rejected OTP clears the OTP field.
        waitUntil(() -> text(login, R.id.tie_lwm_otp).isEmpty());
        assertEquals("Invalid OTP. Please enter the correct OTP.", ShadowToast.getTextOfLatestToast());

        type(login, R.id.tie_lwm_otp, otp);
        click(login, R.id.btn_lwm_login);
        // The right OTP starts PostloginHome and finishes login; the stored token must be one the
        // server issued for this ID.
        assertTrue(next(login) instanceof PostloginHome);
        assertTrue(login.isFinishing());
        assertTrue(StubServer.validToken(dalveTixCustomer.token, ID));
    }

    @Test
    public void backExitsOnlyWhenPressedAgainWithinTwoSeconds() {
        // The first press only shows the toast; after waiting 2001 ms the next press counts as a
        // first press again, and only a press right after it exits.
        login.onBackPressed();
        assertEquals("Press again to exit from dalveTix Customer", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        login.onBackPressed();
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    @Test
    public void tenFooterTapsAndThePassphraseOpenTheEnvironmentsOnlyProductionIsAvailable() throws Exception {
        // Nine taps do not open the passphrase fragment; the tenth does. Idling the looper lets
        // the fragment transaction run before the lookup.
        for (int i = 0; i < 9; i++) {
            click(login, R.id.iv_lwm_footer);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialogFragment(PassphraseAuthenticationFragment.class));
        click(login, R.id.iv_lwm_footer);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog passphrase = dialogFragment(PassphraseAuthenticationFragment.class).getDialog();

        // An empty passphrase and a wrong one ("123456") get different toasts, and the wrong one
        // clears the field.
        tap(passphrase, R.id.btn_paf_submit);
        assertEquals(login.getString(R.string.title_validate_empty_passphrase), ShadowToast.getTextOfLatestToast());
        ((EditText) passphrase.findViewById(R.id.tie_paf_passphrase)).setText("123456");
        tap(passphrase, R.id.btn_paf_submit);
        assertEquals(login.getString(R.string.title_enter_valid_pass_phrase), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) passphrase.findViewById(R.id.tie_paf_passphrase)).getText().toString());

        // Choosing UAT shows a label saying it is unavailable; choosing Production hides it again.
        tap(openEnvironments(), R.id.tv_ce_env_uat);
        assertTrue(shown(login, R.id.tv_lwm_current_env));
        assertEquals("Currently UAT environment is not available.", text(login, R.id.tv_lwm_current_env));

        tap(openEnvironments(), R.id.tv_ce_env_production);
        assertFalse(shown(login, R.id.tv_lwm_current_env));
        // The saved API URL is built from the stub server's port, and the URL type is saved as
        // "1".
        assertEquals("http://127.0.0.1:" + server.port() + "/dalvetix/", PrefUtils.getDataFromPrefs(login, "__APIURL__", ""));
        assertEquals("1", PrefUtils.getDataFromPrefs(login, "__APIURLTYPE__", ""));
    }

    @Test
    public void theContinueWithoutLoginLinkOffersBothOptionsEachOpeningValidateApplicationUnderItsTitle() throws Exception {
        for (String option : new String[]{"Video Recording", "Track Status"}) {
            // The footer is expected to hold exactly one link span, covering the text "Click
            // here".
            TextView footer = login.findViewById(R.id.tv_lwm_continue_without_login);
            Spanned text = (Spanned) footer.getText();
            ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
            assertEquals(1, links.length);
            assertEquals("Click here", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
            links[0].onClick(footer);
            shadowOf(Looper.getMainLooper()).idle();

            Dialog options = dialogFragment(ContinueWithoutLoginDialogFragment.class).getDialog();
            // Either option finishes login and opens ValidateApplication with the option as its
            // toolbar title.
            tap(options, option.equals("Track Status") ? R.id.ll_fd_cwl_track_status : R.id.ll_fd_cwl_video_recording);
            Activity validate = next(login);
            assertTrue(login.isFinishing());
            assertTrue(validate instanceof ValidateApplication);
            assertEquals(option, text(validate, R.id.tv_toolbar_title));
            // Login has finished, so a fresh one is opened for the next option.
            login = openLogin();
        }
    }

    private static LoginWithMobileNo openLogin() throws Exception {
        PrefUtils.saveDataToPrefs(context(), "__ISFIRSTTIMELAUNCH__", "1");
        return (LoginWithMobileNo) next(launch());
    }

    private void requestOtp() throws InterruptedException {
        type(login, R.id.tie_lwm_application_id, ID);
        type(login, R.id.tie_lwm_mobile_number, MOBILE);
        click(login, R.id.btn_lwm_login_with_otp);
        // The OTP panel appears only after the server has answered the OTP request.
        waitUntil(() -> shown(login, R.id.ll_lwm_otp_info));
    }

    /** Ten taps on the footer, then the passphrase the fragment checks; returns the environment sheet. */
    private Dialog openEnvironments() {
        // The passphrase fragment may still be open from an earlier wrong passphrase; ten more
        // taps are made only when it is not.
        if (dialogFragment(PassphraseAuthenticationFragment.class) == null) {
            for (int i = 0; i < 10; i++) {
                click(login, R.id.iv_lwm_footer);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog passphrase = dialogFragment(PassphraseAuthenticationFragment.class).getDialog();
        ((EditText) passphrase.findViewById(R.id.tie_paf_passphrase)).setText("222426");
        // The accepted passphrase dismisses the passphrase fragment, and the environment sheet
        // becomes the latest dialog.
        tap(passphrase, R.id.btn_paf_submit);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialogFragment(PassphraseAuthenticationFragment.class));
        return ShadowDialog.getLatestDialog();
    }

    private DialogFragment dialogFragment(Class<? extends DialogFragment> type) {
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (DialogFragment) f;
            }
        }
        // Null when no fragment of the given class is attached.
        return null;
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

}
