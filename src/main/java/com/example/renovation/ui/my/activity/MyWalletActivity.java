/*
 * Wallet screen shell: onCreate adds one MyWalletFragment into fl_my_wallet, and all wallet
 * content comes from that fragment.
 */
package com.example.renovation.ui.my.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.example.renovation.R;
import com.example.renovation.ui.my.fragment.MyWalletFragment;

/**
 * <我的钱包Activity>
 */
public class MyWalletActivity extends AppCompatActivity {
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);

        // The add passes no tag, so the fragment can later be found only by its container id.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fl_my_wallet, new MyWalletFragment());
        fragmentTransaction.commit();
    }
}
