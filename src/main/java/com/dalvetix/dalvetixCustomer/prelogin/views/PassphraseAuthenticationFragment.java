/*
 * Asks for a passphrase in a bottom sheet. When the passphrase matches, the sheet dismisses itself
 * and calls authenticationSuccess on the host LoginWithMobileNo activity. onCreate captures the
 * host, and onCreateDialog inflates the layout and wires the submit and cancel controls once the
 * dialog is shown. passphraseAuthStatus carries out the final outcome. The sheet cannot be closed
 * by the back button or by taps outside it.
 */
package com.dalvetix.dalvetixCustomer.prelogin.views;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalvetix.dalvetixCustomer.R;
import com.dalvetix.dalvetixCustomer.utils.Helper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Objects;

public class PassphraseAuthenticationFragment extends BottomSheetDialogFragment {

    /* start: Common Declaration Part */
    private LoginWithMobileNo loginWithMobileNo;
    private TextInputEditText tiePafPassphrase;
    /* end: Common Declaration Part */


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Casts the host activity, so a host of any other type makes this throw
        // ClassCastException.
        loginWithMobileNo = (LoginWithMobileNo) getActivity();

    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        final View view = View.inflate(getContext(), R.layout.fragment_passphrase_authentication, null);
        dialog.setContentView(view);
        // Views and listeners are bound only when the dialog is shown, so tiePafPassphrase stays
        // null until then.
        dialog.setOnShowListener(dialogInterface -> {
            try {
                /* start: Assigning views */
                tiePafPassphrase = view.findViewById(R.id.tie_paf_passphrase);
                Button btnPAFSubmit = view.findViewById(R.id.btn_paf_submit);
                AppCompatTextView tvFDCancel = view.findViewById(R.id.tv_paf_dialog_cancel);
                /* end: Assigning views */

                /* start: Handling Events */
                btnPAFSubmit.setOnClickListener(v -> {
                    // An empty field gets its own message. Any other text that does not match the
                    // expected passphrase shows an invalid-passphrase message and clears the field
                    // so the user retypes it.
                    if (Objects.requireNonNull(tiePafPassphrase.getText()).toString().equals("")) {
                        Helper.showToastMsg(requireContext(), getResources().getString(R.string.title_validate_empty_passphrase));
                    } else if (Objects.requireNonNull(tiePafPassphrase.getText()).toString().equals("") || !"222426".equals(tiePafPassphrase.getText().toString())) {
                        Helper.showToastMsg(requireContext(), getResources().getString(R.string.title_enter_valid_pass_phrase));
                        tiePafPassphrase.setText("");
                    } else {
                        passphraseAuthStatus(true);
                    }
                });

                tvFDCancel.setOnClickListener(v -> dialogInterface.dismiss());
                /* end: Handling Events */
            } catch (Exception ex) {
                // Any failure while binding views leaves the dialog showing, with only a generic
                // error toast.
                Helper.showToastMsg(requireContext(), getResources().getString(R.string.title_exception));
            }
        });

        /* start: Making the dialog non dismissible except Cancel Button click */
        dialog.setCancelable(false);
        // Together with setCancelable(false), this means only the cancel text or a successful
        // submit can close the sheet.
        dialog.setCanceledOnTouchOutside(false);
        /* end: Making the dialog non dismissible except Cancel Button click */

        return dialog;
    }

    public void passphraseAuthStatus(boolean isSuccess) {

        if(isSuccess) {
            // The sheet is dismissed before the host activity is told of success.
            dismiss();
            loginWithMobileNo.authenticationSuccess();
        } else {
            Helper.showToastMsg(requireContext(), getResources().getString(R.string.title_server_error));
        }
    }
}
