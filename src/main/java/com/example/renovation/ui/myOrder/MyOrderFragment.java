/*
 * Hosts a two-tab order screen: two tab labels (tvMulti, tvSingle), a sliding indicator
 * (ivPingyi0) and a container (fl_my_order) that shows one of three child fragments. The child is
 * chosen from the stored "usertype" preference and a one-shot "createOrder" flag. That choice is
 * made on first view, on either tab click and on any of four broadcasts. Every path ends in
 * showWorkTypeFragment, which hides all three tagged children in one transaction and then shows or
 * adds the chosen one, so at most one of them is visible. Receivers are registered in onCreateView
 * and unregistered in onDestroyView before the bound views are cleared.
 */
package com.example.renovation.ui.myOrder;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.renovation.R;
import com.example.renovation.ui.my.fragment.MultipleWorkTypeOrderFragment_Worker;
import com.example.renovation.ui.my.fragment.MultipleWorkTypeOrderFragment_Yezhu;
import com.example.renovation.ui.order.OrderFragment;
import com.example.renovation.ui.order.OrderFragment2;
import com.example.renovation.utils.DensityUtils;
import com.example.renovation.utils.NetworkUtils;
import com.example.renovation.utils.PrefsUtils;

public class MyOrderFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_pingyi0)
    ImageView ivPingyi0;
    @BindView(R.id.tv_multi)
    TextView tvMulti;
    @BindView(R.id.tv_single)
    TextView tvSingle;
    Unbinder unbinder;
    @BindView(R.id.rl_back_icon)
    RelativeLayout rlBackIcon;
    @BindView(R.id.fl_my_order)
    FrameLayout flMyOrder;
    /**
     * Starts as a fresh fragment that was never added, so switchFragment has something to hide on
     * its first switch; showWorkTypeFragment neither reads nor updates this field.
     */
    private Fragment currentFragment = new Fragment();
    /**
     * The activity's fragment manager, set in onViewCreated and read only by switchFragment; the
     * visible children live in this fragment's child manager instead.
     */
    private FragmentManager fragmentManager;
    private boolean userTypeSet;
    /**
     * Codes accepted by showWorkTypeFragment; any other value hides all children and shows none.
     */
    public static final int TYPE_YEZHU = 0;
    public static final int TYPE_WORKER = 1;
    public static final int TYPE_ORDER = 2;
    /**
     * Cached child instances, null until first shown; hideAllFragments reloads them from their
     * tags on every call, so restored children are reused rather than added again.
     */
    private MultipleWorkTypeOrderFragment_Yezhu yezhuFragment;
    private MultipleWorkTypeOrderFragment_Worker workerFragment;
    private OrderFragment orderFragment;
    private OrderFragment2 orderFragment2;
    /**
     * Handles "change.work.type": the role comes from the intent's "userType" extra, not from
     * preferences; it relabels tvSingle, shows that role's list and slides the indicator back to
     * translationX 0.
     */
    private BroadcastReceiver workTypeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String userType = intent.getStringExtra("userType");
            // Any extra other than 工人 takes the else branch and shows the yezhu list.
            if (userType.equals("工人")) {
                tvSingle.setText("出工订单");
                showWorkTypeFragment(TYPE_WORKER);
                tvSingle.setTextColor(Color.rgb(0, 0, 0));
                tvMulti.setTextColor(Color.rgb(255, 255, 255));
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivPingyi0, "translationX",
                        0);
                objectAnimator.setDuration(500);
                objectAnimator.start();
            } else {
                tvSingle.setText("叫人订单");
                showWorkTypeFragment(TYPE_YEZHU);
                tvSingle.setTextColor(Color.rgb(0, 0, 0));
                tvMulti.setTextColor(Color.rgb(255, 255, 255));
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivPingyi0, "translationX",
                        0);
                objectAnimator.setDuration(500);
                objectAnimator.start();
            }
        }
    };
    /**
     * Handles "show.jiaoren.dingdan": shows OrderFragment and clears createOrder so that a later
     * onViewCreated does not reopen it.
     */
    private BroadcastReceiver jiaorenOrderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showWorkTypeFragment(TYPE_ORDER);
            PrefsUtils.putString(getContext(), "createOrder", "");
            tvMulti.setTextColor(Color.rgb(0, 0, 0));
            tvSingle.setTextColor(Color.rgb(255, 255, 255));
            // The target is the indicator's measured width, the same offset a tv_single click
            // uses; it is 0 if the view has not been laid out yet.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivPingyi0, "translationX",
                    ivPingyi0.getWidth());
            objectAnimator.setDuration(500);
            objectAnimator.start();

        }
    };
    /**
     * Handles "show.project.dingdan"; the role is read from the stored usertype with an empty
     * default, so a missing value selects the yezhu list.
     */
    private BroadcastReceiver projectOrderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String userType = PrefsUtils.getString(getContext(), "usertype", "");
            if (userType.equals("工人")) {
                showWorkTypeFragment(TYPE_WORKER);
            } else {
                showWorkTypeFragment(TYPE_YEZHU);
            }
            tvSingle.setTextColor(Color.rgb(0, 0, 0));
            tvMulti.setTextColor(Color.rgb(255, 255, 255));
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivPingyi0, "translationX",
                    0);
            objectAnimator.setDuration(500);
            objectAnimator.start();
        }
    };
    /**
     * Handles "change.worker" with the same body as projectOrderReceiver.
     */
    private BroadcastReceiver workerChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String userType = PrefsUtils.getString(getContext(), "usertype", "");

            if (userType.equals("工人")) {
                showWorkTypeFragment(TYPE_WORKER);
            } else {
                showWorkTypeFragment(TYPE_YEZHU);
            }
            tvSingle.setTextColor(Color.rgb(0, 0, 0));
            tvMulti.setTextColor(Color.rgb(255, 255, 255));
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivPingyi0, "translationX",
                    0);
            objectAnimator.setDuration(500);
            objectAnimator.start();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.activity_my_order, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        // Registration follows binding because each receiver writes to bound views; each receiver
        // is live only between here and onDestroyView.
        IntentFilter filter = new IntentFilter("change.work.type");
        this.getContext().registerReceiver(workTypeReceiver, filter);
        IntentFilter filter1 = new IntentFilter("show.jiaoren.dingdan");
        this.getContext().registerReceiver(jiaorenOrderReceiver, filter1);
        IntentFilter filter2 = new IntentFilter("show.project.dingdan");
        this.getContext().registerReceiver(projectOrderReceiver, filter2);
        IntentFilter filter3 = new IntentFilter("change.worker");
        this.getContext().registerReceiver(workerChangeReceiver, filter3);

        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText("我的订单");
        // The back icon is hidden, yet it still gets the click listener; onClick has no case for
        // it.
        ivBack.setVisibility(View.GONE);
        ivBack.setOnClickListener(this);
        tvMulti.setOnClickListener(this);
        tvSingle.setOnClickListener(this);
        fragmentManager = getActivity().getSupportFragmentManager();
        // The default here is 工人, unlike the empty default in the receivers, so a missing usertype
        // opens the worker list on first view.
        if (PrefsUtils.getString(getContext(), "usertype", "工人").equals("工人")) {
            tvSingle.setText("出工订单");
            // createOrder is one-shot: when it is "yes" the order tab opens and the flag is
            // cleared at once, so the next view creation falls back to the role list.
            if (PrefsUtils.getString(getContext(), "createOrder", "").equals("yes")) {
                showWorkTypeFragment(TYPE_ORDER);
                PrefsUtils.putString(getContext(), "createOrder", "");
                tvMulti.setTextColor(Color.rgb(0, 0, 0));
                tvSingle.setTextColor(Color.rgb(255, 255, 255));
                // Uses a fixed 90 dp converted to pixels rather than the indicator's width; during
                // onViewCreated the view has not been laid out, so getWidth() would still return
                // 0.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivPingyi0, "translationX",
                        DensityUtils.dp2px(getContext(), 90));
                objectAnimator.setDuration(500);
                objectAnimator.start();
            } else {
                showWorkTypeFragment(TYPE_WORKER);

            }
        } else {
            tvSingle.setText("叫人订单");
            if (PrefsUtils.getString(getContext(), "createOrder", "").equals("yes")) {
                showWorkTypeFragment(TYPE_ORDER);
                PrefsUtils.putString(getContext(), "createOrder", "");
                tvMulti.setTextColor(Color.rgb(0, 0, 0));
                tvSingle.setTextColor(Color.rgb(255, 255, 255));
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivPingyi0, "translationX",
                        DensityUtils.dp2px(getContext(), 90));
                objectAnimator.setDuration(500);
                objectAnimator.start();
            } else {
                showWorkTypeFragment(TYPE_YEZHU);

            }
        }
    }

    /**
     * Unregisters all four receivers before unbinding, so no broadcast can reach view fields that
     * are already null. unregisterReceiver throws IllegalArgumentException for a receiver that is
     * not registered, so this needs onCreateView to have run.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.getContext().unregisterReceiver(workTypeReceiver);
        this.getContext().unregisterReceiver(jiaorenOrderReceiver);
        this.getContext().unregisterReceiver(projectOrderReceiver);
        this.getContext().unregisterReceiver(workerChangeReceiver);
        unbinder.unbind();
    }

    /**
     * Hides the current fragment in the activity's manager and shows to, adding it into
     * fl_my_order first if needed. It does nothing when to is already current.
     */
    private void switchFragment(Fragment to) {
        if (currentFragment != to) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(currentFragment);
            currentFragment = to;
            if (!to.isAdded()) { // 先判断是否被add过
                // commitAllowingStateLoss also commits after the state has been saved; the change
                // is then lost if the activity is recreated from that state.
                transaction.add(R.id.fl_my_order, to).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_multi:
                // The refresh broadcast "myorder.shuaxin" is sent only when the network is
                // available; the child is switched whatever the connectivity.
                if(NetworkUtils.isNetworkAvailable(getContext())){
                    Intent intent = new Intent();
                    intent.setAction("myorder.shuaxin");
                    getContext().sendBroadcast(intent);
                }

                if (PrefsUtils.getString(getContext(), "usertype", "工人").equals("工人")) {
                    showWorkTypeFragment(TYPE_WORKER);
                } else {
                    showWorkTypeFragment(TYPE_YEZHU);
                }
                tvSingle.setTextColor(Color.rgb(0, 0, 0));
                tvMulti.setTextColor(Color.rgb(255, 255, 255));
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivPingyi0, "translationX",
                        0);
                objectAnimator.setDuration(500);
                objectAnimator.start();
                break;
            case R.id.tv_single:
                if(NetworkUtils.isNetworkAvailable(getContext())){
                    Intent intent = new Intent();
                    intent.setAction("myorder.shuaxin");
                    getContext().sendBroadcast(intent);
                }
                //工人 业主
                tvMulti.setTextColor(Color.rgb(0, 0, 0));
                tvSingle.setTextColor(Color.rgb(255, 255, 255));
                ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(ivPingyi0, "translationX",
                        ivPingyi0.getWidth());
                objectAnimator2.setDuration(500);
                objectAnimator2.start();
                if (PrefsUtils.getString(getContext(), "usertype", "工人").equals("工人")) {
                    showWorkTypeFragment(TYPE_ORDER);
                    PrefsUtils.putString(getContext(), "createOrder", "");
                } else {
                    showWorkTypeFragment(TYPE_ORDER);
                    PrefsUtils.putString(getContext(), "createOrder", "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds one child-manager transaction: first hide every tagged child, then show the requested
     * one, adding it with its tag on first use. Example: the first TYPE_WORKER call finds no
     * "multipleWorkTypeOrderFragment_worker" tag and adds a new instance; later calls find the
     * cached field and only show it.
     */
    private void showWorkTypeFragment(int workType) {
        FragmentManager supportFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        hideAllFragments(transaction, supportFragmentManager);
        switch (workType) {
            case TYPE_YEZHU:
                if (yezhuFragment == null) {
                    // The tag lookup covers a child restored by the child manager while the field
                    // is still null, so no duplicate is added under the same tag.
                    if (supportFragmentManager.findFragmentByTag("multipleWorkTypeOrderFragment_yezhu") != null) {
                        yezhuFragment = (MultipleWorkTypeOrderFragment_Yezhu) supportFragmentManager.findFragmentByTag("multipleWorkTypeOrderFragment_yezhu");
                        transaction.show(yezhuFragment);
                    } else {
                        yezhuFragment = new MultipleWorkTypeOrderFragment_Yezhu();
                        transaction.add(R.id.fl_my_order, yezhuFragment, "multipleWorkTypeOrderFragment_yezhu");
                    }
                } else {
                    transaction.show(yezhuFragment);
                }
                break;
            case TYPE_WORKER:
                if (workerFragment == null) {
                    if (supportFragmentManager.findFragmentByTag("multipleWorkTypeOrderFragment_worker") != null) {
                        workerFragment = (MultipleWorkTypeOrderFragment_Worker) supportFragmentManager.findFragmentByTag("multipleWorkTypeOrderFragment_worker");
                        transaction.show(workerFragment);
                    } else {
                        workerFragment = new MultipleWorkTypeOrderFragment_Worker();
                        transaction.add(R.id.fl_my_order, workerFragment, "multipleWorkTypeOrderFragment_worker");
                    }
                } else {
                    transaction.show(workerFragment);
                }
                break;
            case TYPE_ORDER:
                if (orderFragment == null) {
                    if (supportFragmentManager.findFragmentByTag("orderFragment") != null) {
                        orderFragment = (OrderFragment) supportFragmentManager.findFragmentByTag("orderFragment");
                        transaction.show(orderFragment);
                    } else {
                        orderFragment = new OrderFragment();
                        transaction.add(R.id.fl_my_order, orderFragment, "orderFragment");
                    }
                } else {
                    transaction.show(orderFragment);
                }
                break;
            default:
                break;

        }
        // A single commit keeps the hide and the show together, so there is no state where two
        // children are visible.
        transaction.commitAllowingStateLoss();
    }

    /**
     * For each child, reloads the cached field from its tag when the child manager has it, then
     * hides it. The second null check also hides a cached instance that the tag lookup did not
     * return.
     */
    private void hideAllFragments(FragmentTransaction transaction, FragmentManager supportFragmentManager) {
        if (supportFragmentManager.findFragmentByTag("multipleWorkTypeOrderFragment_yezhu") != null) {
            yezhuFragment = (MultipleWorkTypeOrderFragment_Yezhu) supportFragmentManager.findFragmentByTag("multipleWorkTypeOrderFragment_yezhu");
            transaction.hide(yezhuFragment);
        }
        if (yezhuFragment != null) {
            transaction.hide(yezhuFragment);
        }

        if (supportFragmentManager.findFragmentByTag("multipleWorkTypeOrderFragment_worker") != null) {
            workerFragment = (MultipleWorkTypeOrderFragment_Worker) supportFragmentManager.findFragmentByTag("multipleWorkTypeOrderFragment_worker");
            transaction.hide(workerFragment);
        }
        if (workerFragment != null) {
            transaction.hide(workerFragment);
        }

        if (supportFragmentManager.findFragmentByTag("orderFragment") != null) {
            orderFragment = (OrderFragment) supportFragmentManager.findFragmentByTag("orderFragment");
            transaction.hide(orderFragment);
        }
        if (orderFragment != null) {
            transaction.hide(orderFragment);
        }

    }
}
