/*
 * Shows up to six sub-POI entries as tappable cells in two rows of three, inflated from one layout
 * into this vertical LinearLayout. fillData is the entry point: it hides the view for an empty
 * list, calls fillTextViewRes to choose which cells, separators and corner backgrounds show and
 * how wide each row is, then binds each visible cell's label, tag badges and click handler. Row
 * width comes from getItemWidth, a third of the screen minus fixed padding and the
 * showExtraDistance attribute. The list is kept in mAddresses and saved through SavedState, so a
 * restore calls fillData again to rebuild the same grid.
 */
package com.didi.address.search.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.address.R;
import com.didi.address.fastframe.CollectionUtil;
import com.didi.nav.driving.common.util.LogUtils;
import com.didi.nav.driving.common.util.UiUtils;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfoTag;

import java.util.ArrayList;

public class SearchAddressSubPoiView extends LinearLayout {

    private static final String TAG = "SearchAddressSubPoiView";
    /**
     * Cells per row; with two rows, at most six cells exist.
     */
    private final int LINE_CONUNT = 3;

    /**
     * Background sets indexed by row size minus one: a lone cell uses the common shape, two cells
     * use left and right, three use left, middle and right.
     */
    private int[][] resIds = new int[][] {
        {R.drawable.address_search_sub_item_common_selector},
        {R.drawable.address_search_sub_item_left_selector, R.drawable.address_search_sub_item_right_selector},
        {R.drawable.address_search_sub_item_left_selector, R.drawable.address_search_sub_item_middle_selector,
            R.drawable.address_search_sub_item_right_selector},};

    /**
     * Receives the tapped RpcPoi and its index in the list passed to fillData.
     */
    public interface OnItemClickListener {
        void onItemClick(RpcPoi address, int position);
    }

    //点击事件回调接口
    private OnItemClickListener mListener;
    private ViewGroup mBottomLayout;
    private ViewGroup mTopLayout;
    private RelativeLayout mTopLeftText;
    private RelativeLayout mTopRightText;
    private RelativeLayout mTopMiddleText;
    private RelativeLayout mBottomLeftText;
    private RelativeLayout mBottomMiddleText;
    private RelativeLayout mBottomRightText;
    private ArrayList<RpcPoi> mAddresses;
    /**
     * Read from the SubPoiView attributes with a default of true; when false,
     * handleSuggestTextView hides both badges on every cell.
     */
    private boolean isDisplaySubPoiView;
    /**
     * Extra dp taken off the screen width in getItemWidth, default 0.
     */
    private int showExtraDistance;

    /**
     * Separators parallel to the six cells: entry i is the divider shown before cell i, and the
     * null entries at 0 and 3 mark the first cell of each row, which has none.
     */
    private ArrayList<View> lineViews;

    public SearchAddressSubPoiView(Context context) {
        this(context, null);
    }

