/*
 * Collects an application ID and a date of birth, stores both in static fields on
 * dalveTixCustomer, then takes one of two paths chosen by the "fromScreen" extra, which also
 * becomes the toolbar title. When that extra matches "Video Recording" in any case, the screen
 * checks connectivity, shows a non-cancelable progress dialog and posts an
 * initiate-video-recording request; a successful, eligible response launches
 * EmInitializeVideoRecording with server-supplied details. For any other value it opens
 * ApplicationStatusDetails instead. doCallInitiateVideoRecordingAPI reads the static ID and date
 * of birth, so the click handler must store them before calling it.
 */
package com.dalvetix.dalvetixCustomer.prelogin.views;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.dalvetix.dalvetixCustomer.R;
import com.dalvetix.dalvetixCustomer.dalveTixCustomer;
import com.dalvetix.dalvetixCustomer.utils.Helper;
import com.dalvetix.dalvetixCustomer.utils.PrefUtils;
import com.dalvetix.dalvetixCustomer.utils.networkutils.NetworkUtil;
import com.dalvetix.dalvetixCustomer.utils.networkutils.NoConnectivityException;
import com.dalvetix.dalvetixCustomer.webapi.ApiClient;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.APIPostloginReqMetaData;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.initiatevideorecording.InitiateVideoRecordingInfoReq;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.initiatevideorecording.InitiateVideoRecordingReq;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.initiatevideorecording.InitiateVideoRecordingResp;
import com.dalvetix.dalvetixCustomer.webapi.interfaces.ApiInterface;
import com.dalvetix.emvideorecordersdk.views.EmInitializeVideoRecording;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ValidateApplication extends AppCompatActivity {
	private DatePicker datePicker;
	private TextInputEditText tieVAApplicationID;
	private ProgressDialog pdValidateApplication;
	/**
	 * Index 0 is blank so a 1-based month number maps straight to its name, e.g. 3 gives "Mar".
	 */
	public static final String MONTHS[] = {"", "Jan", "Feb", "Mar", "Apr",
			"May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
	/**
	 * Screen title from the launching Intent; on Proceed it also selects the video-recording path
	 * or the status path.
	 */
	private String fromScreen = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_validate_application);

		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				fromScreen = extras.getString("fromScreen");

			}
			Toolbar toolbar = findViewById(R.id.toolbar_validate_application);
			setSupportActionBar(toolbar);
			if (getSupportActionBar() != null) {
				getSupportActionBar().setTitle("");
				AppCompatTextView tvTitle = findViewById(R.id.tv_toolbar_title);
				tvTitle.setText(fromScreen);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}
			// Created once and reused for every request; the click handler shows it and each
			// callback outcome dismisses it.
			pdValidateApplication = new ProgressDialog(this,
					R.style.dalveTixProgressDialogStyle);
			// set the date picker to 18 years before today
			Calendar calendar = Calendar.getInstance();
			// Calendar.MONTH is 0-based like DatePicker's month, so month and day pass straight
			// through; only the year moves back by 18.
			int yearOffSet = calendar.get(Calendar.YEAR) - 18;
			int month = calendar.get(Calendar.MONTH);
			int day_of_month = calendar.get(Calendar.DAY_OF_MONTH);
			// initialize
			tieVAApplicationID = findViewById(R.id.tie_va_application_id);
			datePicker = findViewById(R.id.dp_va_date_of_birth);
			datePicker.updateDate(yearOffSet, month, day_of_month);
			// The maximum is today, so future dates cannot be picked, but dates less than 18 years
			// ago still can; the offset only sets the starting position.
			datePicker.setMaxDate(calendar.getTimeInMillis());
			// set a Click Listener for Button widget
			MaterialButton btnProceed = findViewById(R.id.btn_va_proceed);

			btnProceed.setOnClickListener(view -> {
				try {
					String day;
					String monthNumber;
					String year;
					NumberFormat formatter = new DecimalFormat("00");
					// Each of the four branches pads values below 10 with the "00" formatter and
					// leaves the rest as they are, so day and month always come out as two digits,
					// e.g. day 5 with month index 2 gives "05" and "03".
					if (datePicker.getDayOfMonth() >= 10
							&& datePicker.getMonth() + 1 >= 10) {
						day = String.valueOf(datePicker.getDayOfMonth());
						monthNumber = String.valueOf(datePicker.getMonth() + 1);
					} else if (datePicker.getDayOfMonth() < 10
							&& datePicker.getMonth() + 1 < 10) {
						day = formatter.format(datePicker.getDayOfMonth());
						monthNumber = formatter.format(datePicker.getMonth() + 1);
					} else if (datePicker.getDayOfMonth() < 10) {
						day = formatter.format(datePicker.getDayOfMonth());
						monthNumber = String.valueOf(datePicker.getMonth() + 1);
					} else {
						day = String.valueOf(datePicker.getDayOfMonth());
						monthNumber = formatter.format(datePicker.getMonth() + 1);
					}
					year = String.valueOf(datePicker.getYear());
					// Stored before the empty check, so the static field holds the trimmed text
					// even when validation then fails.
					dalveTixCustomer.applicationID = Objects
							.requireNonNull(tieVAApplicationID.getText()).toString()
							.trim();

					// Gives DD-Mon-YYYY; parseInt drops the leading zero so "03" indexes
					// MONTHS[3], e.g. day 5 and month index 2 give "05-Mar-" followed by the
					// four-digit year.
					dalveTixCustomer.dob = day + "-"
							+ MONTHS[Integer.parseInt(monthNumber)] + "-" + year;

					if(fromScreen.equalsIgnoreCase("Video Recording")){
						if (Objects.requireNonNull(tieVAApplicationID.getText())
								.toString().trim().equals("")) {
							tieVAApplicationID.requestFocus();
							Helper.showToastMsg(ValidateApplication.this,
									"Please enter the Application ID");
						} else {
							if (NetworkUtil.isOnline(getApplicationContext())) {
								// Calling setContentView after show lets the custom layout replace
								// the view ProgressDialog builds when first shown; non-cancelable
								// so it stays up while the request is in flight.
								pdValidateApplication.show();
								pdValidateApplication.setContentView(R.layout.component_progress_dialog);
								pdValidateApplication.setCancelable(false);
								doCallInitiateVideoRecordingAPI();
							} else {
								Helper.showToastMsg(ValidateApplication.this, getResources().getString(R.string.title_connect_to_internet));
							}
						}
					}else{
						if (Objects.requireNonNull(tieVAApplicationID.getText())
								.toString().trim().equals("")) {
							tieVAApplicationID.requestFocus();
							Helper.showToastMsg(ValidateApplication.this,
									"Please enter the Application ID");
						} else {
							// This path makes no network call; finish() keeps this screen off the
							// back stack.
							Intent intentApplicationStatusDetails = new Intent(ValidateApplication.this, ApplicationStatusDetails.class);
							startActivity(intentApplicationStatusDetails);
							finish();
						}
					}

				} catch (Exception e) {
					// Any exception while reading the picker or field lands here and only shows a
					// generic toast.
					Helper.showToastMsg(ValidateApplication.this, getResources().getString(R.string.title_exception));
				}
			});

		} catch (Exception e) {
			Helper.showToastMsg(ValidateApplication.this, getResources().getString(R.string.title_exception));
		}

	}

	/**
	 * Builds metadata plus the stored application ID and date of birth into one request and sends
	 * it asynchronously; every exit path, including the outer catch, dismisses
	 * pdValidateApplication.
	 */
	private void doCallInitiateVideoRecordingAPI() {
		try {
			// The same requestDateTime and transactionID go into both the metadata and the hash
			// input.
			String requestDateTime = Helper.getCurrentDateTimeISOFormat();
			String transactionID = Helper.generateTransactionID();
			// The digest is over access key, then requestDateTime, then transactionID. Changing the
			// order changes the hash.
			APIPostloginReqMetaData metaData = new APIPostloginReqMetaData(Helper.apiVersion, requestDateTime, transactionID, dalveTixCustomer.clientAppCode, Helper.sha256hash(dalveTixCustomer.clientAccessKey + requestDateTime + transactionID), "");
			// The third argument is the fully qualified name of the status activity inside this
			// app's package.
			InitiateVideoRecordingInfoReq infoReq = new InitiateVideoRecordingInfoReq(dalveTixCustomer.applicationID, dalveTixCustomer.dob, getPackageName() + ".common.views.VideoRecordingStatus", "1");
			InitiateVideoRecordingReq req = new InitiateVideoRecordingReq(metaData, infoReq);
			// The base URL comes from the "__APIURL__" preference with an empty default, and the
			// serialized request JSON is passed alongside it.
			Retrofit retrofit = ApiClient.getClient(Helper.generateJsonString(req), PrefUtils.getDataFromPrefs(ValidateApplication.this, "__APIURL__", ""));
			// A null client throws here and is caught below, which dismisses the dialog and shows
			// the exception toast.
			Objects.requireNonNull(retrofit);
			ApiInterface apiInterface = retrofit.create(ApiInterface.class);
			Call<InitiateVideoRecordingResp> initiateVideoRecordingRespCall = apiInterface.doInitiateVideoRecording(req);
			initiateVideoRecordingRespCall.enqueue(new Callback<InitiateVideoRecordingResp>() {
				@Override
				public void onResponse(Call<InitiateVideoRecordingResp> call, Response<InitiateVideoRecordingResp> response) {
					pdValidateApplication.dismiss();
					try {
						// Outcomes: a null body gives the server-error toast; a status other than
						// "1" shows the server's message as a toast; status "1" without
						// eligibility shows that message in an alert dialog.
						if (response.body() != null) {
							if (response.body().getAPICommonRespMetaData().getStatus().equalsIgnoreCase("1")) {
								if (response.body().getVideoRecordingDetails().getIsVideoEligible().equalsIgnoreCase("1")) {
									// The login flag is cleared and the authorized-signatory value
									// saved before handing off to the recorder.
									dalveTixCustomer.isUserLoggedIn = false;
									PrefUtils.saveDataToPrefs(ValidateApplication.this, "__ISAUTHSIGNATORY__", response.body().getVideoRecordingDetails().getIsAuthorizedSigantory());
									Intent start_AadhaarValidation = new Intent(ValidateApplication.this, EmInitializeVideoRecording.class);
									start_AadhaarValidation.putExtra("responseCode", response.body().getVideoRecordingDetails().getVideoResponseCode());
									start_AadhaarValidation.putExtra("transactionId", response.body().getVideoRecordingDetails().getVideoTransactionID());
									start_AadhaarValidation.putExtra("videoApiURL", response.body().getVideoRecordingDetails().getVideoURL());
									start_AadhaarValidation.putExtra("packageName", getPackageName());
									// Given relative to the package name passed above, naming the
									// same status activity as the request.
									start_AadhaarValidation.putExtra("responseActivity", "common.views.VideoRecordingStatus");
									start_AadhaarValidation.putExtra("kycType", response.body().getVideoRecordingDetails().getKycType());
									start_AadhaarValidation.putExtra("languageCode", "en");
									startActivity(start_AadhaarValidation);
									// Finishing here leaves the recorder without this screen
									// beneath it.
									ValidateApplication.this.finish();
								} else {
									Helper.showAlertDialog(ValidateApplication.this, response.body().getAPICommonRespMetaData().getErrorMessage());
								}
							} else {

								Helper.showToastMsg(ValidateApplication.this, response.body().getAPICommonRespMetaData().getErrorMessage());
							}
						} else {

							Helper.showToastMsg(ValidateApplication.this, getResources().getString(R.string.title_server_error));
						}
					} catch (Exception e) {

						Helper.showToastMsg(ValidateApplication.this, getResources().getString(R.string.title_exception));
					}
				}

				@Override
				public void onFailure(Call<InitiateVideoRecordingResp> call, Throwable t) {
					try {
						pdValidateApplication.dismiss();
						// NoConnectivityException separates a missing connection from other
						// transport failures, which all get the server-error message.
						if (t instanceof NoConnectivityException) {

							Helper.showToastMsg(ValidateApplication.this, getResources().getString(R.string.title_connect_to_internet));
						} else {
							Helper.showToastMsg(ValidateApplication.this, getResources().getString(R.string.title_server_error));
						}
					} catch (Exception e) {
						// Dismissed again here so the dialog closes even if the earlier dismiss or
						// toast threw.
						pdValidateApplication.dismiss();
						Helper.showToastMsg(ValidateApplication.this, getResources().getString(R.string.title_exception));
					}
				}
			});
		} catch (Exception e) {
			pdValidateApplication.dismiss();
			Helper.showToastMsg(ValidateApplication.this, getResources().getString(R.string.title_exception));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back always starts LoginWithMobileNo fresh and finishes this screen rather than
		// returning to whatever launched it.
		Intent intent = new Intent(this, LoginWithMobileNo.class);
		startActivity(intent);
		finish();
	}

}
