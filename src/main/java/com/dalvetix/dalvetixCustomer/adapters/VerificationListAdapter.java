/*
 * A RecyclerView adapter that owns its own list of VerificationDetailsResp, filled through clear
 * and addAll, each of which redraws the whole list. onCreateViewHolder inflates
 * list_item_verification. onBindViewHolder sets the name, status and status colour, and installs a
 * click listener that reports the tapped row to ClickEvents.
 */
package com.dalvetix.dalvetixCustomer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetix.dalvetixCustomer.R;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.dashboard.VerificationDetailsResp;

import java.util.ArrayList;
import java.util.List;

/**
 * The dashboard's verification list: one row per verification with its status ("Pending" in the
 * pending colour, any other status in the success colour). A tap on a row is handed to
 * ClickEvents with the row's position, name and status.
 */
public class VerificationListAdapter extends RecyclerView.Adapter<VerificationListAdapter.VerificationViewHolder> {

    /**
     * Implemented by the screen that hosts the list; it decides what a tap opens.
     */
    public interface ClickEvents {
        void completeVerification(int position, String name, String status);
    }

    private final Context context;
    private final ClickEvents clickEvents;
    /**
     * Owned by the adapter: addAll copies the entries in, so later changes to the caller's list do
     * not reach it.
     */
    private final List<VerificationDetailsResp> verificationList = new ArrayList<>();

    public VerificationListAdapter(Context context, ClickEvents clickEvents) {
        this.context = context;
        this.clickEvents = clickEvents;
    }

    /**
     * Calling clear and then addAll replaces the rows, and each call notifies a full data change.
     */
    public void clear() {
        verificationList.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<VerificationDetailsResp> verificationDetailsList) {
        verificationList.addAll(verificationDetailsList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VerificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_verification, parent, false);
        return new VerificationViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull VerificationViewHolder holder, int position) {
        VerificationDetailsResp verification = verificationList.get(position);
        holder.tvName.setText(verification.getName());
        holder.tvStatus.setText(verification.getStatus());
        // The comparison ignores case, so "pending" or "PENDING" also get the pending colour. A
        // null status gets the success colour, because equalsIgnoreCase on the literal returns
        // false for null.
        int statusColor = "Pending".equalsIgnoreCase(verification.getStatus()) ? R.color.colorPending : R.color.colorSuccess;
        holder.tvStatus.setTextColor(ContextCompat.getColor(context, statusColor));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than captured at bind time, because rows may
            // have moved since binding. NO_POSITION, as when the row is being removed, makes the
            // tap do nothing. The name and status are read again from the list at the current
            // position.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                VerificationDetailsResp tapped = verificationList.get(adapterPosition);
                clickEvents.completeVerification(adapterPosition, tapped.getName(), tapped.getStatus());
            }
        });
    }

    @Override
    public int getItemCount() {
        return verificationList.size();
    }

    static class VerificationViewHolder extends RecyclerView.ViewHolder {
        final AppCompatTextView tvName, tvStatus;

        VerificationViewHolder(@NonNull View row) {
            super(row);
            tvName = row.findViewById(R.id.tv_liv_name);
            tvStatus = row.findViewById(R.id.tv_liv_status);
        }
    }
}
