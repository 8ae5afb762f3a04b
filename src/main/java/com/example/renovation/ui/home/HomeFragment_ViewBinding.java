/*
 * Binds five HomeFragment fields to views found by id inside the source view. ButterKnife's Utils
 * fails if a view is missing or has the wrong type. unbind sets the same fields back to null and
 * clears the target, so a second unbind throws.
 */
package com.example.renovation.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.renovation.R;
import com.example.renovation.customview.CustomTextView;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // The quoted string names the field in the error raised when the view is missing or of
        // another type.
        target.mainFrame = Utils.findRequiredViewAsType(source, R.id.fl, "field 'mainFrame'", FrameLayout.class);
        target.flTouming = Utils.findRequiredViewAsType(source, R.id.fl_touming, "field 'flTouming'", FrameLayout.class);
        target.tvGonggao = Utils.findRequiredViewAsType(source, R.id.tv_gonggao, "field 'tvGonggao'", CustomTextView.class);
        target.rlHomeFragment = Utils.findRequiredViewAsType(source, R.id.rl_home_fragment, "field 'rlHomeFragment'", RelativeLayout.class);
        target.llGonggao = Utils.findRequiredViewAsType(source, R.id.ll_gonggao, "field 'llGonggao'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind hit the IllegalStateException
        // above.
        this.target = null;

        target.mainFrame = null;
        target.flTouming = null;
        target.tvGonggao = null;
        target.rlHomeFragment = null;
        target.llGonggao = null;
    }
}
