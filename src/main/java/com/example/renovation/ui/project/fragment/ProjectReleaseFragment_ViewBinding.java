/*
 * Connects a ProjectReleaseFragment to its layout. The constructor looks up twenty-six views by
 * id, casts each to the type of the matching fragment field and stores it there, and unbind sets
 * every one back to null. It must be constructed on the main thread against the inflated view, and
 * unbind may run only once per instance.
 */
package com.example.renovation.ui.project.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.renovation.R;

public class ProjectReleaseFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled; it becomes null after unbind, which is how a second
     * unbind is detected.
     */
    private ProjectReleaseFragment target;

    @UiThread
    public ProjectReleaseFragment_ViewBinding(ProjectReleaseFragment target, View source) {
        this.target = target;

        // Lookups run in this order. If one throws because an id is missing or its view has
        // another type, fields set above it stay set and those below stay untouched.
        target.etProjectAddress = Utils.findRequiredViewAsType(source, R.id.et_project_address, "field 'etProjectAddress'", EditText.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.rlBackIcon = Utils.findRequiredViewAsType(source, R.id.rl_back_icon, "field 'rlBackIcon'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.rlContactPeople = Utils.findRequiredViewAsType(source, R.id.rl_contact_people, "field 'rlContactPeople'", RelativeLayout.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.rlPhonenum = Utils.findRequiredViewAsType(source, R.id.rl_phonenum, "field 'rlPhonenum'", RelativeLayout.class);
        target.etBeizhu = Utils.findRequiredViewAsType(source, R.id.et_beizhu, "field 'etBeizhu'", EditText.class);
        target.tvRelease = Utils.findRequiredViewAsType(source, R.id.tv_release, "field 'tvRelease'", TextView.class);
        target.etContactperson = Utils.findRequiredViewAsType(source, R.id.et_contactperson, "field 'etContactperson'", EditText.class);
        target.tvProjectAddress = Utils.findRequiredViewAsType(source, R.id.tv_project_address, "field 'tvProjectAddress'", TextView.class);
        target.rlProjectAddress = Utils.findRequiredViewAsType(source, R.id.rl_project_address, "field 'rlProjectAddress'", RelativeLayout.class);
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        // The field name and the id differ here: ivNewMessage receives the ImageView whose id is
        // iv_right.
        target.ivNewMessage = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivNewMessage'", ImageView.class);
        target.tvRed = Utils.findRequiredViewAsType(source, R.id.tv_red, "field 'tvRed'", TextView.class);
        // The two radio buttons and the RadioGroup at rg_time are separate fields, each bound to
        // its own id.
        target.rbLongtime = Utils.findRequiredViewAsType(source, R.id.rb_longtime, "field 'rbLongtime'", RadioButton.class);
        target.rbShorttime = Utils.findRequiredViewAsType(source, R.id.rb_shorttime, "field 'rbShorttime'", RadioButton.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        target.rlTime = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'rlTime'", RelativeLayout.class);
        // Bound with findRequiredView and no type argument, so any view with this id is accepted
        // and stored as a plain View.
        target.viewTime = Utils.findRequiredView(source, R.id.view_time, "field 'viewTime'");
        target.tvWorkertype = Utils.findRequiredViewAsType(source, R.id.tv_workertype, "field 'tvWorkertype'", TextView.class);
        // As the final lookup, rgTime is assigned only if every earlier lookup succeeded.
        target.rgTime = Utils.findRequiredViewAsType(source, R.id.rg_time, "field 'rgTime'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProjectReleaseFragment target = this.target;
        // A second call finds target already null and throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling all twenty-six fields means the fragment keeps no reference to views from its
        // destroyed layout.
        target.etProjectAddress = null;
        target.ivBack = null;
        target.rlBackIcon = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.tvOk = null;
        target.rlTitle = null;
        target.rlContactPeople = null;
        target.etPhone = null;
        target.rlPhonenum = null;
        target.etBeizhu = null;
        target.tvRelease = null;
        target.etContactperson = null;
        target.tvProjectAddress = null;
        target.rlProjectAddress = null;
        target.etTitle = null;
        target.ivNewMessage = null;
        target.tvRed = null;
        target.rbLongtime = null;
        target.rbShorttime = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.rlTime = null;
        target.viewTime = null;
        target.tvWorkertype = null;
        target.rgTime = null;
    }
}
