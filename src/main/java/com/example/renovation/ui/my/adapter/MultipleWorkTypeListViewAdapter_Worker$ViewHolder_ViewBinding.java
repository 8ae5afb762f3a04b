/*
 * Fills the ten view fields of MultipleWorkTypeListViewAdapter_Worker.ViewHolder from one inflated
 * row and sets them all back to null on unbind. The ids and types match the other adapter's
 * holder, since both adapters inflate item_multiple_worktype_lv. All lookups happen in the
 * constructor, so a row missing any id fails as soon as its holder is built.
 */
package com.example.renovation.ui.my.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.renovation.R;

public class MultipleWorkTypeListViewAdapter_Worker$ViewHolder_ViewBinding implements Unbinder {
  private MultipleWorkTypeListViewAdapter_Worker.ViewHolder target;

  @UiThread
  public MultipleWorkTypeListViewAdapter_Worker$ViewHolder_ViewBinding(
      MultipleWorkTypeListViewAdapter_Worker.ViewHolder target, View source) {
    // Kept only so unbind can find the holder again; it is the sole state of this object.
    this.target = target;

    target.tvProjectCode = Utils.findRequiredViewAsType(source, R.id.tv_project_code, "field 'tvProjectCode'", TextView.class);
    target.tvProjectStatus = Utils.findRequiredViewAsType(source, R.id.tv_project_status, "field 'tvProjectStatus'", TextView.class);
    target.ivDel = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'ivDel'", ImageView.class);
    target.ivUserPic = Utils.findRequiredViewAsType(source, R.id.iv_userPic, "field 'ivUserPic'", ImageView.class);
    target.tvProjectAddress = Utils.findRequiredViewAsType(source, R.id.tv_project_address, "field 'tvProjectAddress'", TextView.class);
    target.tvLinkman = Utils.findRequiredViewAsType(source, R.id.tv_linkman, "field 'tvLinkman'", TextView.class);
    target.tvProjectTime = Utils.findRequiredViewAsType(source, R.id.tv_project_time, "field 'tvProjectTime'", TextView.class);
    target.rlItemMultipleWorktype = Utils.findRequiredViewAsType(source, R.id.rl_item_multiple_worktype, "field 'rlItemMultipleWorktype'", RelativeLayout.class);
    // v1 and v2 need no cast because the adapter only changes their visibility.
    target.v1 = Utils.findRequiredView(source, R.id.v1, "field 'v1'");
    target.v2 = Utils.findRequiredView(source, R.id.v2, "field 'v2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MultipleWorkTypeListViewAdapter_Worker.ViewHolder target = this.target;
    // Clearing target first means a repeated unbind throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.tvProjectCode = null;
    target.tvProjectStatus = null;
    target.ivDel = null;
    target.ivUserPic = null;
    target.tvProjectAddress = null;
    target.tvLinkman = null;
    target.tvProjectTime = null;
    target.rlItemMultipleWorktype = null;
    target.v1 = null;
    target.v2 = null;
  }
}
