/*
 * A confirm/cancel dialog with a title, two buttons and one of two images picked by a type string.
 * Texts are stored by the chained setters and applied to the views in onCreate, so they must be
 * set before show(). Pressing either button first reports true (submit) or false (cancel) to the
 * OnCloseListener, if one was given, and then dismisses. Only the four-argument constructor
 * supplies the type and listener that initView and onClick read.
 */
package com.wk.order;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wk.activity.scpf.R;

/**
 * 公共的提示框 只有取消 确认时间 没有input
 */
public class CommomDelDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private ImageView image_show;
    private OnCloseListener listener;
    private String title;
    private String positiveName;
    private String negativeName;
    private TextView titleTxt;
    private TextView submitTxt;
    private TextView cancelTxt;
    /**
     * "0" selects the delete-order image; any other value selects the other image.
     */
    private String type;

    public CommomDelDialog(Context context) {
        super(context);
        mContext = context;
    }

    public CommomDelDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public CommomDelDialog(Context context, int themeResId, String type, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.listener = listener;
        this.type = type;
    }

    protected CommomDelDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * This overloads Dialog.setTitle(CharSequence) for String arguments: it sets the in-layout
     * title text, not the window title, and has no effect once the views are built.
     */
    public CommomDelDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommomDelDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public CommomDelDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    /**
     * Runs on the first show(), so the layout, the views and the stored texts are bound only then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_del_order);
        // Taps outside the dialog do not close it, so the two buttons are the way the listener
        // gets its answer.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        titleTxt = (TextView) findViewById(R.id.title);
        submitTxt = (TextView) findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
        image_show = (ImageView) findViewById(R.id.image_show);
        // The comparison is against the literal "0", so values such as "00" or "1" fall to the
        // else branch.
        if (type.equals("0")) {
            image_show.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.del_order));
        } else {
            image_show.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.qrsh));
        }
        // A null or empty text keeps whatever text the layout defines for that view.
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
    }

    /**
     * The listener runs before dismiss(), so it can still use the dialog it is handed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (listener != null) {
                    listener.onClick(this, false);
                }
                this.dismiss();
                break;
            case R.id.submit:
                if (listener != null) {
                    listener.onClick(this, true);
                }
                this.dismiss();
                break;
        }
    }

    /**
     * confirm is true for the submit button and false for the cancel button.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

}
