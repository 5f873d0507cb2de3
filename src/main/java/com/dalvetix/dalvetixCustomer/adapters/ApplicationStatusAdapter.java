/*
 * A ListView adapter that turns a list of ApplicationStatus entries into rows. Each row is
 * inflated from list_item_application_status only when no recycled row is given, and its four text
 * views are cached in a ViewHolder stored as the row's tag. getView looks the entry up by position
 * and fills in the status, originator, optional details and date-time.
 */
package com.dalvetix.dalvetixCustomer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalvetix.dalvetixCustomer.R;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.applicationdetails.ApplicationStatus;

import java.util.ArrayList;

/**
 * Rows of the application's status history: status, who changed it (with details when given) and
 * when.
 */
public class ApplicationStatusAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * The caller's list itself is kept, so getCount and getItem read whatever it holds at the time
     * of each call.
     */
    private final ArrayList<ApplicationStatus> applicationStatusList;

    public ApplicationStatusAdapter(Context context, ArrayList<ApplicationStatus> applicationStatusList) {
        this.inflater = LayoutInflater.from(context);
        this.applicationStatusList = applicationStatusList;
    }

    @Override
    public int getCount() {
        return applicationStatusList.size();
    }

    @Override
    public ApplicationStatus getItem(int position) {
        return applicationStatusList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so an entry's ID changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse: one is inflated with attachToRoot
        // false, since the ListView attaches it, and tagged with its holder. A reused row brings
        // its holder back through getTag, which skips the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_application_status, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ApplicationStatus applicationStatus = getItem(position);
        holder.tvStatus.setText(applicationStatus.getStatus());
        holder.tvOriginator.setText(applicationStatus.getOriginator());
        String originatorDetails = applicationStatus.getOriginatorDetails();
        // Details are hidden with GONE when they are null, empty or only whitespace, e.g. "  ".
        // Visibility is set in both branches because a recycled row may still carry the previous
        // entry's visible state.
        if (originatorDetails != null && !originatorDetails.trim().isEmpty()) {
            holder.tvOriginatorDetails.setText(originatorDetails);
            holder.tvOriginatorDetails.setVisibility(View.VISIBLE);
        } else {
            holder.tvOriginatorDetails.setVisibility(View.GONE);
        }
        holder.tvDateTime.setText(applicationStatus.getDateTime());
        return convertView;
    }

    private static class ViewHolder {
        final AppCompatTextView tvStatus, tvOriginator, tvOriginatorDetails, tvDateTime;

        ViewHolder(View row) {
            tvStatus = row.findViewById(R.id.tv_lias_status);
            tvOriginator = row.findViewById(R.id.tv_lias_originator);
            tvOriginatorDetails = row.findViewById(R.id.tv_lias_originator_details);
            tvDateTime = row.findViewById(R.id.tv_lias_date_time);
        }
    }
}
