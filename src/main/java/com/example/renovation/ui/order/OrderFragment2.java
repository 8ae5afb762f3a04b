/*
 * Behaves the same as OrderFragment: each creation resets the saved "ORDER_TYPE" preference to an
 * empty string, then points the base web fragment at the order list page.
 */
package com.example.renovation.ui.order;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.example.renovation.common.BaseWebFragment;
import com.example.renovation.utils.PrefsUtils;

public class OrderFragment2 extends BaseWebFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrefsUtils.putString(getActivity(), "ORDER_TYPE", "");
        setUrl("https://www.renovation.example/orderweb/orderlist");
    }
}
