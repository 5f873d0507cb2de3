/*
 * Drives the app and the video SDK end to end under Robolectric against a local server started
 * fresh for each test: from ValidateApplication or the dashboard into the SDK's set-up, recording
 * and upload screens, then back to VideoRecordingStatus, which saves the result. Tests build
 * screens through AppTestSupport, take each started intent with started or open it with next, and
 * check extras, visible views, dialogs, toasts and the server's stored state. The private steps at
 * the end chain as validateApplication, proceed, recordAll, upload.
 */
package com.dalvetix.dalvetixCustomer.common.views;

import static com.dalvetix.dalvetixCustomer.AppTestSupport.backTo;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.click;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.context;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.launch;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.loginAs;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.networkOff;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.next;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.row;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.shown;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.start;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.startServer;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.status;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.text;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.type;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Looper;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.dalvetix.dalvetixCustomer.R;
import com.dalvetix.dalvetixCustomer.dalveTixCustomer;
import com.dalvetix.dalvetixCustomer.prelogin.views.ValidateApplication;
import com.dalvetix.dalvetixCustomer.utils.Helper;
import com.dalvetix.dalvetixCustomer.utils.PrefUtils;
import com.dalvetix.emvideorecordersdk.models.EmAdditionalInfo;
import com.dalvetix.emvideorecordersdk.views.EmInitializeVideoRecording;
import com.dalvetix.emvideorecordersdk.views.EmSubmitVideoRecording;
import com.dalvetix.emvideorecordersdk.views.EmVideoRecording;

import dalvetixstub.StubServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;

