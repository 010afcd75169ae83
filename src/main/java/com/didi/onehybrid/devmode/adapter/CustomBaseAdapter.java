/*
 * Gives BaseAdapter its count, items and ids from a string list that subclasses fill in. A null
 * list shows as empty, and each row's id is its position.
 */
package com.didi.onehybrid.devmode.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base of the dev-mode list adapters: rows are the entries of {@code list}.
 */
public abstract class CustomBaseAdapter extends BaseAdapter {
    protected Context context;
    protected ArrayList<String> list;

    public CustomBaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Only positions below getCount are valid, and getCount is 0 while the list is null.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
