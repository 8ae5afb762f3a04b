/*
 * Shows search tips in a list, one row each, with the row's text set to the tip's name; every item
 * must be a Tip, since convert casts it unchecked.
 */
package com.example.renovation.ui.address;

import android.support.annotation.Nullable;

import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.renovation.R;

import java.util.List;

/**
 * 搜索地点的列表的adapter
 */
public class AdressShowAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindTip(helper, (Tip) item);
    }

    public AdressShowAdapter(@Nullable List data) {
        super(R.layout.item_popshow_serachadress, data);
    }

    protected void bindTip(final BaseViewHolder helper, final Tip tip) {
        helper.setText(R.id.tv_itempop_serachadress, tip.getName());
    }

}
