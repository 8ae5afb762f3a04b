/*
 * Order page for a single work type that only inflates its layout, with no data loading, listeners
 * or view binding.
 */
package com.example.renovation.ui.my.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.renovation.R;

/**
 * 我的订单（单一工种）
 */
public class SingleWorkTypeOrderFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_single_work_type, container, false);
    }
}
