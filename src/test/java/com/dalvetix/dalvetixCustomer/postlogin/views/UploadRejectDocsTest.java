/*
 * Robolectric tests of the screen for re-uploading rejected documents, reached by tapping the
 * dashboard's Documents row while logged in against a stub server. setUp starts the server, clears
 * FileProvider's static cache, and makes a "picks" cache folder where tests write solid-colour
 * PNGs and iText PDFs, optionally password-protected. The helpers act as the outside apps: pick
 * answers the open-document request with a content Uri, crop runs UCrop's screen and returns its
 * result, choose taps the latest bottom sheet and submitPassword fills the PDF password dialog.
 * pick and crop each consume the next activity-for-result request, so their calls must follow the
 * order in which the screen starts those requests. The tests check the validation toasts that
 * proceed returns, then the files and status the stub server holds after a successful upload.
 */
package com.dalvetix.dalvetixCustomer.postlogin.views;

import static com.dalvetix.dalvetixCustomer.AppTestSupport.backTo;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.click;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.context;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.loginAs;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.networkOff;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.next;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.row;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.shown;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.start;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.startServer;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.status;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.text;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.dalvetix.dalvetixCustomer.R;
import com.dalvetix.dalvetixCustomer.utils.CircularImage;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.yalantis.ucrop.UCrop;

import dalvetixstub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/** Re-uploading rejected documents, from the dashboard's Documents row to the server. */
@RunWith(RobolectricTestRunner.class)
public class UploadRejectDocsTest {

