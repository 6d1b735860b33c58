/*
 * Renders each NotificationInfo as a list_item row showing its title and date1, using one inflater
 * taken from the context given at construction for every new row.
 */
package com.calletra.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calletra.student.R;
import com.velvera.student.bean.NotificationInfo;

/**
 * Rows of notices: title and date.
 */
public class NotificationAdapter extends DataAdapter<NotificationInfo> {

    private LayoutInflater inflater;

    public NotificationAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is given; otherwise the old row's text views are
            // overwritten below.
            convertView = inflater.inflate(R.layout.list_item, parent, false);
        }
        // The position indexes the list that addData and updateData maintain.
        NotificationInfo info = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_title)).setText(info.title);
        ((TextView) convertView.findViewById(R.id.tv_item_time)).setText(info.date1);
        return convertView;
    }
}
