/*
 * Adapts the cart's ShopProduct list to rows with a quantity stepper. getView reuses rows through
 * ViewHolder and binds fresh plus and minus listeners to that row's product each time. Each tap
 * computes the new count against limitminnum and limitmaxnum, stores it in the product, refreshes
 * the list and tells the ShopToDetailListener with "1" for plus or "2" for minus; a minus that
 * reaches zero also asks it to remove the product. The adapter never removes rows from its own
 * list.
 */
package com.wk.shopingcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.activity.scpf.R;
import com.wk.shopingcar.assistant.ShopToDetailListener;
import com.wk.shopingcar.mode.ShopProduct;

import java.util.List;

/**
 * 购物车列表：每行 名称/规格、单价、减、数量、加。改动的是与商品列表共用的对象，
 * 之后通知 ShopToDetailListener，数量减到0时移除该商品。
 */
public class ShopAdapter extends BaseAdapter {
	private Context context;
	private List<ShopProduct> list;
	private LayoutInflater mInflater;
	private ShopToDetailListener shopToDetailListener;

	public ShopAdapter(Context context, List<ShopProduct> list) {
		this.context = context;
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
	}

	public void setShopToDetailListener(ShopToDetailListener listener) {
		this.shopToDetailListener = listener;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent drops the layout root's LayoutParams, so rows take the
			// list's defaults.
			convertView = mInflater.inflate(R.layout.shop_cart_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.guige = (TextView) convertView.findViewById(R.id.guige);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.reduce = (TextView) convertView.findViewById(R.id.reduce);
			holder.shoppingNum = (TextView) convertView.findViewById(R.id.shoppingNum);
			holder.increase = (TextView) convertView.findViewById(R.id.increase);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ShopProduct product = list.get(position);
		holder.name.setText(product.getGoods());
		holder.guige.setText(product.getStandard());
		holder.price.setText("￥" + product.getPrice());
		holder.shoppingNum.setText("" + product.getNumber());

		// A new listener is set on every bind, so a recycled row always acts on the product now at
		// its position.
		holder.increase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 与商品列表的加号相同：从0直接跳到起送量，再受限购约束
				int num = product.getNumber();
				// With limitminnum "5", a count of 0 jumps to 5 while 5 goes to 6; a "0" or empty
				// limit means no minimum, so 0 becomes 1.
				if (num == 0 && !product.getLimitminnum().equals("0") && !product.getLimitminnum().equals("")) {
					num = Integer.valueOf(product.getLimitminnum());
				} else {
					num = num + 1;
				}
				// limitmaxnum "0" means no cap; with a cap of "8", 8 would become 9, so it is held
				// at 8 and a toast warns. An empty string here reaches Integer.valueOf, which
				// throws NumberFormatException.
				if (!product.getLimitmaxnum().equals("0") && Integer.valueOf(product.getLimitmaxnum()) < num) {
					num = Integer.valueOf(product.getLimitmaxnum());
					Toast.makeText(context, "有限购,商品数量不能再多了！", Toast.LENGTH_SHORT).show();
				}
				// The count is stored before notifying, so both the redraw and the listener see
				// the new value.
				product.setNumber(num);
				notifyDataSetChanged();
				if (shopToDetailListener != null) {
					shopToDetailListener.onUpdateDetailList(product, "1");
				}
			}
		});

		holder.reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 与商品列表的减号相同：不高于起送量时直接清零
				int num = product.getNumber();
				// With limitminnum "5", 7 goes to 6 but 5 goes straight to 0, so counts 1 to 4 are
				// skipped; without a minimum each tap subtracts one.
				if (product.getLimitminnum().equals("0") || product.getLimitminnum().equals("") || num > Integer.valueOf(product.getLimitminnum())) {
					num = num - 1;
				} else {
					num = 0;
				}
				product.setNumber(num);
				notifyDataSetChanged();
				if (shopToDetailListener != null) {
					shopToDetailListener.onUpdateDetailList(product, "2");
					// Removal is only requested when a listener is set; with none, a zero-count
					// product keeps its row.
					if (num == 0) {
						shopToDetailListener.onRemovePriduct(product);
					}
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		public TextView name;
		public TextView guige;
		public TextView price;
		public TextView reduce;
		public TextView shoppingNum;
		public TextView increase;
	}
}
