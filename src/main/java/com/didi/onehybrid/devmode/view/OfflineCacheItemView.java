/*
 * Builds a row describing one cached file: its name, modification time, size, url and path. The
 * constructor inflates the layout with no parent and finds all five text views; callers fill each
 * field through its own setter and attach the view from getRoot themselves.
 */
package com.didi.onehybrid.devmode.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.onehybrid.R;

public class OfflineCacheItemView {
    private View mRoot;
    private TextView mFileName;
    private TextView mModifyTime;
    private TextView mFileSize;
    private TextView mFileUrl;
    private TextView mFilePath;

    public OfflineCacheItemView(Context context){
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent the root is detached, so the caller decides where and whether it is
        // shown.
        mRoot =inflater.inflate(R.layout.offline_cache_item_view, null);
        mFileName = (TextView) mRoot.findViewById(R.id.tv_file_name);
        mModifyTime = (TextView)mRoot.findViewById(R.id.tv_file_modify_time);
        mFileSize = (TextView)mRoot.findViewById(R.id.tv_file_size);
        mFileUrl = (TextView)mRoot.findViewById(R.id.tv_file_url);
        mFilePath = (TextView) mRoot.findViewById(R.id.tv_file_path);
    }

    public View getRoot(){
        return mRoot;
    }

    /**
     * Each setter writes its string straight into one text view with no formatting, so callers
     * turn times and sizes into display text first.
     */
    public void setFileName(String name){
        mFileName.setText(name);
    }


    public void setModifyTime(String time){
        mModifyTime.setText(time);
    }

    public void setFileSize(String size){
        mFileSize.setText(size);
    }

    public void setFileUrl(String url){
        mFileUrl.setText(url);
    }

    public void setFilePath(String path){
        mFilePath.setText(path);
    }
}
