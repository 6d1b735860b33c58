/*
 * Turns each GradeInfo in the shared list into a list_item row showing its title and createtime,
 * reusing a recycled row when the list hands one in.
 */
package com.calletra.student.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calletra.student.R;
import com.calletra.student.bean.GradeInfo;

/**
 * Rows of score posts: title and time.
 */
public class GradeAdapter extends DataAdapter<GradeInfo> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row; inflating with attachToRoot false
        // leaves adding it to the ListView.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item,
                    parent, false);
        }
        // A reused row still shows the old texts until both are overwritten below.
        GradeInfo info = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_title)).setText(info.title);
        ((TextView) convertView.findViewById(R.id.tv_item_time)).setText(info.createtime);
        return convertView;
    }
}
