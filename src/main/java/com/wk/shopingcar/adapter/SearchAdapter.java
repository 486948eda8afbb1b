/*
 * Binds search-result ShopProduct rows showing name, price, limits and an in-cart count, and lets
 * the user change that count with plus/minus buttons or by typing into a dialog. Each change
 * writes the number straight into the ShopProduct, then reports it through onCallBackListener with
 * "1" for raises and "2" for cuts. It may also pass the count view's window position to
 * HolderClickListener. Minimum and maximum limits arrive as strings where "0" means no limit, and
 * each edit path clamps against them.
 */
package com.wk.shopingcar.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wk.Application.MyApplication;
import com.wk.activity.scpf.R;
import com.wk.shopingcar.CommomDialog;
import com.wk.shopingcar.assistant.onCallBackListener;
import com.wk.shopingcar.mode.ShopProduct;
import com.wk.unit.BaseActivity;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
	private Context context;
	List<ShopProduct> ShopProduct;
	private LayoutInflater mInflater;
	private onCallBackListener callBackListener;
	private HolderClickListener mHolderClickListener;
	/**
	 * Search text to highlight in product names; it must be non-null because getView calls equals
	 * on it, and "" turns highlighting off.
	 */
	private String showtext;
	private MyApplication myApp = MyApplication.getInstance();
	private RequestQueue mQueue = null;
	private StringRequest request;

	public SearchAdapter(Context context, List<ShopProduct> shopProduct,
			String showtext) {
		this.context = context;
		this.ShopProduct = shopProduct;
		this.showtext = showtext;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * While this is null, count changes are applied to the product but not reported.
	 */
	public void setCallBackListener(onCallBackListener onCallBackListener) {
		this.callBackListener = onCallBackListener;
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
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Final so the click listeners below capture this row's product; they change it directly,
		// so the counts live in the shared list passed to the constructor.
		final ShopProduct product = ShopProduct.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_item, null);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.head);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.prise = (TextView) convertView.findViewById(R.id.prise);
			holder.increase = (ImageView) convertView
					.findViewById(R.id.increase);
			holder.reduce = (ImageView) convertView.findViewById(R.id.reduce);
			holder.shoppingNum = (TextView) convertView
					.findViewById(R.id.shoppingNum);
			holder.unit = (TextView) convertView.findViewById(R.id.unit);
			holder.xiangou_tv = (TextView) convertView
					.findViewById(R.id.xiangou_tv);
			holder.xiangou = (TextView) convertView.findViewById(R.id.xiangou);

			holder.xiangou_unit = (TextView) convertView
					.findViewById(R.id.xiangou_unit);

			holder.yishou = (TextView) convertView.findViewById(R.id.yishou);
			holder.show_add = (LinearLayout) convertView
					.findViewById(R.id.show_add);
			holder.qisong = (TextView) convertView.findViewById(R.id.qisong);
			holder.qisong_unit = (TextView) convertView
					.findViewById(R.id.qisong_unit);
			holder.guige = (TextView) convertView.findViewById(R.id.guige);
			holder.qisong_tv = (TextView) convertView
					.findViewById(R.id.qisong_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (showtext.equals("")) {
			holder.name.setText(product.getGoods());
		} else {
			// String.replace substitutes every occurrence, so a name containing the text twice
			// gets two red spans. The result is parsed as HTML, so markup characters in the name
			// or search text are interpreted too.
			String color = "<font color=\"#ff0000\">" + showtext + "</font>";
			holder.name.setText(Html.fromHtml(product.getGoods().replace(
					showtext, color)));
		}

		holder.prise.setText(String.valueOf(product.getPrice()));
		holder.shoppingNum.setText(String.valueOf(product.getNumber()));
		holder.unit.setText("/" + product.getType());

		holder.xiangou_unit.setText(" " + product.getType());
		holder.xiangou.setText(String.valueOf(product.getLimitmaxnum()));
		holder.guige.setText("规格：" + product.getStandard());
		holder.yishou.setText("已售" + product.getMonthCount());

		// The minimum is bound as text through setText(CharSequence); it is compared with
		// equals("0") below, so it is a String, not a number.
		holder.qisong.setText(product.getLimitminnum());
		holder.qisong_unit.setText(product.getUnit());

		holder.qisong = (TextView) convertView.findViewById(R.id.qisong);
		holder.qisong_unit = (TextView) convertView
				.findViewById(R.id.qisong_unit);
		// A zero count hides both the number and the minus button, matching what the minus and
		// dialog paths do when they reach zero.
		if(product.getNumber() == 0){
			holder.shoppingNum.setVisibility(View.INVISIBLE);
			holder.reduce.setVisibility(View.INVISIBLE);
		}else{
			holder.shoppingNum.setVisibility(View.VISIBLE);
			holder.reduce.setVisibility(View.VISIBLE);
		}
		// The literal "下架" marks an off-shelf product: the add/remove block is hidden and the
		// limit label is reused to show "无库存". The minimum-order views keep whatever visibility
		// the recycled row had.
		if (product.getGoodflag().equals("下架")) {
			holder.show_add.setVisibility(View.INVISIBLE);
			holder.xiangou_tv.setVisibility(View.VISIBLE);
			holder.xiangou_tv.setText("无库存");
			holder.xiangou.setVisibility(View.GONE);
			holder.xiangou_unit.setVisibility(View.GONE);
		} else {
			holder.show_add.setVisibility(View.VISIBLE);
			holder.xiangou_tv.setText("限购");
			// A limit of "0" hides the limit views; otherwise the label, number and unit show
			// together. The same rule is applied to the minimum just below.
			if (product.getLimitmaxnum().equals("0")) {
				holder.xiangou_tv.setVisibility(View.INVISIBLE);
				holder.xiangou.setVisibility(View.GONE);
				holder.xiangou_unit.setVisibility(View.GONE);
			} else {
				holder.xiangou_tv.setVisibility(View.VISIBLE);
				holder.xiangou.setVisibility(View.VISIBLE);
				holder.xiangou_unit.setVisibility(View.VISIBLE);
			}

			if (product.getLimitminnum().equals("0")) {
				holder.qisong_tv.setVisibility(View.INVISIBLE);
				holder.qisong.setVisibility(View.GONE);
				holder.qisong_unit.setVisibility(View.GONE);
			} else {
				holder.qisong_tv.setVisibility(View.VISIBLE);
				holder.qisong.setVisibility(View.VISIBLE);
				holder.qisong_unit.setVisibility(View.VISIBLE);
			}
		}

		BaseActivity.imageLoader.displayImage(product.getPicture(),
				holder.head, MyApplication.getOptions(),
				myApp.getAnimateFirstListener());

		// Listeners are attached only to rows that are not off shelf; each bind replaces the
		// previous listeners on the reused buttons.
		if (!product.getGoodflag().equals("下架")) {
			// A final copy of the holder lets the anonymous listeners reach this row's views.
			final ViewHolder viewHolder = holder;
			holder.increase.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewHolder.shoppingNum.setVisibility(View.VISIBLE);
					viewHolder.reduce.setVisibility(View.VISIBLE);
					int num = product.getNumber();
					// From zero, the first tap jumps straight to the minimum order when one is
					// set. With minimum "5" and maximum "8", taps go 0 → 5, then 6, 7, 8; a tap at
					// 8 gives 9, which is clamped back to 8 with a toast. An empty minimum counts
					// as no minimum here, but an empty maximum reaches Integer.valueOf and throws
					// NumberFormatException.
					if (num == 0) {
						if (product.getLimitminnum().equals("0")
								|| product.getLimitminnum().equals("")) {
							num++;
						} else {
							num = Integer.valueOf(product.getLimitminnum());
						}
					} else {
						num++;
					}
					if (!product.getLimitmaxnum().equals("0")) {
						if (num > Integer.valueOf(product.getLimitmaxnum())) {
							num = Integer
									.valueOf(product.getLimitmaxnum());
							Toast.makeText(context, "有限购,商品数量不能再多了！",
									Toast.LENGTH_SHORT).show();
						}
					}
					product.setNumber(num);
					viewHolder.shoppingNum.setText("" + product.getNumber());

					// Both receivers are notified when set, unlike the dialog path, which notifies
					// only one of them.
					if (callBackListener != null) {
						callBackListener.updateProduct(product, "1");
					}
					if (mHolderClickListener != null) {
						// getLocationInWindow fills [x, y] of the count view in window
						// coordinates; these are passed with the adddetail drawable to the holder
						// listener.
						int[] img = new int[2];
						viewHolder.shoppingNum.getLocationInWindow(img);
						Drawable drawable = context.getResources().getDrawable(
								R.mipmap.adddetail);
						mHolderClickListener.onHolderClick(drawable, img);
					}

				}
			});
			holder.reduce.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int num = product.getNumber();
					// With no minimum, a tap subtracts one. With a minimum, a count at or below it
					// drops straight to 0 instead of going under it. With minimum "5": 7 → 6 → 5 →
					// 0.
					if (product.getLimitminnum().equals("0")
							|| product.getLimitminnum().equals("")) {
						num--;
						product.setNumber(num);
						if (num == 0) {
							viewHolder.shoppingNum.setVisibility(View.INVISIBLE);
							viewHolder.reduce.setVisibility(View.INVISIBLE);
						}
						viewHolder.shoppingNum.setText("" + product.getNumber());

						if (callBackListener != null) {
							callBackListener.updateProduct(product, "2");
						}
					} else {
						if (num <= Integer.valueOf(product.getLimitminnum())) {
							product.setNumber(0);
							viewHolder.shoppingNum.setVisibility(View.INVISIBLE);
							viewHolder.reduce.setVisibility(View.INVISIBLE);
							viewHolder.shoppingNum.setText("" + product.getNumber());

							if (callBackListener != null) {
								callBackListener.updateProduct(product, "2");
							}
						} else {
							num--;
							product.setNumber(num);
							if (num == 0) {
								viewHolder.shoppingNum.setVisibility(View.INVISIBLE);
								viewHolder.reduce.setVisibility(View.INVISIBLE);
							}
							viewHolder.shoppingNum.setText("" + product.getNumber());

							if (callBackListener != null) {
								callBackListener.updateProduct(product, "2");
							}
						}
					}

				}
			});
			holder.shoppingNum.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog opens pre-filled with the current count and returns the typed
					// text; "提示" is set as its title.
					CommomDialog dialog = new CommomDialog(context,
							R.style.dialog, product.getNumber() + "",
							new CommomDialog.OnCloseListener() {
								@Override
								public void onClick(Dialog dialog,
										boolean confirm, String number) {
									if (confirm) {
										// Empty input closes the dialog without changing anything;
										// non-numeric text would make Integer.valueOf throw.
										if (number.equals("")) {
											dialog.dismiss();
											return;
										}
										int oldNum = product.getNumber();
										int num = Integer.valueOf(number);
										// Zero is lifted to 1 with a toast. The maximum is applied
										// next and the minimum last, so a minimum above the
										// maximum wins: with min 10 and max 6, a typed 8 becomes 6
										// and then 10. Negative input is only raised when a
										// minimum is set.
										if (num == 0) {
											num = 1;
											Toast.makeText(context,
													"商品数量不能再少了！",
													Toast.LENGTH_SHORT).show();
										}

										if (!product.getLimitmaxnum().equals(
												"0")) {
											if (num >Integer.valueOf(product.getLimitmaxnum())) {
												num = Integer
														.valueOf(product
																.getLimitmaxnum());
												Toast.makeText(
														context,
														"有限购,商品数量不能再多了！",
														Toast.LENGTH_SHORT)
														.show();
											} 
										}

										if (!product.getLimitminnum().equals("0")
												&& !product.getLimitminnum()
														.equals("")) {
											if (num < Integer.valueOf(product
													.getLimitminnum())) {
												num = Integer.valueOf(product
														.getLimitminnum());
												Toast.makeText(
														context,
														"有限购,商品数量不能再少了！",
														Toast.LENGTH_SHORT)
														.show();
											} 
										}
										
										product.setNumber(num);
										viewHolder.shoppingNum.setText("" + product.getNumber());

										// Only one receiver is told: the callback when set,
										// otherwise the holder listener. The increase button
										// informs both.
										if (callBackListener != null) {
											callBackListener.updateProduct(product, "1");
										} else if (mHolderClickListener != null) {
											int[] img = new int[2];
											viewHolder.shoppingNum
													.getLocationInWindow(img);
											Drawable drawable = context
													.getResources().getDrawable(
															R.mipmap.adddetail);
											mHolderClickListener.onHolderClick(
													drawable, img);
										}
										dialog.dismiss();
									}
								}
							}).setTitle("提示");
					dialog.show();
				}
			});

		}

		return convertView;
	}

	/**
	 * Registers the receiver for the drawable and the count view's window position; passing null
	 * stops those reports.
	 */
	public void SetOnSetHolderClickListener(
			HolderClickListener mHolderClickListener) {
		this.mHolderClickListener = mHolderClickListener;
	}

	/**
	 * Receives the adddetail drawable and the [x, y] window location of the changed row's count
	 * view.
	 */
	public interface HolderClickListener {
		public void onHolderClick(Drawable img, int[] location);
	}

	class ViewHolder {
		public ImageView increase;
		public ImageView reduce;
		private TextView xiangou_tv;
		private TextView qisong_tv;
		public TextView shoppingNum;
		public TextView xiangou;
		public TextView xiangou_unit;
		public TextView qisong;
		public TextView qisong_unit;
		public TextView yishou;
		public TextView unit;
		public TextView guige;
		public TextView prise;
		public LinearLayout show_add;
		public ImageView head;
		public TextView name;
	}

}
