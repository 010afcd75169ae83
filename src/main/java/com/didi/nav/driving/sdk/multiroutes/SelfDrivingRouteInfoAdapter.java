/*
 * Renders the route cards as a RecyclerView list, choosing one of three card layouts by how many
 * routes the list holds. The chosen route is tracked through each item's selected flag.
 * getItemViewType returns the list size, so a change in route count gives a new view type and
 * makes RecyclerView create fresh holders with the matching layout. Tapping a card flips the
 * selected flags, tells the ItemClickListener and rebinds every card, so RouteViewHolder repaints
 * the selected and unselected colors.
 */
package com.didi.nav.driving.sdk.multiroutes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.nav.driving.sdk.R;
import com.didi.nav.sdk.common.utils.UtilsFunction;

import java.util.List;

public class SelfDrivingRouteInfoAdapter extends RecyclerView.Adapter<SelfDrivingRouteInfoAdapter.RouteViewHolder> {

    private static final String TAG = "SelfMultiAdapter";
    /**
     * The list reference is kept as passed in, so taps write selected straight into the caller's
     * SelfDrivingRouteInfo objects.
     */
    private List<SelfDrivingRouteInfo> itemDatas;
    private ItemClickListener itemClickListener;

    public SelfDrivingRouteInfoAdapter(List<SelfDrivingRouteInfo> itemDatas) {
        this.itemDatas = itemDatas;
    }

