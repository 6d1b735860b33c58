/*
 * Fills task_item rows from TeacherInfo entries, putting each teacher's name, subject and number
 * into three text views; a recycled row is refilled rather than rebuilt.
 */
package com.calletra.student.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calletra.student.R;
import com.velvera.student.bean.TeacherInfo;

/**
 * Rows of teachers: name, subject and phone number.
 */
public class TaskAdapter extends DataAdapter<TeacherInfo> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflater comes from the parent's context on each call, since this adapter takes
            // no context.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_item,
                    parent, false);
        }
        // Each call looks the three text views up again with findViewById, as nothing is cached on
        // the row.
        TeacherInfo info = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_teacher_item_name)).setText(info.teacherName);
        ((TextView) convertView.findViewById(R.id.tv_teacher_item_subject)).setText(info.subjectName);
        ((TextView) convertView.findViewById(R.id.tv_teacher_item_number)).setText(info.tearcherNumber);
        return convertView;
    }
}
