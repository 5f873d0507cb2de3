/*
 * Shows a bottom sheet with two tappable rows, hands the tapped row's view id to the host context,
 * then closes itself. onAttach requires the host to implement ItemClickListener and stores it,
 * onClick forwards to it, and onDetach drops it, so clicks are only delivered while the fragment
 * is attached.
 */
package com.dalvetix.dalvetixCustomer.prelogin.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvetix.dalvetixCustomer.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Objects;

public class ContinueWithoutLoginDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener{

    /* start: Common Declaration Part */
    private ItemClickListener mListener;


    static ContinueWithoutLoginDialogFragment newInstance() {
        return new ContinueWithoutLoginDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Throws if called while the fragment is not attached to a context.
        Context context = Objects.requireNonNull(getContext());
        int theme = getTheme();
        // getTheme is overridden below, so the sheet always uses the app's bottom sheet style.
        return new BottomSheetDialog(context, theme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_continue_without_login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both rows share one listener, and onClick tells them apart only by view id.
        view.findViewById(R.id.ll_fd_cwl_video_recording).setOnClickListener(this);
        view.findViewById(R.id.ll_fd_cwl_track_status).setOnClickListener(this);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (!(context instanceof ItemClickListener)) {
            // Fails when the fragment is attached, rather than on the first tap, if the host
            // cannot receive clicks.
            throw new RuntimeException(context.toString() + " must implement ItemClickListener");
        }
        mListener = (ItemClickListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Reports the id before dismissing, so the host gets the choice even though the sheet then
        // closes.
        mListener.onItemClick(v.getId());
        dismiss();
    }

    public interface ItemClickListener {
        void onItemClick(int id);
    }

    @Override
    public int getTheme() {
        return R.style.dalveTixBottomSheetDialogTheme;
    }
    /* end: Common Declaration Part */
}
