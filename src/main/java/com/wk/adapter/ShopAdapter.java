/*
 * Binds Shop records to shop_item rows: name with cood appended, content, delivery range, minimum
 * order amount and delivery fee, plus a shop image loaded through the shared ImageLoader. Two row
 * views open dialogs. The contact icon offers to dial the shop's linkcall number, and the
 * delivery-range text repeats the full range in its own dialog. Both dialogs are built on the
 * parent of the hosting Activity, so the adapter expects an Activity that has a parent.
 */
package com.wk.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wk.Application.MyApplication;
import com.wk.activity.scpf.R;
import com.wk.entity.Shop;

import java.util.ArrayList;
import java.util.List;

public class ShopAdapter extends BaseAdapter {

    /**
     * The empty list here is replaced by the constructor's argument, which is held by reference
     * rather than copied.
     */
    private List<Shop> list = new ArrayList<Shop>();

    private Context mContext;
    private MyApplication myApp = MyApplication.getInstance();
    private RequestQueue mQueue = null;

    public ShopAdapter(Context mContext, List<Shop> list) {
        this.mContext = mContext;
        this.list = list;
        mQueue = MyApplication.mQueue;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.shop_item, null);
            mHolder = new ViewHolder();

            mHolder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            mHolder.goods_number = (TextView) convertView.findViewById(R.id.goods_number);
            mHolder.goods_url = (ImageView) convertView.findViewById(R.id.goods_url);
            mHolder.shop_c_man = (ImageView) convertView.findViewById(R.id.shop_c_man);
            mHolder.post_adr = (TextView) convertView.findViewById(R.id.post_adr);
            mHolder.start = (TextView) convertView.findViewById(R.id.start);
            mHolder.end = (TextView) convertView.findViewById(R.id.end);

            convertView.setTag(mHolder);
        } else {

            mHolder = (ViewHolder) convertView.getTag();
        }

        // Name and cood are joined with no separator, so "Shop" and "A1" show "ShopA1".
        mHolder.goods_name.setText(list.get(position).getShop_name() + list.get(position).getShop_cood());
        mHolder.goods_number.setText(list.get(position).getShop_content());
        mHolder.post_adr.setText("配送范围：" + list.get(position).getPSDesc());
        mHolder.start.setText("起送：￥" + list.get(position).getLimitMoney());
        mHolder.end.setText("配送费：￥" + list.get(position).getSendMoney());

        mHolder.goods_url.setScaleType(ImageView.ScaleType.FIT_XY);

        // The image is requested on every bind so a recycled row is pointed at this shop's image;
        // display options and the first-display listener come from MyApplication.
        ImageLoader imageLoader = MyApplication.getImageLoader();
        imageLoader.displayImage(list.get(position).getShop_image(), mHolder.goods_url, MyApplication.getOptions(), myApp.getAnimateFirstListener());

        mHolder.shop_c_man.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is built on the hosting Activity's parent, so mContext must be an
                // Activity and getParent() must return a window-backed Activity for the dialog to
                // show.
                final Dialog dialog = new Dialog(((Activity) mContext).getParent(), R.style.MyDialog);

                dialog.setContentView(R.layout.custom_dialog);

                TextView sjkf = (TextView) dialog.findViewById(R.id.sjkf);

                TextView fanhui = (TextView) dialog.findViewById(R.id.fanhui);

                sjkf.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Reads the phone number at click time through the captured position, so
                        // it matches the row that opened the dialog.
                        call(list.get(position).getShop_linkcall());
                    }
                });

                fanhui.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });

                dialog.show();

            }
        });

        mHolder.post_adr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(((Activity) mContext).getParent(), R.style.MyDialog);

                dialog.setContentView(R.layout.dialog_tv_show);

                TextView show = (TextView) dialog.findViewById(R.id.show);

                show.setText("配送范围：" + list.get(position).getPSDesc());

                TextView tv_true = (TextView) dialog.findViewById(R.id.tv_true);

                tv_true.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });


        return convertView;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call, so it needs
     * no call permission; for example "12345" becomes the URI tel:12345. FLAG_ACTIVITY_NEW_TASK
     * lets the start work from a non-Activity context.
     */
    private void call(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                + number));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Cached child views of one shop_item row, stored in the row's tag so recycled rows skip the
     * lookups.
     */
    public static class ViewHolder {

        TextView end;
        TextView post_adr;
        TextView start;
        TextView goods_name;
        TextView goods_number;
        ImageView goods_url;
        ImageView shop_c_man;

    }
}
