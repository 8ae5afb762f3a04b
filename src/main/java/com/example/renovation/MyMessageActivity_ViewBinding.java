/*
 * Assigns twelve MyMessageActivity fields from their ids in the layout, including the ListView
 * lv_myMessage, the PullToRefreshLayout and the ll_empty layout that the activity's load code
 * toggles, and sets them all back to null on unbind. The activity reads these fields right after
 * binding in onCreate, so any of them missing from activity_my_message fails binding before the
 * list or title are set up.
 */
package com.example.renovation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class MyMessageActivity_ViewBinding implements Unbinder {
  private MyMessageActivity target;

  @UiThread
  public MyMessageActivity_ViewBinding(MyMessageActivity target) {
    // The decor view covers the whole window, so ids anywhere in the content view are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMessageActivity_ViewBinding(MyMessageActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.rlBackIcon = Utils.findRequiredViewAsType(source, R.id.rl_back_icon, "field 'rlBackIcon'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.lvMyMessage = Utils.findRequiredViewAsType(source, R.id.lv_myMessage, "field 'lvMyMessage'", ListView.class);
    // The view at this id must be a PullToRefreshLayout, or the lookup fails with an error naming
    // the field.
    target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullToRefreshLayout, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    target.tvRed = Utils.findRequiredViewAsType(source, R.id.tv_red, "field 'tvRed'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageActivity target = this.target;
    // The null check makes unbind single-use: the first call clears target, and the next one
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.rlBackIcon = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvOk = null;
    target.rlTitle = null;
    target.lvMyMessage = null;
    target.pullToRefreshLayout = null;
    target.ivRight = null;
    target.llShare = null;
    target.tvRed = null;
    target.llEmpty = null;
  }
}
