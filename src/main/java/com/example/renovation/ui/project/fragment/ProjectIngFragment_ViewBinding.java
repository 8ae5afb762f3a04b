/*
 * Connects a ProjectIngFragment to its layout. The constructor finds twelve views by id, checks
 * each against its expected type and stores it in the matching fragment field, and unbind releases
 * them. The constructor must run on the main thread with the inflated view, and unbind may be
 * called only once.
 */
package com.example.renovation.ui.project.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.renovation.R;
import com.example.renovation.customview.CustomTextView;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class ProjectIngFragment_ViewBinding implements Unbinder {
    private ProjectIngFragment target;

    @UiThread
    public ProjectIngFragment_ViewBinding(ProjectIngFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, when the id is missing or the view has
        // another type. Fields assigned before a failing lookup keep their views.
        target.lvProjectIng = Utils.findRequiredViewAsType(source, R.id.lv_project_end, "field 'lvProjectIng'", ListView.class);
        target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullToRefreshLayout, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
        target.ivRedPacket = Utils.findRequiredViewAsType(source, R.id.iv_redPacket, "field 'ivRedPacket'", ImageView.class);
        target.tvCityAddress = Utils.findRequiredViewAsType(source, R.id.tv_cityAddress, "field 'tvCityAddress'", TextView.class);
        target.llCityAddress = Utils.findRequiredViewAsType(source, R.id.ll_cityAddress, "field 'llCityAddress'", LinearLayout.class);
        // This field needs the CustomTextView class, so a plain TextView with this id would fail
        // the type check.
        target.tvGonggao = Utils.findRequiredViewAsType(source, R.id.tv_gonggao, "field 'tvGonggao'", CustomTextView.class);
        target.llWorktype = Utils.findRequiredViewAsType(source, R.id.ll_worktype, "field 'llWorktype'", LinearLayout.class);
        target.llDate = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'llDate'", LinearLayout.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvWorktype = Utils.findRequiredViewAsType(source, R.id.tv_worktype, "field 'tvWorktype'", TextView.class);
        target.llGonggao = Utils.findRequiredViewAsType(source, R.id.ll_gonggao, "field 'llGonggao'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProjectIngFragment target = this.target;
        // target is cleared before the fields, so a repeated unbind throws rather than touching a
        // fragment already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All twelve fields are nulled, so the fragment keeps no reference to views from its
        // destroyed layout.
        target.lvProjectIng = null;
        target.pullToRefreshLayout = null;
        target.llEmpty = null;
        target.ivRedPacket = null;
        target.tvCityAddress = null;
        target.llCityAddress = null;
        target.tvGonggao = null;
        target.llWorktype = null;
        target.llDate = null;
        target.tvDate = null;
        target.tvWorktype = null;
        target.llGonggao = null;
    }
}
