/*
 * Binds a list of WorkTypeEntity items to the child-row layout through BaseQuickAdapter, writing
 * each entity's WorkName into the row text and registering that text view for the adapter's
 * child-click callbacks.
 */
package com.example.renovation.ui.home.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.renovation.R;
import com.example.renovation.entity.response.WorkTypeEntity;

import java.util.List;

public class PopWorkTypeAdapter extends BaseQuickAdapter {

    public PopWorkTypeAdapter(@Nullable List data) {
        super(R.layout.item_popworktype, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast assumes every item in the raw list is a WorkTypeEntity; any other type throws
        // ClassCastException here.
        bindWorkTypeItem(helper, (WorkTypeEntity)item);
    }

    protected void bindWorkTypeItem(BaseViewHolder helper, WorkTypeEntity entity) {
        helper.setText(R.id.tv_itemworktype_childname, entity.WorkName);
        helper.addOnClickListener(R.id.tv_itemworktype_childname);
    }

    @Override
    public int addFooterView(View footer) {
        return super.addFooterView(footer);
    }



}
