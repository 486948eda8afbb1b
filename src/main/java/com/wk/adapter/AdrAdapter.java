/*
 * Shows a list of delivery addresses, and each row can be made the default, opened in
 * AddAdrActivity for editing, or deleted after a confirmation dialog. getView binds each row and
 * attaches its click listeners. A confirmed dialog calls UpaddressDefault or del, which send a
 * signed request through DataOfString. When the response flag is "0", the request changes the
 * shared list in place and calls notifyDataSetChanged so the rows redraw. The list belongs to the
 * caller, so removals and default flags changed here are visible there too.
 */
package com.wk.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.Application.HttpToPc;
import com.wk.Application.MyApplication;
import com.wk.activity.scpf.R;
import com.wk.entity.Address;
import com.wk.mean.AddAdrActivity;
import com.wk.request.DataOfString;
import com.wk.request.VolleyCallBck;
import com.wk.unit.MD5;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdrAdapter extends BaseAdapter {

    /**
     * Backing data, held by reference. del removes entries from it and UpaddressDefault rewrites
     * every entry's ismr flag.
     */
    private List<Address> list;
    private Context context;
    /**
     * Member id read once in the constructor. It is an empty string when the preferences hold no
     * "id", and it is still sent as MemID and hashed into the token.
     */
    private String userid;
    private static final String PREFS_NAME = "MyUserInfo";
    private MyApplication myApp = MyApplication.getInstance();

    public AdrAdapter(Context context, List<Address> list) {
        this.list = list;
        this.context = context;
        // Private preferences file "MyUserInfo". A stored id that changes after construction is
        // not seen by this adapter.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, context.MODE_PRIVATE);
        userid = settings.getString("id", "");
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift down by one for every row after one that
        // del removes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        Holder holder = null;

        // Rows are recycled. Only a fresh view is inflated and searched with findViewById; a
        // reused view gets the Holder cached in its tag.
        if (convertView == null) {
            // Inflated with a null root, so the root's layout_* attributes are not applied by the
            // list.
            convertView = LayoutInflater.from(context).inflate(R.layout.adr_item, null);
            holder = new Holder();

            holder.show_man = (TextView) convertView.findViewById(R.id.show_man);
            holder.moren = (TextView) convertView.findViewById(R.id.moren);
            holder.show_phone = (TextView) convertView.findViewById(R.id.show_phone);
            holder.show_address = (TextView) convertView.findViewById(R.id.show_address);
            holder.layout_m = (LinearLayout) convertView.findViewById(R.id.layout_m);
            holder.updata = (LinearLayout) convertView.findViewById(R.id.updata);
            holder.del = (LinearLayout) convertView.findViewById(R.id.del);
            holder.show_text = (LinearLayout) convertView.findViewById(R.id.show_text);
            holder.morenid = (ImageView) convertView.findViewById(R.id.morenid);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.show_man.setText(list.get(position).getMan());
        holder.show_phone.setText(list.get(position).getPhone());
        holder.show_address.setText(list.get(position).getAddress());
        // getIsmr must be non-null here. "是" marks the default address, which gets the red icon
        // and highlight colour; any other value gets the grey icon. Both branches set the icon,
        // text and colour, because a recycled row may still show the other state.
        if (list.get(position).getIsmr().equals("是")) {
            holder.morenid.setImageResource(R.mipmap.adr_on_red);
            holder.moren.setText("默认地址");
            holder.moren.setTextColor(context.getResources().getColor(R.color.text_tab_color));

        } else {
            holder.morenid.setImageResource(R.mipmap.adr_off);
            holder.moren.setText("默认地址");
            holder.moren.setTextColor(context.getResources().getColor(R.color.black_6));

        }

        // The final position is captured for this binding. The listener is replaced each time the
        // row is rebound, so it follows the row's current position.
        holder.layout_m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context).setTitle("系统提示")
                        .setMessage("您确定修改默认收货地址吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button sends a request. The negative handler
                                // is empty and the dialog just closes.
                                UpaddressDefault(position, list.get(position).getId());
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }).show();
            }
        });
        holder.updata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every address field, including the province, city and district ids and names,
                // goes as a string extra so AddAdrActivity can fill its form. "addressid" is
                // always the constant "1".
                Intent in = new Intent();
                in.setClass(context, AddAdrActivity.class);
                in.putExtra("addressid", "1");
                in.putExtra("address", list.get(position).getAddress());
                in.putExtra("id", list.get(position).getId());
                in.putExtra("man", list.get(position).getMan());
                in.putExtra("phone", list.get(position).getPhone());
                in.putExtra("shop_name", list.get(position).getShop_name());
                in.putExtra("storeidinprovinceid", list.get(position).getStoreIDInProvinceID());
                in.putExtra("storeidincityid", list.get(position).getStoreIDInCityID());
                in.putExtra("storeidindistrictid", list.get(position).getStoreIDInDistrictID());
                in.putExtra("storeidinprovincename", list.get(position).getStoreIDInProvinceName());
                in.putExtra("storeidincityname", list.get(position).getStoreIDInCityName());
                in.putExtra("storeidindistrictname", list.get(position).getStoreIDInDistrictName());
                context.startActivity(in);

            }
        });
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(context).setTitle("系统提示")
                        .setMessage("您确定删除该收货地址吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                del(position, list.get(position).getId());
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }).show();
            }
        });

        return convertView;
    }

    /**
     * Caches a row's child views. All fields are assigned once, when the row is inflated.
     */
    class Holder {
        TextView show_man;
        TextView show_phone;
        TextView show_address;
        TextView moren;
        LinearLayout del, updata, layout_m, show_text;
        ImageView morenid;
    }

    /**
     * Deletes address id on the server and, on success, removes the row at position. The token is
     * MD5.md5 of id + time + MD5.my. time is in whole seconds, e.g. 1234567 ms gives "1234", and
     * the same string is also sent as "time".
     */
    private void del(final int position, String id) {
        Map<String, String> map = new HashMap<String, String>();
        String url = myApp.getNewURL() + HttpToPc.Delddress;
        try {
            map.put("dis_adrID", id);
            String time = (System.currentTimeMillis() / 1000) + "";
            map.put("time", time);
            map.put("token", MD5.md5(id + time + MD5.my));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The callback is registered before StringFromAndPutNet(map) sends the request.
        DataOfString mDataOfString = new DataOfString(context, url);
        mDataOfString.setVolleyCallBck(new VolleyCallBck() {
            @Override
            public void getStringFromVolley(String result) {
                try {
                    JSONObject jso = new JSONObject(result);
                    // Only flag "0" changes the list. Any other flag leaves the rows untouched,
                    // but the message is still shown. A response that is not JSON, or lacks "flag"
                    // or "message", throws and is only printed.
                    if (jso.getString("flag").equals("0")) {
                        list.remove(position);
                        notifyDataSetChanged();
                    }
                    // The text arrives URL-encoded and is decoded as UTF-8. This endpoint's key is
                    // "message".
                    String messgin = URLDecoder.decode(jso.getString("message"), "UTF-8");
                    Toast.makeText(context, messgin, Toast.LENGTH_SHORT).show();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
        mDataOfString.StringFromAndPutNet(map);
    }

    /**
     * Makes address id the default for member userid. The token is MD5.md5 of id + userid + time +
     * MD5.my, concatenated in that order.
     */
    private void UpaddressDefault(final int position, String id) {
        Map<String, String> map = new HashMap<String, String>();
        String url = myApp.getNewURL() + HttpToPc.UpaddressDefault;
        try {
            map.put("adrID", id);
            map.put("MemID", userid);
            String time = (System.currentTimeMillis() / 1000) + "";
            map.put("time", time);
            map.put("token", MD5.md5(id + userid + time + MD5.my));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        DataOfString mDataOfString = new DataOfString(context, url);
        mDataOfString.setVolleyCallBck(new VolleyCallBck() {
            @Override
            public void getStringFromVolley(String result) {
                try {
                    JSONObject jso = new JSONObject(result);
                    if (jso.getString("flag").equals("0")) {

                        // On success the chosen row becomes the only default in the local list.
                        // For three rows and position 1, the flags become 否, 是, 否.
                        for (int i = 0; i < list.size(); i++) {
                            if (i == position) {
                                list.get(position).setIsmr("是");
                            } else {
                                list.get(i).setIsmr("否");
                            }

                        }
                        notifyDataSetChanged();
                    }
                    // Unlike del, this response's text is read from the key "messgin".
                    String messgin = URLDecoder.decode(jso.getString("messgin"), "UTF-8");
                    Toast.makeText(context, messgin, Toast.LENGTH_SHORT).show();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
        mDataOfString.StringFromAndPutNet(map);
    }
}
