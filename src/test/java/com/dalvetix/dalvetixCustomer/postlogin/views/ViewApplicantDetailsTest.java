/*
 * Opens the applicant details screen from the dashboard's view-details link and checks what it
 * shows for an online load and for a load that starts offline. DashboardTest supplies the login
 * (dashboard), the session reset and the drawable resource lookup (drawableRes). The applicant's
 * gender chooses the photo and background resources: the female account gets ic_woman with the
 * female background, and the male account gets ic_man with the male one. setUp starts a StubServer
 * and resets the session; tearDown stops the server.
 */
package com.dalvetix.dalvetixCustomer.postlogin.views;

import static com.dalvetix.dalvetixCustomer.AppTestSupport.click;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.networkOff;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.networkOn;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.next;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.shown;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.startServer;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.text;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.waitUntil;
import static com.dalvetix.dalvetixCustomer.postlogin.views.DashboardTest.dashboard;
import static com.dalvetix.dalvetixCustomer.postlogin.views.DashboardTest.drawableRes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dalvetix.dalvetixCustomer.R;

import dalvetixstub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewApplicantDetailsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        DashboardTest.resetSession();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static int backgroundRes(Activity details) {
        // The shadow reports which resource the photo container's background was created from, so
        // it can be compared with an R.drawable id.
        return shadowOf(details.findViewById(R.id.rl_vad_user_photo).getBackground()).getCreatedFromResId();
    }

    @Test
    public void theDashboardLinkShowsEveryApplicantFieldWithTheFemalePictureAndBackground() throws Exception {
        Activity home = dashboard("1000000004", "9876500004");
        click(home, R.id.tv_dashboard_view_application_details);
        Activity details = next(home);
        waitUntil(() -> shown(details, R.id.ll_view_applicant_details));
        // Pairs of expected text and view id name; the Aadhaar number is expected to be empty for
        // this account.
        String[][] fields = {
                {"Anita Desai", "tv_vad_name"}, {"FEMALE", "tv_vad_gender"}, {"10-Mar-1982", "tv_vad_dob"},
                {"1000000004", "tv_vad_application_id"}, {"Desai Exports Pvt Ltd", "tv_vad_organisation"},
                {"Finance", "tv_vad_department"}, {"+91 9876500004", "tv_vad_mobile_no"},
                {"anita.desai@desaiexports.example", "tv_vad_email_id"}, {"", "tv_vad_aadhaar_number"},
                {"AAPFD5678L", "tv_vad_pan"}, {"Indian", "tv_vad_nationality"}, {"Mumbai", "tv_vad_locality"},
                {"400001", "tv_vad_postal_code"}, {"Maharashtra", "tv_vad_state"}, {"India", "tv_vad_country"},
                {"Desai House, Fort, Mumbai", "tv_vad_address"}};
        for (String[] field : fields) {
            // Looks the id up by name so the table can hold plain strings; the name is also the
            // assertion message, so a failure names the field.
            int id = details.getResources().getIdentifier(field[1], "id", details.getPackageName());
            assertEquals(field[1], field[0], text(details, id));
        }
        assertEquals(R.drawable.ic_woman, drawableRes(details.findViewById(R.id.civ_vad_user_photo)));
        assertEquals(R.drawable.item_profile_background_female, backgroundRes(details));
    }

    @Test
    public void offlineItShowsTheNoInternetPanelAndRetryOnlineShowsTheMalePictureAndBackground() throws Exception {
        Activity home = dashboard("1000000001", "9876500001");
        // With the network off before the click, the screen opens straight to the error panel, so
        // the checks below need no wait.
        networkOff();
        click(home, R.id.tv_dashboard_view_application_details);
        Activity details = next(home);
        assertTrue(shown(details, R.id.rl_vad_error_msg));
        assertFalse(shown(details, R.id.ll_view_applicant_details));
        assertEquals(details.getString(R.string.title_no_internet_found), text(details, R.id.tv_vad_error_msg));
        assertEquals(R.drawable.ic_lan_switch, drawableRes(details.findViewById(R.id.iv_vad_error_msg)));

        networkOn();
        // Retry loads the details again once the network is back; the data panel replaces the
        // error panel.
        click(details, R.id.btn_vad_retry);
        waitUntil(() -> shown(details, R.id.ll_view_applicant_details));
        assertFalse(shown(details, R.id.rl_vad_error_msg));
        assertEquals("MALE", text(details, R.id.tv_vad_gender));
        assertEquals(R.drawable.ic_man, drawableRes(details.findViewById(R.id.civ_vad_user_photo)));
        assertEquals(R.drawable.item_profile_background_male, backgroundRes(details));
    }
}
