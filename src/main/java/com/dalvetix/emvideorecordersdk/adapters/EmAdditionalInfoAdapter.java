/*
 * Backs a ListView of key/value rows. getCount and getItem read the list passed in, and getView
 * inflates the row layout only when no recycled row is given, caching its two text views in a
 * ViewHolder stored as the row's tag so later binds only set text.
 */
package com.dalvetix.emvideorecordersdk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalvetix.emvideorecordersdk.R;
import com.dalvetix.emvideorecordersdk.models.EmAdditionalInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView rows of the additional-info dialog: each row shows one key and its value. A null list
 * shows no rows.
 */
public class EmAdditionalInfoAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<EmAdditionalInfo> mItems;

    public EmAdditionalInfoAdapter(Context context, List<EmAdditionalInfo> items) {
        mInflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getCount gives 0; a non-null list is kept as given,
        // not copied.
        mItems = items != null ? items : new ArrayList<EmAdditionalInfo>();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public EmAdditionalInfo getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they don't follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself; passing parent still
            // lets the row take its layout params.
            convertView = mInflater.inflate(R.layout.em_list_item_additional_info, parent, false);
            holder = new ViewHolder();
            holder.tvKey = convertView.findViewById(R.id.em_tv_additional_info_key);
            holder.tvValue = convertView.findViewById(R.id.em_tv_additional_info_value);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder set by setTag above, so no findViewById is
            // needed.
            holder = (ViewHolder) convertView.getTag();
        }

        EmAdditionalInfo item = getItem(position);
        holder.tvKey.setText(item.getKey());
        holder.tvValue.setText(item.getValue());
        return convertView;
    }

    private static class ViewHolder {
        AppCompatTextView tvKey;
        AppCompatTextView tvValue;
    }
}
