/*
 * Builds a styled alert with a message and either one centered button or a left/right pair, and
 * every button dismisses the dialog by default. Each constructor shows the dialog at once, swaps
 * in the custom layout, looks up its views and applies the chosen button mode through setViewType.
 * Callers then chain setContent and setViewType, or fetch a button through its getter to replace
 * its click listener.
 */
package com.example.renovation.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.renovation.R;

public class CommonDialog extends AlertDialog
{

    private RelativeLayout rootView;

    private TextView contentText;

    private LinearLayout twoButtonLayout;

    private TextView leftButton;

    private TextView rightButton;

    private TextView centerButton;

    private CommonDialogViewType viewType = CommonDialogViewType.TWO;

    public CommonDialog(Context context, CommonDialogViewType viewType)
    {
        super(context, R.style.loginDialog);
        init(context, viewType);
    }

    public CommonDialog(Context context, CommonDialogViewType viewType, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener)
    {
        super(context, R.style.loginDialog);
        init(context, viewType);
        // These run after init, which has already shown the dialog, so they apply to a dialog that
        // is already on screen.
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }

    private void init(Context context, CommonDialogViewType viewType)
    {
        this.viewType = viewType;
        // show() comes before setContentView so the dialog is already created and the custom
        // layout replaces the alert's own content; the findViewById lookups below depend on that
        // layout being in place.
        show();
        setContentView(R.layout.view_commondialogview);
        rootView = (RelativeLayout) findViewById(R.id.rl_view_commondialog_rootview);
        contentText = (TextView) findViewById(R.id.tv_commondialogview_content);
        leftButton = (TextView) findViewById(R.id.tv_commondialogview_leftbtn);
        rightButton = (TextView) findViewById(R.id.tv_commondialogview_rightbtn);
        centerButton = (TextView) findViewById(R.id.tv_ommondialogview_center);
        twoButtonLayout = (LinearLayout) findViewById(R.id.ll_commondialogview_twobtnlay);

        // The default listeners only dismiss; a caller that needs an action replaces them through
        // the getters.
        leftButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dismiss();
            }

        });

        centerButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dismiss();
            }

        });
        rightButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dismiss();
            }

        });
        setViewType(viewType);
    }

    public enum CommonDialogViewType
    {
        ONE, TWO
    }

    public CommonDialog setContent(String content)
    {
        contentText.setText(content);
        return this;
    }

    public CommonDialog setViewType(CommonDialogViewType viewType)
    {
        this.viewType = viewType;
        // ONE hides the two-button row and shows the center button; any other value, TWO or null,
        // does the reverse, so exactly one of the two button groups is visible.
        if (viewType == CommonDialogViewType.ONE)
        {
            twoButtonLayout.setVisibility(View.GONE);
            centerButton.setVisibility(View.VISIBLE);
        } else
        {
            twoButtonLayout.setVisibility(View.VISIBLE);
            centerButton.setVisibility(View.GONE);
        }
        return this;
    }

    public TextView getLeftButton()
    {
        return leftButton;
    }

    public TextView getRightButton()
    {
        return rightButton;
    }

    public TextView getCenterButton()
    {
        return centerButton;
    }

    public void setRootBackground(int resId)
    {
        rootView.setBackgroundResource(resId);
    }
}