    public SearchAddressSubPoiView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read before initView, so both flags are set before any data is bound.
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.SubPoiView);
        isDisplaySubPoiView = typeArray.getBoolean(R.styleable.SubPoiView_showSubPoiView, true);
        showExtraDistance = typeArray.getInteger(R.styleable.SubPoiView_showExtraDistance, 0);

        initView(context);
    }


    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this as parent attaches the layout, so rootView is this view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.address_search_sub_poi, this);
        mBottomLayout = rootView.findViewById(R.id.tv_bottom_row);
        mTopLayout = rootView.findViewById(R.id.tv_top_row);
        // Both rows reuse the same child ids, so each cell is looked up inside its row to tell top
        // from bottom.
        mTopLeftText = rootView.findViewById(R.id.tv_top_row).findViewById(R.id.tv_left);
        mTopMiddleText = rootView.findViewById(R.id.tv_top_row).findViewById(R.id.tv_middle);
        mTopRightText = rootView.findViewById(R.id.tv_top_row).findViewById(R.id.tv_right);
        mBottomLeftText = rootView.findViewById(R.id.tv_bottom_row).findViewById(R.id.tv_left);
        mBottomMiddleText = rootView.findViewById(R.id.tv_bottom_row).findViewById(R.id.tv_middle);
        mBottomRightText = rootView.findViewById(R.id.tv_bottom_row).findViewById(R.id.tv_right);

        lineViews = new ArrayList<>();
        lineViews.add(null);
        lineViews.add(rootView.findViewById(R.id.tv_top_row).findViewById(R.id.poi_row_line1));
        lineViews.add(rootView.findViewById(R.id.tv_top_row).findViewById(R.id.poi_row_line2));
        lineViews.add(null);
        lineViews.add(rootView.findViewById(R.id.tv_bottom_row).findViewById(R.id.poi_row_line1));
        lineViews.add(rootView.findViewById(R.id.tv_bottom_row).findViewById(R.id.poi_row_line2));
    }

    public void setOnItemClickLister(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the shown entries; only the first six addresses get a cell, and a later call with a
     * shorter list hides the cells no longer needed.
     */
    public void fillData(ArrayList<RpcPoi> addresses) {
        mAddresses = addresses;
        // A null or empty list hides the whole view and returns before any cell is touched.
        if (mAddresses == null || mAddresses.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        // Cell order must match lineViews and the list order: top row left to right, then the
        // bottom row.
        ArrayList<RelativeLayout> items = new ArrayList<>();
        items.add(mTopLeftText);
        items.add(mTopMiddleText);
        items.add(mTopRightText);
        items.add(mBottomLeftText);
        items.add(mBottomMiddleText);
        items.add(mBottomRightText);

        int size = items.size();
        final int count = addresses.size();
        // Layout runs before binding, so visibility and backgrounds are settled for exactly count
        // cells.
        fillTextViewRes(items, count);

        // One builder is reused for every cell, so its text and spans are cleared before each one.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < size; i++) {
            RelativeLayout item = items.get(i);
            // Cells past the end of the list get no data and lose their click handler;
            // fillTextViewRes has already hidden them.
            if (i <= count - 1) {
                final RpcPoi address = mAddresses.get(i);
                final int index = i;
                handleSuggestTextView(item, address);

                TextView itemText = item.findViewById(R.id.sub_item_content);
                builder.clear();
                builder.clearSpans();
                // With no display name the builder stays empty, so the cell shows blank text yet
                // stays clickable.
                if (address != null && address.base_info != null && !TextUtils.isEmpty(address.base_info.displayname)) {
                    builder.append(address.base_info.displayname);
                    // The name is sized 12dp over its own characters, and the tag added next
                    // starts exactly at the name's length.
                    builder.setSpan(new AbsoluteSizeSpan(UiUtils.dip2px(itemText.getContext(), 12)), 0, address.base_info.displayname
                        .length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    // Only the first selected tag is shown, after a space; for name "Gate" and tag
                    // "East" the text is "Gate East", with 10dp size and the sub-POI colour from
                    // index 4 to the end, space included.
                    if (!CollectionUtil.isEmpty(address.base_info.poi_tag_select) && address.base_info.poi_tag_select.get(0) != null) {
                        builder.append(" ");
                        builder.append(address.base_info.poi_tag_select.get(0).name);
                        builder.setSpan(new AbsoluteSizeSpan(UiUtils.dip2px(itemText.getContext(), 10)), address.base_info.displayname.length(), builder
                            .length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        builder.setSpan(new ForegroundColorSpan(getResources().getColor
                            (R.color.search_sub_poi_text_color)), address.base_info.displayname.length(), builder.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
                itemText.setText(builder);

                // A new listener per cell captures the address and its index, so a tap reports the
                // data bound in this call.
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onItemClick(address, index);
                        }
                    }
                });
            } else {
                item.setOnClickListener(null);
            }
        }

        // The bottom row appears only from the fourth entry on; for count 3 it stays gone.
        mBottomLayout.setVisibility(count > LINE_CONUNT ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets visibility, backgrounds and row widths for count cells; any exception inside is logged
     * and swallowed, which can leave the view partly laid out.
     */
    private void fillTextViewRes(ArrayList<RelativeLayout> items, int count) {

        try {
            // Everything is hidden first, so cells from an earlier, longer list do not stay
            // visible.
            for (int m = 0; m < lineViews.size(); m++) {
                if (lineViews.get(m) != null) {
                    lineViews.get(m).setVisibility(GONE);
                }
            }

            for (int n = 0; n < items.size(); n++) {
                items.get(n).setVisibility(GONE);
            }

            // mod counts full rows of three and res the cells in the partial row after them; for
            // count 5, mod is 1 and res is 2.
            int mod = count / LINE_CONUNT;
            int res = count % LINE_CONUNT;

            int width = getItemWidth();

            // Full rows use the three-piece backgrounds by column; with count 5, cells 0 to 2 get
            // left, middle and right, and separators 1 and 2 show.
            for (int i = 0; i < mod * LINE_CONUNT; i++) {
                if (lineViews.get(i) != null) {
                    lineViews.get(i).setVisibility(VISIBLE);
                }
                items.get(i).setVisibility(VISIBLE);
                items.get(i).setBackgroundResource(resIds[LINE_CONUNT - 1][i % LINE_CONUNT]);
            }

            // The partial row picks the background set for its own size; with count 5, cells 3 and
            // 4 get left and right, and separator 4 shows while slot 3 has none.
            for (int j = 0; j < res; j++) {
                if (lineViews.get(mod * LINE_CONUNT + j) != null) {
                    lineViews.get(mod * LINE_CONUNT + j).setVisibility(VISIBLE);
                }
                items.get(mod * LINE_CONUNT + j).setVisibility(VISIBLE);
                items.get(mod * LINE_CONUNT + j).setBackgroundResource(resIds[res - 1][j % LINE_CONUNT]);
            }

            // The bottom row always gets a 6dp top gap before widths are set from each row's cell
            // count.
            ViewGroup.MarginLayoutParams bottomLayoutParams = (ViewGroup.MarginLayoutParams) mBottomLayout.getLayoutParams();
            bottomLayoutParams.topMargin = UiUtils.dip2px(getContext(),6);
            // Two full rows, so both rows span three cells; the top row gets fresh LinearLayout
            // params, replacing any margins it had from the layout file.
            if (mod >= 2) {
                mTopLayout.setLayoutParams(new LayoutParams(width * LINE_CONUNT, ViewGroup.LayoutParams.WRAP_CONTENT));
                bottomLayoutParams.width = width * LINE_CONUNT;
                mBottomLayout.setLayoutParams(bottomLayoutParams);
            } else if (mod == 0) {
                mTopLayout.setLayoutParams(new LayoutParams(width * res, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                mTopLayout.setLayoutParams(new LayoutParams(width * mod * LINE_CONUNT, ViewGroup.LayoutParams.WRAP_CONTENT));
                bottomLayoutParams.width = width * res;
                mBottomLayout.setLayoutParams(bottomLayoutParams);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "fillTextViewRes e = " + e.getMessage());
        }

    }

    /**
     * The screen width less 36dp, 12dp and showExtraDistance dp, split three ways with integer
     * division; if those dp values come to 108 and 36 px on a 1080 px screen with no extra, each
     * cell is 312 px.
     */
    private int getItemWidth() {
        return (UiUtils.getScreenWidth(getContext()) - UiUtils.dip2px(getContext(), 36) - UiUtils.dip2px(getContext(), 12) - UiUtils.dip2px(getContext(), showExtraDistance)) / 3;
    }

    /**
     * Only the first poi_tag drives both badges: type "2" shows its name in the tag view, type "3"
     * in the suggestion view with optional text and background colours, and any other type hides
     * both.
     */
    private void handleSuggestTextView(RelativeLayout item, RpcPoi address) {
        TextView tagTextView = item.findViewById(R.id.sub_item_tag);
        TextView suggestTextView = item.findViewById(R.id.sub_item_suggest_text);
        if (isDisplaySubPoiView && address != null && address.base_info != null && address.base_info.poi_tag != null && !address.base_info.poi_tag.isEmpty()) {
            RpcPoiBaseInfoTag tag = address.base_info.poi_tag.get(0);
            if ("2".equals(tag.type)) {
                tagTextView.setText(tag.name);
                tagTextView.setVisibility(VISIBLE);
            } else {
                tagTextView.setVisibility(GONE);
            }

            if ("3".equals(tag.type)) {
                suggestTextView.setText(tag.name);
                // Colours are applied only when given, so an empty string keeps whatever colour
                // the view already has.
                if (!TextUtils.isEmpty(tag.contentColor)) {
                    suggestTextView.setTextColor(Color.parseColor(tag.contentColor));
                }

                // The suggestion view's background must be a GradientDrawable for this tint to
                // apply.
                if (!TextUtils.isEmpty(tag.backgroundColor)) {
                    ((GradientDrawable) suggestTextView.getBackground()).setColor(Color.parseColor(tag.backgroundColor
                        ));
                }
                suggestTextView.setVisibility(VISIBLE);
            } else {
                suggestTextView.setVisibility(GONE);
            }
        } else {
            // With the flag off or no tags, both badges are hidden so a reused cell shows none
            // from an earlier fill.
            tagTextView.setVisibility(GONE);
            suggestTextView.setVisibility(GONE);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Only the address list is saved beyond the superclass state; the grid is rebuilt from it
        // on restore.
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.addresses = mAddresses;

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // States not produced by this view go straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // Rebinding the saved list redraws the grid, and a null list hides the view.
        fillData(ss.addresses);
    }

    /**
     * Carries the address list through a Parcel as a Serializable, so the RpcPoi objects must be
     * serializable for saving to work.
     */
    public static class SavedState extends BaseSavedState {

        ArrayList<RpcPoi> addresses;

        /**
         * Used by the framework to rebuild a SavedState from a Parcel through the private
         * constructor.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The superclass state is written first and addresses after; the Parcel constructor
            // must read them in that same order.
            super.writeToParcel(out, flags);
            out.writeSerializable(addresses);
        }

        private SavedState(Parcel in) {
            // Reads the superclass state first, then the list; the unchecked cast returns whatever
            // list was written, null included.
            super(in);
            //noinspection unchecked
            addresses = (ArrayList<RpcPoi>) in.readSerializable();
        }

    }
}
