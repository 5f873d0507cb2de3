/*
 * Robolectric tests of the Track Status flow reached without signing in. openTrackStatus goes from
 * the launcher to login, opens the continue-without-login sheet and picks Track Status; proceed
 * fills the form and moves to the details screen, which loads from the stub server. The tests
 * cover the empty-ID check, the loaded fields and history rows, the section headers, and the error
 * panel for a wrong date of birth and for no network.
 */
package com.dalvetix.dalvetixCustomer.prelogin.views;

import static com.dalvetix.dalvetixCustomer.AppTestSupport.click;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.context;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.launch;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.networkOff;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.networkOn;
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
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.dalvetix.dalvetixCustomer.R;
import com.dalvetix.dalvetixCustomer.dalveTixCustomer;
import com.dalvetix.dalvetixCustomer.utils.PrefUtils;

import dalvetixstub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TrackStatusTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // These are static fields on the application class, so clearing them keeps one test's
        // application ID and date of birth from reaching the next.
        dalveTixCustomer.applicationID = null;
        dalveTixCustomer.dob = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Login's "continue without login" link, then the sheet's Track Status option. */
    private static Activity openTrackStatus() throws Exception {
        // Marking the first launch as done sends the launcher straight to LoginWithMobileNo
        // instead of Welcome; WelcomeTest sees Start store this same value.
        PrefUtils.saveDataToPrefs(context(), "__ISFIRSTTIMELAUNCH__", "1");
        AppCompatActivity login = (AppCompatActivity) next(launch());
        // The link is a ClickableSpan inside the text, so a plain click on the view would not
        // reach it; the next line calls the first span's onClick directly.
        TextView link = login.findViewById(R.id.tv_lwm_continue_without_login);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        // Lets the fragment transaction that shows the sheet run, so the tag lookup below finds
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("ContinueWithoutLoginDialogFragment");
        sheet.getDialog().findViewById(R.id.ll_fd_cwl_track_status).performClick();
        return next(login);
    }

    /** Enters the ID, picks the date of birth (month 1-12) and proceeds to the status screen. */
    private static Activity proceed(Activity validate, String id, int year, int month, int day) throws Exception {
        // DatePicker.updateDate takes a zero-based month, hence month - 1 on the next line: 2 for
        // February becomes 1.
        type(validate, R.id.tie_va_application_id, id);
        ((DatePicker) validate.findViewById(R.id.dp_va_date_of_birth)).updateDate(year, month - 1, day);
        click(validate, R.id.btn_va_proceed);
        Activity details = next(validate);
        // The form finishes itself once the details screen starts.
        assertTrue(validate.isFinishing());
        return details;
    }

    private static void tapHeader(Activity activity, int id) {
        // The headers ignore taps within 500 ms of the last one; the arrows animate meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        click(activity, id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void trackStatusShowsTheApplicationWithMaskedIdsAndOneRowPerHistoryEntry() throws Exception {
        Activity validate = openTrackStatus();
        assertEquals("Track Status", text(validate, R.id.tv_toolbar_title));
        // With no ID typed, the form shows a toast and starts nothing.
        click(validate, R.id.btn_va_proceed);
        assertEquals("Please enter the Application ID", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(validate).getNextStartedActivity());

        Activity details = proceed(validate, "1000000005", 1992, 2, 29);
        // Details load from the server after the screen opens, so the test waits for the main
        // panel.
        waitUntil(() -> shown(details, R.id.ll_application_details_main));
        assertEquals("Application ID: 1000000005", text(details, R.id.tv_ad_application_id));
        assertEquals("Certificate Issued", text(details, R.id.tv_ad_status_result));
        assertEquals("Vikram Rao", text(details, R.id.tv_ad_applicant_name_result));
        assertEquals("Male", text(details, R.id.tv_ad_applicant_gender_result));
        assertEquals("XXXXX4321X", text(details, R.id.tv_ad_applicant_pan_result));
        assertEquals("XXXXXXXX1098", text(details, R.id.tv_ad_applicant_aadhaar_no_result));
        assertEquals("+91 9876500005", text(details, R.id.tv_ad_applicant_mobile_no_result));
        assertEquals("1 Year", text(details, R.id.tv_ad_cert_validity_result));
        assertEquals("ePass Token", text(details, R.id.tv_ad_token_type_result));
        ListView history = details.findViewById(R.id.lv_ad_status_details);
        // Six history entries give six rows; row 5 is the last, and its status matches the overall
        // status above.
        assertEquals(6, history.getAdapter().getCount());
        TextView lastRow = history.getAdapter().getView(5, null, history).findViewById(R.id.tv_lias_status);
        assertEquals("Certificate Issued", lastRow.getText().toString());
    }

    @Test
    public void aTappedSectionHeaderOpensItsSectionAndClosesTheOthers() throws Exception {
        Activity details = proceed(openTrackStatus(), "1000000003", 1978, 11, 23);
        waitUntil(() -> shown(details, R.id.ll_application_details_main));
        assertEquals("2 Years", text(details, R.id.tv_ad_cert_validity_result));
        assertEquals("+1 4155550103", text(details, R.id.tv_ad_applicant_mobile_no_result));
        int[] sections = {R.id.erl_ad_status_details, R.id.erl_ad_cert_details, R.id.erl_ad_applicant_details};
        int[] headers = {R.id.ll_ad_status_details_header, R.id.ll_ad_cert_details_header, R.id.ll_ad_applicant_details_header};
        // Only the certificate section, index 1, is open when the screen appears.
        assertOnlyOpen(details, sections, 1);
        // Each tap in 0, 2, 1, 0, 2 hits a closed section, which opens it and closes the one that
        // was open.
        for (int open : new int[]{0, 2, 1, 0, 2}) {
            tapHeader(details, headers[open]);
            assertOnlyOpen(details, sections, open);
        }
        // Section 2 is the open one after the loop, so tapping its header again closes it and
        // leaves none open; -1 matches no index in assertOnlyOpen.
        tapHeader(details, headers[2]);
        assertOnlyOpen(details, sections, -1);
    }

    private static void assertOnlyOpen(Activity activity, int[] sections, int open) {
        for (int i = 0; i < sections.length; i++) {
            assertEquals("section " + i, i == open, shown(activity, sections[i]));
        }
    }

    @Test
    public void aWrongDateOfBirthShowsTheServersMessageWithRetryHiddenAndOfflineRetryLoadsOnceOnline() throws Exception {
        // 15 August 1990 is the date that later loads this ID, so the 16th is a mismatch: the
        // server's message is shown with Retry hidden.
        Activity details = proceed(openTrackStatus(), "1000000001", 1990, 8, 16);
        waitUntil(() -> shown(details, R.id.ll_ad_error_msg));
        assertEquals("The Application ID and date of birth do not match.", text(details, R.id.tv_ad_error_msg));
        assertFalse(shown(details, R.id.btn_ad_retry));
        assertFalse(shown(details, R.id.ll_application_details_main));

        Activity validate = openTrackStatus();
        // The network goes off only after openTrackStatus, because the launcher on the way to
        // login runs its own connectivity check.
        networkOff();
        Activity offline = proceed(validate, "1000000001", 1990, 8, 15);
        assertTrue(shown(offline, R.id.ll_ad_error_msg));
        assertEquals(offline.getString(R.string.title_connect_to_internet), text(offline, R.id.tv_ad_error_msg));
        // Retry while still offline leaves the no-internet panel in place.
        click(offline, R.id.btn_ad_retry);
        assertTrue(shown(offline, R.id.ll_ad_error_msg));
        networkOn();
        // Once back online, Retry loads the same ID, which has two history entries.
        click(offline, R.id.btn_ad_retry);
        waitUntil(() -> shown(offline, R.id.ll_application_details_main));
        assertEquals("XXXXX1234X", text(offline, R.id.tv_ad_applicant_pan_result));
        assertEquals(2, ((ListView) offline.findViewById(R.id.lv_ad_status_details)).getAdapter().getCount());
    }
}
