/*
 * Connects a ProjectEndFragment to its layout. The constructor looks up the list view and the
 * pull-to-refresh layout by id and stores them in the fragment's fields, and unbind sets those
 * fields back to null.
 */
package com.example.renovation.ui.project.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.renovation.R;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class ProjectEndFragment_ViewBinding implements Unbinder {
    private ProjectEndFragment target;

    @UiThread
    public ProjectEndFragment_ViewBinding(ProjectEndFragment target, View source) {
        this.target = target;

        target.lvProjectEnd = Utils.findRequiredViewAsType(source, R.id.lv_project_end, "field 'lvProjectEnd'", ListView.class);
        target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullToRefreshLayout, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProjectEndFragment target = this.target;
        // Clearing target first makes a second unbind call throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvProjectEnd = null;
        target.pullToRefreshLayout = null;
    }
}
