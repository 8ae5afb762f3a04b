/*
 * Keeps one shared instance of each main screen fragment and switches which one is visible inside
 * R.id.maincontent, by hiding the previous fragment and then adding or showing the next. showTab
 * turns a MainActivity tab flag into one of these instances and passes it to showFragment.
 * showFragment tracks the visible fragment in the static currentFragment, so every caller shares
 * one idea of the current tab. Each fragment is added once, most of them under a tag, and later
 * visits only show it again. The project release screen gets projectID through its arguments both
 * when it is added and when it is shown again.
 */
package com.example.renovation.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.example.renovation.MainActivity;
import com.example.renovation.R;
import com.example.renovation.ui.my.fragment.UserCenterFragment;
import com.example.renovation.ui.myOrder.MyOrderFragment;
import com.example.renovation.ui.project.fragment.ProjectReleaseFragment;
import com.example.renovation.ui.project.fragment.ProjectSelectFragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentSwitcher {
    //實例化需要的Fragment
    public static HomeFragment homeFragment = new HomeFragment();//首頁
    public static ProjectReleaseFragment projectReleaseFragment = new ProjectReleaseFragment();//項目發布
    public static UserCenterFragment userCenterFragment = new UserCenterFragment();//用戶中心
    public static ProjectSelectFragment projectSelectFragment = new ProjectSelectFragment();//項目選擇
    public static MyOrderFragment myOrderFragment = new MyOrderFragment();//我的項目訂單

    private static Map<Integer,Fragment> fragmentCache = new HashMap<>();
    //當前頁面的Fragment
    private static Fragment currentFragment = new Fragment();

    /**
     * currentFragment starts as a blank Fragment that was never added to any manager, so the first
     * switch hides that placeholder.
     */
    public static void showTab(Context activity
                                ,int flag
                                ,FragmentManager fragmentManager
                                ,int projectID){
        // TAB_MY_ORDER and TAB_MY_ORDER_DETAIL both show the same myOrderFragment, and any unknown
        // flag falls back to the home fragment. projectID is passed in every case, but only the
        // project release branch of showFragment uses it.
        switch (flag){
            case MainActivity.TAB_HOME:
                showFragment(activity,homeFragment,fragmentManager,projectID);
                break;
            case MainActivity.TAB_PROJECT_RELEASE:
                showFragment(activity,projectReleaseFragment,fragmentManager,projectID);
                break;
            case MainActivity.TAB_USER_CENTER:
                showFragment(activity,userCenterFragment,fragmentManager,projectID);
                break;
            case MainActivity.TAB_PROJECT_SELECT:
                showFragment(activity,projectSelectFragment,fragmentManager,projectID);
                break;
            case MainActivity.TAB_MY_ORDER:
                showFragment(activity,myOrderFragment,fragmentManager,projectID);
                break;

            case MainActivity.TAB_MY_ORDER_DETAIL:
                showFragment(activity,myOrderFragment,fragmentManager,projectID);
                break;
            default:
                showFragment(activity,homeFragment,fragmentManager,projectID);
                break;
        }
    }

    /**
     * 頁面顯示
     * @param context
     * @param fragment
     * @param fragmentManager
     * @param projectID
     */
    public static void showFragment(Context context, Fragment fragment, FragmentManager fragmentManager, int projectID){
        // Returns without a transaction when the requested fragment is already visible and
        // attached, so a repeated tap on the current tab does nothing. For the release screen this
        // also skips the projectID update.
        if (currentFragment==fragment && fragment.isAdded()){
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //先隱藏當前頁面
        transaction.hide(currentFragment);
        //顯示出想要顯示的頁面
        currentFragment = fragment;
        //判斷是否添加
        if (!fragment.isAdded()){
            // On the first visit each instance is added under a tag equal to its field name. The
            // commit uses commitAllowingStateLoss, which does not throw if the activity has
            // already saved its state, but the change is then missing from that saved state.
            if (fragment==homeFragment){
                transaction.add(R.id.maincontent,fragment,"homeFragment").show(fragment).commitAllowingStateLoss();
            }
            if (fragment==myOrderFragment){
                transaction.add(R.id.maincontent,fragment,"myOrderFragment").show(fragment).commitAllowingStateLoss();
            }
            if (fragment==userCenterFragment){
                transaction.add(R.id.maincontent,fragment,"userCenterFragment").show(fragment).commitAllowingStateLoss();
            }
            if (fragment==projectSelectFragment){
                transaction.add(R.id.maincontent,fragment,"projectSelectFragment").show(fragment).commitAllowingStateLoss();
            }
            // The release screen gets a new arguments Bundle holding projectID before it is added,
            // and it is added without a tag.
            if (fragment==projectReleaseFragment){
                    //新建发布项目页面
                    Bundle bundle = new Bundle();
                    bundle.putInt("projectID",projectID);
                    fragment.setArguments(bundle);
                    transaction.add(R.id.maincontent, fragment).show(fragment).commitAllowingStateLoss();

            }
        }else{
            // When the fragment is already added, the existing arguments Bundle of the release
            // screen is updated in place with the new projectID. That Bundle exists because the
            // add branch above set it.
            if (fragment==projectReleaseFragment){
                fragment.getArguments().putInt("projectID",projectID);
            }
            //顯示
            transaction.show(fragment);
            // The hide queued earlier belongs to this same transaction, so hiding the old fragment
            // and showing the new one commit together.
            transaction.commitAllowingStateLoss();
        }
    }

}
