/*
 * Modal order dialog sized to six sevenths of the screen width, with a title, cancel and confirm
 * buttons and several optional sections: a message, a second message, address and client name
 * rows, a payment-confirm row, a radio selection group and a refusal reason field. The constructor
 * shows the dialog, sets the layout and window, then binds the views with ButterKnife. Callers
 * pick a layout mode with the show and use methods, which toggle section visibility, and attach a
 * ButtonListener. Clicks on cancel or either confirm view go to that listener, or just dismiss the
 * dialog when no listener is set.
 */
package com.example.renovation.view;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.renovation.R;

// 接单Dialog
public class ReceiveOrderDialog extends AlertDialog {
    /**
     * These fields are filled by ButterKnife.bind in initView and are null before it runs.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confim)
    TextView tvConfim;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_msg2)
    TextView tvMsg2;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    @BindView(R.id.tv_address_title)
    TextView tvAddressTitle;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_client_name_title)
    TextView tvClientNameTitle;
    @BindView(R.id.tv_client_name)
    TextView tvClientName;
    @BindView(R.id.rl_client_name_info)
    RelativeLayout rlClientNameInfo;

    @BindView(R.id.rl_address_info)
    RelativeLayout rlAddressInfo;

    @BindView(R.id.tv_refuse_tishi)
    TextView tv_refuse_tishi;

    @BindView(R.id.cb_pay_confim)
    CheckBox cbPayConfim;
    @BindView(R.id.tv_pay_confim_hint)
    TextView tvPayConfimHint;
    @BindView(R.id.tv_pay_confim_info)
    RelativeLayout tvPayConfimInfo;

    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.et_refuseReason)
    EditText etRefuseReason;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.view_line2)
    View viewLine2;
    @BindView(R.id.btn_shouhuale)
    RadioButton btnShouhuale;
    @BindView(R.id.btn_weijietong)
    RadioButton btnWeijietong;
    @BindView(R.id.btn_lianxi)
    RadioButton btnLianxi;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;
    @BindView(R.id.btn_refuse)
    RadioButton btnRefuse;


    @BindView(R.id.et_refuse_reson)
    EditText et_refuse_reson;
    @BindView(R.id.rl_rootview)
    LinearLayout rlRootview;


    /**
     * Receives button clicks; while it is null, the buttons only dismiss the dialog.
     */
    private ButtonListener listener;

    public ReceiveOrderDialog(Context context) {
        super(context, R.style.loginDialog);
        initView();
    }

    protected ReceiveOrderDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        // show() runs first so the dialog is created before setContentView replaces its content,
        // which makes the dialog visible as soon as it is constructed.
        show();
        setContentView(R.layout.dialog_receive_order);
        // Clearing this flag lets the EditText fields in the dialog bring up the soft keyboard.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Integer division runs before the multiplication and drops the remainder: a
        // 1080-pixel-wide screen gives 1080 / 7 = 154, and 154 * 6 = 924 pixels.
        layoutParams.width = displayMetrics.widthPixels / 7 * 6;
        dialogWindow.setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);
        // Binding must follow setContentView, because it looks up the views in the layout that was
        // just set.
        ButterKnife.bind(this);
    }

    public void setTitleVisibility(int visibility) {
        tvTitle.setVisibility(visibility);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setCancelText(String title) {
        tvCancel.setText(title);
    }

    public void setConfirmText(String title) {
        tvConfim.setText(title);
    }

    public void showMessage(String message) {
        // Shows the first message line and hides the address, client name and payment-confirm
        // rows; tvMsg2 keeps its current visibility.
        tvMsg.setText(message);
        tvMsg.setVisibility(View.VISIBLE);
        rlAddressInfo.setVisibility(View.GONE);
        rlClientNameInfo.setVisibility(View.GONE);
        tvPayConfimInfo.setVisibility(View.GONE);
    }

    public void showSecondMessage(String message) {
        tvMsg2.setText(message);
        tvMsg2.setVisibility(View.VISIBLE);
        // Works like showMessage but for the second line, and it also hides the first line.
        tvMsg.setVisibility(View.GONE);
        rlAddressInfo.setVisibility(View.GONE);
        rlClientNameInfo.setVisibility(View.GONE);
        tvPayConfimInfo.setVisibility(View.GONE);
    }

    public void showConfirmMessage(String message) {
        tvMsg2.setText(message);
        tvMsg2.setVisibility(View.VISIBLE);
        tvMsg.setVisibility(View.GONE);
        rlAddressInfo.setVisibility(View.GONE);
        rlClientNameInfo.setVisibility(View.GONE);
        tvPayConfimInfo.setVisibility(View.GONE);
        // Unlike showSecondMessage, this also hides ll and shows the single tvConfirm view, which
        // reports to onConfirmClicked just like tv_confim.
        ll.setVisibility(View.GONE);
        tvConfirm.setVisibility(View.VISIBLE);
    }

    // 只显示标题和按钮
    public void useSimpleStyle() {
        llOrder.setVisibility(View.GONE);
    }

    public void showAddressAndName(String address, String clientName) {
        // Only tvMsg is hidden here; the payment-confirm row and the second message keep their
        // current visibility.
        tvMsg.setVisibility(View.GONE);
        rlAddressInfo.setVisibility(View.VISIBLE);
        rlClientNameInfo.setVisibility(View.VISIBLE);
        tvAddress.setText(address);
        tvClientName.setText(clientName);
    }

    public void showOrderSelect() {
        // Swaps the order details for the radio selection group and, as in showConfirmMessage,
        // replaces ll with the single tvConfirm view.
        llOrder.setVisibility(View.GONE);
        llSelect.setVisibility(View.VISIBLE);
        tvConfirm.setVisibility(View.VISIBLE);
        ll.setVisibility(View.GONE);


    }

    public void showRefuseReason() {
        rlClientNameInfo.setVisibility(View.GONE);
        tvAddress.setVisibility(View.GONE);
        tvAddressTitle.setVisibility(View.GONE);
        tvPayConfimInfo.setVisibility(View.GONE);
        et_refuse_reson.setVisibility(View.VISIBLE);
        // Focus moves to the reason field so typing goes there, and the tv_refuse_tishi text is
        // shown alongside it.
        et_refuse_reson.requestFocus();
        tv_refuse_tishi.setVisibility(View.VISIBLE);
    }

    public String getRefuseReason() {
        // Returns whatever has been typed, which may be an empty string.
        return et_refuse_reson.getText().toString();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confim, R.id.tv_confirm})
    public void onViewClicked(View view) {
        // tv_confim and tv_confirm both lead to onConfirmClicked, so the two confirm variants
        // behave the same. The listener receives this dialog and decides whether to close it.
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onCancelClicked(this);
                } else {
                    dismiss();
                }
                break;
            case R.id.tv_confim:
            case R.id.tv_confirm:
                if (listener != null) {
                    listener.onConfirmClicked(this);
                } else {
                    dismiss();
                }
                break;
        }
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Implementations receive the dialog that was clicked. The dialog does not dismiss itself when
     * a listener is set, so closing it is left to the implementation.
     */
    public interface ButtonListener {
        void onCancelClicked(AlertDialog dialog);

        void onConfirmClicked(AlertDialog dialog);
    }
}
