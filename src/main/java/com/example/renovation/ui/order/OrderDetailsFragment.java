/*
 * Shows one order's details through the base web fragment. At creation it reads the order id from
 * its arguments and builds the page URL with that id as a query parameter.
 */
package com.example.renovation.ui.order;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.example.renovation.common.BaseWebFragment;
import com.example.renovation.utils.Logger;

public class OrderDetailsFragment extends BaseWebFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment needs its arguments set before it
        // is created.
        String orderid = getArguments().getString("orderid");
        Logger.getInstance().debug("orderid===" + orderid);
        setAppendUserParams(false);
        setUrl("https://www.renovation.example//orderweb/OrderInfo?orderid=" + orderid + "&isWorker=true&isMobile=true");
    }
}
