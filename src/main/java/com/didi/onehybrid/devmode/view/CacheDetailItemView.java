/*
 * Builds a row showing a cache entry's md5 text and its size. The constructor inflates the layout
 * and finds both text views, so callers can use the setters on it right away and add getRoot to a
 * parent.
 */
package com.didi.onehybrid.devmode.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.onehybrid.R;

public class CacheDetailItemView {
    private View mRoot;
    private TextView mCacheMd5;
    private TextView mCacheSize;


    public CacheDetailItemView(Context context){
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRoot =  inflater.inflate(R.layout.cache_item_detail_layout, null);
        mCacheSize = (TextView) mRoot.findViewById(R.id.tv_cache_size);
        mCacheMd5 = (TextView) mRoot.findViewById(R.id.tv_cache_md5);
    }

    public View getRoot(){
        return mRoot;
    }

    /**
     * Both setters show the string exactly as passed, so callers format the size beforehand.
     */
    public void setCacheSize(String size){
        mCacheSize.setText(size);
    }

    public void setCacheMd5(String md5Str){
        mCacheMd5.setText(md5Str);
    }
}