    /**
     * Swaps the list without notifying RecyclerView; the caller must call a notify method before
     * the new routes appear.
     */
    public void setItemDatas(List<SelfDrivingRouteInfo> itemDatas) {
        this.itemDatas = itemDatas;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (itemDatas != null) {
            if (itemDatas.size() == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_info_item_center_view, parent, false);
            } else if (itemDatas.size() == 2) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_info_item_left_view, parent, false);
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Two routes share the window width minus dip(context, 20), halved. For a
                // 1080-pixel window where that dip call returns 60, each card is (1080 - 60) / 2 =
                // 510 wide.
                layoutParams.width = getScreenWidth(parent.getContext()) / 2;
                view.setLayoutParams(layoutParams);
            } else if (itemDatas.size() == 3) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_info_item_three_view, parent, false);
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Three routes split the full window width with no margin, for example 1080 / 3 =
                // 360 each, and get a ThreeItemViewHolder.
                layoutParams.width = UtilsFunction.getWindowWidth(parent.getContext()) / 3;
                view.setLayoutParams(layoutParams);
                return new ThreeItemViewHolder(view);
            }
        }
        // Layouts exist only for lists of one, two or three routes.
        return new RouteViewHolder(view);
    }

    private int getScreenWidth(Context context) {
        return UtilsFunction.getWindowWidth(context) - UtilsFunction.dip(context, 20);
    }

    @Override
    public void onBindViewHolder(RouteViewHolder holder, final int position) {
        // The listener keeps the position it was bound with; the notifyDataSetChanged after each
        // tap rebinds all cards and so refreshes it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a single route there is nothing to switch to, so taps on it neither change
                // flags nor reach the listener.
                if (itemDatas != null && itemDatas.size() == 1) {
                    return;
                }
                if (itemClickListener != null && itemDatas != null) {
                    for (int i = 0; i < itemDatas.size(); i++) {
                        SelfDrivingRouteInfo route = itemDatas.get(i);
                        if(route!=null) {
                            // Only the tapped index is set selected and reported. With three
                            // routes and a tap on position 1, entries 0 and 2 become unselected
                            // and the listener gets (1, routeID of entry 1). If the entry at the
                            // tapped position is null, no callback fires.
                            if (i == position) {
                                route.selected = true;
                                itemClickListener.onItemClick(position, route.routeID);
                            } else {
                                route.selected = false;
                            }
                        }
                    }
                    // Rebinds every card so that the previously selected one also loses its
                    // highlight.
                    notifyDataSetChanged();
                }
            }
        });
        // lastItem is true only for the final index; for position 2 of three, 3 - 2 == 1, so that
        // card's divider is hidden.
        holder.updateDataView(itemDatas.get(position),getItemCount() - position == 1);
    }

    @Override
    public int getItemCount() {
        return itemDatas == null ? 0 : itemDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list maps to view type 0.
        if (itemDatas == null || itemDatas.size() == 0) {
            return 0;
        }
        return itemDatas.size();
    }

    interface ItemClickListener {
        void onItemClick(int pos, String routeID);
    }

    /**
     * Looks up the card's views once, in the constructor, so binding only sets text, visibility
     * and colors.
     */
    public static class RouteViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView timeView;
        TextView distanceView;
        TextView lightCountView;
        View itemDecorationView;
        /**
         * Shadows ViewHolder.itemView and holds the same inflated view; it supplies the Context
         * for color and drawable lookups.
         */
        View itemView;
        TextView tollMoneyView;

        public RouteViewHolder(View view) {
            super(view);
            itemView = view;

            titleView = (TextView) view.findViewById(R.id.route_item_title);

            timeView = (TextView) view.findViewById(R.id.route_item_time);

            distanceView = (TextView) view.findViewById(R.id.route_item_distance);
            lightCountView = (TextView) view.findViewById(R.id.route_item_light);
            itemDecorationView = view.findViewById(R.id.item_decoration_view);
            tollMoneyView = (TextView) view.findViewById(R.id.route_toll_money);
        }

        public void updateDataView(SelfDrivingRouteInfo itemData,boolean lastItem) {
            if (itemData == null) {
                return;
            }
            titleView.setText(itemData.title);
            timeView.setText(itemData.time);
            distanceView.setText(itemData.distance);
            // A light count of zero or less hides the light row instead of showing 0.
            if (itemData.lightCount <= 0) {
                lightCountView.setVisibility(View.GONE);
            } else {
                lightCountView.setVisibility(View.VISIBLE);
                lightCountView.setText(String.valueOf(itemData.lightCount));
            }
            // An empty or null toll amount hides the toll row; otherwise the amount is shown after
            // a ¥ sign.
            if(TextUtils.isEmpty(itemData.tollMoney)){
                tollMoneyView.setVisibility(View.GONE);
            }else{
                tollMoneyView.setVisibility(View.VISIBLE);
                tollMoneyView.setText("¥"+itemData.tollMoney);
            }
            if (itemData.selected) {
                viewSelected();
            } else {
                viewUnSelected();
            }
            // Guarded because findViewById returns null when the inflated layout has no such id.
            if(itemDecorationView!=null){
                itemDecorationView.setVisibility(lastItem?View.GONE:View.VISIBLE);
            }
        }

        public void viewSelected() {
            titleView.setTextColor(itemView.getContext().getResources().getColor(R.color.route_item_selected_color));
            timeView.setTextColor(itemView.getContext().getResources().getColor(R.color.route_item_selected_color));
            distanceView.setTextColor(itemView.getContext().getResources().getColor(R.color.route_item_selected_color));
            lightCountView.setTextColor(itemView.getContext().getResources().getColor(R.color.route_item_selected_color));
            tollMoneyView.setTextColor(itemView.getContext().getResources().getColor(R.color.route_item_selected_color));
            Drawable drawable = itemView.getContext().getResources().getDrawable(R.drawable.route_info_light_selected);
            // setCompoundDrawables draws with the drawable's current bounds, which start empty.
            // The bounds are set to its minimum size first, or the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            lightCountView.setCompoundDrawables(drawable, null, null, null);
        }

        /**
         * Unlike the selected state, each field gets its own color here, and the toll row shares
         * the time color.
         */
        public void viewUnSelected() {
            titleView.setTextColor(itemView.getContext().getResources().getColor(R.color.route_item_title_color));
            timeView.setTextColor(itemView.getContext().getResources().getColor(R.color.route_item_time_color));
            tollMoneyView.setTextColor(itemView.getContext().getResources().getColor(R.color.route_item_time_color));
            distanceView.setTextColor(itemView.getContext().getResources().getColor(R.color.route_item_distance_color));
            lightCountView.setTextColor(itemView.getContext().getResources().getColor(R.color.route_item_light_color));
            Drawable drawable = itemView.getContext().getResources().getDrawable(R.drawable.route_info_light_unselected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            lightCountView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Adds nothing to RouteViewHolder; it only marks holders made for the three-route layout.
     */
    public static class ThreeItemViewHolder extends RouteViewHolder {

        public ThreeItemViewHolder(View view) {
            super(view);
        }
    }
}
