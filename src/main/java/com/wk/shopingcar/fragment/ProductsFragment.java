/*
 * Runs a shop's ordering screen. It loads the shop settings, the category lists and the goods
 * through Volley POST requests, shows the goods beside a category list and a second-level
 * navigation bar, and keeps a cart whose totals drive the delivery-fee hint and the checkout
 * button. Setup runs onActivityCreated → initView → gettypeshow. That response fills the shop
 * fields and then calls initDatas, which runs setMain, intonedata and setList; setList calls
 * initData to build the adapters. Category taps and bar selections start other requests, and on
 * success each of them calls setList again. Adapter callbacks (updateProduct, onUpdateDetailList,
 * onRemovePriduct) sync the static productList with the counts in shopProductsAll and then call
 * setPrise.
 */
package com.wk.shopingcar.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.wk.Application.HttpToPc;
import com.wk.Application.MyApplication;
import com.wk.activity.scpf.R;
import com.wk.shopingcar.DoubleUtil;
import com.wk.shopingcar.OrderDescActivity;
import com.wk.shopingcar.adapter.LiftlistAdapter;
import com.wk.shopingcar.adapter.ShopAdapter;
import com.wk.shopingcar.adapter.TestSectionedAdapter;
import com.wk.shopingcar.adapter.TestSectionedAdapter.HolderClickListener;
import com.wk.shopingcar.assistant.ShopToDetailListener;
import com.wk.shopingcar.assistant.onCallBackListener;
import com.wk.shopingcar.mode.GoodTypeTwo;
import com.wk.shopingcar.mode.ProductType;
import com.wk.shopingcar.mode.ShopProduct;
import com.wk.ui.HorizontalNavigationBar;
import com.wk.ui.MyHorizontalNavigationBar;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductsFragment extends Fragment implements View.OnClickListener,onCallBackListener,ShopToDetailListener,HorizontalNavigationBar.OnHorizontalNavigationSelectListener{
	
	private ListView mainlist;
	private ListView morelist;
	private TextView noData;
	private ListView shoppingListView;
	//存放购物车数据
	public static ArrayList<ShopProduct> productList;
	private LiftlistAdapter liftadapter;
	private boolean isScroll = true; 
	/**
	 * Transparent overlay added to the window's decor view by createAnimLayout. Flying add-to-cart
	 * images are placed on it, and onDestroy detaches it.
	 */
	private FrameLayout animation_viewGroup;
	private int AnimationDuration = 500;
	/**
	 * Counts add-to-cart animations in flight: each onAnimationStart adds one and each
	 * onAnimationEnd takes one away. When it reaches 0 the overlay is queued for clearing.
	 */
	private int number=0;
	/**
	 * True while the overlay holds finished images that have not yet been removed. doAnim checks
	 * it to clear the overlay before adding a new image.
	 */
	private boolean isClean = false;
	private List<String> strings;
	/**
	 * Left-hand categories: three fixed entries with ids -3, -1 and -2, followed by the server's
	 * categories in response order.
	 */
	private List<ProductType> productCategorizes = new ArrayList<ProductType>();
	/**
	 * Goods shown in the right-hand list. Each entry is a top-level good, and a "是" entry carries
	 * its variants in getShopproductlist().
	 */
	private List<ShopProduct> shopProductsAll = new ArrayList<ShopProduct>();
	private List<ShopProduct> thisgoodssun = new ArrayList<ShopProduct>();
	
	private MyHorizontalNavigationBar mHorizontalNavigationBar;
	private TextView shoppingPrise;
	private TextView shoppingNum;
	private TextView settlement;
	private TextView defaultText;
	/**
	 * Label mode passed to TestSectionedAdapter: "买过" for the third fixed category and "月售" for
	 * every other one.
	 */
	private String type="月售";
	private FrameLayout cardLayout;
	private LinearLayout cardShopLayout;
	private View bg_layout;
	private TestSectionedAdapter sectionedAdapter;
	private ShopAdapter shopAdapter;
	//购物车图片
	private ImageView shopping_cart;
	private String psf_money;
	private TextView psf;
	/**
	 * Free-delivery threshold read from FreeSendMoney. setPrise and onClick compare the cart total
	 * against it.
	 */
	private double isshow;
	private TextView new_user_text;
	private ImageView del_lv;
	LinearLayout is_new_user;
	
	//动画结束后清空动画层
	private Handler myHandler =new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				try {
					// Any exception from the removal is swallowed, so isClean is reset either way.
					animation_viewGroup.removeAllViews();
				} catch (Exception e) {
				}
				isClean = false;
			}
		};
	};
	/**
	 * Second-level categories for the navigation bar. The response handlers rebuild it with a "-1"
	 * / "全部" entry at index 0 before intonedata appends the server entries.
	 */
	private ArrayList<GoodTypeTwo> list = new ArrayList<GoodTypeTwo>();
	private MyApplication myApp = MyApplication.getInstance();
	private StringRequest request;
	private RequestQueue mQueue = null;
	/**
	 * Id of the selected left category, as a string. It starts at "-3" to match the first fixed
	 * entry, which setMain highlights, and select() uses it to choose an endpoint.
	 */
	private String goodtypeid = "-3";
	/**
	 * Id of the selected navigation-bar item. It is sent as GoodTypeTwoID by GetGood and as
	 * GoodTypeID by fenleiFirstTJOfID and BoughtOfID.
	 */
	private String goodstypetwoid="";
	/**
	 * Minimum order amount (limitmoney). Checkout is enabled only while carnum, the current cart
	 * total, is at least this value.
	 */
	private double sendMoney=0;
	private double carnum = 0;
	/**
	 * Ordering state from the shop's "xiadan" value, where "0" allows ordering. Until the shop
	 * response arrives, the default "1" makes setPrise show the closed label.
	 */
	private String isopen = "1";
	private String sendmini;
	private String postmoney;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without being attached. initView then finds its children through
		// getView(), which only works after this method has returned.
		return inflater.inflate(R.layout.fragment_classify, container, false);
	}
	private static final String PREFS_NAME = "MyUserInfo";
	private String userid;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each activity creation starts with an empty cart. gettypeshow may later replace it with
		// the list passed in the host intent.
		productList = new ArrayList<ShopProduct>();
        // Reuses the application-wide Volley queue, so requests from this screen share its threads
        // and cache.
        mQueue = MyApplication.mQueue;
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
        		PREFS_NAME, Context.MODE_PRIVATE);
        // Member id sent as MemID with every request; it is "" when no "id" was saved.
        userid = sharedPreferences.getString("id", "");
		initView();
	}
	/**
	 * Cart total from the last setPrise run. onClick compares it with isshow to decide whether the
	 * order carries a delivery fee.
	 */
	private double goodsmoney = 0;
	private void initView() {
		// The overlay is created before any adapter exists, so doAnim always has a layer to draw
		// on.
		animation_viewGroup = createAnimLayout();
		noData = (TextView) getView().findViewById(R.id.noData);
		shoppingPrise = (TextView) getView().findViewById(R.id.shoppingPrise);
		shoppingPrise.setText("￥0.00");
		shoppingNum = (TextView) getView().findViewById(R.id.shoppingNum);
		settlement = (TextView) getView().findViewById(R.id.settlement);
		
		mainlist = (ListView) getView().findViewById(R.id.classify_mainlist);
		morelist = (ListView) getView().findViewById(R.id.classify_morelist);
		shopping_cart = (ImageView) getView().findViewById(R.id.shopping_cart);
		defaultText = (TextView) getView().findViewById(R.id.defaultText);
		shoppingListView = (ListView) getView().findViewById(R.id.shopproductListView);
		cardLayout = (FrameLayout)getView().findViewById(R.id.cardLayout);
		cardShopLayout =(LinearLayout)getView().findViewById(R.id.cardShopLayout);
		bg_layout = getView().findViewById(R.id.bg_layout);
		
		psf = (TextView)getView().findViewById(R.id.psf);
		new_user_text = (TextView)getView().findViewById(R.id.new_user_text);
		is_new_user = (LinearLayout)getView().findViewById(R.id.is_new_user);
		del_lv = (ImageView)getView().findViewById(R.id.del_lv);
		// The close icon hides the free-delivery hint; the hint reappears the next time setPrise
		// finds the total below the threshold.
		del_lv.setOnClickListener(this);
		
		mHorizontalNavigationBar = (MyHorizontalNavigationBar) getView().findViewById(R.id.horizontal_navigation);
        mHorizontalNavigationBar.setChannelSplit(true);
		// Everything else (the adapters and the click listeners on shopping_cart and bg_layout) is
		// set up only after this request succeeds. Until then, tapping the cart icon does nothing.
		gettypeshow();
		
	}
	
	/**
	 * Builds the left category list from productCategorizes and highlights entry 0, matching the
	 * initial goodtypeid of "-3".
	 */
	private void setMain() {
		strings = new ArrayList<String>();
		for (ProductType productCategorize : productCategorizes) {
			strings.add(productCategorize.getType());
		}
		liftadapter = new LiftlistAdapter(getActivity(), productCategorizes);
		liftadapter.recordPosition(0);
		mainlist.setAdapter(liftadapter);
		mainlist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				isScroll = false;
				liftadapter.recordPosition(position);
				liftadapter.notifyDataSetChanged();
				// Positions 0 to 2 are the fixed entries added in initDatas (促销 -3, 热销 -1, 买过 -2),
				// so each one has its own loader. Any later position loads that server category
				// through GetTwoGood; for example, position 4 stores the id of the second server
				// category and requests it.
				goodtypeid = productCategorizes.get(position).getId()+"";
				if (position == 1) {
					type = "月售";
					rexiao();
				}else if(position == 0){
					type = "月售";
					goodsshow();
				}else if(position == 2){
					type = "买过";
					maigoodsshow();
				}else{
					type = "月售";
					GetTwoGood();
				}
				
			}
		});
	}

	/**
	 * 初始化视图，第一次打开的时候显示所有商品
	 */
	public void initData() {
		
		// 定义适配器变量，用于处理每一个商品项的方块显示
		sectionedAdapter=new TestSectionedAdapter(getActivity(), shopProductsAll,type);
		// 定义监听事件
        sectionedAdapter.SetOnSetHolderClickListener(new HolderClickListener() {
            @Override
            public void onHolderClick(Drawable bitmp,int []startLocation) {
                // Tapping add in a goods item passes its image and window position, and doAnim
                // flies a copy toward the checkout bar.
                doAnim(bitmp,startLocation);
           }
		
        });
        morelist.setAdapter(sectionedAdapter);
        // Quantity changes made in the goods list are reported back to this fragment through the
        // callback interfaces it implements.
        sectionedAdapter.setCallBackListener(ProductsFragment.this);
        //设置购物车适配器
        shopAdapter=new ShopAdapter(getActivity(), productList);
        shoppingListView.setAdapter(shopAdapter);
        shopAdapter.setShopToDetailListener(this);
		morelist.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		morelist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
			}
		});
		// These three views get their click handlers only here, so the cart icon and the dimmed
		// background respond only after initData has run at least once.
		bg_layout.setOnClickListener(this);
		settlement.setOnClickListener(this);
		shopping_cart.setOnClickListener(this);
	}
	
	@SuppressLint("ResourceAsColor")
	public void setmove(){
		// Replaces the bar's items with the current list, registers this fragment for item
		// selections and selects the first item, which is "全部" when the list was rebuilt by a
		// handler.
		mHorizontalNavigationBar.setItems(list);
        mHorizontalNavigationBar.addOnHorizontalNavigationSelectListener(this);
        mHorizontalNavigationBar.setCurrentChannelItem(0);
	}

	@Override
	public void select(int position) {//刷新二级分类的具体方法
		// The endpoint depends on the left category. 热销 (-1) and 促销 (-3) call fenleiFirstTJOfID
		// with type "2" and "1"; 买过 (-2) calls BoughtOfID; a server category calls GetGood unless
		// "全部" ("-1") is chosen, in which case nothing reloads. For example, in 促销, choosing item
		// id "17" sends GoodTypeID 17 with type 1.
		goodstypetwoid = list.get(position).getTypetwoid();
		if(goodtypeid.equals("-1")){
			fenleiFirstTJOfID("2");
		}else if(goodtypeid.equals("-3")){
			fenleiFirstTJOfID("1");
		}else if(goodtypeid.equals("-2")){//买过界面的两级分类
			BoughtOfID();
		}else{
			if (!goodstypetwoid.equals("-1")) {
				GetGood();
			}
			
		}
	}

	@Override
	public void updateProduct(ShopProduct product,String flag) {//刷新数据的方法
		// Flag "1" adds or updates: every cart entry with the same id takes the new count, and the
		// product is appended only when no entry matched. Flag "2" sets the count, or removes the
		// entry when it drops to 0.
		if(flag.equals("1")){
			boolean found=false;
			// The size is cached because this branch never changes the list's length.
			int size=productList.size();
			for (int i= 0;i<size;i++) {
				if (productList.get(i).getId().equals(product.getId())) {
					productList.get(i).setNumber(product.getNumber());
					found =true;
				}
			}
			if(found==false){
				productList.add(product);
			}
		}else if(flag.equals("2")){
			for (int i= 0;i<productList.size();i++) {
				if (productList.get(i).getId().equals(product.getId())) {
					if (product.getNumber() == 0) {
						productList.remove(i);
					}else{
						productList.get(i).setNumber(product.getNumber());
					}
				}
			}
			
		}
		// Mirrors the change onto the displayed goods that share the product's goodcode. A "是"
		// parent's number becomes the sum of its children's counts, using the new count for the
		// changed child; for example, children 2 and 1 with the second set to 3 give the parent 5.
		// A "一" good takes the count directly.
		for(int i = 0;i<shopProductsAll.size();i++){
			if(shopProductsAll.get(i).getGoodcode().equals(product.getGoodcode())){
				if(shopProductsAll.get(i).getIsHaveSun().equals("是")){
					int Number = 0;
					for(int j = 0;j<shopProductsAll.get(i).getShopproductlist().size();j++){
						if(shopProductsAll.get(i).getShopproductlist().get(j).getId().equals(product.getId())){
							shopProductsAll.get(i).getShopproductlist().get(j).setNumber(product.getNumber());
							Number = Number+product.getNumber();
						}else{
							Number = Number + shopProductsAll.get(i).getShopproductlist().get(j).getNumber();
						}
					}
					shopProductsAll.get(i).setNumber(Number);
				}else if(shopProductsAll.get(i).getIsHaveSun().equals("一")){
					shopProductsAll.get(i).setNumber(product.getNumber());
				}
				
			}
			
		}

		// Only the cart list is refreshed here; the goods list adapter is not notified by this
		// method.
		shopAdapter.notifyDataSetChanged();
		setPrise();
	}
	@Override
	public void onUpdateDetailList(ShopProduct product,String flag) {
			// Both flags run the same sync onto shopProductsAll; productList is left untouched,
			// and only the goods list and the totals are refreshed.
			if(flag.equals("1")){
				for(int i = 0;i<shopProductsAll.size();i++){
					if(shopProductsAll.get(i).getGoodcode().equals(product.getGoodcode())){
						if(shopProductsAll.get(i).getIsHaveSun().equals("是")){
							int Number = 0;
							for(int j = 0;j<shopProductsAll.get(i).getShopproductlist().size();j++){
								if(shopProductsAll.get(i).getShopproductlist().get(j).getId().equals(product.getId())){
									shopProductsAll.get(i).getShopproductlist().get(j).setNumber(product.getNumber());
									Number = Number+product.getNumber();
								}else{
									Number = Number + shopProductsAll.get(i).getShopproductlist().get(j).getNumber();
								}
							}
							shopProductsAll.get(i).setNumber(Number);
						}else if(shopProductsAll.get(i).getIsHaveSun().equals("一")){
							shopProductsAll.get(i).setNumber(product.getNumber());
						}
						
					}
					
				}
			}else if(flag.equals("2")){
				for(int i = 0;i<shopProductsAll.size();i++){
					if(shopProductsAll.get(i).getGoodcode().equals(product.getGoodcode())){
						if(shopProductsAll.get(i).getIsHaveSun().equals("是")){
							int Number = 0;
							for(int j = 0;j<shopProductsAll.get(i).getShopproductlist().size();j++){
								if(shopProductsAll.get(i).getShopproductlist().get(j).getId().equals(product.getId())){
									shopProductsAll.get(i).getShopproductlist().get(j).setNumber(product.getNumber());
									Number = Number+product.getNumber();
								}else{
									Number = Number + shopProductsAll.get(i).getShopproductlist().get(j).getNumber();
								}
							}
							shopProductsAll.get(i).setNumber(Number);
						}else if(shopProductsAll.get(i).getIsHaveSun().equals("一")){
							shopProductsAll.get(i).setNumber(product.getNumber());
						}
					}
				}
			}
		sectionedAdapter.notifyDataSetChanged();
		setPrise();
	}

	@Override
	public void onRemovePriduct(ShopProduct product) {
		// Removes the first cart entry equal to product. The counts shown on the goods list are
		// not changed here.
		productList.remove(product);
		shopAdapter.notifyDataSetChanged();
		
		setPrise();
	}

	/**
	 * Recomputes the cart total and item count from productList and updates the icon, badge, fee
	 * hint and checkout button from them. Prices are parsed from strings, so a non-numeric price
	 * throws NumberFormatException. For example, 2 × "3.50" plus 1 × "4.00" gives a total of 11.00
	 * and a count of 3.
	 */
	public void setPrise(){
		double prise =0.0;
		int number=0;
		
		for (ShopProduct product2 : productList) {
			// DoubleUtil's mul and sum are used for each line and for the running sum.
			prise=DoubleUtil.sum(prise,DoubleUtil.mul(product2.getNumber(),Double.parseDouble(product2.getPrice())));
			number=number+product2.getNumber();
		}
		// The cart icon and the count badge switch on or off by item count, not by total.
		if (number>0) {
			shopping_cart.setImageResource(R.mipmap.shopping_cart);
			shoppingNum.setVisibility(View.VISIBLE);
		}else {
			shopping_cart.setImageResource(R.mipmap.shopping_cart_off);
			shoppingNum.setVisibility(View.INVISIBLE);
		}
		//如果商品总价为零，就在购物车价格显示  零
		if (prise>0) {
			shoppingPrise.setVisibility(View.VISIBLE);
		}else {
			shoppingPrise.setText("¥ "+ new DecimalFormat("0.00").format(prise));;
		}
		// isshow is the free-delivery threshold. For example, with isshow 30 and a total of 18.5,
		// the hint reads 还差11.50元 and the normal delivery fee is shown. With isshow 0 or less, the
		// fee is always waived.
		if(prise >= isshow) {
			is_new_user.setVisibility(View.GONE);
			psf.setText("免配送费");
		} else {
			is_new_user.setVisibility(View.VISIBLE);
			double s = isshow - prise;
			String cc = "还差<font color='#FF0000'>"+new DecimalFormat("######0.00").format(s)+"元</font>，免配送费<font color='#FF0000'>[去凑单]</font>";
			new_user_text.setText(Html.fromHtml(cc));
			psf.setText("配送费：￥"+postmoney);
		}
		// The same total is stored as goodsmoney for onClick and as carnum for the minimum-order
		// check below, and the label set at 408 is overwritten at 424.
		goodsmoney = prise;
		shoppingPrise.setText("¥ "+new DecimalFormat("0.00").format(prise));
		shoppingNum.setText(String.valueOf(number));
		carnum = prise;
		// For example, with the shop open, sendMoney 20 and carnum 11, the button reads "还差
		// ￥9.00", turns gray and loses its listener. When closed, it reads "本店打烊了" and keeps its
		// background.
		if(isopen.equals("0")) {
			if(carnum >= sendMoney) {
				settlement.setText("下一步");
				settlement.setOnClickListener(this);
				settlement.setBackgroundResource(R.color.shopping_cart_next);
			} else {
				settlement.setText("还差 ￥"+new DecimalFormat("0.00").format(sendMoney - carnum));
				settlement.setOnClickListener(null);
				settlement.setBackgroundResource(R.color.gray);
			}
		} else {
			settlement.setText("本店打烊了");
			settlement.setOnClickListener(null);
		} 
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A null shopAdapter means initData has not run yet (the first resume comes before the
		// network response), so there are no goods to sync.
		if (shopAdapter==null) {
			return;
		}else {
			// After returning from another screen, the static cart may have changed. Top-level
			// numbers become the sum of cart entries sharing a goodcode (0 if none), and children
			// take the count of the cart entry with the same id.
			if(productList.size()>0){
				for (int j = 0; j < shopProductsAll.size(); j++) {
					int count = 0;
					shopProductsAll.get(j).setNumber(0); // a good no longer in the cart has none
					for (int i = 0; i < productList.size(); i++) {
						if (productList.get(i).getGoodcode().equals(shopProductsAll.get(j).getGoodcode())) {
							// Both branches accumulate the same way, so count ends as the sum of
							// the matching cart entries.
							if(count==0){
								count = productList.get(i).getNumber();
							}else{
								count = count+productList.get(i).getNumber();
							}
							
							shopProductsAll.get(j).setNumber(count);
						}
					}
					// Children of "是" parents take the count of the cart entry with the same id;
					// children with no cart entry keep their previous number.
					if(shopProductsAll.get(j).getIsHaveSun().equals("是")){
						for (int i = 0; i < productList.size(); i++) {
							for(int g = 0;g<shopProductsAll.get(j).getShopproductlist().size();g++){
								if(productList.get(i).getId().equals(shopProductsAll.get(j).getShopproductlist().get(g).getId())){
									shopProductsAll.get(j).getShopproductlist().get(g).setNumber(productList.get(i).getNumber());
								}
							}
						}
					}
					
				}

			}else{
				// With an empty cart, only the top-level numbers are zeroed; the children's counts
				// are left as they were.
				for (int j = 0; j < shopProductsAll.size(); j++) {
					shopProductsAll.get(j).setNumber(0);
				}
			}
			
		}
		// sectionedAdapter is non-null here, because initData creates it together with
		// shopAdapter.
		shopAdapter.notifyDataSetChanged();
		sectionedAdapter.notifyDataSetChanged();
		setPrise();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settlement:
			// The listener is also removed when checkout is blocked, and this label test rejects
			// any click that arrives while the button shows another label.
			if (!settlement.getText().equals("下一步")) {
				return;
			}
			if (productList == null || productList.size() == 0) {
				Toast.makeText(getActivity(), "购物车中还没有商品!", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// Passes on the cart, the displayed total string (including its "¥ " prefix), the shop
			// fields from the shop response and several values copied unchanged from the host
			// activity's intent.
			Intent intent = new Intent(getActivity(), OrderDescActivity.class);
			intent.putExtra("listobj", productList);
			intent.putExtra("money", shoppingPrise.getText().toString());
			intent.putExtra("SupplierID", getActivity().getIntent().getStringExtra("shop_id"));
			intent.putExtra("ordertype", getActivity().getIntent().getStringExtra("type"));
			intent.putExtra("orderid", getActivity().getIntent().getStringExtra("orderid"));
			intent.putExtra("sendmini", sendmini);
			intent.putExtra("orderetime", orderetime);
			// The order carries delivery fee "0" when the total reaches the threshold, matching
			// the "免配送费" label shown by setPrise.
			if (goodsmoney >= isshow) {
				intent.putExtra("postmoney", "0");
			} else {
				intent.putExtra("postmoney", postmoney);
			}
			intent.putExtra("IsAutoOrder", IsAutoOrder);
			intent.putExtra("isfrist", getActivity().getIntent().getStringExtra("isfrist"));
			intent.putExtra("fristmoney", getActivity().getIntent().getStringExtra("fristmoney"));
			intent.putExtra("isfirstyh", getActivity().getIntent().getStringExtra("isfirstyh"));
			intent.putExtra("isonlinepayment", getActivity().getIntent().getStringExtra("isonlinepayment"));
			startActivity(intent);
			break;

		case R.id.shopping_cart:
			// The empty-cart text is shown when the cart is empty. The panel then toggles, sliding
			// in with push_bottom_in when it opens.
			if (productList.isEmpty()||productList==null) {
				defaultText.setVisibility(View.VISIBLE);
			}else {
				defaultText.setVisibility(View.GONE);
			}
			if(cardLayout.getVisibility()==View.GONE){
				cardLayout.setVisibility(View.VISIBLE);
    			//动画效果
			    Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in);
			    cardShopLayout.setVisibility(View.VISIBLE);
			    cardShopLayout.startAnimation(anim);
			    bg_layout.setVisibility(View.VISIBLE);
			}else{
				cardLayout.setVisibility(View.GONE);
				bg_layout.setVisibility(View.GONE);
				cardShopLayout.setVisibility(View.GONE);
			}
			break;
		// Tapping the dimmed background closes the cart panel the same way the second tap on the
		// cart icon does.
		case R.id.bg_layout:
			cardLayout.setVisibility(View.GONE);
			bg_layout.setVisibility(View.GONE);
			cardShopLayout.setVisibility(View.GONE);
			break;
		case R.id.del_lv:
			is_new_user.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 创建动画层
	 */
	private FrameLayout createAnimLayout() {
		ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
		FrameLayout animLayout = new FrameLayout(getActivity());
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}
	
	/**
	 * 点击增加按钮时触发动画
	 * @param img 该item中的图片的drawable
	 * @param startLocation 该图片的位置
	 */
	private void doAnim(Drawable img,int[]startLocation) {
		if (!isClean) {
			setAnim(img,startLocation);
		}else {
			try {
				animation_viewGroup.removeAllViews();
				isClean = false;
				setAnim(img,startLocation);
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				isClean = true;
			}
		}
	}
	
	@SuppressLint("NewApi")
	private void setAnim(Drawable img, int[] startLocation) {
		Animation mScaleAnimation = new ScaleAnimation(1.2f, 0.6f, 1.2f, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mScaleAnimation.setFillAfter(true);
		ImageView ball = new ImageView(getActivity());
		ball.setImageDrawable(img);
		View target = addViewToAnimLayout(animation_viewGroup, ball, startLocation);
		target.setAlpha(0.6f);
		
		int[] endLocation = new int[2];
		// The end point is the settlement view's position in the window; only its Y is used.
		settlement.getLocationInWindow(endLocation);
		//动画的X轴
		int x1 = 0-startLocation[0]+40;
		
		//动画的Y轴
		int y1 = endLocation[1] - startLocation[1];
		Animation translateAnimationX = new TranslateAnimation(0, x1, 0, 0);
		//线性插值器
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);
		
		// The vertical move accelerates while the horizontal one is linear, which curves the path.
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, y1);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);
		
		Animation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0.3f);
		rotateAnimation.setFillAfter(true);
		
		// With false, each animation in the set keeps its own interpolator instead of sharing one
		// set by the group.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(rotateAnimation);
		set.addAnimation(mScaleAnimation);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(AnimationDuration);
		target.startAnimation(set);
		
		set.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				number++;
			}
			
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The last animation to finish marks the overlay as waiting and posts message 0 to
				// clear it. Every finished animation also bounces the cart icon and badge through
				// 0, 4, -2 and 0 px over 400 ms.
				number--;
				if (number == 0) {
					isClean = true;
					myHandler.sendEmptyMessage(0);
				}
				ObjectAnimator animator1 = ObjectAnimator.ofFloat(shopping_cart, "translationY", 0,4,-2,0).setDuration(400);
				animator1.start();
				ObjectAnimator animator2 = ObjectAnimator.ofFloat(shoppingNum, "translationY", 0,4,-2,0).setDuration(400);
				animator2.start();
			}
		});
	}
	
	/**
	 * Adds the view to the layer and sets its margins to the given window position, so its
	 * top-left corner starts where the item's image was.
	 */
	private View addViewToAnimLayout(ViewGroup vg,View view,int[]location) {
		int x = location[0];
		int y = location[1];
		vg.addView(view);
		LayoutParams lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setPadding(5, 5, 5, 5);
		view.setLayoutParams(lp);
		return view;
	}
	
	@Override
	public void onLowMemory() {
		isClean = true;
		try {
			animation_viewGroup.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		isClean = false;
		super.onLowMemory();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		((ViewGroup) getActivity().getWindow().getDecorView()).removeView(animation_viewGroup);
	}
	
	/**
	 * Rebuilds shopProductsAll from "data2" when flag is "0". The list is cleared first, so any
	 * other flag or a parse error leaves it empty without a refresh. Empty limitmaxnum,
	 * limitminnum and oriprice values become "0".
	 */
	private void setList(String response){
		try {
			shopProductsAll.clear();
			JSONObject jsonObject1 = new JSONObject(response);
			String flag = jsonObject1.getString("flag");
			if (flag.equals("0")) {
				JSONArray jsonarray = jsonObject1.getJSONArray("data2");
	    		for (int i = 0; i < jsonarray.length(); i++) {
    				JSONObject data2 = jsonarray.getJSONObject(i);// 每行信息，一个商品的所有信息
    				ShopProduct shopProduct = new ShopProduct();

    				shopProduct.setId(data2.getString("goodid"));
    				shopProduct.setGoods(data2.getString("goodname"));
    				shopProduct.setPrice(data2.getString("price"));
    				shopProduct.setType(data2.getString("unit"));
    				shopProduct.setPicture(data2.getString("imageurl"));
    				shopProduct.setStandard(data2.getString("standard"));
    				shopProduct.setGoodflag(data2.getString("goodflag"));
    				shopProduct.setUnit(data2.getString("unit"));
    				shopProduct.setPaytype(data2.getString("pricetype"));
    				if (data2.getString("limitmaxnum").equals("")) {
    					shopProduct.setLimitmaxnum("0");
					}else {
						shopProduct.setLimitmaxnum(data2.getString("limitmaxnum"));
					}
    				if (data2.getString("limitminnum").equals("")) {
    					shopProduct.setLimitminnum("0");
					}else {
						shopProduct.setLimitminnum(data2.getString("limitminnum"));
					}
    				if (data2.getString("oriprice").equals("")) {
						shopProduct.setYuanjia("0");
					}else {
						shopProduct.setYuanjia(data2.getString("oriprice"));
					}
    				shopProduct.setAllCount(data2.getString("totalnum"));
    				shopProduct.setMonthCount(data2.getString("monthnum"));
    				shopProduct.setIsHaveSun(data2.getString("ismaingood"));
    				shopProduct.setContext(data2.getString("goodcont"));
    				shopProduct.setGoodcode(data2.getString("goodcode"));
    				shopProduct.setGoodtypeid(data2.getString("goodtypeid"));
    				shopProduct.setJinjia(data2.getString("price_in"));
    				// A "是" entry collects as its children every entry in data2 with the same
    				// goodcode, including itself. For example, parent P and entries C1 and C2 with
    				// P's code give P the children [P, C1, C2]. Children take goodcont, goodtypeid
    				// and price_in from the parent's object. The array is rescanned for each
    				// parent, so the work grows with entries squared.
    				if(shopProduct.getIsHaveSun().equals("是")){

    					 thisgoodssun = new ArrayList<ShopProduct>();
    					for(int j=0;j<jsonarray.length();j++){
        					JSONObject goodssun = jsonarray.getJSONObject(j);
        					ShopProduct shopProductSun = new ShopProduct();
        					shopProductSun.setId(goodssun.getString("goodid"));
        					shopProductSun.setGoods(goodssun.getString("goodname"));
        					shopProductSun.setPrice(goodssun.getString("price"));
        					shopProductSun.setType(goodssun.getString("unit"));
        					shopProductSun.setPicture(goodssun.getString("imageurl"));
        					shopProductSun.setStandard(goodssun.getString("standard"));
        					shopProductSun.setGoodflag(goodssun.getString("goodflag"));
        					shopProductSun.setUnit(goodssun.getString("unit"));
        					shopProductSun.setPaytype(goodssun.getString("pricetype"));
        					shopProductSun.setAllCount(goodssun.getString("totalnum"));
        					shopProductSun.setMonthCount(goodssun.getString("monthnum"));
        					shopProductSun.setIsHaveSun(goodssun.getString("ismaingood"));
        					shopProductSun.setGoodcode(goodssun.getString("goodcode"));
        					shopProductSun.setContext(data2.getString("goodcont"));
        					shopProductSun.setGoodtypeid(data2.getString("goodtypeid"));
        					shopProductSun.setJinjia(data2.getString("price_in"));
        					if (goodssun.getString("limitmaxnum").equals("")) {
        						shopProductSun.setLimitmaxnum("0");
        					}else {
        						shopProductSun.setLimitmaxnum(goodssun.getString("limitmaxnum"));
        					}
        					if (goodssun.getString("limitminnum").equals("")) {
            					shopProductSun.setLimitminnum("0");
    						}else {
    							shopProductSun.setLimitminnum(goodssun.getString("limitminnum"));
    						}
        					if (goodssun.getString("oriprice").equals("")) {
        						shopProductSun.setYuanjia("0");
        					}else {
        						shopProductSun.setYuanjia(goodssun.getString("oriprice"));
        					}
        					if(shopProduct.getGoodcode().equals(shopProductSun.getGoodcode())){
        						thisgoodssun.add(shopProductSun);
        					}
    					}
    					shopProduct.setShopproductlist(thisgoodssun);
    					shopProductsAll.add(shopProduct);
    				}else if(shopProduct.getIsHaveSun().equals("一")){
    					shopProductsAll.add(shopProduct);
    				}
				}
	    		// Restores cart counts onto the freshly parsed goods. Children take the count of
	    		// the cart entry with their id, and each matching cart entry adds its count onto
	    		// the parent's number. For example, a cart holding C1 × 2 and C2 × 1 adds 3 to P.
	    		for (int i = 0; i < productList.size(); i++) {
					for (int j = 0; j < shopProductsAll.size(); j++) {
						if(productList.get(i).getGoodcode().equals(shopProductsAll.get(j).getGoodcode())){
							if(shopProductsAll.get(j).getIsHaveSun().equals("是")){
								for(int g = 0;g<shopProductsAll.get(j).getShopproductlist().size();g++){
									if(productList.get(i).getId().equals(shopProductsAll.get(j).getShopproductlist().get(g).getId())){
										shopProductsAll.get(j).getShopproductlist().get(g).setNumber(productList.get(i).getNumber());
									}
								}
							}
							int count = shopProductsAll.get(j).getNumber()+productList.get(i).getNumber();
							shopProductsAll.get(j).setNumber(count);
						}
					}
				}
	    		initData();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//解析返回的json
    private void initDatas(String response) {
    	try {
    		JSONObject dt = new JSONObject(response);
    		String  resinfo = dt.getString("flag");
    		if (!resinfo.equals("1")) {
    			JSONArray jsonarray = dt.getJSONArray("data");
    			productCategorizes.clear();
    			ProductType type1 = new ProductType();
    			type1.setType("促销");
    			type1.setId(-3);
    			productCategorizes.add(type1);
    			ProductType type2 = new ProductType();
    			type2.setType("热销");
    			type2.setId(-1);
    			productCategorizes.add(type2);
    			ProductType type3 = new ProductType();
    			type3.setType("买过");
    			type3.setId(-2);
    			productCategorizes.add(type3);
    			for (int i = 0; i < jsonarray.length(); i++) {
    				JSONObject data = jsonarray.getJSONObject(i);// 每行信息，一个分类的信息
    				ProductType productCategory = new ProductType();
    				productCategory.setType(data.getString("goodtype"));
    				productCategory.setId(Integer.valueOf(data.getString("goodtypeid")));
    				productCategorizes.add(productCategory);
        		}
    			GoodTypeTwo good = new GoodTypeTwo();
    			// list must be reset to the single "全部" entry before intonedata appends data1.
    			// Then setMain, intonedata and setList run in that order against the same
    			// response.
    			list.clear();

                good.setTypetwoid("-1");
                good.setTypetwoname("全部");
                list.add(good);
                setMain();
                intonedata(response);
                setList(response);
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Appends the "data1" second-level categories after whatever list already holds and pushes the
     * result to the bar. It never clears list itself, so callers reset it first.
     */
    private void intonedata(String response) {
    	try {
    		JSONObject jsonObject = new JSONObject(response);
    		String flag = jsonObject.getString("flag");
    		if(!flag.equals("1")){
    			JSONArray jsonArray = jsonObject.getJSONArray("data1");
    			for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					GoodTypeTwo good = new GoodTypeTwo();
					good.setTypetwoid(jsonObject2.getString("goodtypetwoid"));
					good.setTypetwoname(jsonObject2.getString("goodtypetwo"));
					list.add(good);
    			}
    			setmove();
    			
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Loads the 促销 goods. Flag "0" rebuilds both the bar and the goods. Any other flag leaves only
     * "全部" on the bar, empties the goods, rebuilds the adapters and toasts "messgin" after
     * URL-decoding it as UTF-8.
     */
    private void goodsshow() {
    	String newURL = myApp.getNewURL();
        String urlString = newURL+HttpToPc.fenleiFirstTJ1;
        Listener<String> listener = new Listener<String>() {
			@Override
			public void onResponse(String response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						String flag = jsonObject.getString("flag");
						if(flag.equals("0")){
							list.clear();
		        			GoodTypeTwo good = new GoodTypeTwo();
		        			good.setTypetwoid("-1");
		        			good.setTypetwoname("全部");
		                	list.add(good);
		        			intonedata(response);
		        			setList(response);
						}else{
							list.clear();
		        			GoodTypeTwo good = new GoodTypeTwo();
		        			good.setTypetwoid("-1");
		        			good.setTypetwoname("全部");
		                	list.add(good);
		        			setmove();
		        			shopProductsAll.clear();
		        			initData();
		        			String resinfo = jsonObject.getString("messgin");
			                resinfo = URLDecoder.decode(resinfo,"UTF-8");
			                Toast.makeText(getActivity(),resinfo, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		};
		// Network errors are ignored, so a failed request leaves the screen as it was.
		ErrorListener errorListener = new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		};
		// Each call replaces request with a new object; the queue, not this field, keeps earlier
		// requests alive.
		request = new StringRequest(Method.POST,urlString,listener,errorListener){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				try {
					// The shop id comes from the host activity's intent. An exception while
					// reading it is printed, and the map is sent with whatever entries it already
					// had.
					map.put("SupplierID", getActivity().getIntent().getStringExtra("shop_id"));
					map.put("MemID", userid);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return map;
			};
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return super.getHeaders();
			}
		};
		mQueue.add(request);
	}
    
    /**
     * Loads the 买过 goods with the same response handling as goodsshow, but against the Bought
     * endpoint.
     */
    private void maigoodsshow() {
    	String newURL = myApp.getNewURL();
        String urlString = newURL+HttpToPc.Bought;
        Listener<String> listener = new Listener<String>() {
			@Override
			public void onResponse(String response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						String flag = jsonObject.getString("flag");
						if(flag.equals("0")){
							list.clear();
		        			GoodTypeTwo good = new GoodTypeTwo();
		        			good.setTypetwoid("-1");
		        			good.setTypetwoname("全部");
		                	list.add(good);
		        			intonedata(response);
		        			setList(response);
						}else{
							list.clear();
		        			GoodTypeTwo good = new GoodTypeTwo();
		        			good.setTypetwoid("-1");
		        			good.setTypetwoname("全部");
		                	list.add(good);
		        			setmove();
		        			shopProductsAll.clear();
		        			initData();
		        			String resinfo = jsonObject.getString("messgin");
			                resinfo = URLDecoder.decode(resinfo,"UTF-8");
			                Toast.makeText(getActivity(),resinfo, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		};
		ErrorListener errorListener = new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		};
		request = new StringRequest(Method.POST,urlString,listener,errorListener){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				try {
					map.put("MemID", userid);
					map.put("SupplierID", getActivity().getIntent().getStringExtra("shop_id"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return map;
			};
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return super.getHeaders();
			}
		};
		mQueue.add(request);
	}

	/**
	 * Both values come from the shop response and are forwarded unchanged to the order screen by
	 * onClick.
	 */
	private String IsAutoOrder;
	private String orderetime;
    /**
     * The first request: it reads the shop settings and, on flag "0", builds the whole screen
     * through initDatas. FreeSendMoney is read before the flag, so a response without it fails
     * entirely.
     */
    private void gettypeshow() {
    	String newURL = myApp.getNewURL();
        String urlString = newURL+HttpToPc.fenleiFirstTJ;
        Listener<String> listener = new Listener<String>() {
			@Override
			public void onResponse(String response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						isshow = jsonObject.getDouble("FreeSendMoney");
						if(isshow > 0) {
							is_new_user.setVisibility(View.VISIBLE);
						} else {
							is_new_user.setVisibility(View.GONE);
						}
		    			// The cart is still empty when this runs, so the hint shows the full
		    			// threshold; for example, 30 gives "还差30.00元".
		    			String cc = "还差<font color='#FF0000'>"+new DecimalFormat("######0.00").format(isshow)+"元</font>，免配送费<font color='#FF0000'>[去凑单]</font>";
		    			new_user_text.setText(Html.fromHtml(cc));
						String flag = jsonObject.getString("flag");
						IsAutoOrder = jsonObject.getString("IsAutoOrder");
						if(flag.equals("0")){
							sendmini = jsonObject.getString("sendmini");
							orderetime = jsonObject.getString("orderetime");
		        			isopen = jsonObject.getString("xiadan");
		        			postmoney = jsonObject.getString("sendmoney");
		        			psf.setText("配送费：￥"+postmoney);
		        			// A cart handed in by the host intent replaces the empty one, so its
		        			// items are counted before the goods are parsed and restored onto
		        			// them.
		        			if(((ArrayList<ShopProduct>)getActivity().getIntent().getSerializableExtra("listobj"))!=null){
		        				productList = ((ArrayList<ShopProduct>)getActivity().getIntent().getSerializableExtra("listobj"));
		        				setPrise();
		        			}
		        			initDatas(response);
		        			// sendMoney is set only after the setPrise call above, which compared
		        			// against the previous value. The block below therefore recomputes the
		        			// checkout state against the new minimum.
		        			sendMoney = jsonObject.getDouble("limitmoney");
		        			if(isopen.equals("0")){
		        				if(carnum >= sendMoney) {
		        					settlement.setText("下一步");
		        					settlement.setOnClickListener(ProductsFragment.this);
			        				settlement.setBackgroundResource(R.color.shopping_cart_next);
		        				} else {
		        					settlement.setText("还差 ￥"+new DecimalFormat("0.00").format(sendMoney - carnum));
		        					settlement.setOnClickListener(null);
			        				settlement.setBackgroundResource(R.color.gray);
		        				}
		        			} else {
		        				settlement.setText("本店打烊了");
		        				settlement.setOnClickListener(null);
		        			}
						}else{
							String resinfo = jsonObject.getString("messgin");
			                resinfo = URLDecoder.decode(resinfo,"UTF-8");
			                Toast.makeText(getActivity(),resinfo, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		};
		ErrorListener errorListener = new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		};
		request = new StringRequest(Method.POST,urlString,listener,errorListener){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				try {
					map.put("SupplierID", getActivity().getIntent().getStringExtra("shop_id"));
					map.put("MemID", userid);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return map;
			};
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return super.getHeaders();
			}
		};
		mQueue.add(request);
	}
    /**
     * Loads a server-defined left category by goodtypeid, sending its goods and second-level
     * categories to the bar and list according to the flag.
     */
    private void GetTwoGood() {
    	String newURL = myApp.getNewURL();
        String urlString = newURL+HttpToPc.SfenleiFirstId;
        Listener<String> listener = new Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jstring = new JSONObject(response);
					String str = jstring.getString("flag");
					// flag "0" replaces both the bar (全部 first) and the goods. flag "1" clears both. Any
					// other flag clears the goods but still reads second-level categories from
					// data1.
					if(str.equals("0")){
						list.clear();
						GoodTypeTwo good = new GoodTypeTwo();
						good.setTypetwoid("-1");
						good.setTypetwoname("全部");
						list.add(good);
						intonedata(response);
						setList(response);
					}else if(str.equals("1")){
						shopProductsAll.clear();
						list.clear();
						sectionedAdapter.notifyDataSetChanged();
					}else{
						list.clear();
						shopProductsAll.clear();
						sectionedAdapter.notifyDataSetChanged();
						intonedata(response);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		ErrorListener errorListener = new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		};
		request = new StringRequest(Method.POST,urlString,listener,errorListener){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				try {
					map.put("goodtypeid", goodtypeid);
					map.put("MemID", userid);
					map.put("SupplierID", getActivity().getIntent().getStringExtra("shop_id"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return map;
			};
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return super.getHeaders();
			}
		};
		mQueue.add(request);
    }
    
    /**
     * Loads the goods of one second-level category. Flag "0" parses them through setList; any
     * other flag empties the list and refreshes the existing adapter.
     */
    private void GetGood() {
    	String newURL = myApp.getNewURL();
        String urlString = newURL+HttpToPc.SfenleiTwoId;
        Listener<String> listener = new Listener<String>() {
			@Override
			public void onResponse(String response) {
				System.out.println(response);
				try {
					JSONObject jstring = new JSONObject(response);
					String str = jstring.getString("flag");
					if(str.equals("0")){
						setList(response);
					}else {
						shopProductsAll.clear();
						sectionedAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		ErrorListener errorListener = new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		};
		request = new StringRequest(Method.POST,urlString,listener,errorListener){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				try {
					map.put("GoodTypeTwoID", goodstypetwoid);
					map.put("MemID", userid);
					map.put("SupplierID", getActivity().getIntent().getStringExtra("shop_id"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return map;
			};
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return super.getHeaders();
			}
		};
		mQueue.add(request);
    }
    /**
     * Loads the 热销 goods. Unlike goodsshow, the failure branch leaves the bar with no "全部" entry.
     */
    private void rexiao() {
    	String newURL = myApp.getNewURL();
        String urlString = newURL+HttpToPc.rexiao;
        Listener<String> listener = new Listener<String>() {
			@Override
			public void onResponse(String response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						String flag = jsonObject.getString("flag");
						if(flag.equals("0")){
							list.clear();
		        			GoodTypeTwo good = new GoodTypeTwo();
		        			good.setTypetwoid("-1");
		        			good.setTypetwoname("全部");
		                	list.add(good);
		        			intonedata(response);
		        			setList(response);
						}else{
							list.clear();
		        			setmove();
		        			shopProductsAll.clear();
		        			initData();
		        			String resinfo = jsonObject.getString("messgin");
			                resinfo = URLDecoder.decode(resinfo,"UTF-8");
			                Toast.makeText(getActivity(),resinfo, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		};
		ErrorListener errorListener = new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		};
		request = new StringRequest(Method.POST,urlString,listener,errorListener){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				try {
					map.put("SupplierID", getActivity().getIntent().getStringExtra("shop_id"));
					map.put("MemID", userid);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return map;
			};
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return super.getHeaders();
			}
		};
		mQueue.add(request);
	}
    /**
     * The type parameter is final so the request's getParams can read it; it shadows the type
     * field. goodstypetwoid is sent under the key GoodTypeID.
     */
    private void fenleiFirstTJOfID( final String type) {
    	String newURL = myApp.getNewURL();
        String urlString = newURL+HttpToPc.fenleiFirstTJOfID;
        Listener<String> listener = new Listener<String>() {
			@Override
			public void onResponse(String response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						String flag = jsonObject.getString("flag");
						if(flag.equals("0")){
		        			setList(response);
						}else{
							shopProductsAll.clear();
		        			sectionedAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		};
		ErrorListener errorListener = new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		};
		request = new StringRequest(Method.POST,urlString,listener,errorListener){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				try {
					map.put("GoodTypeID", goodstypetwoid);
					map.put("MemID", userid);
					map.put("SupplierID", getActivity().getIntent().getStringExtra("shop_id"));
					map.put("type", type);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return map;
			};
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return super.getHeaders();
			}
		};
		mQueue.add(request);
	}
    /**
     * Loads the 买过 goods for the selected second-level item; it sends no type parameter, and any
     * flag other than "0" empties the list.
     */
    private void BoughtOfID() {
    	String newURL = myApp.getNewURL();
        String urlString = newURL+HttpToPc.BoughtOfID;
        Listener<String> listener = new Listener<String>() {
			@Override
			public void onResponse(String response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						String flag = jsonObject.getString("flag");
						if(flag.equals("0")){
		        			setList(response);
						}else{
							shopProductsAll.clear();
		        			sectionedAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		};
		ErrorListener errorListener = new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		};
		request = new StringRequest(Method.POST,urlString,listener,errorListener){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				try {
					map.put("GoodTypeID", goodstypetwoid);
					map.put("MemID", userid);
					map.put("SupplierID", getActivity().getIntent().getStringExtra("shop_id"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return map;
			};
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return super.getHeaders();
			}
		};
		mQueue.add(request);
	}
    
    
}
