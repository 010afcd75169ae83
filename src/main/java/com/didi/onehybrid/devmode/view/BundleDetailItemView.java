/*
 * Builds a detail row showing a bundle name and a size. The constructor inflates the layout and
 * finds both text views; callers then fill the text through the setters and place the view
 * returned by getRoot into their own layout.
 */
package com.didi.onehybrid.devmode.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.onehybrid.R;

public class BundleDetailItemView {
    private View mRoot;
    private TextView mBundleName;
    private TextView mSize;

    public BundleDetailItemView(Context context){
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so the root is not attached anywhere until a
        // caller adds it.
        mRoot = inflater.inflate(R.layout.all_offline_bundle_item_detail_layout, null);
        mBundleName = (TextView) mRoot.findViewById(R.id.tv_all_offline_item_bundle_name);
        mSize = (TextView) mRoot.findViewById(R.id.tv_all_offline_item_bundle_size);
    }

    public View getRoot(){
        return mRoot;
    }

    public void setBundleName(String name){
        mBundleName.setText(name);
    }

    public void setBundleSize(String size){
        mSize.setText(size);
    }


}
