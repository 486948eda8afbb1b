/*
 * Shows ShopProduct specifications as a single-choice grid. The row at currFocusId gets the
 * selected background and text colour, and every other row gets the unselected ones. Callers move
 * the choice with setSelection; getView reads currFocusId on each bind, so a row changes its look
 * only when it is bound again.
 */
package com.wk.shopingcar.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wk.activity.scpf.R;
import com.wk.shopingcar.mode.ShopProduct;

import java.util.ArrayList;
import java.util.List;

public class OneAdapter extends BaseAdapter {
	private List<ShopProduct> mNameList = new ArrayList<ShopProduct>();
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Selected position; because it starts at 0, the first row is drawn as chosen before any
	 * setSelection call.
	 */
	private int currFocusId = 0;
	LinearLayout.LayoutParams params;

	public OneAdapter(Context context, List<ShopProduct> networks) {
		super();
		this.mNameList = networks;
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		this.params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.params.gravity = Gravity.CENTER;
	}

	@Override
	public int getCount() {
		return mNameList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mNameList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder = null;
		 if (view == null) {
			view = mInflater.inflate(R.layout.grid_itemfor_one, null);
			holder = new ViewHolder();
			holder.mName = (TextView) view.findViewById(R.id.mName);
			holder.ba_show = (LinearLayout) view.findViewById(R.id.ba_show);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		 // Both branches set the background and the text colour, so a recycled view never carries
		 // the previous row's selection look.
		 if (position == currFocusId) {
			 holder.ba_show.setBackgroundDrawable((mContext.getResources().getDrawable(R.mipmap.xuanzhong))); 
			 holder.mName.setTextColor(ContextCompat.getColor(mContext, R.color.xuanzong));
		 }else{
			 holder.ba_show.setBackgroundDrawable((mContext.getResources().getDrawable(R.mipmap.daixuanze)));
			 holder.mName.setTextColor(ContextCompat.getColor(mContext, R.color.black_3));
		 }
		 
		holder.mName.setText(mNameList.get(position).getStandard());
		return view;
	} 

	public void setcurrFocusId(int currFocusId) {
	}
	
	/**
	 * Stores the position without a range check or a refresh; a value outside 0..getCount()-1
	 * leaves no row highlighted.
	 */
	public void setSelection(int position){
		this.currFocusId=position;
	}

	class ViewHolder {
		LinearLayout ba_show;
		TextView mName;
	}
}
