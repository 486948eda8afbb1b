/*
 * Launches the payment screen and connects its views to the logic inherited from PaymentActivity.
 * onCreate installs this instance's notifier, registers the activity as its listener and runs the
 * parent's onCreate. It then restores the previous notifier and inflates activity_payment. Each
 * setContentView variant fires the notifier, which calls onViewChanged to fill the image and text
 * fields, attach the click handlers and finally run the parent's no-argument onCreate(). The
 * nested IntentBuilder_ lets a Context, a platform Fragment or a support Fragment start this
 * activity.
 */
package com.wk.activity.scpf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaymentActivity_
    extends PaymentActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; it holds the listeners registered during onCreate and fires
     * them whenever a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped for this instance's one until super.onCreate returns, so
        // listener registrations made in that window land on this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent's onCreate runs while the swap is still active; the previous notifier is
        // restored right after, so other components keep their own.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is inflated only after the notifier is restored, and that inflation triggers
        // onViewChanged; fields and click handlers are therefore unset until this line.
        setContentView(R.layout.activity_payment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view whose class differs from the caller's target type fails with a
        // ClassCastException at the caller's assignment, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView overload first lets the platform install the view and then notifies, so
     * onViewChanged can always look up the new hierarchy.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The three factories differ only in what later launches the activity; see
     * IntentBuilder_.startForResult.
     */
    public static PaymentActivity_.IntentBuilder_ intent(Context context) {
        return new PaymentActivity_.IntentBuilder_(context);
    }

    public static PaymentActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PaymentActivity_.IntentBuilder_(fragment);
    }

    public static PaymentActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new PaymentActivity_.IntentBuilder_(fragment);
    }

    /**
     * Called once per setContentView. Lookups that return null leave the matching field null, and
     * the bound click handlers forward to payment(), outWexPay() and left() on the parent.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        imgWexPay = ((ImageView) hasViews.internalFindViewById(R.id.imgWexPay));
        imgAliPay = ((ImageView) hasViews.internalFindViewById(R.id.imgAliPay));
        detail = ((TextView) hasViews.internalFindViewById(R.id.detail));
        price = ((TextView) hasViews.internalFindViewById(R.id.price));
        View view_payment = hasViews.internalFindViewById(R.id.payment);
        View view_outWexPay = hasViews.internalFindViewById(R.id.outWexPay);
        View view_left = hasViews.internalFindViewById(R.id.left);
        // A layout without one of these ids simply gets no handler for it rather than failing.
        if (view_payment!= null) {
            view_payment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PaymentActivity_.this.payment();
                }
            });
        }
        if (view_outWexPay!= null) {
            view_outWexPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PaymentActivity_.this.outWexPay();
                }
            });
        }
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PaymentActivity_.this.left();
                }
            });
        }
        // Runs last, so the parent's setup code can rely on every field above already being bound.
        onCreate();
    }

    /**
     * Fluent builder; the inherited intent and lastOptions fields are filled through the base
     * class before startForResult is called.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PaymentActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, PaymentActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from the fragment's host activity, so the fragment must already be
            // attached when the builder is created.
            super(fragment.getActivity(), PaymentActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PaymentActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launchers are tried in the order support fragment, platform fragment, Activity,
            // plain Context; the support-fragment path passes no launch options.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the request code is
                        // dropped here and the activity is started normally.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned whichever branch ran, bound to the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
