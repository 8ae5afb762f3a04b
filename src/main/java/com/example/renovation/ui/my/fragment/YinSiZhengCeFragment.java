/*
 * Web page fragment whose URL, the private page under comm, is set in onCreate after the base
 * class's own setup.
 */
package com.example.renovation.ui.my.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.example.renovation.common.BaseWebFragment;

public class YinSiZhengCeFragment extends BaseWebFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUrl("http://www.renovation.example/comm/private");
    }
}