/** Starting the video SDK from the app, recording, uploading and saving the result. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordingTest {

    /**
     * The questions the tests expect from the server, in the order the recording screen shows
     * them; tests compare by index.
     */
    private static final String[] QUESTIONS = {"Please state your full name.", "Please state your date of birth.",
            "Please hold your identity document up to the camera.", "Please confirm that you are applying for a digital signature certificate."};
    /**
     * Bytes recordAll puts where the recorder's output should be; the upload test compares the
     * server's stored file with them byte for byte, and setUp fills them with 7 so the content is
     * not all zeros.
     */
    private final byte[] recordedVideo = new byte[9000];
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test, stopped in tearDown, so state written by one test, such as a
        // Completed status, doesn't reach the next.
        server = startServer();
        // These static fields outlive any activity, so each test starts logged out with no
        // application ID or date of birth.
        dalveTixCustomer.isUserLoggedIn = false;
        dalveTixCustomer.token = null;
        dalveTixCustomer.applicationID = null;
        dalveTixCustomer.dob = null;
        // Camera id 0 faces front and id 1 back, so the switch-camera button has a second camera
        // to move to.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            ShadowCamera.addCameraInfo(id, info);
        }
        shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Arrays.fill(recordedVideo, (byte) 7);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /* Starting the SDK from ValidateApplication */

    @Test
    public void videoRecordingFromValidateApplicationOpensTheSdkWithTheServersExtras() throws Exception {
        Activity validate = validateApplication();
        assertEquals("Video Recording", ((TextView) validate.findViewById(R.id.tv_toolbar_title)).getText().toString());

        // Month 8 is August; setDate passes 7 to the zero-based DatePicker, and the app keeps the
        // date as 15-Aug-1990.
        Intent sdk = proceed(validate, "1000000001", 1990, 8, 15);

        // The SDK gets the server's video address, the KYC type, and the app activity to return
        // to, named relative to the package.
        assertEquals(EmInitializeVideoRecording.class.getName(), sdk.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18765/video/", sdk.getStringExtra("videoApiURL"));
        assertEquals("2", sdk.getStringExtra("kycType"));
        assertEquals(context().getPackageName(), sdk.getStringExtra("packageName"));
        assertEquals("common.views.VideoRecordingStatus", sdk.getStringExtra("responseActivity"));
        assertEquals("en", sdk.getStringExtra("languageCode"));
        assertFalse(sdk.getStringExtra("transactionId").isEmpty());
        assertFalse(sdk.getStringExtra("responseCode").isEmpty());
        // The login-free path stores the user as not an authorised signatory, and the screen
        // finishes once the SDK is opened.
        assertEquals("0", PrefUtils.getDataFromPrefs(validate, "__ISAUTHSIGNATORY__", ""));
        assertEquals("15-Aug-1990", dalveTixCustomer.dob);
        assertTrue(validate.isFinishing());
    }

    @Test
    public void validateApplicationShowsTheServersRefusals() throws Exception {
        Activity validate = validateApplication();

        // Without an application ID the app refuses with a toast before any call to the server.
        setDate(validate, 1990, 8, 15);
        click(validate, R.id.btn_va_proceed);
        assertEquals("Please enter the Application ID", ShadowToast.getTextOfLatestToast());

        type(validate, R.id.tie_va_application_id, "1000000001");
        setDate(validate, 1990, 8, 16);
        click(validate, R.id.btn_va_proceed);
        // A date one day off makes the server reject the pair; the reply arrives asynchronously,
        // so the toast is waited for.
        waitUntil(() -> "The Application ID and date of birth do not match.".equals(ShadowToast.getTextOfLatestToast()));

        type(validate, R.id.tie_va_application_id, "1000000005");
        // 29 February 1992 is a valid leap-year date; this application's video is already done, so
        // the server's refusal comes as an AppCompat alert.
        setDate(validate, 1992, 2, 29);
        click(validate, R.id.btn_va_proceed);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertEquals("Video recording is already completed for this application.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The refusal neither opens the SDK nor closes the screen, so the user can correct the
        // input.
        assertNull(shadowOf(validate).getNextStartedActivity());
        assertFalse(validate.isFinishing());
    }

    /* The whole video path from the dashboard, as an authorised signatory */

    @Test
    public void dashboardVideoRowRecordsAsAuthorisedSignatoryAndThenReadsCompleted() throws Exception {
        // The dashboard's list loads from the server, so the Video row is waited for before it is
        // clicked.
        Activity home = loginAs("1000000004", "9876500004");
        waitUntil(() -> row(home, "Video") != null);
        row(home, "Video").performClick();
        Intent sdk = started(home);
        assertEquals(EmInitializeVideoRecording.class.getName(), sdk.getComponent().getClassName());
        assertEquals("4", sdk.getStringExtra("kycType"));
        // This account is an authorised signatory: the app sends KYC type 4 and stores the flag as
        // 1, against type 2 and 0 on the login-free path.
        assertEquals("1", PrefUtils.getDataFromPrefs(home, "__ISAUTHSIGNATORY__", ""));

        // The latest dialog is taken before the SDK starts; still being the same one afterwards
        // shows that type 4 skips the instructions dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        Activity recording = next(start(sdk));
        assertSame("no instructions page for kyc type 4", before, ShadowDialog.getLatestDialog());
        Activity status = upload(recordAll(recording));

        waitUntil(() -> shown(status, R.id.ll_vrs_success));
        assertTrue(text(status, R.id.tv_vrs_success_application_id).contains("1000000004"));
        assertEquals("Completed", StubServer.verificationStatus("1000000004", "Video"));

        // Back finishes the status screen; backTo then resumes the dashboard as a device would,
        // and its reload shows the new status.
        status.onBackPressed();
        assertTrue(status.isFinishing());
        backTo(home);
        waitUntil(() -> "Completed".equals(status(home, "Video")));
    }

    /* The SDK's set-up */

    @Test
    public void sdkSetUpDecodesTheQuestionsAndWithTheServerDownReturnsStatus0() throws Exception {
        // start(sdk) runs the set-up screen, which asks the server for application 1000000003's
        // details and starts the recording screen with them.
        Intent sdk = proceed(validateApplication(), "1000000003", 1978, 11, 23);
        Intent recording = started(start(sdk));

        assertEquals(EmVideoRecording.class.getName(), recording.getComponent().getClassName());
        // The server's Base64 questions arrive decoded, as a JSON array of the same four strings.
        JSONArray questions = new JSONArray(recording.getStringExtra("questions"));
        assertEquals(QUESTIONS.length, questions.length());
        assertEquals(QUESTIONS[3], questions.getString(3));
        // Additional info travels as JSON text whose Value entries include the application ID;
        // durations stay strings in seconds, 30 maximum and 5 minimum.
        assertTrue(recording.getStringExtra("additionalInfo").contains("\"Value\":\"1000000003\""));
        assertEquals("30", recording.getStringExtra("maxDuration"));
        assertEquals("5", recording.getStringExtra("minDuration"));
        assertEquals("3", recording.getStringExtra("kycType"));
        assertEquals(sdk.getStringExtra("transactionId"), recording.getStringExtra("transactionId"));

        // Without a languageCode extra the set-up screen passes en, and the recording screen still
        // opens when it gets none.
        sdk.removeExtra("languageCode");
        recording = started(start(sdk));
        assertEquals("en", recording.getStringExtra("languageCode"));
        recording.removeExtra("languageCode");
        assertTrue(shown(start(recording), R.id.btn_vr_start_recording));

        // With the server stopped the set-up call fails: a toast shows and the SDK returns to the
        // app's status screen with status 0.
        server.stop();
        Intent back = started(start(sdk));
        assertEquals(context().getString(R.string.em_msg_server_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(VideoRecordingStatus.class.getName(), back.getComponent().getClassName());
        assertEquals("0", back.getStringExtra("status"));
    }

    /* Recording, and the status screen's failure text */

    @Test
    public void recordingScreenShowsInstructionsWalksTheQuestionsResetsAndBackReturnsStatus0() throws Exception {
        // Application 1000000002 opens the recording screen with the instructions dialog, whose
        // WebView holds the instruction page; its negative button closes it.
        Activity recording = next(start(proceed(validateApplication(), "1000000002", 1985, 1, 2)));
        Dialog instructions = ShadowDialog.getLatestDialog();
        assertTrue(instructions.isShowing());
        WebView page = find(instructions.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Aadhaar applicant"));
        ((AlertDialog) instructions).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        assertEquals(context().getString(R.string.em_title_start_recording_msg), text(recording, R.id.tv_vr_questionnaires));

        // After the switch, mCamera is the back camera; allowing one metering area lets a tap set
        // a focus area.
        click(recording, R.id.img_vv_switch_camera);
        Camera backCamera = ReflectionHelpers.getField(recording, "mCamera");
        shadowOf(backCamera.getParameters()).setMaxNumMeteringAreas(1);
        View preview = ReflectionHelpers.getField(recording, "mPreview");
        // The touch is at the preview's bottom-right pixel; in the camera's -1000..1000 focus
        // coordinates that is the corner, so the expected 300-unit square ends at (1000, 1000).
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, preview.getWidth() - 1, preview.getHeight() - 1, 0));
        assertEquals(new Rect(700, 700, 1000, 1000), backCamera.getParameters().getFocusAreas().get(0).rect);

        click(recording, R.id.img_vv_menu);
        // idle commits the fragment transaction that shows the additional-info dialog, found by
        // the tag as the SDK spells it.
        idle();
        DialogFragment info = (DialogFragment) ((AppCompatActivity) recording).getSupportFragmentManager().findFragmentByTag("Addition Information");
        ListView list = info.getDialog().findViewById(R.id.lv_additional_info);
        // Five rows; the first pairs Application ID with this application's ID.
        assertEquals(5, list.getAdapter().getCount());
        EmAdditionalInfo first = (EmAdditionalInfo) list.getAdapter().getItem(0);
        assertEquals("Application ID = 1000000002", first.getKey() + " = " + first.getValue());
        info.dismiss();

        // Recording starts on question 0 with Previous hidden; Next and Previous move one question
        // each way.
        startRecording(recording);
        assertEquals(QUESTIONS[0], text(recording, R.id.tv_vr_questionnaires));
        assertFalse(shown(recording, R.id.btn_vr_show_previous));
        click(recording, R.id.btn_vr_show_next);
        click(recording, R.id.btn_vr_show_next);
        assertEquals(QUESTIONS[2], text(recording, R.id.tv_vr_questionnaires));
        click(recording, R.id.btn_vr_show_previous);
        assertEquals(QUESTIONS[1], text(recording, R.id.tv_vr_questionnaires));
        click(recording, R.id.btn_vr_show_previous);
        assertEquals(QUESTIONS[0], text(recording, R.id.tv_vr_questionnaires));
        assertFalse(shown(recording, R.id.btn_vr_show_previous));
        // Three Next taps from question 0 reach the fourth and last, where Next hides and Proceed
        // to upload shows.
        for (int i = 0; i < 3; i++) {
            click(recording, R.id.btn_vr_show_next);
        }
        assertEquals(QUESTIONS[3], text(recording, R.id.tv_vr_questionnaires));
        assertFalse(shown(recording, R.id.btn_vr_show_next));
        assertTrue(shown(recording, R.id.btn_vr_proceed_to_upload));

        // Leaving and returning releases the recorder and resets the screen to Start, so recording
        // has to begin again.
        backTo(recording);
        assertNull(ReflectionHelpers.getField(recording, "mediaRecorder"));
        assertTrue(shown(recording, R.id.btn_vr_start_recording));
        startRecording(recording);

        // Cancel also resets to the start message with only the Start button shown.
        click(recording, R.id.btn_vr_cancel_recording);
        assertEquals(context().getString(R.string.em_title_start_recording_msg), text(recording, R.id.tv_vr_questionnaires));
        assertTrue(shown(recording, R.id.btn_vr_start_recording));
        assertFalse(shown(recording, R.id.btn_vr_cancel_recording));
        assertFalse(shown(recording, R.id.btn_vr_proceed_to_upload));

        // Back asks for confirmation; confirming returns status 0, and the status screen shows the
        // failure text with the application ID.
        recording.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context().getString(R.string.em_title_cancel_recording_msg), shadowOf(ask).getMessage().toString());
        ask.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Intent back = started(recording);
        assertEquals("0", back.getStringExtra("status"));
        Activity status = start(back);
        assertTrue(shown(status, R.id.ll_vrs_failure));
        assertEquals(context().getString(R.string.title_vr_failure_with_application_id, "1000000002"), text(status, R.id.tv_vrs_failure_application_id));
    }

    /* Upload, and the status screen's save through the regular endpoint */

    @Test
    public void uploadAsksForThePreviewFirstThenReturnsTheVideoIdAndTimestamp() throws Exception {
        Activity submit = recordAll(next(start(proceed(validateApplication(), "1000000001", 1990, 8, 15))));

        // Upload before the preview has been played only shows the SDK's alert and starts nothing.
        click(submit, R.id.btn_preview_upload);
        assertEquals(context().getString(R.string.em_title_error_preview_msg),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_msg)).getText().toString());
        assertNull(shadowOf(submit).getNextStartedActivity());

        // After the preview plays, Upload sends the file; by the time the result intent is started
        // the progress dialog stands at 100.
        click(submit, R.id.img_preview_play_video);
        click(submit, R.id.btn_preview_upload);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        Intent result = started(submit);
        assertEquals(100, progress.getProgress());
        assertEquals(VideoRecordingStatus.class.getName(), result.getComponent().getClassName());
        assertEquals("1", result.getStringExtra("status"));
        String videoId = result.getStringExtra("videoId");
        // The server stores each upload under videos/<application ID>/<videoId>.mp4; its bytes
        // must equal those written to the recorder's path.
        Path stored = StubServer.uploadDir().resolve("videos").resolve("1000000001").resolve(videoId + ".mp4");
        assertArrayEquals(recordedVideo, Files.readAllBytes(stored));
        // Four-digit year, month and day, then hours, minutes and seconds, separated by a space.
        assertTrue(result.getStringExtra("timestampData").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // Opening the status screen with that result saves it through the app's endpoint, after
        // which the server reads Completed.
        Activity status = start(result);
        waitUntil(() -> shown(status, R.id.ll_vrs_success));
        assertEquals("Completed", StubServer.verificationStatus("1000000001", "Video"));
    }

    /* The status screen */

    @Test
    public void statusScreenShowsTheServersRefusalWithRetryAndSavesNothingWithoutAVideoId() throws Exception {
        // The application ID and date of birth are set directly rather than through the validate
        // screen.
        Helper.enableProductionEnv(context());
        dalveTixCustomer.applicationID = "1000000001";
        dalveTixCustomer.dob = "15-Aug-1990";

        // Status 1 with an empty videoId, and an intent with no extras at all, both show the
        // failure block without the progress bar.
        Activity noId = start(result("1", ""));
        assertTrue(shown(noId, R.id.ll_vrs_failure));
        assertFalse(shown(noId, R.id.pb_video_recording_status));
        assertTrue(shown(start(new Intent(context(), VideoRecordingStatus.class)), R.id.ll_vrs_failure));

        // A videoId the server holds no upload for makes it refuse the save; its message shows
        // with Retry and no success block.
        Activity status = start(result("1", "VID-never-uploaded"));
        waitUntil(() -> shown(status, R.id.ll_vrs_error_msg));
        assertEquals("No such video was uploaded for this application.", text(status, R.id.tv_vrs_error_msg));
        assertFalse(shown(status, R.id.ll_vrs_success));
        // With the network off, Retry shows the connect-to-internet text; no save reached the
        // server, so its status stays Pending.
        networkOff();
        click(status, R.id.btn_vrs_retry);
        assertEquals(context().getString(R.string.title_connect_to_internet), text(status, R.id.tv_vrs_error_msg));
        assertEquals("Pending", StubServer.verificationStatus("1000000001", "Video"));
    }

    /* start: steps */

    /** Launcher -> login -> "continue without login" -> Video Recording. */
    private Activity validateApplication() throws Exception {
        // Marks onboarding as seen, so the launcher goes straight to the login screen.
        PrefUtils.saveDataToPrefs(context(), "__ISFIRSTTIMELAUNCH__", "1");
        Activity login = next(launch());
        // Continue without login is a clickable span inside the text; a click on the TextView
        // wouldn't reach it, so the span's onClick is called directly.
        TextView link = login.findViewById(R.id.tv_lwm_continue_without_login);
        CharSequence text = link.getText();
        ((android.text.Spanned) text).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        // idle commits the bottom sheet's fragment transaction so it can be found by tag.
        idle();
        DialogFragment sheet = (DialogFragment) ((AppCompatActivity) login).getSupportFragmentManager().findFragmentByTag("ContinueWithoutLoginDialogFragment");
        sheet.getDialog().findViewById(R.id.ll_fd_cwl_video_recording).performClick();
        Activity validate = next(login);
        assertTrue(validate instanceof ValidateApplication);
        return validate;
    }

    /** Enters the application ID and date of birth, taps Proceed and returns what it starts. */
    private Intent proceed(Activity validate, String id, int year, int month, int day) throws Exception {
        type(validate, R.id.tie_va_application_id, id);
        // month is 1-based here; setDate converts it for the DatePicker.
        setDate(validate, year, month, day);
        click(validate, R.id.btn_va_proceed);
        // Returns the started intent unopened, so callers can check its extras before start.
        return started(validate);
    }

    /** Record, every question, the recorder's file in place, past the minimum duration, Proceed. */
    private Activity recordAll(Activity recording) throws Exception {
        startRecording(recording);
        MediaRecorder recorder = ReflectionHelpers.getField(recording, "mediaRecorder");
        // Robolectric's recorder writes no file, so the known bytes are put at its output path for
        // the upload to send.
        Files.write(Path.of(shadowOf(recorder).getOutputPath()), recordedVideo);
        // Next is tapped once per remaining question, three times for four, reaching the last.
        for (int i = 1; i < QUESTIONS.length; i++) {
            click(recording, R.id.btn_vr_show_next);
        }
        // Advances the main looper's clock 7 seconds, past the minimum recording time (5 seconds
        // for application 1000000003), which makes Proceed clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(recording.findViewById(R.id.btn_vr_proceed_to_upload).isClickable());
        click(recording, R.id.btn_vr_proceed_to_upload);
        Activity submit = next(recording);
        assertTrue(submit instanceof EmSubmitVideoRecording);
        return submit;
    }

    /**
     * Start asks for confirmation; its positive button starts recording, and idle runs the work
     * that follows.
     */
    private void startRecording(Activity recording) {
        click(recording, R.id.btn_vr_start_recording);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Preview, Upload, and the app's screen the SDK returns to. */
    private Activity upload(Activity submit) throws Exception {
        // Playing the preview first is required, or Upload only shows an alert.
        click(submit, R.id.img_preview_play_video);
        click(submit, R.id.btn_preview_upload);
        return next(submit);
    }

    private static Intent result(String status, String videoId) {
        // Builds the intent the SDK returns with, so the status screen can be tested with chosen
        // values.
        return new Intent(context(), VideoRecordingStatus.class).putExtra("status", status)
                .putExtra("videoId", videoId).putExtra("timestampData", "");
    }

    private static Intent started(Activity from) throws InterruptedException {
        // Waits up to the ten seconds waitUntil allows, then takes the intent off the queue, so
        // the next call waits for a new start.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * DatePicker months are zero-based: month 8 becomes 7.
     */
    private static void setDate(Activity validate, int year, int month, int day) {
        ((DatePicker) validate.findViewById(R.id.dp_va_date_of_birth)).updateDate(year, month - 1, day);
    }

    /**
     * Depth-first search of the view tree; returns the first view of the type, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Runs only the tasks already due on the main looper without moving its clock, unlike idleFor
     * in recordAll.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /* end: steps */
}
