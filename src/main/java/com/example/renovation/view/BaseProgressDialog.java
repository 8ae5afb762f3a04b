/*
 * Shows a non-cancelable modal spinner whose content is one image running a frame animation.
 * create() builds a fresh dialog, keeps it in a static field and returns it. The caller then calls
 * show(), which triggers onCreate to inflate the layout and start the animation. dismiss() stops
 * the animation and clears the static field.
 */
package com.example.renovation.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.example.renovation.R;

public class BaseProgressDialog extends ProgressDialog
{

    private ImageView loadingIcon;

    private AnimationDrawable loadingAnimation;

    public BaseProgressDialog(Context context)
    {
        super(context, R.style.baseProgressDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_baseprogress);
        loadingIcon = (ImageView) findViewById(R.id.iv_loading);
        loadingIcon.setImageResource(R.drawable.loading_new);
        loadingAnimation = (AnimationDrawable) loadingIcon.getDrawable();
        loadingAnimation.start();
    }

    @Override
    public void dismiss()
    {
        // The animation only exists after onCreate has run, so dismissing a dialog that was never
        // shown skips the stop call.
        if (null != loadingAnimation)
        {
            loadingAnimation.stop();
        }
        instance = null;
        super.dismiss();
    }

    @Override
    public void show()
    {
        super.show();
    }

    private static BaseProgressDialog instance;

    public static BaseProgressDialog create(Context context)
    {
        instance = new BaseProgressDialog(context);
        instance.setCancelable(false);
        return instance;
    }
}
