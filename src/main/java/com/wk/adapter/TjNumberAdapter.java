/*
 * Shows a read-only list of GoodsForTj entries, one item_tj_number row each. Each row holds an
 * image, name, quantity with unit, spec, average price and total amount. Rows are recycled through
 * a ViewHolder kept in the view tag. Images load through the static BaseActivity.imageLoader,
 * using MyApplication's display options and first-display listener.
 */
package com.wk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wk.Application.MyApplication;
import com.wk.activity.scpf.R;
import com.wk.entity.GoodsForTj;
import com.wk.unit.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TjNumberAdapter extends BaseAdapter {

    private List<GoodsForTj> list = new ArrayList<GoodsForTj>();
    private Context mContext;
    private MyApplication myApp = MyApplication.getInstance();

    public TjNumberAdapter(Context mContext, List<GoodsForTj> list) {
        this.mContext = mContext;
        this.list = list;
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

            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tj_number, null);
            mHolder.im_ve = (ImageView) convertView.findViewById(R.id.im_ve);
            mHolder.name = (TextView) convertView.findViewById(R.id.name);
            mHolder.number = (TextView) convertView.findViewById(R.id.number);
            mHolder.guige = (TextView) convertView.findViewById(R.id.guige);
            mHolder.price = (TextView) convertView.findViewById(R.id.price);
            mHolder.all_money = (TextView) convertView.findViewById(R.id.all_money);

            convertView.setTag(mHolder);
        } else {

            mHolder = (ViewHolder) convertView.getTag();
        }

        mHolder.im_ve.setScaleType(ImageView.ScaleType.FIT_XY);
        // Uses the static loader on BaseActivity rather than MyApplication.getImageLoader(), so it
        // must be initialized before the first row binds.
        ImageLoader imageLoader = BaseActivity.imageLoader;
        imageLoader.displayImage(list.get(position).getUrl(), mHolder.im_ve, MyApplication.getOptions(), myApp.getAnimateFirstListener());
        mHolder.name.setText(list.get(position).getName());
        // Number and unit are joined with no space, so 5 and "kg" show "数量:5kg".
        mHolder.number.setText("数量:" + list.get(position).getNumber() + list.get(position).getUnit());
        mHolder.guige.setText("规格：" + list.get(position).getGuige());
        mHolder.price.setText("均价：" + list.get(position).getPrice());
        mHolder.all_money.setText("合计金额：" + list.get(position).getAll_money());


        return convertView;
    }

    /**
     * Public so the holder's fields can be read outside this adapter; one instance is stored as
     * each row's tag.
     */
    public static class ViewHolder {
        public ImageView im_ve;
        public TextView name;
        public TextView number;
        public TextView guige;
        public TextView price;
        public TextView all_money;
    }
}
