/*
 * Feeds a list of EmailInfo entries to an Android list view, building one row per entry from the
 * email_list_item layout. addData appends to the backing list and updateData replaces it, and both
 * call notifyDataSetChanged so the view asks getCount and getView again. getView reuses recycled
 * rows through a ViewHolder kept in the row's tag. It then fills in the time, a heading (the
 * title, or the content when StringUtil.isNull reports the title as null) and, depending on
 * rstate, either the first reply as HTML or a no-reply label.
 */
package com.calletra.student.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calletra.student.R;
import com.calletra.student.bean.EmailInfo;
import com.calletra.student.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class EmailAdapter extends BaseAdapter {

    /**
     * The adapter owns this list and copies callers' entries into it, so later changes to a
     * caller's list do not reach the view until addData or updateData runs again.
     */
    private List<EmailInfo> data = new ArrayList<EmailInfo>();

    /**
     * Appends after the entries already shown; a null argument throws from addAll before
     * notifyDataSetChanged runs.
     */
    public void addData(List<EmailInfo> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Replaces the current list with the caller's entries; the caller's list itself is left as it
     * is.
     */
    public void updateData(List<EmailInfo> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow list position, so after updateData the same id can refer to a different
        // entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only new rows pay for inflation and the four findViewById lookups; storing the holder as
        // the tag lets recycled rows skip both.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.email_list_item, null);
            holder = new ViewHolder();
            holder.time = (TextView) convertView
                    .findViewById(R.id.tv_email_item_time);
            holder.name = (TextView) convertView
                    .findViewById(R.id.tv_email_name);
            holder.content = (TextView) convertView
                    .findViewById(R.id.tv_email_content);
            holder.noreply = (TextView) convertView
                    .findViewById(R.id.tv_email_no_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EmailInfo info = data.get(position);
        // An rstate of "1" shows the reply text and hides the no-reply label, and any other value,
        // null included, does the reverse; each branch sets both visibilities because a recycled
        // row may still carry the other state.
        if ("1".equals(info.rstate)) {
            holder.content.setVisibility(View.VISIBLE);
            holder.noreply.setVisibility(View.GONE);
            // Only the first reply in mailSub is shown, parsed as HTML; a null or empty list
            // clears the text so a recycled row does not keep an earlier email's reply.
            if (info.mailSub != null && info.mailSub.size() > 0) {
                holder.content
                        .setText(Html.fromHtml(info.mailSub.get(0).content));
            } else {
                holder.content.setText("");
            }
        } else {
            holder.content.setVisibility(View.GONE);
            holder.noreply.setVisibility(View.VISIBLE);
        }
        holder.time.setText(info.createtime);
        // The heading falls back to the email body when the title is null; for example, a null
        // title and content "<b>Hi</b>" shows a bold Hi.
        if (StringUtil.isNull(info.title)) {
            holder.name.setText(Html.fromHtml(info.content));
        } else {
            holder.name.setText(Html.fromHtml(info.title));
        }
        return convertView;
    }

    /**
     * This is a non-static inner holder, distinct from the package-level ViewHolder, and caches
     * the four TextViews of one row.
     */
    class ViewHolder {
        TextView time;
        TextView name;
        TextView content;
        TextView noreply;
    }

}
