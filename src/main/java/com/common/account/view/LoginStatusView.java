/*
 * Each instance takes its tag at construction; setStatusTag builds a centred box to match that tag
 * and then attaches the view over the whole activity content. finish removes the view, and
 * isShowing only checks for a parent. The status view closes itself after STATUS_MILLIS and then
 * calls the dismiss listener. The question view closes on either button and calls confirm or
 * cancel only when the listener is a ViewActionListener.
 */
package com.common.account.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.account.core.LoadingViewWithListener;
import com.common.account.utils.LoginResources;
import com.common.common.utils.CommonUtils;

import login.DismissCallback;
import login.ViewActionListener;
import resource.ResourceUtils;

/**
 * The plain login view over a mask: a spinner for the "loading_*" tags, the success or fail text
 * for "login_status_tag" (closing itself after a moment), and the confirm and cancel question for
 * "bind_fail_exist_account".
 */
public class LoginStatusView extends FrameLayout implements LoadingViewWithListener {

    /**
     * Time in milliseconds that the success or fail text stays before it closes.
     */
    private static final long STATUS_MILLIS = 1500;
    private DismissCallback listener;

    public LoginStatusView(Context context, String tag) {
        super(context);
        setTag(tag);
        // Black at alpha 160 of 255, so the screen behind stays visible but dimmed.
        setBackgroundColor(Color.argb(160, 0, 0, 0));
        // The mask takes the touches meant for the views behind it.
        setClickable(true);
    }

    @Override
    public void setDismissListener(DismissCallback listener) {
        this.listener = listener;
    }

    @Override
    public void setStatusTag(String status) {
        // The context must be an Activity, because the view attaches itself through addContentView
        // below.
        Context context = getContext();
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = CommonUtils.dip2px(context, 24);
        box.setPadding(padding, padding, padding, padding);
        if ("login_status_tag".equals(getTag())) {
            box.setBackgroundResource(ResourceUtils.getIdentifier("drawable", "login_shape_round_bg_white"));
            // Any status other than "success", null included, shows the fail text.
            box.addView(text("success".equals(status) ? "jh_login_success" : "jh_login_fail"));
            // The view is removed first, then the listener runs; the runnable is posted before the
            // view is attached, and View keeps it until attachment.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    if (listener != null) {
                        listener.onDisMiss();
                    }
                }
            }, STATUS_MILLIS);
        } else if ("bind_fail_exist_account".equals(getTag())) {
            box.setBackgroundResource(ResourceUtils.getIdentifier("drawable", "login_shape_round_bg_white"));
            box.addView(text("jh_bind_exist_account"));
            box.addView(button("jh_confirm", true));
            box.addView(button("jh_cancel", false));
        } else {
            // Any other tag, such as "loading_login_tag", gets only a spinner that never closes
            // itself; the caller must finish it.
            box.addView(new ProgressBar(context));
        }
        // The box is 280 dp wide, as tall as its content and centred on the mask.
        addView(box, new LayoutParams(CommonUtils.dip2px(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ((Activity) context).addContentView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private TextView text(String name) {
        TextView view = new TextView(getContext());
        view.setText(LoginResources.getInstance().getString(name));
        view.setTextColor(Color.parseColor("#54545a"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginResources.getInstance().getFloat("jh_text_15"));
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private Button button(String name, final boolean confirm) {
        Button button = new Button(getContext());
        button.setText(LoginResources.getInstance().getString(name));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removed before the listener runs, so the listener can open another view.
                finish();
                // With a plain DismissCallback the click only closes the view, and no callback
                // runs.
                if (listener instanceof ViewActionListener) {
                    if (confirm) {
                        ((ViewActionListener) listener).onConfirmClick();
                    } else {
                        ((ViewActionListener) listener).onCancelClick();
                    }
                }
            }
        });
        return button;
    }

    @Override
    public void finish() {
        // Does nothing when the view is not attached, so a second finish is harmless.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public boolean isShowing() {
        return getParent() != null;
    }
}
