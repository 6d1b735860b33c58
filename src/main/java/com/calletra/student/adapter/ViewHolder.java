/*
 * This package-private holder caches one row's image view and title view, and is separate from
 * EmailAdapter's inner holder.
 */
package com.calletra.student.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView ivUrl;
    TextView tvTitle;
}
