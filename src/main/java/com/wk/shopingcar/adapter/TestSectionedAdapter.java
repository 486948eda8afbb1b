/*
 * Binds a list of ShopProduct objects to product rows and keeps a ViewHolder in each row's tag, so
 * views are looked up only once per inflated row. getView fills in the texts and decides which
 * controls show, based on the original price, the stock flag, whether the product has sub-products
 * ("是") and the minimum and maximum quantity strings. It then attaches click handlers that change
 * the quantity on the same ShopProduct object in the list. After a change they call
 * onCallBackListener.updateProduct with "1" for an increase or "2" for a decrease, and
 * HolderClickListener receives a drawable plus the count's window position. Products with
 * sub-products go through CommomGuigeDialog instead, and its result is applied by add and del.
 */
package com.wk.shopingcar.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.Application.MyApplication;
import com.wk.activity.scpf.R;
import com.wk.shopingcar.CommomDialog;
import com.wk.shopingcar.CommomGuigeDialog;
import com.wk.shopingcar.GoodsDescActivity;
import com.wk.shopingcar.assistant.onCallBackListener;
import com.wk.shopingcar.mode.ShopProduct;
import com.wk.unit.BaseActivity;

import java.util.List;

public class TestSectionedAdapter extends BaseAdapter {
	
	/**
	 * Used only to supply the first-display listener when the row image is loaded.
	 */
	private MyApplication myApp = MyApplication.getInstance();
	private LayoutInflater mInflater;
	/**
	 * Held by reference, so the quantity changes made by the click handlers are made on elements
	 * of the caller's own list.
	 */
	List<ShopProduct> ShopProduct ;
	private Context context;
	
	public TestSectionedAdapter(Context context, List<ShopProduct> ShopProduct, String shopId) {
		this.context = context;
		this.ShopProduct = ShopProduct;
		this.mInflater = LayoutInflater.from(context);
	}
	/**
	 * Optional; every place that notifies it checks for null first, so the adapter works without
	 * one.
	 */
	private onCallBackListener callBackListener;
	
	public void setCallBackListener(onCallBackListener listener){
		this.callBackListener = listener;
	}
	
	@Override
	public int getCount() {
		return ShopProduct.size();
	}

