/*
 * Web page fragment that points the base web fragment at the evaluation list page, setting the URL
 * in onCreate after the base class has run its own onCreate.
 */
package com.example.renovation.ui.my.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.example.renovation.common.BaseWebFragment;

public class MyEvaluateFragment extends BaseWebFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("https://www.renovation.example/".equals("https://www.renovation.example/")) {
            setUrl("https://www.renovation.example/orderweb/evaluateList");
        } else {
            setUrl("http://uat.renovation.example/orderweb/evaluateList");
        }
    }
}
