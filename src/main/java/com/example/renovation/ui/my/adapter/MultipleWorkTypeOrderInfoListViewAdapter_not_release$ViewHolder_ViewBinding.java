/*
 * Binds the six views of one list row to the ViewHolder's fields by resource id, and can release
 * them again. The constructor looks up each id under source, and the four TextView fields must
 * also be of that type. unbind nulls the same six fields and can succeed only once per binding.
 */
package com.example.renovation.ui.my.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.renovation.R;

public class MultipleWorkTypeOrderInfoListViewAdapter_not_release$ViewHolder_ViewBinding implements Unbinder {
    private MultipleWorkTypeOrderInfoListViewAdapter_not_release.ViewHolder target;

    @UiThread
    public MultipleWorkTypeOrderInfoListViewAdapter_not_release$ViewHolder_ViewBinding(MultipleWorkTypeOrderInfoListViewAdapter_not_release.ViewHolder target, View source) {
        this.target = target;

        // findRequiredView throws if the id is not found under source, and the quoted field name
        // goes into that error message.
        target.v1 = Utils.findRequiredView(source, R.id.v1, "field 'v1'");
        target.tvWorktypeNum = Utils.findRequiredViewAsType(source, R.id.tv_worktype_num, "field 'tvWorktypeNum'", TextView.class);
        target.tvWorkerPrice = Utils.findRequiredViewAsType(source, R.id.tv_worker_price, "field 'tvWorkerPrice'", TextView.class);
        target.tvProjectStartTime = Utils.findRequiredViewAsType(source, R.id.tv_project_start_time, "field 'tvProjectStartTime'", TextView.class);
        target.tvProjectEndTime = Utils.findRequiredViewAsType(source, R.id.tv_project_end_time, "field 'tvProjectEndTime'", TextView.class);
        target.v2 = Utils.findRequiredView(source, R.id.v2, "field 'v2'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MultipleWorkTypeOrderInfoListViewAdapter_not_release.ViewHolder target = this.target;
        // A second unbind lands here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before nulling the fields makes any later unbind throw rather
        // than touch the holder again.
        this.target = null;

        target.v1 = null;
        target.tvWorktypeNum = null;
        target.tvWorkerPrice = null;
        target.tvProjectStartTime = null;
        target.tvProjectEndTime = null;
        target.v2 = null;
    }
}
