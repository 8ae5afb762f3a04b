/*
 * Switches between two child list fragments under two tab labels. onViewCreated recovers both
 * fragments by tag or creates them, then selects the first tab. switchTab colours the labels,
 * hides the other fragment, and shows the chosen one or adds it the first time. Commits run
 * synchronously, so the chosen fragment is attached when switchTab returns.
 */
package com.example.renovation.ui.project.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.renovation.R;

/**
 * 招工列表：招工中 / 已结束
 */
public class ProjectSelectFragment extends Fragment implements View.OnClickListener {

    private TextView tvProjectIng;
    private TextView tvProjectEnd;
    /**
     * Looked up by tag before being created, so fragments the child manager restored are reused
     * instead of duplicated.
     */
    private Fragment projectIngFragment;
    private Fragment projectEndFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_select, container, false);
        tvProjectIng = view.findViewById(R.id.tv_project_ing);
        tvProjectEnd = view.findViewById(R.id.tv_project_end);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvProjectIng.setOnClickListener(this);
        tvProjectEnd.setOnClickListener(this);
        FragmentManager fragmentManager = getChildFragmentManager();
        projectIngFragment = fragmentManager.findFragmentByTag("projectIngFragment");
        projectEndFragment = fragmentManager.findFragmentByTag("projectEndFragment");
        if (projectIngFragment == null) {
            projectIngFragment = new ProjectIngFragment();
        }
        if (projectEndFragment == null) {
            projectEndFragment = new ProjectEndFragment();
        }
        //立即添加，使招工中列表能收到随后的"project.shuaxin"广播
        switchTab(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_project_ing:
                switchTab(0);
                break;
            case R.id.tv_project_end:
                switchTab(1);
                break;
        }
    }

    private void switchTab(int tab) {
        // The selected label gets blue_1c and the other black.
        tvProjectIng.setTextColor(tab == 0 ? getResources().getColor(R.color.blue_1c) : Color.BLACK);
        tvProjectEnd.setTextColor(tab == 1 ? getResources().getColor(R.color.blue_1c) : Color.BLACK);
        Fragment show = tab == 0 ? projectIngFragment : projectEndFragment;
        Fragment hide = tab == 0 ? projectEndFragment : projectIngFragment;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // A fragment not yet added is skipped by hide and is added with its tag instead of shown,
        // so each one is added at most once. For example, the first tap on the second tab adds
        // projectEndFragment, and tapping back only toggles visibility.
        if (hide.isAdded()) {
            transaction.hide(hide);
        }
        if (show.isAdded()) {
            transaction.show(show);
        } else {
            transaction.add(R.id.fl_project_select, show, tab == 0 ? "projectIngFragment" : "projectEndFragment");
        }
        // commitNow runs the transaction before returning instead of queuing it, which the comment
        // above switchTab(0) relies on.
        transaction.commitNow();
    }
}