	@Override
	public Object getItem(int position) {
		return ShopProduct.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A fresh row is inflated only when there is no recycled view; its holder is stored as the
		// tag and read back on reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.product_item, null);
			viewHolder = new ViewHolder();
			viewHolder.head = (ImageView) convertView.findViewById(R.id.head);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.prise = (TextView) convertView.findViewById(R.id.prise);
			viewHolder.increase = (ImageView) convertView.findViewById(R.id.increase);
			viewHolder.reduce = (ImageView) convertView.findViewById(R.id.reduce);
			viewHolder.shoppingNum = (TextView) convertView.findViewById(R.id.shoppingNum);
			viewHolder.unit = (TextView) convertView.findViewById(R.id.unit);//默认单位
			viewHolder.xiangou_tv = (TextView) convertView.findViewById(R.id.xiangou_tv);
			viewHolder.xiangou = (TextView) convertView.findViewById(R.id.xiangou);//限购		
			viewHolder.xiangou_unit = (TextView) convertView.findViewById(R.id.xiangou_unit);//限购单位
			
			viewHolder.qisong_tv = (TextView) convertView.findViewById(R.id.qisong_tv);
			viewHolder.qisong = (TextView) convertView.findViewById(R.id.qisong);//起送		
			viewHolder.qisong_unit = (TextView) convertView.findViewById(R.id.qisong_unit);//起送单位
			
			viewHolder.yishou = (TextView) convertView.findViewById(R.id.yishou);//已售
			viewHolder.show_add = (LinearLayout) convertView.findViewById(R.id.show_add);
			viewHolder.guige = (TextView) convertView.findViewById(R.id.guige);
			viewHolder.sq = (FrameLayout) convertView.findViewById(R.id.sq);
			viewHolder.guige_img = (ImageView) convertView.findViewById(R.id.guige_img);
			viewHolder.goods_desc = (TextView) convertView.findViewById(R.id.goods_desc);
			viewHolder.paytypess = (TextView) convertView.findViewById(R.id.paytypess);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Rows are recycled, so each visibility below is set in both branches of every condition;
		// otherwise a row could keep the state of the product it last showed.
		final ShopProduct product = ShopProduct.get(position);
		
		// The struck-through original price shows only when it is non-empty and numerically above
		// the price, e.g. "12.5" against 10 shows it, "10" against 10 hides it.
		if(product.getYuanjia().equals("")){
			viewHolder.paytypess.setVisibility(View.GONE);
		}else if(Double.valueOf(product.getYuanjia())>Double.valueOf(product.getPrice())){
			viewHolder.paytypess.setVisibility(View.VISIBLE);
		}else{
			viewHolder.paytypess.setVisibility(View.GONE);
		}
		
		viewHolder.paytypess.setText("原价:"+product.getYuanjia());
		// setFlags replaces the paint's whole flag set with strike-through rather than adding to
		// it.
		viewHolder.paytypess.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		viewHolder.name.setText(product.getGoods());
		viewHolder.prise.setText(String.valueOf(product.getPrice()));
		viewHolder.shoppingNum.setText(String.valueOf(product.getNumber()));
		viewHolder.unit.setText("/"+product.getType());
		
		viewHolder.xiangou_unit.setText(" "+product.getType());
		viewHolder.xiangou.setText(String.valueOf(product.getLimitmaxnum()));		
		
		viewHolder.qisong_unit.setText(" "+product.getType());
		viewHolder.qisong.setText(String.valueOf(product.getLimitminnum()));
		
		viewHolder.goods_desc.setText(product.getContext());

		// An empty description removes the field entirely (GONE), so it takes no space in the row.
		if (product.getContext().equals("")) {
			viewHolder.goods_desc.setVisibility(View.GONE);
		} else {
			viewHolder.goods_desc.setVisibility(View.VISIBLE);
		}
		
		viewHolder.yishou.setText("已售："+product.getMonthCount());
		viewHolder.guige_img.setVisibility(View.GONE);
		if (String.valueOf(product.getStandard()).equals("")) {
			viewHolder.guige.setVisibility(View.GONE);
		} else {
			viewHolder.guige.setVisibility(View.VISIBLE);
			viewHolder.guige.setText("规格:"+product.getStandard());
		}
		BaseActivity.imageLoader.displayImage(product.getPicture(), viewHolder.head, MyApplication.getOptions(),myApp.getAnimateFirstListener());
		// Out of stock: the sq overlay appears and the quantity controls become INVISIBLE, keeping
		// their space; the limit label is reused to say "无库存", with the limit number and unit
		// hidden.
		if (product.getGoodflag().equals("缺货")) {
			viewHolder.sq.setVisibility(View.VISIBLE);
			viewHolder.show_add.setVisibility(View.INVISIBLE);
			
			viewHolder.xiangou_tv.setVisibility(View.VISIBLE);
			viewHolder.xiangou_tv.setText("无库存");
			viewHolder.xiangou.setVisibility(View.GONE);		
			viewHolder.xiangou_unit.setVisibility(View.GONE);
			
			
		} else {
			viewHolder.sq.setVisibility(View.GONE);
			// Resets the limit label text, which the out-of-stock branch may have changed on this
			// recycled view.
			viewHolder.xiangou_tv.setText("限购");
			// Products with sub-products hide the row's own plus and minus buttons; quantity is
			// changed only through guige_img and its dialog.
			if (product.getIsHaveSun().equals("是")) {
				if (product.getNumber()>0) {
					viewHolder.shoppingNum.setVisibility(View.VISIBLE);
				} else {
					viewHolder.shoppingNum.setVisibility(View.GONE);
				}
					viewHolder.guige_img.setVisibility(View.VISIBLE);
					viewHolder.reduce.setVisibility(View.GONE);
					viewHolder.increase.setVisibility(View.GONE);
					viewHolder.show_add.setVisibility(View.VISIBLE);
					
					// A minimum of "" or "0" means no minimum; the label turns INVISIBLE so the
					// layout keeps its width, while the number and unit are GONE.
					if(product.getLimitminnum().equals("")||product.getLimitminnum().equals("0")){
						viewHolder.qisong_tv.setVisibility(View.INVISIBLE);
						viewHolder.qisong_unit.setVisibility(View.GONE);
						viewHolder.qisong.setVisibility(View.GONE);
					}else{
						viewHolder.qisong_tv.setVisibility(View.VISIBLE);
						viewHolder.qisong_unit.setVisibility(View.VISIBLE);
						viewHolder.qisong.setVisibility(View.VISIBLE);
					}
					
					// Only "0" counts as no maximum here; any other value shows the limit.
					if(product.getLimitmaxnum().equals("0")){
						viewHolder.xiangou_tv.setVisibility(View.INVISIBLE);
						viewHolder.xiangou.setVisibility(View.GONE);		
						viewHolder.xiangou_unit.setVisibility(View.GONE);
					}else{
						viewHolder.xiangou_tv.setVisibility(View.VISIBLE);
						viewHolder.xiangou.setVisibility(View.VISIBLE);		
						viewHolder.xiangou_unit.setVisibility(View.VISIBLE);
					}
			} else {
				// The minus button and count appear only once the product has at least one unit.
				if (product.getNumber() > 0) {
					viewHolder.shoppingNum.setVisibility(View.VISIBLE);
					viewHolder.reduce.setVisibility(View.VISIBLE);
				} else {
					viewHolder.shoppingNum.setVisibility(View.GONE);
					viewHolder.reduce.setVisibility(View.GONE);
				}
				viewHolder.guige_img.setVisibility(View.GONE);
				viewHolder.increase.setVisibility(View.VISIBLE);
				viewHolder.show_add.setVisibility(View.VISIBLE);
				
				if(product.getLimitminnum().equals("")||product.getLimitminnum().equals("0")){
					viewHolder.qisong_tv.setVisibility(View.INVISIBLE);
					viewHolder.qisong_unit.setVisibility(View.GONE);
					viewHolder.qisong.setVisibility(View.GONE);
				}else{
					viewHolder.qisong_tv.setVisibility(View.VISIBLE);
					viewHolder.qisong_unit.setVisibility(View.VISIBLE);
					viewHolder.qisong.setVisibility(View.VISIBLE);
				}
				
				if(product.getLimitmaxnum().equals("0")){
					viewHolder.xiangou_tv.setVisibility(View.INVISIBLE);
					viewHolder.xiangou.setVisibility(View.GONE);		
					viewHolder.xiangou_unit.setVisibility(View.GONE);
				}else{
					viewHolder.xiangou_tv.setVisibility(View.VISIBLE);
					viewHolder.xiangou.setVisibility(View.VISIBLE);		
					viewHolder.xiangou_unit.setVisibility(View.VISIBLE);
				}
			}

		}
	
		
		
		// Listeners are set again on every bind so that they capture this call's product and
		// holder, not those of an earlier use of the row.
		viewHolder.guige_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog gets the product's sub-product list; a confirmed callback with
				// operate "jia" goes to add, any other confirmed operate goes to del.
				new CommomGuigeDialog(context, R.style.dialog_no,product.getShopproductlist(), new CommomGuigeDialog.OnCloseListener() {
	                @Override
	                public void onClick(Dialog dialog, boolean confirm, String operate,ShopProduct newProduct, List<com.wk.shopingcar.mode.ShopProduct> shopproduct) {
	                    if (confirm) {
	                    	if(operate.equals("jia")){
	                    		add(viewHolder,newProduct,shopproduct);
	                    	}else{
	                    		del(viewHolder,newProduct,shopproduct);
	                    	}
	                    }
	                }
	            }).setTitle(product.getGoods()).show();
			}
		});
		
		
		viewHolder.increase.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewHolder.shoppingNum.setVisibility(View.VISIBLE);
				viewHolder.reduce.setVisibility(View.VISIBLE);
				// First tap jumps straight to the minimum if one is set, later taps add one; e.g.
				// minimum "5", maximum "6": 0 -> 5 -> 6, and a third tap gives 7, which is clamped
				// back to 6 with a toast.
				int num = product.getNumber();
				
				if(num == 0){
					if(!product.getLimitminnum().equals("0")&&!product.getLimitminnum().equals("")){
						num = Integer.valueOf(product.getLimitminnum());
					}else{
						num = num+1;
					}					
				}else{
					num = num+1;
				}
				
				// A maximum of "0" skips the clamp, so the count can grow without bound.
				if(!product.getLimitmaxnum().equals("0")){
					if((Integer.valueOf(product.getLimitmaxnum())<num)){
						num = Integer.valueOf(product.getLimitmaxnum());
						Toast.makeText(context, "有限购,商品数量不能再多了！", Toast.LENGTH_SHORT).show();
					}
				}
				
				// The number is stored before the listener is notified, so updateProduct sees the
				// new value.
				product.setNumber(num);
				viewHolder.shoppingNum.setText(""+product.getNumber());
				if(callBackListener!=null){
					callBackListener.updateProduct(product,"1");
				}
				// The count's window coordinates are filled into location and passed along with
				// the adddetail drawable.
				if (null != mHolderClickListener) {
					int[] location = new int[2];
					viewHolder.shoppingNum.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
					Drawable drawable =context.getResources().getDrawable(R.mipmap.adddetail);
					mHolderClickListener.onHolderClick(drawable,location);
				}
			}
		});
		
		
		viewHolder.reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = product.getNumber();
				// Above the minimum, or with no minimum, the count drops by one; at or below the
				// minimum it goes straight to 0. E.g. minimum "3": 4 -> 3, then 3 -> 0.
				if(product.getLimitminnum().equals("0")||product.getLimitminnum().equals("")||num>Integer.valueOf(product.getLimitminnum())){
					num = num-1;
					product.setNumber(num);
					if(num == 0 ){
						// Hidden with INVISIBLE rather than GONE, so the row layout does not shift
						// when the count reaches zero.
						viewHolder.shoppingNum.setVisibility(View.INVISIBLE); 
						viewHolder.reduce.setVisibility(View.INVISIBLE); 
					}
					viewHolder.shoppingNum.setText(""+product.getNumber());
					if(callBackListener!=null){
						callBackListener.updateProduct(product,"2");
					}
				}else{
					product.setNumber(0);
					viewHolder.shoppingNum.setVisibility(View.INVISIBLE); 
					viewHolder.reduce.setVisibility(View.INVISIBLE); 
					viewHolder.shoppingNum.setText(""+product.getNumber());
					if(callBackListener!=null){
						callBackListener.updateProduct(product,"2");
					}
				}
				
			}
		});
		
		viewHolder.shoppingNum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The input dialog starts with the current count as text.
				new CommomDialog(context, R.style.dialog, product.getNumber()+"", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm, String content) {
                        if (confirm) {
                        	// Empty input closes the dialog and leaves the quantity unchanged.
                        	if(content.equals("")){
                        		dialog.dismiss();
                        		return;
                        	}
                        	// Any other input must be an integer string, since Integer.valueOf
                        	// throws NumberFormatException for non-numeric text.
                        	int num = Integer.valueOf(content);//如果商品数量为0时 不允许商品数量再少了
                        	// Clamps are applied in this order: zero becomes 1, then the maximum,
                        	// then the minimum; e.g. entering 0 with minimum "5" becomes 1 and
                        	// then 5, showing two toasts.
                        	if(num == 0 ){
                        		num = 1;
                        		Toast.makeText(context, "商品数量不能再少了！", Toast.LENGTH_SHORT).show();
                        	}
                        	if(!product.getLimitmaxnum().equals("0")){
                        		if(num>Integer.valueOf(product.getLimitmaxnum())){
                        			num = Integer.valueOf(product.getLimitmaxnum());
                        			Toast.makeText(context, "有限购,商品数量不能再多了！", Toast.LENGTH_SHORT).show();
                        		}
                        	}
                        	if(!product.getLimitminnum().equals("0")&&!product.getLimitminnum().equals("")){
                        		if(num<Integer.valueOf(product.getLimitminnum())){
                        			num = Integer.valueOf(product.getLimitminnum());
                        			Toast.makeText(context, "有限购,商品数量不能再少了！", Toast.LENGTH_SHORT).show();
                        		}
                        	}
                        	product.setNumber(num);
                        	viewHolder.shoppingNum.setText(""+product.getNumber());
                        	// Unlike the plus button, the holder listener is called here only when
                        	// no callBackListener is set.
                        	if(callBackListener!=null){
            					callBackListener.updateProduct(product,"1");
            				}else {
    							if (null != mHolderClickListener) {
    								int[] location = new int[2];
    								viewHolder.shoppingNum.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
    								Drawable drawable =context.getResources().getDrawable(R.mipmap.adddetail);
    								mHolderClickListener.onHolderClick(drawable,location);
    		                	}
    						}
                            dialog.dismiss();
                        }
                    }
                }).setTitle("提示").show();

			}
		});
		
		
		
		// Tapping the image opens GoodsDescActivity with the product id as the "goodid" extra.
		viewHolder.head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, GoodsDescActivity.class);
				intent.putExtra("goodid", product.getId());
				context.startActivity(intent);
			}
		});
				
		return convertView;
	}
	
	/**
	 * Until this is called, the quantity handlers make no location callbacks.
	 */
	public void SetOnSetHolderClickListener(HolderClickListener listener) {
		mHolderClickListener = listener;
	}

	/**
	 * Receives the adddetail drawable and the count view's window coordinates as an int pair, x
	 * then y.
	 */
	public interface HolderClickListener {
		void onHolderClick(Drawable drawable, int[] location);
    }
    private HolderClickListener mHolderClickListener;

	/**
	 * Holds the views found once in a freshly inflated row; reached again through the row's tag.
	 */
	class ViewHolder{
		public ImageView head;
		public TextView name;
		public TextView prise;
		public ImageView increase;
		public ImageView reduce;
		public TextView shoppingNum;
		public TextView unit; // 默认单位
		public TextView xiangou;//限购
		public TextView xiangou_unit;//限购单位
		private TextView xiangou_tv;
		public TextView qisong;//起送
		public TextView qisong_unit;//起送单位	
		private TextView qisong_tv;

		public TextView yishou;//已售
		public LinearLayout show_add;
		public TextView guige;
		private FrameLayout sq;
		public TextView goods_desc;
		public ImageView guige_img;
		public TextView paytypess;
		
	}
	
	/**
	 * Applies the dialog's plus action to the chosen sub-product using the same
	 * minimum-then-maximum rules as the plus button; the row's count then shows the sum over the
	 * whole list passed in.
	 */
	private void add(ViewHolder viewHolder,ShopProduct product,List<com.wk.shopingcar.mode.ShopProduct> list){
		viewHolder.shoppingNum.setVisibility(View.VISIBLE);
		// Plus and minus stay hidden because this row's quantity is managed from the dialog.
		viewHolder.reduce.setVisibility(View.GONE);
		viewHolder.increase.setVisibility(View.GONE);
		int num = product.getNumber();	
		if(num == 0){
			if(!product.getLimitminnum().equals("0")&&!product.getLimitminnum().equals("")){
				num = Integer.valueOf(product.getLimitminnum());
			}else{
				num = num+1;
			}					
		}else{
			num = num+1;
		}	

		if(!product.getLimitmaxnum().equals("0")){
			if(num>Integer.valueOf(product.getLimitmaxnum())){
				num = Integer.valueOf(product.getLimitmaxnum());
				Toast.makeText(context, "有限购,商品数量不能再多了！", Toast.LENGTH_SHORT).show();
			}
		}	
		
		product.setNumber(num);
		// The total is summed after setNumber, so the new number counts toward it; e.g. list
		// numbers 2, 0 and 3 show 5.
		int shoppingnum = 0;
		for (int i = 0; i < list.size(); i++) {
			shoppingnum = (shoppingnum + list.get(i).getNumber());
		}
		
		viewHolder.shoppingNum.setText(""+shoppingnum);
		if(callBackListener!=null){
			callBackListener.updateProduct(product,"1");
		}
		if (null != mHolderClickListener) {
			int[] location = new int[2];
			viewHolder.shoppingNum.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
			Drawable drawable =context.getResources().getDrawable(R.mipmap.adddetail);
			mHolderClickListener.onHolderClick(drawable,location);
    	}
	}
	
	/**
	 * Applies the dialog's minus action to the chosen sub-product with the same rule as the minus
	 * button: down by one above the minimum, otherwise straight to 0.
	 */
	private void del(ViewHolder viewHolder,ShopProduct product,List<com.wk.shopingcar.mode.ShopProduct> list){
		viewHolder.reduce.setVisibility(View.GONE);
		viewHolder.increase.setVisibility(View.GONE);
		int num = product.getNumber();
		if(product.getLimitminnum().equals("0")||product.getLimitminnum().equals("")||num>Integer.valueOf(product.getLimitminnum())){
			num = num-1;
			product.setNumber(num);
			if(num == 0 ){
				viewHolder.reduce.setVisibility(View.INVISIBLE); 
			}
			int shoppingnum = 0;
			for (int i = 0; i < list.size(); i++) {
				shoppingnum = (shoppingnum + list.get(i).getNumber());
			}
			viewHolder.shoppingNum.setText(""+shoppingnum);
			// The count is hidden only when the whole list sums to zero, not when just this
			// sub-product reaches zero.
			if(shoppingnum == 0){
				viewHolder.shoppingNum.setVisibility(View.INVISIBLE);
			}
			if(callBackListener!=null){
				callBackListener.updateProduct(product,"2");
			}
		}else{
			// Below or at the minimum the sub-product is cleared to 0, but the count stays visible
			// with the sum of the remaining items.
			product.setNumber(0);
			int shoppingnum = 0;
			for (int i = 0; i < list.size(); i++) {
				shoppingnum = (shoppingnum + list.get(i).getNumber());
			}
			viewHolder.shoppingNum.setVisibility(View.VISIBLE);
			viewHolder.shoppingNum.setText(""+shoppingnum);
			viewHolder.reduce.setVisibility(View.INVISIBLE); 
			if(callBackListener!=null){
				callBackListener.updateProduct(product,"2");
			}
		}
		
		
	}
	
	
	

	
}
