/*
 * Supplies a list of ProductType rows that show each type's name, and colours each row by
 * comparing its position against the positions recorded through recordPosition. getView reuses
 * inflated rows through the ViewHolder tag. The recorded list is only ever appended to, so the
 * highlighting depends on everything callers have recorded so far.
 */
package com.wk.shopingcar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wk.activity.scpf.R;
import com.wk.shopingcar.mode.ProductType;

import java.util.ArrayList;
import java.util.List;

public class LiftlistAdapter extends BaseAdapter {
	List<ProductType> list = new ArrayList<ProductType>();
	/**
	 * Positions recorded by recordPosition, kept in call order; duplicates are kept and nothing
	 * removes entries.
	 */
	private List<Integer> pList = new ArrayList<Integer>();
	private LayoutInflater mInflater;
	Context context;

	public LiftlistAdapter(Context context, List<ProductType> list) {
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	} 
	
	/**
	 * Appends only; it does not call notifyDataSetChanged itself.
	 */
	public void recordPosition(int position) {
		pList.add(position);
	}
 
	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.categorize_item, null);
			holder = new ViewHolder();
			holder.mainitem_txt = (TextView) convertView
					.findViewById(R.id.mainitem_txt);
			holder.bgcolor = (LinearLayout) convertView.findViewById(R.id.bgcolor);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the row root is reset to white here; the inner bgcolor layout and the text colour
		// are set in the loop below.
		convertView.setBackgroundColor(Color.WHITE);
		// Every pass overwrites the same two views, so only the last recorded position decides the
		// colours. With pList [2, 5], row 5 gets the white background with orange text and row 2
		// gets the bg colour. When pList is empty, the holder keeps whatever colours a recycled
		// row last had.
		for (int j = 0; j < pList.size(); j++) {
			if(pList.get(j) == position){
				 
			    holder.bgcolor.setBackgroundColor(context.getResources().getColor(R.color.white));
			    holder.mainitem_txt.setTextColor(Color.parseColor("#EB6100")); 

			}else{
				
				   holder.bgcolor.setBackgroundColor(context.getResources().getColor(R.color.bg));
				    holder.mainitem_txt.setTextColor(Color.parseColor("#000000")); 
			}
		}
		 
		holder.mainitem_txt.setText(list.get(position).getType());
		return convertView;
	}
	
	private Object getResources() {
		return null;
	}

	class ViewHolder {
		public TextView mainitem_txt;
		public LinearLayout bgcolor;
	}

}
