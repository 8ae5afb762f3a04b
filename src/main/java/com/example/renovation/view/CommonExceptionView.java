/*
 * Compound view for empty or error states that inflates an icon, a text line and a frame container
 * into itself. It exposes the icon and text so callers can set the picture and message, and it
 * appends their own view to the container.
 */
package com.example.renovation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.renovation.R;

public class CommonExceptionView extends LinearLayout
{

    private ImageView exceptionIcon;

    private TextView exceptionText;

    private FrameLayout customContainer;

    public CommonExceptionView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CommonExceptionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public CommonExceptionView(Context context)
    {
        super(context);
        init(context);
    }

    private void init(Context context)
    {
        // Passing this as the parent attaches the inflated layout to this LinearLayout, so the
        // lookups below search inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_exception, this);
        exceptionIcon = (ImageView) view.findViewById(R.id.iv_expectionicon_icon);
        exceptionText = (TextView) view.findViewById(R.id.tv_expectiontext_text);
        customContainer = (FrameLayout) view.findViewById(R.id.fl_view_exception);
    }

    public TextView getExceptionTextView()
    {
        return exceptionText;
    }

    public ImageView getExceptionIcon()
    {
        return exceptionIcon;
    }

    public void setCustomException(View view)
    {
        // Each call adds another child, and views added earlier stay in the container.
        customContainer.addView(view);
    }
}
