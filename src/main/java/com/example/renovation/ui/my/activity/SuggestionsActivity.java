/*
 * Shows a layout and places a new SuggestionsFragment in its fl_suggestion container when the
 * activity is created; a click handled by the activity closes it.
 */
package com.example.renovation.ui.my.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.renovation.R;
import com.example.renovation.ui.my.fragment.SuggestionsFragment;

/**
 * <意见反馈Activity>
 * 代码只有几行，最基本的添加fragment
 */
public class SuggestionsActivity extends AppCompatActivity implements View.OnClickListener{
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestions);

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // A plain add is enough here because the container was just inflated by setContentView and
        // holds nothing yet.
        fragmentTransaction.add(R.id.fl_suggestion,new SuggestionsFragment());
        fragmentTransaction.commit();

    }

    @Override
    public void onClick(View v) {
        // Any view that uses this activity as its click listener closes the screen.
        finish();
    }

}
