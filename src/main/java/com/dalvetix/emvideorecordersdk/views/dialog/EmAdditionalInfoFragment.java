/*
 * Shows a non-cancelable alert dialog that lists the additional-info items passed in the fragment
 * arguments. onCreate reads the parcelable list and a language code, and onCreateDialog applies
 * that language to the locale and resources before building the dialog. The dialog uses a custom
 * layout and a CLOSE button. The list adapter is bound only when the dialog is shown, and any
 * failure during that binding is logged rather than thrown.
 */
package com.dalvetix.emvideorecordersdk.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import com.dalvetix.emvideorecordersdk.R;
import com.dalvetix.emvideorecordersdk.adapters.EmAdditionalInfoAdapter;
import com.dalvetix.emvideorecordersdk.models.EmAdditionalInfo;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class EmAdditionalInfoFragment extends DialogFragment {
    private static final String TAG = EmAdditionalInfoFragment.class.getCanonicalName();
    private EmAdditionalInfoAdapter adapter;
    private ArrayList<EmAdditionalInfo> emAdditionalInfo;
    /**
     * Kept when there are no arguments or no "languageCode" entry.
     */
    private String languageCode = "en";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments this stays null, and the null list is later handed to the adapter.
            this.emAdditionalInfo = getArguments().getParcelableArrayList("additionalInfo");
            this.languageCode = getArguments().getString("languageCode", this.languageCode);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Apply the requested language before the dialog resources are inflated
        Locale locale = new Locale(this.languageCode);
        // This changes the process-wide default locale, not only this dialog's, so other
        // locale-dependent formatting in the app follows it too.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);
        getContext().getResources().updateConfiguration(config, getContext().getResources().getDisplayMetrics());
        // requireNonNull throws if the fragment is not attached to an activity; the CLOSE label is
        // a literal, not a string resource.
        AlertDialog alertDialog = new AlertDialog.Builder(Objects.requireNonNull(getActivity())).setView(R.layout.fragment_dialog_em_additional_info).setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EmAdditionalInfoFragment.this.dismiss();
            }
        }).create();
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.em_item_dialog_design_rounded, null));
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                try {
                    // The layout given to setView is only inflated once the dialog shows, so the
                    // list is looked up here rather than right after create(). The try also
                    // recolours the positive (CLOSE) button.
                    ListView listView = ((AlertDialog) dialogInterface).findViewById(R.id.lv_additional_info);
                    EmAdditionalInfoFragment.this.adapter = new EmAdditionalInfoAdapter(Objects.requireNonNull(EmAdditionalInfoFragment.this.getContext()), EmAdditionalInfoFragment.this.emAdditionalInfo);
                    Objects.requireNonNull(listView).setAdapter(EmAdditionalInfoFragment.this.adapter);
                    ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(EmAdditionalInfoFragment.this.getResources().getColor(android.R.color.holo_red_dark));
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into "null" before logging.
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            }
        });
        // The back key and outside taps then do not close the dialog, so the CLOSE button's
        // dismiss is the way out.
        setCancelable(false);
        return alertDialog;
    }
}
