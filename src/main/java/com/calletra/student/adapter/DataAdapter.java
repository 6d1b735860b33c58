/*
 * Keeps an adapter's rows in one list that subclasses read in getView; addData appends to that
 * list, updateData swaps in another, and both ask the list view to redraw.
 */
package com.calletra.student.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs a paged list: addData appends a page, updateData replaces the list.
 */
public abstract class DataAdapter<T> extends BaseAdapter {

    protected List<T> data = new ArrayList<T>();

    public void addData(List<T> data) {
        // Appends to whatever list is current, which after updateData is the caller's own list
        // object, so the caller's list grows too.
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void updateData(List<T> data) {
        this.data = data;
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
        // The position doubles as the id.
        return position;
    }
}
