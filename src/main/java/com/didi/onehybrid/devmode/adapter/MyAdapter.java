/*
 * Shows each string of the list as one row, inflating a row layout only when no recycled row is
 * offered and otherwise reusing that row and its held text view.
 */
package com.didi.onehybrid.devmode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.onehybrid.R;

import java.util.ArrayList;

public class MyAdapter extends CustomBaseAdapter{
	
	public MyAdapter(Context context,ArrayList<String> list){
		super(context);
		this.list =list;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so a new row is built and its
		// holder is stored in the tag; later calls read the holder back instead of searching the
		// view again.
		if(convertView==null){
			holder= new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.offline_bundle_item_layout, null);
			convertView.setTag(holder);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_bundle_name);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		String string = list.get(position).toString();

		holder.nameView.setText(string);
		
		return convertView;
	}
	
	class ViewHolder {
		TextView nameView;
	}
}
