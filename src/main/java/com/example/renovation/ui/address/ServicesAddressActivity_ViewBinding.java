/*
 * Connects ServicesAddressActivity's annotated fields and click handlers to its views, and undoes
 * this on unbind. The constructor finds each view by ID in the source view and fails when a
 * required one is absent. It installs debouncing click listeners that call clear and useSelf. The
 * clicked views are kept so that unbind can remove their listeners and clear the target's fields.
 */
package com.example.renovation.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.renovation.R;

public class ServicesAddressActivity_ViewBinding implements Unbinder {
    private ServicesAddressActivity target;

    private View clearView;
    private View useSelfView;

    @UiThread
    public ServicesAddressActivity_ViewBinding(ServicesAddressActivity target) {
        // With no explicit source, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ServicesAddressActivity_ViewBinding(final ServicesAddressActivity target, View source) {
        this.target = target;

        View view;
        target.editText = Utils.findRequiredViewAsType(source, R.id.add_address_text, "field 'editText'", EditText.class);
        target.locationsRV = Utils.findRequiredViewAsType(source, R.id.rv_serviceaddress_addresstips, "field 'locationsRV'", RecyclerView.class);
        // One view serves both the clearIB field and the clear handler, so it is found once and
        // then cast.
        view = Utils.findRequiredView(source, R.id.ib_serviceadress_clear, "field 'clearIB' and method 'clear'");
        target.clearIB = Utils.castView(view, R.id.ib_serviceadress_clear, "field 'clearIB'", ImageButton.class);
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clear(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_location_selflay, "method 'useSelf'");
        useSelfView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.useSelf();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ServicesAddressActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editText = null;
        target.locationsRV = null;
        target.clearIB = null;

        clearView.setOnClickListener(null);
        clearView = null;
        useSelfView.setOnClickListener(null);
        useSelfView = null;
    }
}
