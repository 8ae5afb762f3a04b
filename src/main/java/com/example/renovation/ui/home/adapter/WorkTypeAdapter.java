/*
 * Binds a list of WorkTypeRecycleViewEntity items to the work-type layout with BaseQuickAdapter,
 * showing the WorkName of each item's wrapped data entity.
 */
package com.example.renovation.ui.home.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.renovation.R;
import com.example.renovation.entity.WorkTypeRecycleViewEntity;

import java.util.List;

public class WorkTypeAdapter extends BaseQuickAdapter {


    public WorkTypeAdapter(@Nullable List data) {
        super(R.layout.item_worktype, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // An item of any other type fails this cast.
        bindWorkTypeItem(helper, (WorkTypeRecycleViewEntity)item);
    }

    protected void bindWorkTypeItem(BaseViewHolder helper, WorkTypeRecycleViewEntity entity) {
        helper.setText(R.id.tv_itemworktype_name, entity.data.WorkName);
    }

}
