/*
 * Turns the JSON of a report-history answer into row objects and binds those rows to their views.
 * parse yields one ItemContent per list entry, and a caller puts an OrderContent in front of them.
 * Both are held as ListItem, so a single list mixes the two kinds. TitleHolder and ItemHolder look
 * their views up once, and refreshUI copies a row's fields into them.
 */
package com.didi.sdk.keyreport.ui.historylist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Rows of the report-history list: an order title row, then one row per report. */
public final class ReportedItemUnities {
    private ReportedItemUnities() {
    }

    /**
     * getValue gives each kind a fixed int, 0 for the title row and 1 for a report row. These ints
     * stay the same even if the constants are reordered.
     */
    public enum ItemType {
        TITLE(0), ITEM(1);

        private final int value;

        ItemType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public interface ListItem {
        ItemType getItemType();
    }

    /** The order the reports were made on. */
    public static class OrderContent implements ListItem {
        public final String start;
        public final String end;
        /**
         * Number of reports under this title; TitleHolder.refreshUI does not show it.
         */
        public final int count;

        public OrderContent(String start, String end, int count) {
            this.start = start;
            this.end = end;
            this.count = count;
        }

        @Override
        public ItemType getItemType() {
            return ItemType.TITLE;
        }
    }

    /** One report: what, where, when, its state and whether a photo came with it. */
    public static class ItemContent implements ListItem {
        public String eventId;
        public String title;
        public String address;
        public String time;
        public String status;
        public boolean hasImage;

        @Override
        public ItemType getItemType() {
            return ItemType.ITEM;
        }
    }

    /** The reports of a history answer ({"list":[{event_id, report_title, address, report_time, status, has_image}]}). */
    public static List<ItemContent> parse(String data) throws org.json.JSONException {
        // A missing or non-array "list" gives an empty result, missing keys give empty strings,
        // and has_image counts only when it reads as 1. For example,
        // {"list":[{"event_id":"7","has_image":1}]} yields one item with eventId "7", hasImage
        // true and the other strings empty. An entry that is not an object throws JSONException.
        List<ItemContent> items = new ArrayList<>();
        JSONArray list = new JSONObject(data).optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject object = list.getJSONObject(i);
            ItemContent item = new ItemContent();
            item.eventId = object.optString("event_id");
            item.title = object.optString("report_title");
            item.address = object.optString("address");
            item.time = object.optString("report_time");
            item.status = object.optString("status");
            item.hasImage = object.optInt("has_image") == 1;
            items.add(item);
        }
        return items;
    }

    public static class TitleHolder {
        private final TextView start;
        private final TextView end;

        /**
         * Views are found once here, so refreshUI only sets values.
         */
        public TitleHolder(View view) {
            start = view.findViewById(R.id.reported_list_title_start);
            end = view.findViewById(R.id.reported_list_title_end);
        }

        public void refreshUI(OrderContent content) {
            start.setText(content.start);
            end.setText(content.end);
        }
    }

    public static class ItemHolder {
        private final TextView title;
        private final TextView address;
        private final TextView time;
        private final TextView status;
        private final ImageView image;

        public ItemHolder(View view) {
            title = view.findViewById(R.id.reported_list_item_title);
            address = view.findViewById(R.id.reported_list_item_address);
            time = view.findViewById(R.id.reported_list_item_time);
            status = view.findViewById(R.id.reported_list_item_status);
            image = view.findViewById(R.id.reported_list_item_image);
        }

        public void refreshUI(ItemContent content) {
            title.setText(content.title);
            address.setText(content.address);
            time.setText(content.time);
            status.setText(content.status);
            // Visibility is set both ways, so refreshing a holder with a report that has no photo
            // hides an image left from an earlier one. GONE also frees the image's space.
            image.setVisibility(content.hasImage ? View.VISIBLE : View.GONE);
        }
    }
}
