/*
 * Map info-window adapter that inflates one callout view and restyles it from a BeanCallout each
 * time the map asks for it. The type chosen at construction decides which callback returns the
 * view. Type 0 returns it from getInfoWindow, paired with itself. Type 1 returns it from
 * getInfoContents. The overturn variant always gets an empty array.
 */
package com.didi.thanos.core_sdk.map;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.Marker;
import com.didi.thanos.core_sdk.map.bean.BeanMarker;
import com.didi.thanos.weex.util.LogUtil;
import com.taobao.weex.utils.WXViewUtils;

public class CustomInfoWindowAdapter implements DidiMap.MultiPositionInfoWindowAdapter {

    private View mWindow;
    private TextView mTvTitle;
    private RoundLinearLayout mLlContainer;
    private BeanMarker.BeanCallout mBeanCallout;
    /**
     * With 0 only getInfoWindow answers, and with 1 only getInfoContents. Any other value makes
     * both return null.
     */
    private int mType = 0;


    public CustomInfoWindowAdapter(Context context, int type, BeanMarker.BeanCallout callout) {
        mType = type;
        mBeanCallout = callout;
        mWindow = LayoutInflater.from(context).inflate(R.layout.map_info_contents, null);
        mLlContainer = mWindow.findViewById(R.id.container);
        mTvTitle = mWindow.findViewById(R.id.title);
    }

    /**
     * Styles the shared mWindow fields whatever the arguments are. Any exception after the title
     * is set is logged, and the rest of the styling is skipped.
     */
    private void render(Marker marker, View view) {
        mTvTitle.setText(mBeanCallout.title);

        try {
            // An empty color, or one that Color.parseColor rejects, falls back to the bubble
            // drawable.
            if (!TextUtils.isEmpty(mBeanCallout.bgColor)) {
                try {
                    mLlContainer.setBackgroundColor(Color.parseColor(mBeanCallout.bgColor));
                    if (mBeanCallout.borderRadius > 0) {
                        // The radius is converted from Weex width units to pixels. It is applied
                        // only when positive; otherwise the layout keeps its current radius.
                        mLlContainer.setRoundLayoutRadius(WXViewUtils.getRealPxByWidth(mBeanCallout.borderRadius));
                    }
                } catch (Exception e) {
                    mLlContainer.setBackgroundResource(R.drawable.map_tips_bubble);
                }
            } else {
                mLlContainer.setBackgroundResource(R.drawable.map_tips_bubble);
            }

            mTvTitle.setTextSize(mBeanCallout.fontSize);
            mTvTitle.setTextColor(Color.parseColor(mBeanCallout.color));
            // Other textAlign values leave the gravity unchanged.
            if ("left".equals(mBeanCallout.textAlign)) {
                mTvTitle.setGravity(Gravity.START);
            } else if ("right".equals(mBeanCallout.textAlign)) {
                mTvTitle.setGravity(Gravity.END);
            } else if ("center".equals(mBeanCallout.textAlign)) {
                mTvTitle.setGravity(Gravity.CENTER);
            }
            // Padding is applied as raw pixels on all four sides, with no unit conversion.
            mTvTitle.setPadding(mBeanCallout.padding, mBeanCallout.padding, mBeanCallout.padding, mBeanCallout.padding);
        } catch (Exception e) {
            LogUtil.log("info window render error: ", e);
        }
    }

    @Override
    public View[] getInfoWindow(Marker marker) {
        if (mType == 0) {
            render(marker, mWindow);
            // The same view fills both slots of the array.
            return new View[]{mWindow, mWindow};
        }
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        if (mType == 1) {
            render(marker, mWindow);
            return mWindow;
        }
        return null;
    }

    @Override
    public View[] getOverturnInfoWindow(Marker marker) {
        return new View[0];
    }
}
