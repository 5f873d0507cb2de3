/*
 * Drives the screen where a customer re-submits the documents the server rejected: a profile
 * photo, a PAN or ID-proof file set, and an address-proof file set. On creation it fetches the
 * rejection codes, then the document-type lists, and shows the form only after both succeed; a
 * failure of either request swaps in an error panel with an optional retry. Files come through a
 * chooser sheet, the system picker or the camera, then through a cropper for images or a cache
 * copy for PDFs, and land in two path lists plus the photo path. The uploadFileType field and the
 * second-file flags tell each result handler which slot a file fills. Proceed checks the selection
 * against the codes and posts everything as one multipart request, closing the screen on success.
 */
package com.dalvetix.dalvetixCustomer.postlogin.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;

import com.dalvetix.dalvetixCustomer.R;
import com.dalvetix.dalvetixCustomer.dalveTixCustomer;
import com.dalvetix.dalvetixCustomer.utils.CircularImage;
import com.dalvetix.dalvetixCustomer.utils.FileUtils;
import com.dalvetix.dalvetixCustomer.utils.Helper;
import com.dalvetix.dalvetixCustomer.utils.PrefUtils;
import com.dalvetix.dalvetixCustomer.utils.networkutils.NetworkUtil;
import com.dalvetix.dalvetixCustomer.utils.networkutils.NoConnectivityException;
import com.dalvetix.dalvetixCustomer.webapi.ApiClient;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.APIPostloginReqMetaData;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.common.CommonInfoReq;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.documenttypes.DocumentTypesReq;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.rejecteddocs.RejectedDocsReq;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.UploadRejectedDocsResp;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.documenttypes.DocumentTypeItem;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.documenttypes.DocumentTypesResp;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.rejecteddocs.RejectedDocsResp;
import com.dalvetix.dalvetixCustomer.webapi.interfaces.ApiInterface;
import com.google.android.material.textfield.TextInputEditText;
import com.itextpdf.text.pdf.PdfReader;
import com.yalantis.ucrop.UCrop;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UploadRejectDocs extends AppCompatActivity {

    /**
     * Modal dialog shown only while the upload request runs; the success, server-error, failure
     * and exception paths of the upload each dismiss it.
     */
    private ProgressDialog pdUploadRejectDocs;
    /**
     * The loading bar, error panel and scroll content are the three states toggleUI switches
     * between, so only one of them is visible after each call.
     */
    private ContentLoadingProgressBar pbUrdUploadRejectDocs;
    private LinearLayoutCompat llUrdErrorMsg;
    private AppCompatTextView tvUrdErrorMsg, tvUrdUploadInfo, tvUrdPANFileOne, tvUrdPANFileTwo, tvUrdAPFileOne, tvUrdAPFileTwo, tvUrdIDProofTitle, tvUrdAddressProofTitle, tvUrdUploadPanIdProof;
    private Button btnUrdRetry;
    private NestedScrollView nsvUploadRejectDocsMain;
    private CircularImage civUrdUserPhoto, civUrdAddOrEditPhoto;

    /**
     * caRejectedStatus holds the comma-separated rejection codes from the server, such as "1,3";
     * it stays null until the first fetch succeeds and is set to "" after a successful upload.
     * uploadFileType is "Photo", "PAN" or "AddressProof" and tells the result handlers and the
     * crop options which slot the next file belongs to.
     */
    private String caRejectedStatus, uploadFileType;
    private AppCompatSpinner spinnerUrdIDProofDocType, spinnerUrdAddressProofDocType;
    private LinearLayoutCompat llUrdPhoto, llDuIDProofType;
    private RelativeLayout rlUrdPANDoc, rlUrdAddressProofDoc, rlUrdIDProofDocType, rlUrdAddressProofDocType;
    /**
     * Each list holds the files for one document: index 0 is the front, or the single PDF, and
     * index 1 the back. The radio groups clear them when the file kind changes, and the pick
     * handlers replace entries by position.
     */
    private final ArrayList<String> selectedPANIdProofPathList = new ArrayList<>();
    private final ArrayList<String> selectedAddressPathList = new ArrayList<>();
    /**
     * isPANImage and isAPImage choose between image capture with cropping and PDF picking for each
     * document; the Captured flags are set together with them. The SecondFile flags are set by the
     * slot clicked just before a chooser opens and decide whether the result fills index 0 or
     * index 1.
     */
    private boolean isPANCaptured = true, isAPCaptured = true, isPANImage = true, isAPImage = true, isPANSecondFile = false, isAPSecondFile = false, isLoaded = false;
    /**
     * These codes tell a file-picker result from a camera result in onActivityResult; the cropper
     * returns under UCrop's own request code.
     */
    public static final int PICKFILE_REQUEST_CODE = 1;
    public static final int START_CAMERA_REQUEST_CODE = 2;
    /**
     * Maps each displayed document name to the ID sent to the server, and the spinner listeners
     * look selected names up here. Entries are only added, so a name loaded twice keeps its latest
     * ID.
     */
    private final Map<String, String> mHashMapIDProofDocTypeList = new HashMap<>(), mHashMapAddressProofDocTypeList = new HashMap<>();
    /**
     * Both arrays start as only the "Select" placeholder, so a selection callback before the types
     * load reads index 0 and leaves the choice empty. They are replaced with sorted names once the
     * document types arrive.
     */
    private String[] mIDProofDocTypeArray = {"Select"}, mAddressProofDocTypeArray = {"Select"};
    /**
     * selectedImagePath is the camera's output file, read back when the camera returns;
     * sendImagePath is the compressed photo to upload and stays "" until a photo is cropped, which
     * proceed checks. The three password fields keep what was typed to open a protected PDF. The
     * two selected-proof fields hold a document ID, or "" while the spinner shows the placeholder
     * or "Not available".
     */
    private String selectedImagePath = "", sendImagePath = "", panPdfPassword = "", idProofPdfPassword = "", apPdfPassword = "", mSelectedIdProof = "", mSelectedAddressProof = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_rejected_docs);
        // All setup runs inside this one try; an exception anywhere shows a generic toast, keeps
        // the listeners attached so far and never attaches the rest.
        try {
            setSupportActionBar(findViewById(R.id.toolbar_upload_rejected_docs));
            AppCompatTextView tvToolbarTitle = findViewById(R.id.tv_toolbar_title);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("");
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                tvToolbarTitle.setText(getResources().getString(R.string.title_upload_reject_docs));
            }

            // Created once and reused for every upload; proceed shows it, swaps in a custom layout
            // and makes it non-cancelable so nothing else can be tapped while the request runs.
            pdUploadRejectDocs = new ProgressDialog(UploadRejectDocs.this, R.style.dalveTixProgressDialogStyle);

            pbUrdUploadRejectDocs = findViewById(R.id.pb_upload_rejected_documents);
            llUrdErrorMsg = findViewById(R.id.ll_urd_error_msg);
            nsvUploadRejectDocsMain = findViewById(R.id.nsv_upload_rejected_documents);
            tvUrdErrorMsg = findViewById(R.id.tv_urd_error_msg);
            btnUrdRetry = findViewById(R.id.btn_urd_retry);

            tvUrdUploadInfo = findViewById(R.id.tv_urd_upload_information);
            civUrdUserPhoto = findViewById(R.id.civ_urd_user_photo);
            civUrdAddOrEditPhoto = findViewById(R.id.civ_urd_add_or_edit_photo);
            llDuIDProofType = findViewById(R.id.ll_du_id_proof);
            tvUrdIDProofTitle = findViewById(R.id.tv_urd_id_proof_title);
            rlUrdIDProofDocType = findViewById(R.id.rl_urd_id_proof_doc_type);
            spinnerUrdIDProofDocType = findViewById(R.id.spinner_urd_id_proof_doc_type);

            tvUrdUploadPanIdProof = findViewById(R.id.tv_urd_upload_pan_id_proof);
            RadioGroup rgUrdPANType = findViewById(R.id.rg_urd_pan_type);
            RelativeLayout rlUrdPANFileOne = findViewById(R.id.rl_urd_pan_file_one);
            tvUrdPANFileOne = findViewById(R.id.tv_urd_pan_file_one_title);
            RelativeLayout rlUrdPANFileTwo = findViewById(R.id.rl_urd_pan_file_two);
            tvUrdPANFileTwo = findViewById(R.id.tv_urd_pan_file_two_title);

            tvUrdAddressProofTitle = findViewById(R.id.tv_urd_address_proof_title);
            rlUrdAddressProofDocType = findViewById(R.id.rl_urd_address_proof_doc_type);
            spinnerUrdAddressProofDocType = findViewById(R.id.spinner_urd_address_proof_doc_type);
            RadioGroup rgUrdAPType = findViewById(R.id.rg_urd_ap_type);
            RelativeLayout rlUrdAPFileOne = findViewById(R.id.rl_urd_ap_file_one);
            tvUrdAPFileOne = findViewById(R.id.tv_urd_ap_file_one_title);
            RelativeLayout rlUrdAPFileTwo = findViewById(R.id.rl_urd_ap_file_two);
            tvUrdAPFileTwo = findViewById(R.id.tv_urd_ap_file_two_title);

            Button btnUrdProceed = findViewById(R.id.btn_urd_proceed);

            llUrdPhoto = findViewById(R.id.ll_urd_user_photo);
            rlUrdPANDoc = findViewById(R.id.rl_urd_pan);
            rlUrdAddressProofDoc = findViewById(R.id.rl_urd_address_proof);

            // Foreign individuals get the ID-proof type selector and ID-proof wording, and every
            // other KYC type gets PAN wording. The rejected-docs response can change both later;
            // for example code "1" hides the selector again and code "4" relabels the section as
            // ID proof.
            if (dalveTixCustomer.kycType.equalsIgnoreCase("Foreign-Individual")) {
                llDuIDProofType.setVisibility(View.VISIBLE);
                tvUrdUploadPanIdProof.setText(getResources().getString(R.string.title_upload_your_id_proof));
            } else {
                llDuIDProofType.setVisibility(View.GONE);
                tvUrdUploadPanIdProof.setText(getResources().getString(R.string.title_upload_your_pan_copy));
            }

            // The photo slot opens the chooser in "Photo" mode, which leaves the chooser's options
            // as the layout defines them.
            civUrdAddOrEditPhoto.setOnClickListener(v -> showUploadTypeChooser("Photo"));

            spinnerUrdIDProofDocType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The "Select" placeholder and a "Not available" entry both count as no
                    // choice, so proceed's empty-type check stops the upload. Example: with the
                    // array ["Select","Passport"], position 1 looks "Passport" up in the map and
                    // stores its ID.
                    if (mIDProofDocTypeArray[position].equalsIgnoreCase("Select") || mIDProofDocTypeArray[position].equalsIgnoreCase("Not available")) {
                        mSelectedIdProof = "";
                    } else {
                        mSelectedIdProof = mHashMapIDProofDocTypeList.get(mIDProofDocTypeArray[position]);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            rgUrdPANType.setOnCheckedChangeListener((group, checkedId) -> {
                // Switching between image and PDF drops every file already chosen and resets the
                // labels, so the list never mixes files picked under the two modes.
                selectedPANIdProofPathList.clear();
                if (checkedId == R.id.rb_urd_pan_ft_image) {
                    isPANCaptured = true;
                    isPANImage = true;
                    tvUrdPANFileOne.setText(getResources().getString(R.string.title_upload_document_front_side));
                    tvUrdPANFileTwo.setText(getResources().getString(R.string.title_upload_document_back_side));
                    rlUrdPANFileTwo.setVisibility(View.VISIBLE);
                } else {
                    isPANCaptured = false;
                    isPANImage = false;
                    // PDF mode has a single file and hides the back slot. Clearing isPANSecondFile
                    // makes the picked file the front.
                    isPANSecondFile = false;
                    tvUrdPANFileOne.setText(getResources().getString(R.string.title_upload_document));
                    rlUrdPANFileTwo.setVisibility(View.GONE);
                }
            });

            rlUrdPANFileOne.setOnClickListener(v -> {
                // The result handlers then replace the front entry, not the back.
                isPANSecondFile = false;
                // Image mode goes through the chooser for camera or gallery; PDF mode skips it and
                // opens the picker straight away with only the PDF type allowed.
                if (isPANImage) {
                    showUploadTypeChooser("PAN");
                } else {
                    openFileExplorer("PAN");
                }
            });

            rlUrdPANFileTwo.setOnClickListener(v -> {
                // A back side is accepted only once the front label no longer reads this prompt,
                // that is after a front file's name has replaced it. The check compares the label
                // with this literal text rather than looking at the list.
                if (tvUrdPANFileOne.getText().toString().equalsIgnoreCase("Upload Document (Front Side)")) {
                    Helper.showToastMsg(UploadRejectDocs.this, "Please upload front side of PAN.");
                } else {
                    // Set before opening so the result handler fills index 1 instead of replacing
                    // the front.
                    isPANSecondFile = true;
                    if (isPANImage) {
                        showUploadTypeChooser("PAN");
                    } else {
                        openFileExplorer("PAN");
                    }
                }
            });

            spinnerUrdAddressProofDocType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Same placeholder handling as the ID-proof spinner; the chosen ID is sent in
                    // the apDocType form field.
                    if (mAddressProofDocTypeArray[position].equalsIgnoreCase("Select") || mAddressProofDocTypeArray[position].equalsIgnoreCase("Not available")) {
                        mSelectedAddressProof = "";
                    } else {
                        mSelectedAddressProof = mHashMapAddressProofDocTypeList.get(mAddressProofDocTypeArray[position]);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            rgUrdAPType.setOnCheckedChangeListener((group, checkedId) -> {
                // Same reset as the PAN group: the address-proof files are dropped and the labels
                // restored whenever the file kind changes.
                selectedAddressPathList.clear();
                if (checkedId == R.id.rb_urd_ap_ft_image) {
                    isAPCaptured = true;
                    isAPImage = true;
                    tvUrdAPFileOne.setText(getResources().getString(R.string.title_upload_document_front_side));
                    tvUrdAPFileTwo.setText(getResources().getString(R.string.title_upload_document_back_side));
                    rlUrdAPFileTwo.setVisibility(View.VISIBLE);
                } else {
                    isAPCaptured = false;
                    isAPImage = false;
                    // PDF mode has a single address-proof file. Clearing isAPSecondFile makes the
                    // picked file the front.
                    isAPSecondFile = false;
                    tvUrdAPFileOne.setText(getResources().getString(R.string.title_upload_document));
                    rlUrdAPFileTwo.setVisibility(View.GONE);
                }
            });

            rlUrdAPFileOne.setOnClickListener(v -> {
                // Cleared so the result handlers replace the address-proof front at index 0.
                isAPSecondFile = false;
                if (isAPImage) {
                    showUploadTypeChooser("AddressProof");
                } else {
                    openFileExplorer("AddressProof");
                }
            });

            rlUrdAPFileTwo.setOnClickListener(v -> {
                // Same front-first rule as the PAN back slot, checked against the address-proof
                // front label.
                if (tvUrdAPFileOne.getText().toString().equalsIgnoreCase("Upload Document (Front Side)")) {
                    Helper.showToastMsg(UploadRejectDocs.this, "Please upload front side of Address Proof.");
                } else {
                    isAPSecondFile = true;
                    if (isAPImage) {
                        showUploadTypeChooser("AddressProof");
                    } else {
                        openFileExplorer("AddressProof");
                    }
                }
            });

            btnUrdProceed.setOnClickListener(v -> {
                // The checks run in this order and stop at the first failure, using contains so a
                // code counts wherever it sits in the list. Example: status "2,3" with a photo set
                // but no address type chosen stops at the type check before the file check. Each
                // branch reads caRejectedStatus, which is set only once the first fetch succeeds.
                if (caRejectedStatus.contains("3") && sendImagePath.equalsIgnoreCase("")) {
                    Helper.showToastMsg(UploadRejectDocs.this, "Please Upload the Photo.");
                } else if (caRejectedStatus.contains("1") && selectedPANIdProofPathList.isEmpty()) {
                    Helper.showToastMsg(UploadRejectDocs.this, "Please Upload the PAN.");
                } else if (caRejectedStatus.contains("4") && selectedPANIdProofPathList.isEmpty()) {
                    Helper.showToastMsg(UploadRejectDocs.this, "Please Upload the ID Proof.");
                } else if (caRejectedStatus.contains("4") && mSelectedIdProof.equalsIgnoreCase("")) {
                    Helper.showToastMsg(UploadRejectDocs.this, "Please Select the ID Proof Document Type.");
                } else if (caRejectedStatus.contains("2") && mSelectedAddressProof.equalsIgnoreCase("")) {
                    Helper.showToastMsg(UploadRejectDocs.this, "Please Select the Address Proof Document Type.");
                } else if (caRejectedStatus.contains("2") && selectedAddressPathList.isEmpty()) {
                    Helper.showToastMsg(UploadRejectDocs.this, "Please Upload the Address Proof.");
                } else {
                    // Connectivity is checked again here; offline shows a toast and keeps every
                    // chosen file for a later attempt.
                    if (NetworkUtil.isOnline(UploadRejectDocs.this)) {
                        pdUploadRejectDocs.show();
                        pdUploadRejectDocs.setContentView(R.layout.component_progress_dialog);
                        pdUploadRejectDocs.setCancelable(false);
                        doCallUploadRejectedDocs();
                    } else {
                        Helper.showToastMsg(UploadRejectDocs.this, getResources().getString(R.string.title_connect_to_internet));
                    }
                }
            });

            if (NetworkUtil.isOnline(UploadRejectDocs.this)) {
                // The initial load shows only the loader and starts the chained requests; offline
                // starts directly in the error state with retry enabled.
                toggleUI(1, false, "");
                doCallGetRejectedDocs();
            } else {
                toggleUI(3, true, getResources().getString(R.string.title_connect_to_internet));
            }
            btnUrdRetry.setOnClickListener(v -> {
                // Retry does nothing while offline, leaving the error panel as it is.
                if (NetworkUtil.isOnline(UploadRejectDocs.this)) {
                    toggleUI(1, false, "");
                    doCallGetRejectedDocs();
                }
            });
        } catch (Exception ex) {
            Helper.showToastMsg(UploadRejectDocs.this, getResources().getString(R.string.title_exception));
        }
    }

    /**
     * Stores the slot type before showing the sheet, since the result handlers and crop options
     * read the field rather than this argument. PAN and AddressProof hide the gallery and selfie
     * entries and relabel the rest; for "Photo" neither branch runs and the layout's own
     * visibility and texts apply.
     */
    private void showUploadTypeChooser(String uploadFileType) {
        this.uploadFileType = uploadFileType;
        View view = getLayoutInflater().inflate(R.layout.fragment_dialog_choose_upload_type, null);

        TextView tvCutBSUploadPhoto = view.findViewById(R.id.tv_cut_bs_upload_photo);
        TextView tvCutBSCaptureAPhoto = view.findViewById(R.id.tv_cut_bs_capture_a_photo);
        TextView tvCutBSUploadDocument = view.findViewById(R.id.tv_cut_bs_upload_document);
        TextView tvCutBSTakeASelfie = view.findViewById(R.id.tv_cut_bs_take_a_selfie);

        if (uploadFileType.equalsIgnoreCase("PAN")) {
            tvCutBSUploadDocument.setText(getResources().getString(R.string.title_upload_pan_card));
            tvCutBSCaptureAPhoto.setText(getResources().getString(R.string.title_capture_pan_card));

            tvCutBSTakeASelfie.setVisibility(View.GONE);
            tvCutBSUploadPhoto.setVisibility(View.GONE);
            tvCutBSUploadDocument.setVisibility(View.VISIBLE);
        } else if (uploadFileType.equalsIgnoreCase("AddressProof")) {
            tvCutBSUploadDocument.setText(getResources().getString(R.string.title_upload_address_proof));
            tvCutBSCaptureAPhoto.setText(getResources().getString(R.string.title_capture_address_proof));

            tvCutBSTakeASelfie.setVisibility(View.GONE);
            tvCutBSUploadPhoto.setVisibility(View.GONE);
            tvCutBSUploadDocument.setVisibility(View.VISIBLE);
        }

        // A plain Dialog pinned to the bottom at full width serves as the sheet; each option
        // dismisses it right after starting its intent.
        Dialog mBottomSheetDialog = new Dialog(UploadRejectDocs.this, R.style.dalveTixBottomSheetDialogTheme);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();

        // The gallery and document options both go through openFileExplorer, which picks the
        // allowed types from uploadFileType and the image flags.
        tvCutBSUploadPhoto.setOnClickListener(v -> {
            openFileExplorer(uploadFileType);
            mBottomSheetDialog.dismiss();
        });

        // Capture and selfie differ only in the front-camera hint extras added by
        // openCameraIntent.
        tvCutBSCaptureAPhoto.setOnClickListener(v -> {
            openCameraIntent(false);
            mBottomSheetDialog.dismiss();
        });

        tvCutBSUploadDocument.setOnClickListener(v -> {
            openFileExplorer(uploadFileType);
            mBottomSheetDialog.dismiss();
        });

        tvCutBSTakeASelfie.setOnClickListener(v -> {
            openCameraIntent(true);
            mBottomSheetDialog.dismiss();
        });
    }

    /**
     * Narrows the system picker to images for the photo and, for each proof, to images or PDF by
     * its mode. Any type other than "Photo" and "PAN" falls into the address-proof branch.
     * Example: "PAN" with isPANImage false offers only application/pdf.
     */
    private void openFileExplorer(String uploadFileType) {
        this.uploadFileType = uploadFileType;
        String[] mimeTypes = null;
        if (uploadFileType.equalsIgnoreCase("Photo")) {
            mimeTypes = new String[]{"image/*"};
        } else if (uploadFileType.equalsIgnoreCase("PAN")) {
            if (isPANImage) {
                mimeTypes = new String[]{"image/*"};
            } else {
                mimeTypes = new String[]{"application/pdf"};
            }
        } else {
            if (isAPImage) {
                mimeTypes = new String[]{"image/*"};
            } else {
                mimeTypes = new String[]{"application/pdf"};
            }
        }

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The type is the wildcard while the real filter travels in EXTRA_MIME_TYPES, which
        // ACTION_OPEN_DOCUMENT reads to allow a list of types.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(intent, PICKFILE_REQUEST_CODE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates the output file first and hands the camera a FileProvider URI for it, so the
     * full-size image is written there. If no camera app resolves the intent, nothing happens and
     * no message is shown.
     */
    private void openCameraIntent(boolean isSelfieRequired) {
        try {
            Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (pictureIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = Helper.createImageFile(UploadRejectDocs.this);
                // The camera result is later read from this saved path, not from the Intent the
                // camera returns.
                selectedImagePath = photoFile.getAbsolutePath();
                // The authority is the package name plus ".fileprovider" and has to match a
                // provider declared for the app.
                Uri photoURI = FileProvider.getUriForFile(UploadRejectDocs.this, getPackageName() + ".fileprovider", photoFile);
                // These three extras are hints that some camera apps use to open the front lens;
                // apps that do not know them ignore them.
                if (isSelfieRequired) {
                    pictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                    pictureIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                    pictureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                }
                pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(pictureIntent, START_CAMERA_REQUEST_CODE);
            }
        } catch (IOException e) {
            Helper.showToastMsg(UploadRejectDocs.this, getResources().getString(R.string.title_exception));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored without a message; a crop error shows the cropper's.
        if (resultCode == RESULT_OK) {
            try {
                // Take Photo from Camera
                if (requestCode == START_CAMERA_REQUEST_CODE) {
                    // The camera wrote into selectedImagePath, so that file is what gets cropped.
                    startCropActivity(Uri.fromFile(new File(selectedImagePath)));
                } else if (requestCode == UCrop.REQUEST_CROP) {
                    handleCropResult(data);
                } else if (requestCode == UCrop.RESULT_ERROR) {
                    handleCropError(data);
                }
                // Upload documents from explorer
                else if (requestCode == PICKFILE_REQUEST_CODE && data.getData() != null) {
                    // Picked images are not stored directly; they pass through the cropper, so
                    // each image in the lists is a compressed file produced by handleCropResult.
                    if (uploadFileType.equalsIgnoreCase("Photo")) {
                        startCropActivity(Uri.parse(data.getData().toString()));
                    } else if (uploadFileType.equalsIgnoreCase("PAN")) {
                        if (isPANImage) {
                            startCropActivity(Uri.parse(data.getData().toString()));
                        } else {
                            if (isPANSecondFile) {
                                if (selectedPANIdProofPathList.size() > 1 && !selectedPANIdProofPathList.get(1).isEmpty()) {
                                    selectedPANIdProofPathList.remove(1);
                                }
                                selectedPANIdProofPathList.add(data.getData().toString());
                                tvUrdPANFileTwo.setText(FileUtils.getFileName(UploadRejectDocs.this, data.getData()));
                            } else {
                                // The old front is dropped before the new file is read, so a
                                // failed read or a password prompt leaves index 0 empty until a
                                // file is added again.
                                if (!selectedPANIdProofPathList.isEmpty()) {
                                    selectedPANIdProofPathList.remove(0);
                                }
                                if (isPANImage) {
                                    selectedPANIdProofPathList.add(data.getData().toString());
                                    tvUrdPANFileOne.setText(FileUtils.getFileName(UploadRejectDocs.this, data.getData()));
                                } else {
                                    try {
                                        byte[] fData = null;
                                        // Reads the whole PDF into memory; the PdfReader is built
                                        // only to see whether the file opens without a password,
                                        // and the reader is not kept.
                                        InputStream in = getContentResolver().openInputStream(data.getData());
                                        if (in != null) {
                                            fData = Helper.getBytes(in);
                                            in.close();
                                            // Throws on password-protected PDFs
                                            PdfReader pdfReader = new PdfReader(fData);
                                        }
                                        File tempFile = null;
                                        // Makes sure the external cache directory exists; if
                                        // getExternalCacheDir returns null, createTempFile falls
                                        // back to the default temporary directory.
                                        File outputDir = getExternalCacheDir();
                                        if (outputDir != null && !outputDir.exists()) {
                                            outputDir.mkdir();
                                        }
                                        // The PDF is copied to a temp file because the upload
                                        // builds parts from file paths. The prefix is the display
                                        // name with every ".pdf" removed, and createTempFile
                                        // inserts random digits, so "statement.pdf" becomes
                                        // something like statement8123.pdf. A prefix shorter than
                                        // three characters makes createTempFile throw
                                        // IllegalArgumentException, which the outer catch turns
                                        // into a toast.
                                        tempFile = File.createTempFile((FileUtils.getFileName(UploadRejectDocs.this, data.getData()).replace(".pdf", "")), ".pdf", outputDir);
                                        BufferedOutputStream bo = new BufferedOutputStream(new FileOutputStream(tempFile.getAbsolutePath()));
                                        bo.write(fData);
                                        bo.flush();
                                        bo.close();
                                        // Appended after the removal above, so it lands at index
                                        // 0; the label shows the user's file name while the
                                        // uploaded part carries the temp copy's name.
                                        selectedPANIdProofPathList.add(tempFile.getAbsolutePath());
                                        tvUrdPANFileOne.setText(FileUtils.getFileName(UploadRejectDocs.this, data.getData()));
                                    } catch (IOException io) {
                                        // Only an IOException whose message is exactly this text
                                        // opens the password dialog. Any other IOException ends
                                        // here with the exception message and no label change.
                                        if (io.getMessage().equalsIgnoreCase("Bad user password")) {
                                            // Chooser 1 tells the password dialog to fill the
                                            // PAN/ID-proof list and its front label.
                                            showPasswordDialog(1, data.getData());
                                        } else {
                                            Helper.showToastMsg(UploadRejectDocs.this, getResources().getString(R.string.title_exception));
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (isAPImage) {
                            startCropActivity(Uri.parse(data.getData().toString()));
                        } else {
                            if (isAPSecondFile) {
                                if (selectedAddressPathList.size() > 1 && !selectedAddressPathList.get(1).isEmpty()) {
                                    selectedAddressPathList.remove(1);
                                }
                                selectedAddressPathList.add(data.getData().toString());
                                tvUrdAPFileTwo.setText(FileUtils.getFileName(UploadRejectDocs.this, data.getData()));
                            } else {
                                // Same front replacement as in the PAN branch, applied to the
                                // address-proof list; a protected file opens the password dialog
                                // with chooser 2.
                                if (!selectedAddressPathList.isEmpty()) {
                                    selectedAddressPathList.remove(0);
                                }
                                if (isAPImage) {
                                    selectedAddressPathList.add(data.getData().toString());
                                    tvUrdAPFileOne.setText(FileUtils.getFileName(UploadRejectDocs.this, data.getData()));
                                } else {
                                    try {
                                        byte[] fData = null;
                                        InputStream in = getContentResolver().openInputStream(data.getData());
                                        if (in != null) {
                                            fData = Helper.getBytes(in);
                                            in.close();
                                            // Throws on password-protected PDFs
                                            PdfReader pdfReader = new PdfReader(fData);
                                        }
                                        File tempFile = null;
                                        File outputDir = getExternalCacheDir();
                                        if (outputDir != null && !outputDir.exists()) {
                                            outputDir.mkdir();
                                        }
                                        // Same temp-copy naming as the PAN branch, including the
                                        // three-character minimum for the prefix.
                                        tempFile = File.createTempFile((FileUtils.getFileName(UploadRejectDocs.this, data.getData()).replace(".pdf", "")), ".pdf", outputDir);
                                        BufferedOutputStream bo = new BufferedOutputStream(new FileOutputStream(tempFile.getAbsolutePath()));
                                        bo.write(fData);
                                        bo.flush();
                                        bo.close();
                                        selectedAddressPathList.add(tempFile.getAbsolutePath());
                                        tvUrdAPFileOne.setText(FileUtils.getFileName(UploadRejectDocs.this, data.getData()));
                                    } catch (IOException io) {
                                        if (io.getMessage().equalsIgnoreCase("Bad user password")) {
                                            showPasswordDialog(2, data.getData());
                                        } else {
                                            Helper.showToastMsg(UploadRejectDocs.this, getResources().getString(R.string.title_exception));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                Helper.showToastMsg(UploadRejectDocs.this, getResources().getString(R.string.title_exception));
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    //Start cropping
    private void startCropActivity(@NonNull Uri uri) {
        // The time-stamped JPEG name in the external cache is the crop destination; the cropper
        // writes there and returns it through UCrop.getOutput.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String destinationFileName = "IMG_" + timeStamp + ".jpg";
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getExternalCacheDir(), destinationFileName)));
        // basisConfig returns the builder unchanged, so every setting comes from advancedConfig,
        // which reads uploadFileType and relies on it being set before cropping starts.
        uCrop = advancedConfig(basisConfig(uCrop));
        uCrop.start(UploadRejectDocs.this);
    }

    /**
     * Compresses the cropped image and files it by uploadFileType: the photo into sendImagePath
     * with a preview, proof images into index 0 or 1 of their list by the second-file flag. A
     * missing output URI shows the server-error toast and changes nothing.
     */
    private void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            try {
                // The compressed copy's path is what gets uploaded, not the cropper's output.
                String compressedImagePath = Helper.compressImage(UploadRejectDocs.this, resultUri.getPath());
                if (uploadFileType.equalsIgnoreCase("Photo")) {
                    sendImagePath = compressedImagePath;
                    Bitmap bitmap = BitmapFactory.decodeFile(compressedImagePath);
                    civUrdUserPhoto.setImageBitmap(bitmap);
                    // Once a photo is set, the overlay button switches to the edit icon.
                    civUrdAddOrEditPhoto.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_edit_white, null));
                } else if (uploadFileType.equalsIgnoreCase("PAN")) {
                    if (isPANSecondFile) {
                        // For a back side an existing entry at index 1 is removed and the new one
                        // appended. Example: [front, oldBack] becomes [front] and then [front,
                        // newBack]; with only a front present the append simply makes it index 1.
                        if (selectedPANIdProofPathList.size() > 1 && !selectedPANIdProofPathList.get(1).isEmpty()) {
                            selectedPANIdProofPathList.remove(1);
                        }
                        selectedPANIdProofPathList.add(compressedImagePath);
                        tvUrdPANFileTwo.setText(FileUtils.getName(compressedImagePath));
                    } else {
                        if (!selectedPANIdProofPathList.isEmpty()) {
                            selectedPANIdProofPathList.remove(0);
                        }
                        // For a front the old entry is removed and the new one inserted at 0, so
                        // an existing back keeps index 1. Example: [oldFront, back] becomes [back]
                        // and then [newFront, back].
                        selectedPANIdProofPathList.add(0, compressedImagePath);
                        tvUrdPANFileOne.setText(FileUtils.getName(compressedImagePath));
                    }
                } else {
                    if (isAPSecondFile) {
                        // Same back-slot replacement as for PAN, on the address-proof list.
                        if (selectedAddressPathList.size() > 1 && !selectedAddressPathList.get(1).isEmpty()) {
                            selectedAddressPathList.remove(1);
                        }
                        selectedAddressPathList.add(compressedImagePath);
                        tvUrdAPFileTwo.setText(FileUtils.getName(compressedImagePath));
                    } else {
                        if (!selectedAddressPathList.isEmpty()) {
                            // Same front replacement as for PAN, keeping any address-proof back at
                            // index 1.
                            selectedAddressPathList.remove(0);
                        }
                        selectedAddressPathList.add(0, compressedImagePath);
                        tvUrdAPFileOne.setText(FileUtils.getName(compressedImagePath));
                    }
                }
            } catch (Exception ex) {
                Helper.showToastMsg(UploadRejectDocs.this, getResources().getString(R.string.title_exception));
            }
        } else {
            Helper.showToastMsg(UploadRejectDocs.this, getResources().getString(R.string.title_server_error));
        }
    }

    /**
     * Shows the cropper's own error message, or the generic exception text when it supplies none.
     */
    private void handleCropError(@NonNull Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Helper.showToastMsg(UploadRejectDocs.this, cropError.getMessage());
        } else {
            Helper.showToastMsg(UploadRejectDocs.this, getResources().getString(R.string.title_exception));
        }
    }

    // Config the cropping image
    private UCrop basisConfig(@NonNull UCrop uCrop) {
        // Returns the builder as given; cropping starts from it before advancedConfig adds the
        // options.
        return uCrop;
    }

    /**
     * Every crop gets the same toolbar look and JPEG output; the profile photo is locked to a 4:5
     * frame with the bottom controls hidden, while documents get free-form cropping with the
     * controls shown.
     */
    private UCrop advancedConfig(@NonNull UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));

        options.setToolbarTitle("Crop Image");
        options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.colorGrey));

        if (uploadFileType.equalsIgnoreCase("Photo")) {
            options.withAspectRatio(4.0f, 5.0f);
            options.setHideBottomControls(true);
            options.setFreeStyleCropEnabled(false);
        } else {
            options.setHideBottomControls(false);
            options.setFreeStyleCropEnabled(true);
        }
        return uCrop.withOptions(options);
    }

    /**
     * First of two chained requests. On status "1" it stores the rejection codes, shows the
     * sections that match them and requests the document types; the form appears only when that
     * second call succeeds. Every other outcome ends in the error panel.
     */
    private void doCallGetRejectedDocs() {
        try {
            // Build Request
            String currentDateTime = Helper.getCurrentDateTimeISOFormat();
            String transactionID = Helper.generateTransactionID();
            // The metadata carries the API version, timestamp, a fresh transaction ID, the app
            // code and the token, plus Helper.sha256hash of the access key, timestamp and
            // transaction ID joined in that order, so each request sends a new hash.
            APIPostloginReqMetaData apiPostloginReqMetaData = new APIPostloginReqMetaData(Helper.apiVersion, currentDateTime, transactionID, dalveTixCustomer.clientAppCode, Helper.sha256hash(dalveTixCustomer.clientAccessKey + currentDateTime + transactionID), dalveTixCustomer.token);
            CommonInfoReq commonInfoReq = new CommonInfoReq(dalveTixCustomer.applicationID, dalveTixCustomer.mobileNo);
            RejectedDocsReq rejectedDocsReq = new RejectedDocsReq(apiPostloginReqMetaData, commonInfoReq);

            // Send Request
            Retrofit retrofit = ApiClient.getClient(Helper.generateJsonString(rejectedDocsReq), PrefUtils.getDataFromPrefs(UploadRejectDocs.this, "__APIURL__", ""));
            // The client is built from the request's JSON form and the base URL saved under
            // "__APIURL__"; a null client makes requireNonNull throw, which the catch at the end
            // turns into the error panel.
            Objects.requireNonNull(retrofit).create(ApiInterface.class).doGetRejectedDocs(rejectedDocsReq).enqueue(new Callback<RejectedDocsResp>() {
                @Override
                public void onResponse(Call<RejectedDocsResp> call, Response<RejectedDocsResp> response) {
                    try {
                        if (response.body() != null) {
                            // Rejected Doc Response
                            if (response.body().getAPICommonRespMetaData().getStatus().equalsIgnoreCase("1")) {
                                // The codes are matched exactly as written below. "1" shows the
                                // PAN section, "2" the address proof with its type selector, "3"
                                // the photo, and "4" the PAN section relabelled as ID proof with
                                // its type selector. A value not listed keeps the layout set in
                                // onCreate but still goes on to the types request.
                                caRejectedStatus = response.body().getRejectedDocsInfo().getRejectedDocTypes();
                                if (caRejectedStatus.equalsIgnoreCase("1")) {
                                    llUrdPhoto.setVisibility(View.GONE);
                                    rlUrdAddressProofDoc.setVisibility(View.GONE);
                                    rlUrdPANDoc.setVisibility(View.VISIBLE);

                                    llDuIDProofType.setVisibility(View.GONE);
                                    tvUrdAddressProofTitle.setVisibility(View.GONE);
                                    rlUrdAddressProofDocType.setVisibility(View.GONE);
                                } else if (caRejectedStatus.equalsIgnoreCase("2")) {
                                    llUrdPhoto.setVisibility(View.GONE);
                                    rlUrdPANDoc.setVisibility(View.GONE);
                                    rlUrdAddressProofDoc.setVisibility(View.VISIBLE);

                                    llDuIDProofType.setVisibility(View.GONE);
                                    tvUrdAddressProofTitle.setVisibility(View.VISIBLE);
                                    rlUrdAddressProofDocType.setVisibility(View.VISIBLE);
                                } else if (caRejectedStatus.equalsIgnoreCase("3")) {
                                    rlUrdPANDoc.setVisibility(View.GONE);
                                    rlUrdAddressProofDoc.setVisibility(View.GONE);
                                    llUrdPhoto.setVisibility(View.VISIBLE);
                                    // When only the photo is rejected, the information text
                                    // switches to the photo-only wording.
                                    tvUrdUploadInfo.setText(getResources().getString(R.string.title_msg_document_upload_two));

                                    llDuIDProofType.setVisibility(View.GONE);
                                    tvUrdAddressProofTitle.setVisibility(View.GONE);
                                    rlUrdAddressProofDocType.setVisibility(View.GONE);
                                } else if (caRejectedStatus.equalsIgnoreCase("1,2")) {
                                    llUrdPhoto.setVisibility(View.GONE);
                                    rlUrdPANDoc.setVisibility(View.VISIBLE);
                                    rlUrdAddressProofDoc.setVisibility(View.VISIBLE);

                                    llDuIDProofType.setVisibility(View.GONE);
                                    tvUrdAddressProofTitle.setVisibility(View.VISIBLE);
                                    rlUrdAddressProofDocType.setVisibility(View.VISIBLE);
                                } else if (caRejectedStatus.equalsIgnoreCase("1,3")) {
                                    rlUrdAddressProofDoc.setVisibility(View.GONE);
                                    llUrdPhoto.setVisibility(View.VISIBLE);
                                    rlUrdPANDoc.setVisibility(View.VISIBLE);

                                    llDuIDProofType.setVisibility(View.GONE);
                                    tvUrdAddressProofTitle.setVisibility(View.GONE);
                                    rlUrdAddressProofDocType.setVisibility(View.GONE);
                                } else if (caRejectedStatus.equalsIgnoreCase("2,3")) {
                                    rlUrdPANDoc.setVisibility(View.GONE);
                                    llUrdPhoto.setVisibility(View.VISIBLE);
                                    rlUrdAddressProofDoc.setVisibility(View.VISIBLE);

                                    llDuIDProofType.setVisibility(View.GONE);
                                    tvUrdAddressProofTitle.setVisibility(View.VISIBLE);
                                    rlUrdAddressProofDocType.setVisibility(View.VISIBLE);
                                } else if (caRejectedStatus.equalsIgnoreCase("1,2,3")) {
                                    rlUrdPANDoc.setVisibility(View.VISIBLE);
                                    llUrdPhoto.setVisibility(View.VISIBLE);
                                    rlUrdAddressProofDoc.setVisibility(View.VISIBLE);

                                    llDuIDProofType.setVisibility(View.GONE);
                                    tvUrdAddressProofTitle.setVisibility(View.VISIBLE);
                                    rlUrdAddressProofDocType.setVisibility(View.VISIBLE);
                                } else if (caRejectedStatus.equalsIgnoreCase("4")) {
                                    llUrdPhoto.setVisibility(View.GONE);
                                    rlUrdAddressProofDoc.setVisibility(View.GONE);
                                    tvUrdUploadPanIdProof.setText(getResources().getString(R.string.title_upload_your_id_proof));
                                    rlUrdPANDoc.setVisibility(View.VISIBLE);

                                    llDuIDProofType.setVisibility(View.VISIBLE);
                                    tvUrdAddressProofTitle.setVisibility(View.GONE);
                                    rlUrdAddressProofDocType.setVisibility(View.GONE);
                                } else if (caRejectedStatus.equalsIgnoreCase("2,4")) {
                                    llUrdPhoto.setVisibility(View.GONE);
                                    rlUrdAddressProofDoc.setVisibility(View.VISIBLE);
                                    tvUrdUploadPanIdProof.setText(getResources().getString(R.string.title_upload_your_id_proof));
                                    rlUrdPANDoc.setVisibility(View.VISIBLE);

                                    llDuIDProofType.setVisibility(View.VISIBLE);
                                    tvUrdAddressProofTitle.setVisibility(View.VISIBLE);
                                    rlUrdAddressProofDocType.setVisibility(View.VISIBLE);
                                } else if (caRejectedStatus.equalsIgnoreCase("3,4")) {
                                    rlUrdAddressProofDoc.setVisibility(View.GONE);
                                    llUrdPhoto.setVisibility(View.VISIBLE);
                                    tvUrdUploadPanIdProof.setText(getResources().getString(R.string.title_upload_your_id_proof));
                                    rlUrdPANDoc.setVisibility(View.VISIBLE);

                                    llDuIDProofType.setVisibility(View.VISIBLE);
                                    tvUrdAddressProofTitle.setVisibility(View.GONE);
                                    rlUrdAddressProofDocType.setVisibility(View.GONE);
                                } else if (caRejectedStatus.equalsIgnoreCase("2,3,4")) {
                                    llUrdPhoto.setVisibility(View.VISIBLE);
                                    tvUrdUploadPanIdProof.setText(getResources().getString(R.string.title_upload_your_id_proof));
                                    rlUrdPANDoc.setVisibility(View.VISIBLE);
                                    rlUrdAddressProofDoc.setVisibility(View.VISIBLE);

                                    llDuIDProofType.setVisibility(View.VISIBLE);
                                    tvUrdAddressProofTitle.setVisibility(View.VISIBLE);
                                    rlUrdAddressProofDocType.setVisibility(View.VISIBLE);
                                }
                                // The types request follows every successful response, whatever
                                // codes it carried.
                                doCallGetDocumentType("2");
                            } else {
                                // An empty server message gives a generic error with no retry
                                // button, while a non-empty one is shown with retry.
                                if (response.body().getAPICommonRespMetaData().getErrorMessage().equalsIgnoreCase("")) {
                                    toggleUI(3, false, getResources().getString(R.string.title_server_error));
                                } else {
                                    toggleUI(3, true, response.body().getAPICommonRespMetaData().getErrorMessage());
                                }
                            }
                        } else {
                            toggleUI(3, true, getResources().getString(R.string.title_server_error));
                        }
                    } catch (Exception ex) {
                        toggleUI(3, true, getResources().getString(R.string.title_exception));
                    }
                }

                @Override
                public void onFailure(Call<RejectedDocsResp> call, Throwable t) {
                    try {
                        // A connectivity failure gets the offline text and any other failure the
                        // server-error text; both allow retry.
                        if (t instanceof NoConnectivityException) {
                            toggleUI(3, true, getResources().getString(R.string.title_connect_to_internet));
                        } else {
                            toggleUI(3, true, getResources().getString(R.string.title_server_error));
                        }
                    } catch (Exception ex) {
                        toggleUI(3, true, getResources().getString(R.string.title_exception));
                    }
                }
            });
        } catch (Exception ex) {
            toggleUI(3, true, getResources().getString(R.string.title_exception));
        }
    }

    /**
     * Fills the spinners from the response and reveals the form. Address-proof types are always
     * loaded; ID-proof types only for foreign individuals.
     */
    private void doCallGetDocumentType(String docType) {
        try {
            // Build Request
            String currentDateTime = Helper.getCurrentDateTimeISOFormat();
            String transactionID = Helper.generateTransactionID();
            APIPostloginReqMetaData apiPostloginReqMetaData = new APIPostloginReqMetaData(Helper.apiVersion, currentDateTime, transactionID, dalveTixCustomer.clientAppCode, Helper.sha256hash(dalveTixCustomer.clientAccessKey + currentDateTime + transactionID), dalveTixCustomer.token);
            CommonInfoReq commonInfoReq = new CommonInfoReq(dalveTixCustomer.applicationID, dalveTixCustomer.mobileNo);
            DocumentTypesReq documentTypesReq = new DocumentTypesReq(apiPostloginReqMetaData, commonInfoReq);

            // Send Request
            Retrofit retrofit = ApiClient.getClient(Helper.generateJsonString(documentTypesReq), PrefUtils.getDataFromPrefs(UploadRejectDocs.this, "__APIURL__", ""));
            Objects.requireNonNull(retrofit).create(ApiInterface.class).doGetDocumentTypes(documentTypesReq).enqueue(new Callback<DocumentTypesResp>() {
                @Override
                public void onResponse(Call<DocumentTypesResp> call, Response<DocumentTypesResp> response) {
                    try {
                        if (response.body() != null) {
                            // Document Types Response
                            if (response.body().getAPICommonRespMetaData().getStatus().equalsIgnoreCase("1")) {
                                List<String> addressProofDocsList;
                                List<DocumentTypeItem> addressProofDocsArray = response.body().getDocumentDetails().getAddressProofDocs();
                                for (DocumentTypeItem documentTypeItem : addressProofDocsArray) {
                                    // Keyed by display name, so duplicate names overwrite each
                                    // other and the last ID wins.
                                    mHashMapAddressProofDocTypeList.put(documentTypeItem.getDocumentName(), documentTypeItem.getDocumentID());
                                }
                                Map<String, String> addressProofTreeMap;
                                Set<String> addressProofKeys;
                                // Copying into a TreeMap sorts the names in natural String order,
                                // which is case-sensitive, and "Select" is then put first.
                                // Example: {"Utility Bill":"7","Bank Statement":"2"} gives
                                // ["Select","Bank Statement","Utility Bill"], and position 2 maps
                                // back to "7".
                                addressProofTreeMap = new TreeMap<>(mHashMapAddressProofDocTypeList);
                                addressProofKeys = addressProofTreeMap.keySet();
                                addressProofDocsList = new ArrayList<>(addressProofKeys);
                                addressProofDocsList.add(0, "Select");
                                // The array field is replaced before the adapter is set, so the
                                // listener indexes the same array the spinner displays.
                                mAddressProofDocTypeArray = addressProofDocsList.toArray(new String[0]);
                                ArrayAdapter<String> addressProofDocs = new ArrayAdapter<>(UploadRejectDocs.this, android.R.layout.simple_spinner_item, mAddressProofDocTypeArray);
                                addressProofDocs.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinnerUrdAddressProofDocType.setAdapter(addressProofDocs);

                                if (dalveTixCustomer.kycType.equalsIgnoreCase("Foreign-Individual")) {
                                    List<String> idProofDocsList;
                                    List<DocumentTypeItem> idProofDocsArray = response.body().getDocumentDetails().getIdProofDocs();
                                    for (DocumentTypeItem documentTypeItem : idProofDocsArray) {
                                        mHashMapIDProofDocTypeList.put(documentTypeItem.getDocumentName(), documentTypeItem.getDocumentID());
                                    }
                                    Map<String, String> idProofTreeMap;
                                    Set<String> idProofKeys;
                                    idProofTreeMap = new TreeMap<>(mHashMapIDProofDocTypeList);
                                    idProofKeys = idProofTreeMap.keySet();
                                    idProofDocsList = new ArrayList<>(idProofKeys);
                                    idProofDocsList.add(0, "Select");
                                    mIDProofDocTypeArray = idProofDocsList.toArray(new String[0]);
                                    ArrayAdapter<String> idProofDocs = new ArrayAdapter<>(UploadRejectDocs.this, android.R.layout.simple_spinner_item, mIDProofDocTypeArray);
                                    idProofDocs.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinnerUrdIDProofDocType.setAdapter(idProofDocs);

                                    // Shows the ID-proof type row again for code "4" now that its
                                    // options exist.
                                    if (caRejectedStatus.contains("4")) {
                                        llDuIDProofType.setVisibility(View.VISIBLE);
                                    }
                                }
                                // Only this path makes the form visible.
                                toggleUI(2, false, "");
                            } else {
                                if (response.body().getAPICommonRespMetaData().getErrorMessage().equalsIgnoreCase("")) {
                                    toggleUI(3, false, getResources().getString(R.string.title_server_error));
                                } else {
                                    toggleUI(3, true, response.body().getAPICommonRespMetaData().getErrorMessage());
                                }
                            }
                        } else {
                            toggleUI(3, true, getResources().getString(R.string.title_server_error));
                        }
                    } catch (Exception ex) {
                        toggleUI(3, true, getResources().getString(R.string.title_exception));
                    }
                }

                @Override
                public void onFailure(Call<DocumentTypesResp> call, Throwable t) {
                    try {
                        if (t instanceof NoConnectivityException) {
                            toggleUI(3, true, getResources().getString(R.string.title_connect_to_internet));
                        } else {
                            toggleUI(3, true, getResources().getString(R.string.title_server_error));
                        }
                    } catch (Exception ex) {
                        toggleUI(3, true, getResources().getString(R.string.title_exception));
                    }
                }
            });
        } catch (Exception ex) {
            toggleUI(3, true, getResources().getString(R.string.title_exception));
        }
    }

    /**
     * Builds one multipart part per file the exact status calls for. Index 0 of each list is sent
     * as the front and index 1 as the back; the back is sent only when the list holds a
     * second file. A status not listed here sends the form fields with no file parts.
     */
    private void doCallUploadRejectedDocs() {
        try {
            // The part order follows each branch: for "1,2,3" and "2,3,4" the photo is added
            // first, for "1,3", "2,3" and "3,4" last.
            List<MultipartBody.Part> imgList = new ArrayList<>();
            // Each branch reads index 0 without a size check, so it needs proceed's non-empty
            // checks to have passed; these branches match exact code strings, while those checks
            // use contains.
            if (caRejectedStatus.equalsIgnoreCase("1")) {
                if (isPANCaptured) {
                    // The front part is named panDocFront in both branches; only the list size
                    // decides whether a back part follows. Example: [front, back] sends
                    // panDocFront and panDocBack, a single PDF sends panDocFront only.
                    imgList.add(prepareFilePart("panDocFront", selectedPANIdProofPathList.get(0)));
                } else {
                    imgList.add(prepareFilePart("panDocFront", selectedPANIdProofPathList.get(0)));
                }
                if (selectedPANIdProofPathList.size() > 1) {
                    imgList.add(prepareFilePart("panDocBack", selectedPANIdProofPathList.get(1)));
                }
            } else if (caRejectedStatus.equalsIgnoreCase("2")) {
                if (isAPCaptured) {
                    imgList.add(prepareFilePart("addressProofDocFront", selectedAddressPathList.get(0)));
                } else {
                    imgList.add(prepareFilePart("addressProofDocFront", selectedAddressPathList.get(0)));
                }
                if (selectedAddressPathList.size() > 1) {
                    imgList.add(prepareFilePart("addressProofDocBack", selectedAddressPathList.get(1)));
                }
            } else if (caRejectedStatus.equalsIgnoreCase("3")) {
                // The photo is the compressed file from handleCropResult.
                imgList.add(prepareFilePart("photo", sendImagePath));
            } else if (caRejectedStatus.equalsIgnoreCase("1,2")) {
                if (isPANCaptured) {
                    imgList.add(prepareFilePart("panDocFront", selectedPANIdProofPathList.get(0)));
                } else {
                    imgList.add(prepareFilePart("panDocFront", selectedPANIdProofPathList.get(0)));
                }
                if (selectedPANIdProofPathList.size() > 1) {
                    imgList.add(prepareFilePart("panDocBack", selectedPANIdProofPathList.get(1)));
                }

                if (isAPCaptured) {
                    imgList.add(prepareFilePart("addressProofDocFront", selectedAddressPathList.get(0)));
                } else {
                    imgList.add(prepareFilePart("addressProofDocFront", selectedAddressPathList.get(0)));
                }
                if (selectedAddressPathList.size() > 1) {
                    imgList.add(prepareFilePart("addressProofDocBack", selectedAddressPathList.get(1)));
                }
            } else if (caRejectedStatus.equalsIgnoreCase("1,3")) {
                if (isPANCaptured) {
                    imgList.add(prepareFilePart("panDocFront", selectedPANIdProofPathList.get(0)));
                } else {
                    imgList.add(prepareFilePart("panDocFront", selectedPANIdProofPathList.get(0)));
                }
                if (selectedPANIdProofPathList.size() > 1) {
                    imgList.add(prepareFilePart("panDocBack", selectedPANIdProofPathList.get(1)));
                }
                imgList.add(prepareFilePart("photo", sendImagePath));
            } else if (caRejectedStatus.equalsIgnoreCase("2,3")) {
                if (isAPCaptured) {
                    imgList.add(prepareFilePart("addressProofDocFront", selectedAddressPathList.get(0)));
                } else {
                    imgList.add(prepareFilePart("addressProofDocFront", selectedAddressPathList.get(0)));
                }
                if (selectedAddressPathList.size() > 1) {
                    imgList.add(prepareFilePart("addressProofDocBack", selectedAddressPathList.get(1)));
                }
                imgList.add(prepareFilePart("photo", sendImagePath));
            } else if (caRejectedStatus.equalsIgnoreCase("1,2,3")) {
                imgList.add(prepareFilePart("photo", sendImagePath));
                if (isPANCaptured) {
                    imgList.add(prepareFilePart("panDocFront", selectedPANIdProofPathList.get(0)));
                } else {
                    imgList.add(prepareFilePart("panDocFront", selectedPANIdProofPathList.get(0)));
                }
                if (selectedPANIdProofPathList.size() > 1) {
                    imgList.add(prepareFilePart("panDocBack", selectedPANIdProofPathList.get(1)));
                }

                if (isAPCaptured) {
                    imgList.add(prepareFilePart("addressProofDocFront", selectedAddressPathList.get(0)));
                } else {
                    imgList.add(prepareFilePart("addressProofDocFront", selectedAddressPathList.get(0)));
                }
                if (selectedAddressPathList.size() > 1) {
                    imgList.add(prepareFilePart("addressProofDocBack", selectedAddressPathList.get(1)));
                }
            } else if (caRejectedStatus.equalsIgnoreCase("4")) {
                // For code "4" the same list is sent under the idProofDoc part names instead of
                // the PAN names.
                if (isPANCaptured) {
                    imgList.add(prepareFilePart("idProofDocFront", selectedPANIdProofPathList.get(0)));
                } else {
                    imgList.add(prepareFilePart("idProofDocFront", selectedPANIdProofPathList.get(0)));
                }
                if (selectedPANIdProofPathList.size() > 1) {
                    imgList.add(prepareFilePart("idProofDocBack", selectedPANIdProofPathList.get(1)));
                }
            } else if (caRejectedStatus.equalsIgnoreCase("2,4")) {
                if (isPANCaptured) {
                    imgList.add(prepareFilePart("idProofDocFront", selectedPANIdProofPathList.get(0)));
                } else {
                    imgList.add(prepareFilePart("idProofDocFront", selectedPANIdProofPathList.get(0)));
                }
                if (selectedPANIdProofPathList.size() > 1) {
                    imgList.add(prepareFilePart("idProofDocBack", selectedPANIdProofPathList.get(1)));
                }

                if (isAPCaptured) {
                    imgList.add(prepareFilePart("addressProofDocFront", selectedAddressPathList.get(0)));
                } else {
                    imgList.add(prepareFilePart("addressProofDocFront", selectedAddressPathList.get(0)));
                }
                if (selectedAddressPathList.size() > 1) {
                    imgList.add(prepareFilePart("addressProofDocBack", selectedAddressPathList.get(1)));
                }
            } else if (caRejectedStatus.equalsIgnoreCase("3,4")) {
                if (isPANCaptured) {
                    imgList.add(prepareFilePart("idProofDocFront", selectedPANIdProofPathList.get(0)));
                } else {
                    imgList.add(prepareFilePart("idProofDocFront", selectedPANIdProofPathList.get(0)));
                }
                if (selectedPANIdProofPathList.size() > 1) {
                    imgList.add(prepareFilePart("idProofDocBack", selectedPANIdProofPathList.get(1)));
                }
                imgList.add(prepareFilePart("photo", sendImagePath));
            } else if (caRejectedStatus.equalsIgnoreCase("2,3,4")) {
                imgList.add(prepareFilePart("photo", sendImagePath));
                if (isPANCaptured) {
                    imgList.add(prepareFilePart("idProofDocFront", selectedPANIdProofPathList.get(0)));
                } else {
                    imgList.add(prepareFilePart("idProofDocFront", selectedPANIdProofPathList.get(0)));
                }
                if (selectedPANIdProofPathList.size() > 1) {
                    imgList.add(prepareFilePart("idProofDocBack", selectedPANIdProofPathList.get(1)));
                }

                if (isAPCaptured) {
                    imgList.add(prepareFilePart("addressProofDocFront", selectedAddressPathList.get(0)));
                } else {
                    imgList.add(prepareFilePart("addressProofDocFront", selectedAddressPathList.get(0)));
                }
                if (selectedAddressPathList.size() > 1) {
                    imgList.add(prepareFilePart("addressProofDocBack", selectedAddressPathList.get(1)));
                }
            }

            // Build Request
            String currentDateTime = Helper.getCurrentDateTimeISOFormat();
            String transactionID = Helper.generateTransactionID();
            // Each metadata value goes as its own form part; the hash is recomputed from this
            // request's timestamp and transaction ID, like the JSON requests.
            RequestBody version = RequestBody.create(Helper.apiVersion, MultipartBody.FORM);
            RequestBody timeStamp = RequestBody.create(currentDateTime, MultipartBody.FORM);
            RequestBody txID = RequestBody.create(transactionID, MultipartBody.FORM);
            RequestBody appCode = RequestBody.create(dalveTixCustomer.clientAppCode, MultipartBody.FORM);
            RequestBody hashID = RequestBody.create(Helper.sha256hash(dalveTixCustomer.clientAccessKey + currentDateTime + transactionID), MultipartBody.FORM);
            RequestBody token = RequestBody.create(dalveTixCustomer.token, MultipartBody.FORM);
            RequestBody appID = RequestBody.create(dalveTixCustomer.applicationID, MultipartBody.FORM);

            // Both type IDs are always sent, as "" when that section was not required or nothing
            // was chosen.
            RequestBody apDocType = RequestBody.create(mSelectedAddressProof, MultipartBody.FORM);
            RequestBody idDocType = RequestBody.create(mSelectedIdProof, MultipartBody.FORM);

            // The multipart client is built from the stored base URL alone.
            Retrofit retrofit = ApiClient.getClientForMultipart(PrefUtils.getDataFromPrefs(UploadRejectDocs.this, "__APIURL__", ""));
            Objects.requireNonNull(retrofit).create(ApiInterface.class).doCallUploadRejectedDocsAPI(version, timeStamp, txID, appCode, hashID, token, appID, apDocType, idDocType, imgList).enqueue(new Callback<UploadRejectedDocsResp>() {
                @Override
                public void onResponse(Call<UploadRejectedDocsResp> call, Response<UploadRejectedDocsResp> response) {
                    try {
                        // Dismissed first so the dialog closes on every response path before any
                        // toast.
                        pdUploadRejectDocs.dismiss();
                        if (response.body() != null) {
                            // Upload Docs Response
                            if (response.body().getAPICommonRespMetaData().getStatus().equalsIgnoreCase("1")) {
                                // The toast depends on whether the photo code was part of the set:
                                // "3" alone, the listed combinations containing "3", or document
                                // codes only.
                                if (caRejectedStatus.equalsIgnoreCase("3")) {
                                    Helper.showToastMsg(UploadRejectDocs.this, "Photo Uploaded Successfully.");
                                } else if (caRejectedStatus.equalsIgnoreCase("1,3") || caRejectedStatus.equalsIgnoreCase("2,3") || caRejectedStatus.equalsIgnoreCase("1,2,3")
                                        || caRejectedStatus.equalsIgnoreCase("3,4") || caRejectedStatus.equalsIgnoreCase("2,3,4")) {
                                    Helper.showToastMsg(UploadRejectDocs.this, "Photo and Document Uploaded Successfully.");
                                } else {
                                    Helper.showToastMsg(UploadRejectDocs.this, "Documents Uploaded Successfully.");
                                }
                                // Clearing the codes and finishing closes the screen; on any error
                                // it stays open with the chosen files kept, so proceed can be
                                // pressed again.
                                caRejectedStatus = "";
                                finish();
                            } else {
                                if (response.body().getAPICommonRespMetaData().getErrorMessage().equalsIgnoreCase("")) {
                                    Helper.showToastMsg(UploadRejectDocs.this, getResources().getString(R.string.title_server_error));
                                } else {
                                    Helper.showToastMsg(UploadRejectDocs.this, response.body().getAPICommonRespMetaData().getErrorMessage());
                                }
                            }
                        } else {
                            Helper.showToastMsg(UploadRejectDocs.this, getResources().getString(R.string.title_server_error));
                        }
                    } catch (Exception ex) {
                        pdUploadRejectDocs.dismiss();
                        Helper.showToastMsg(UploadRejectDocs.this, getResources().getString(R.string.title_exception));
                    }
                }

                @Override
                public void onFailure(Call<UploadRejectedDocsResp> call, Throwable t) {
                    try {
                        pdUploadRejectDocs.dismiss();
                        if (t instanceof NoConnectivityException) {
                            Helper.showToastMsg(UploadRejectDocs.this, getResources().getString(R.string.title_connect_to_internet));
                        } else {
                            Helper.showToastMsg(UploadRejectDocs.this, getResources().getString(R.string.title_server_error));
                        }
                    } catch (Exception ex) {
                        pdUploadRejectDocs.dismiss();
                        Helper.showToastMsg(UploadRejectDocs.this, getResources().getString(R.string.title_exception));
                    }
                }
            });
        } catch (Exception ex) {
            pdUploadRejectDocs.dismiss();
            Helper.showToastMsg(UploadRejectDocs.this, getResources().getString(R.string.title_exception));
        }
    }

    /**
     * apiStatus 1 shows only the loader, 2 only the form, and any other value the error panel with
     * msg, where isRetry then decides the retry button. The retry button's visibility is changed
     * only in the error state.
     */
    private void toggleUI(int apiStatus, boolean isRetry, String msg) {
        if (apiStatus == 1) {
            Helper.toggleVisibility(true, pbUrdUploadRejectDocs);
            Helper.toggleVisibility(false, llUrdErrorMsg);
            Helper.toggleVisibility(false, nsvUploadRejectDocsMain);
        } else if (apiStatus == 2) {
            Helper.toggleVisibility(false, pbUrdUploadRejectDocs);
            Helper.toggleVisibility(false, llUrdErrorMsg);
            Helper.toggleVisibility(true, nsvUploadRejectDocsMain);
        } else {
            Helper.toggleVisibility(false, pbUrdUploadRejectDocs);
            Helper.toggleVisibility(false, nsvUploadRejectDocsMain);
            Helper.toggleVisibility(true, llUrdErrorMsg);
            tvUrdErrorMsg.setText(msg);
            Helper.toggleVisibility(isRetry, btnUrdRetry);
        }
    }

    /**
     * Asks for the password of a protected PDF and, once it opens, copies the file to the cache
     * and adds it to the list chosen by mFileChooser: 1 for PAN/ID proof, 2 for address proof.
     * onActivityResult already removed that list's front, so the append lands at index 0.
     */
    private void showPasswordDialog(int mFileChooser, final Uri mUri) {
        try {
            LayoutInflater mInflater = LayoutInflater.from(UploadRejectDocs.this);
            @SuppressLint("InflateParams") View mView = mInflater.inflate(R.layout.component_password, null);
            AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(UploadRejectDocs.this);
            alertDialogBuilderUserInput.setView(mView);

            final TextInputEditText tiePDFPassword = mView.findViewById(R.id.tie_pdf_password);
            // AlertDialog closes itself after a button click, so a wrong password opens a fresh
            // dialog rather than keeping this one open.
            alertDialogBuilderUserInput.setCancelable(false).setPositiveButton("Submit", (dialogBox, id) -> {
                File copy;
                try {
                    byte[] fData = null;
                    InputStream in = getContentResolver().openInputStream(mUri);
                    if (in != null) {
                        fData = Helper.getBytes(in);
                        in.close();
                    }
                    // Opening with the trimmed password's bytes throws IOException when the
                    // password is wrong; the reader itself is not kept.
                    PdfReader pdfReader = new PdfReader(fData, tiePDFPassword.getText().toString().trim().getBytes());
                    // prepareFilePart reads a file path, so the PDF is copied as for an unprotected pick.
                    copy = File.createTempFile(FileUtils.getFileName(UploadRejectDocs.this, mUri).replace(".pdf", ""), ".pdf", getExternalCacheDir());
                    // The copy is written in full before the list is touched, so a failure here
                    // leaves the list and label unchanged.
                    try (FileOutputStream out = new FileOutputStream(copy)) {
                        out.write(fData);
                    }
                } catch (IOException io) {
                    // Only the wrong-password message re-prompts, with the same chooser value; any
                    // other IOException returns with the dialog closed and no message.
                    if (io.getMessage().equalsIgnoreCase("Bad user password")) {
                        Helper.showToastMsg(UploadRejectDocs.this, "Please enter valid Password.");
                        if (mFileChooser == 1) {
                            showPasswordDialog(1, mUri);
                        } else {
                            showPasswordDialog(2, mUri);
                        }
                    }
                    return;
                } catch (IllegalArgumentException tooShortName) {
                    // createTempFile throws this when the name without ".pdf" is under three
                    // characters, as with "ab.pdf".
                    Helper.showToastMsg(UploadRejectDocs.this, getResources().getString(R.string.title_exception));
                    return;
                }

                // The typed password goes to panPdfPassword for KYC type "PAN" and to
                // idProofPdfPassword otherwise; for the address proof it goes to apPdfPassword.
                if (mFileChooser == 1) {
                    if (dalveTixCustomer.kycType.equalsIgnoreCase("PAN")) {
                        panPdfPassword = tiePDFPassword.getText().toString().trim();
                    } else {
                        idProofPdfPassword = tiePDFPassword.getText().toString().trim();
                    }
                    // The label shows the original name while the uploaded part uses the temp
                    // copy's name.
                    selectedPANIdProofPathList.add(copy.getAbsolutePath());
                    tvUrdPANFileOne.setText(FileUtils.getFileName(UploadRejectDocs.this, mUri));
                } else {
                    apPdfPassword = tiePDFPassword.getText().toString().trim();
                    selectedAddressPathList.add(copy.getAbsolutePath());
                    tvUrdAPFileOne.setText(FileUtils.getFileName(UploadRejectDocs.this, mUri));
                }
                dialogBox.dismiss();
            }).setNegativeButton("Cancel", (dialogBox, id) -> dialogBox.dismiss());
            AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
            alertDialogAndroid.show();
        } catch (Exception ex) {
            Helper.showToastMsg(UploadRejectDocs.this, getResources().getString(R.string.title_exception));
        }
    }

    /**
     * Wraps one local file as a form part: the part name is the server field and the file name is
     * the path's last segment. Example: a path ending in IMG_a.jpg is sent with filename
     * "IMG_a.jpg".
     */
    @NonNull
    private MultipartBody.Part prepareFilePart(String partName, String fileUri) {
        // The string is treated as a plain file path, so every list entry and sendImagePath must
        // point to a file on local storage.
        File file = new File(fileUri);
        // The body declares multipart/form-data for every file, whether image or PDF; OkHttp reads
        // the file only when the request is written.
        RequestBody requestFile = RequestBody.create(file, MediaType.parse("multipart/form-data"));
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }
}
