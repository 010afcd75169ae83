/*
 * Backs a list of report-history entries that has two row kinds: title rows (type 0) and item rows
 * (type 1), picked from each entry's own type value. getView reuses a passed-in row when there is
 * one, keeping its holder in the view tag, and calls refreshUI only when the entry's class matches
 * the row kind. Item rows get a bottom or a middle background depending on whether they are the
 * last position.
 */
package com.didi.sdk.keyreport.ui.historylist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.didi.sdk.keyreport.R;

import java.util.List;

class ReportHistoryListAdapter extends BaseAdapter {
    private List<ReportedItemUnities.ListItem> data;
    private Activity activity;

    ReportHistoryListAdapter(Activity act,List<ReportedItemUnities.ListItem> data) {
        this.data = data;
        activity = act;
    }

    @Override
    public int getViewTypeCount() {
        // The value from getItemViewType must stay within 0..1 to match this count, since
        // BaseAdapter uses it to pool recycled rows.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        ReportedItemUnities.ListItem item = data.get(position);
        if (null != item) {
            return item.getItemType().getValue();
        } else {
            // A null entry falls back to BaseAdapter's default type 0, so it gets a title row.
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReportedItemUnities.ListItem item = data.get(position);

        LayoutInflater mInflater = LayoutInflater.from(activity);
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                ReportedItemUnities.TitleHolder tHolder = null;
                // A recycled row already holds a holder of the matching type in its tag, because
                // rows are pooled per view type; it is only inflated when nothing is recycled.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.reported_list_title, parent,false);
                    tHolder = new ReportedItemUnities.TitleHolder(convertView);
                    convertView.setTag(tHolder);
                } else {
                    tHolder = (ReportedItemUnities.TitleHolder) convertView.getTag();
                }
                if(item instanceof ReportedItemUnities.OrderContent) {
                    tHolder.refreshUI((ReportedItemUnities.OrderContent) item);
                }
                break;
            case 1:
                ReportedItemUnities.ItemHolder holder = null;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.reported_list_item, parent,false);
                    holder = new ReportedItemUnities.ItemHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ReportedItemUnities.ItemHolder) convertView.getTag();
                }
                // The background is set on every call because a recycled row may carry the other
                // selector. With 5 entries, only position 4 gets the bottom selector.
                if(position == data.size()-1){
                    convertView.setBackgroundResource(R.drawable.report_history_list_item_selector_bottom);
                }else{
                    convertView.setBackgroundResource(R.drawable.report_history_list_item_selector_middle);
                }
                if (item instanceof ReportedItemUnities.ItemContent) {
                    holder.refreshUI((ReportedItemUnities.ItemContent) item);
                }
                break;
        }
        return convertView;
    }
}
