/*
 * Shows FlashInfo entries as video_item cells, each keeping its image and title views in a
 * ViewHolder stored as the cell's tag, so a recycled cell skips the view lookups; appendToList
 * adds a page through addData.
 */
package com.calletra.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletra.student.R;
import com.calletra.student.bean.FlashInfo;

import java.util.List;

/**
 * Grid of tools: an icon and a title each.
 */
public class VideoAdapter extends DataAdapter<FlashInfo> {

    private LayoutInflater inflater;

    public VideoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Same as addData: the list grows and the grid redraws.
     */
    public void appendToList(List<FlashInfo> list) {
        addData(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell gets a fresh holder tagged onto it and a recycled cell's tag is read back, so
        // every cell made here carries one.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_item, parent, false);
            holder = new ViewHolder();
            holder.ivUrl = (ImageView) convertView.findViewById(R.id.iv_video_icon);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_video_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The title is written on every call, since a recycled cell still shows the text of the
        // row it held before.
        holder.tvTitle.setText(data.get(position).title);
        return convertView;
    }
}