    /**
     * Started before each test and stopped after it.
     */
    private StubServer server;
    /**
     * pick turns these files into content Uris with FileProvider.getUriForFile, which throws if a
     * file lies outside the provider's configured roots.
     */
    private File picks;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // FileProvider keeps its roots per authority in a static map: drop the last test's folders.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // mkdirs returns false when the folder already exists, which is harmless here, so its
        // result is ignored.
        picks = new File(context().getCacheDir(), "picks");
        picks.mkdirs();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void panApplicationReuploadsACroppedImageAndAPasswordProtectedPdfAndTheDashboardShowsDocumentsCompleted() throws Exception {
        // For this applicant the photo and ID-proof sections are hidden, while the PAN and
        // address-proof sections are shown.
        Activity home = loginAs("1000000001", "9876500001");
        Activity screen = openDocuments(home);

        assertFalse(shown(screen, R.id.ll_urd_user_photo));
        assertTrue(shown(screen, R.id.rl_urd_pan) && shown(screen, R.id.rl_urd_address_proof));
        assertFalse(shown(screen, R.id.ll_du_id_proof));
        assertEquals("Upload your PAN Copy", text(screen, R.id.tv_urd_upload_pan_id_proof));

        // With nothing picked, proceeding stops at the first check, the PAN.
        assertEquals("Please Upload the PAN.", proceed(screen));
        click(screen, R.id.rl_urd_pan_file_one);
        choose(R.id.tv_cut_bs_upload_document);
        // The front slot opens a bottom sheet; Upload Document asks for a file, and an image then
        // goes through the crop screen.
        pick(screen, png("pan-card.png", 600, 400));
        Bitmap cropped = crop(screen);
        // Cropping without changes keeps the full 600-pixel width of the picked image.
        assertEquals(600, cropped.getWidth());
        String panLabel = text(screen, R.id.tv_urd_pan_file_one_title);
        // The slot shows the name of the file the app saved in its external Pictures folder, not
        // the picked name.
        assertTrue(panLabel, panLabel.matches("IMG_\\d{8}_\\d{6}_\\d+\\.jpg"));
        assertTrue(new File(context().getExternalFilesDir("Pictures"), panLabel).isFile());

        // The back side, then a new front: each replaces its own side.
        click(screen, R.id.rl_urd_pan_file_two);
        choose(R.id.tv_cut_bs_upload_document);
        pick(screen, png("pan-back.png", 450, 300));
        crop(screen);
        String backLabel = text(screen, R.id.tv_urd_pan_file_two_title);
        click(screen, R.id.rl_urd_pan_file_one);
        choose(R.id.tv_cut_bs_upload_document);
        pick(screen, png("pan-front.png", 540, 360));
        crop(screen);
        // Replacing the front leaves the back's label alone and gives the front a new saved file.
        assertEquals(backLabel, text(screen, R.id.tv_urd_pan_file_two_title));
        String frontLabel = text(screen, R.id.tv_urd_pan_file_one_title);
        assertNotEquals(panLabel, frontLabel);

        // The checks run in order: the address-proof type is asked for before its file.
        assertEquals("Please Select the Address Proof Document Type.", proceed(screen));
        select(screen, R.id.spinner_urd_address_proof_doc_type, "Passport");
        assertEquals("Please Upload the Address Proof.", proceed(screen));

        // In PDF mode there is a single slot, and a PDF skips cropping, so the slot shows the
        // picked file's name.
        click(screen, R.id.rb_urd_ap_ft_pdf);
        assertFalse(shown(screen, R.id.rl_urd_ap_file_two));
        click(screen, R.id.rl_urd_ap_file_one);
        pick(screen, pdf("utility-bill.pdf", null));
        assertEquals("utility-bill.pdf", text(screen, R.id.tv_urd_ap_file_one_title));

        File locked = pdf("bank-statement.pdf", "s3cret");
        click(screen, R.id.rl_urd_ap_file_one);
        pick(screen, locked);
        // A wrong password gives a toast and a new password dialog; assertNotSame shows the second
        // prompt is a different dialog.
        AlertDialog ask = submitPassword("wrong");
        assertEquals("Please enter valid Password.", ShadowToast.getTextOfLatestToast());
        AlertDialog askAgain = submitPassword("s3cret");
        assertNotSame(ask, askAgain);
        assertEquals("bank-statement.pdf", text(screen, R.id.tv_urd_ap_file_one_title));

        Path uploads = StubServer.uploadDir().resolve("uploads/1000000001");
        // The stub's folder for this application is emptied so that upload() can only find files
        // from this submit.
        deleteAll(uploads);
        screen.findViewById(R.id.btn_urd_proceed).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("Documents Uploaded Successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("Completed", StubServer.verificationStatus("1000000001", "Documents"));
        // The PDF reaches the server byte for byte as picked, still encrypted.
        assertArrayEquals(Files.readAllBytes(locked.toPath()), Files.readAllBytes(upload(uploads, "_addressProofDocFront_bank-statement")));
        // The widths 540 and 450 show that each side was sent from its latest pick; the first
        // front, 600 wide, was replaced.
        assertEquals(540, BitmapFactory.decodeFile(upload(uploads, "_panDocFront_" + frontLabel).toString()).getWidth());
        assertEquals(450, BitmapFactory.decodeFile(upload(uploads, "_panDocBack_" + backLabel).toString()).getWidth());

        backTo(home);
        // The dashboard reloads on return and must show Documents as Completed.
        waitUntil(() -> "Completed".equals(status(home, "Documents")));
    }

    @Test
    public void foreignIndividualGetsIdProofTypesFromTheServerACameraPhotoCroppedToFourByFiveAndSendsAFrontWithoutBack() throws Exception {
        // Sets this applicant's rejected list on the stub before login, so the screen loads with
        // photo and ID-proof sections.
        StubServer.rejectDocuments("1000000003", "3,4");
        Activity home = loginAs("1000000003", "4155550103");
        Activity screen = openDocuments(home);

        assertTrue(shown(screen, R.id.ll_urd_user_photo) && shown(screen, R.id.ll_du_id_proof));
        assertFalse(shown(screen, R.id.rl_urd_address_proof));
        assertEquals("Upload your ID Proof", text(screen, R.id.tv_urd_upload_pan_id_proof));
        Spinner idTypes = screen.findViewById(R.id.spinner_urd_id_proof_doc_type);
        // The ID types come from the server, with a "Select" entry placed first.
        assertEquals("Select", idTypes.getItemAtPosition(0));
        assertEquals("National ID Card", idTypes.getItemAtPosition(2));

        assertEquals("Please Upload the Photo.", proceed(screen));
        // Robolectric's package manager resolves no intents by default, so a camera activity is
        // registered for ACTION_IMAGE_CAPTURE before the selfie entry is tapped.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(screen, R.id.civ_urd_add_or_edit_photo);
        choose(R.id.tv_cut_bs_take_a_selfie);
        IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // Acting as the camera, the test writes a 400x300 JPEG to the EXTRA_OUTPUT Uri the screen
        // supplied, then returns RESULT_OK with no data.
        try (OutputStream out = screen.getContentResolver().openOutputStream(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            image(400, 300).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);
        crop(screen);

        Bitmap photo = ((BitmapDrawable) ((CircularImage) screen.findViewById(R.id.civ_urd_user_photo)).getDrawable()).getBitmap();
        // The photo is cropped to 4:5 at full height: a height of 300 gives a width of 300 × 4 / 5
        // = 240.
        assertEquals(240, photo.getWidth());
        assertEquals(300, photo.getHeight());
        assertEquals("Please Upload the ID Proof.", proceed(screen));

        // A front, and a back pick cancelled: the front goes alone.
        click(screen, R.id.rl_urd_pan_file_one);
        choose(R.id.tv_cut_bs_upload_document);
        pick(screen, png("national-id.png", 450, 300));
        crop(screen);
        click(screen, R.id.rl_urd_pan_file_two);
        choose(R.id.tv_cut_bs_upload_document);
        // Cancelling the back-side pick leaves that slot empty, and the upload still goes ahead
        // with the front only.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        select(screen, R.id.spinner_urd_id_proof_doc_type, "National ID Card");
        screen.findViewById(R.id.btn_urd_proceed).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("Photo and Document Uploaded Successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backSideWaitsForTheFrontPdfModeHasOneSlotAndTheServersRefusalIsShown() throws Exception {
        Activity home = loginAs("1000000001", "9876500001");
        Activity screen = openDocuments(home);

        // The back slot refuses with a toast until a front exists.
        click(screen, R.id.rl_urd_pan_file_two);
        assertEquals("Please upload front side of PAN.", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.rb_urd_pan_ft_pdf);
        assertFalse(shown(screen, R.id.rl_urd_pan_file_two));
        click(screen, R.id.rl_urd_pan_file_one);
        pick(screen, pdf("pan-copy.pdf", null));
        assertEquals("pan-copy.pdf", text(screen, R.id.tv_urd_pan_file_one_title));
        select(screen, R.id.spinner_urd_address_proof_doc_type, "Voter ID Card");
        click(screen, R.id.rb_urd_ap_ft_pdf);
        click(screen, R.id.rl_urd_ap_file_one);
        pick(screen, pdf("voter-id.pdf", null));

        // Meanwhile the photo is rejected too: the server refuses the upload and says why.
        StubServer.rejectDocuments("1000000001", "1,2,3");
        screen.findViewById(R.id.btn_urd_proceed).performClick();
        waitUntil(() -> "Please upload the photo.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("Pending", StubServer.verificationStatus("1000000001", "Documents"));
    }

    @Test
    public void withNothingRejectedOrNoNetworkTheScreenShowsItsErrorPanelAndRetryReloads() throws Exception {
        Activity home = loginAs("1000000001", "9876500001");
        // An empty rejected list shows the error panel with a Retry button; after the list is set
        // again, Retry loads the form.
        StubServer.rejectDocuments("1000000001", "");
        Activity screen = tapDocuments(home);
        waitUntil(() -> shown(screen, R.id.ll_urd_error_msg));
        assertEquals("There are no rejected documents to upload.", text(screen, R.id.tv_urd_error_msg));
        assertTrue(shown(screen, R.id.btn_urd_retry));
        assertFalse(shown(screen, R.id.nsv_upload_rejected_documents));
        StubServer.rejectDocuments("1000000001", "1,2");
        click(screen, R.id.btn_urd_retry);
        waitUntil(() -> shown(screen, R.id.nsv_upload_rejected_documents));

        networkOff();
        // Offline, the screen shows the error panel at once with no spinner and the
        // connect-to-internet text.
        Activity offline = tapDocuments(home);
        assertTrue(shown(offline, R.id.ll_urd_error_msg));
        assertFalse(shown(offline, R.id.pb_upload_rejected_documents));
        assertEquals(offline.getString(R.string.title_connect_to_internet), text(offline, R.id.tv_urd_error_msg));
    }

    /* Steps on the screens */

    private static Activity tapDocuments(Activity home) throws Exception {
        // The dashboard rows load asynchronously, so this waits until the Documents row exists
        // before tapping it; it does not wait for the new screen's load, so the error tests can
        // see that screen's panel.
        waitUntil(() -> row(home, "Documents") != null);
        row(home, "Documents").performClick();
        return next(home);
    }

    private static Activity openDocuments(Activity home) throws Exception {
        Activity screen = tapDocuments(home);
        // Waits for the form's scroll view, which appears only after a load that found documents
        // to upload.
        waitUntil(() -> shown(screen, R.id.nsv_upload_rejected_documents));
        return screen;
    }

    private static String proceed(Activity screen) {
        // Cleared first so the text returned can only come from this press.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_urd_proceed).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void select(Activity screen, int spinnerId, String name) throws Exception {
        Spinner spinner = screen.findViewById(spinnerId);
        // The loop does not stop at a match, so with repeated names the last one is selected; the
        // wait lets the selection reach the spinner before the caller continues.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        waitUntil(() -> name.equals(spinner.getSelectedItem()));
    }

    /** Taps an entry of the "choose an option" bottom sheet. */
    private static void choose(int entryId) {
        // The latest dialog is the bottom sheet that the preceding click opened.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(entryId).performClick();
    }

    /** The document picker returns the file as the content Uri of the app's FileProvider. */
    private static void pick(Activity screen, File file) {
        IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // The screen must have asked with ACTION_OPEN_DOCUMENT; the reply carries the file as a
        // Uri of the provider at the package name plus ".fileprovider".
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        Uri uri = FileProvider.getUriForFile(screen, screen.getPackageName() + ".fileprovider", file);
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Opens the crop screen UCrop started, taps "Crop" and hands its result back; returns the cropped image. */
    private static Bitmap crop(Activity screen) throws Exception {
        IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // The next request must be UCrop's; its intent starts the real crop activity.
        assertEquals(UCrop.REQUEST_CROP, request.requestCode);
        Activity cropper = start(request.intent);
        View button = null;
        // The Crop button is found by its text among the touchable views; if more than one
        // matches, the last one is used.
        for (View v : cropper.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && "Crop".contentEquals(((TextView) v).getText())) {
                button = v;
            }
        }
        button.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Intent result = shadowOf(cropper).getResultIntent();
        // The cropper's own result intent is passed back to the upload screen, and UCrop.getOutput
        // reads the cropped file's path from it.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, result);
        return BitmapFactory.decodeFile(UCrop.getOutput(result).getPath());
    }

    private static AlertDialog submitPassword(String password) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.tie_pdf_password)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog closes even after a wrong password, so each call finds the new dialog through
        // getLatestDialog.
        assertFalse(dialog.isShowing());
        return dialog;
    }

    /* Files the tests make */

    private static Bitmap image(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        return bitmap;
    }

    private File png(String name, int width, int height) throws Exception {
        File file = new File(picks, name);
        try (OutputStream out = new FileOutputStream(file)) {
            image(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * A null password gives a plain PDF; otherwise it uses 128-bit standard encryption with that
     * user password, an owner password and printing allowed. iText needs setEncryption before
     * document.open.
     */
    private File pdf(String name, String userPassword) throws Exception {
        File file = new File(picks, name);
        Document document = new Document();
        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file));
        if (userPassword != null) {
            writer.setEncryption(userPassword.getBytes(), "owner".getBytes(), PdfWriter.ALLOW_PRINTING, PdfWriter.STANDARD_ENCRYPTION_128);
        }
        document.open();
        document.add(new Paragraph(name));
        document.close();
        return file;
    }

    private static Path upload(Path dir, String part) throws Exception {
        try (Stream<Path> files = Files.list(dir)) {
            // Files.list holds the folder open until closed, hence the try; if no file name
            // contains part, orElseThrow fails the test.
            return files.filter(p -> p.getFileName().toString().contains(part)).findFirst().orElseThrow();
        }
    }

    private static void deleteAll(Path dir) throws Exception {
        // Only the folder's direct entries are deleted, and the folder itself stays; a missing
        // folder is skipped.
        if (Files.isDirectory(dir)) {
            try (Stream<Path> files = Files.list(dir)) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    Files.delete(p);
                }
            }
        }
    }
}
