/*
 * Shows the signed-in user's project orders in a pull-to-refresh list, filled from the
 * GetUserProjects call by parsing each JSON entry into a ProjectItem. The refresh listener is the
 * only place the list is loaded; a user pull, the refresh broadcast and the network-change
 * receiver all lead to it through the refresh layout. orderList is shared by the adapter and by
 * the receivers, so each change to it is followed by notifyDataSetChanged. Receivers are
 * registered in onCreate and onViewCreated, and all three are removed in onDestroy together with
 * the view bindings.
 */
package com.example.renovation.ui.my.fragment;

import model.ProjectItem;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.renovation.AppApplication;
import com.example.renovation.R;
import com.example.renovation.constants.ApiService;
import com.example.renovation.ui.my.adapter.MultipleWorkTypeListViewAdapter;
import com.example.renovation.utils.DialogUtil;
import com.example.renovation.utils.NetworkUtils;
import com.example.renovation.utils.PhoneUtils;
import com.example.renovation.utils.PrefsUtils;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的订单(业主)
 */
public class MultipleWorkTypeOrderFragment_Yezhu extends Fragment implements View.OnClickListener {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroy, after which the bound
     * view fields are null.
     */
    Unbinder unbinder;
    @BindView(R.id.lv_multiple_worktype)
    ListView lvMultipleWorktype;
    @BindView(R.id.pullToRefreshLayout)
    PullToRefreshLayout pullToRefreshLayout;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /**
     * Created on the first refresh and reused by later ones; dismissed in both response callbacks
     * and in onDestroy.
     */
    private ProgressDialog progressDialog;

    ApiService apiService = AppApplication.getApiService();
    /**
     * Wraps orderList directly, so the list is changed in place and the adapter is only notified,
     * never replaced.
     */
    private MultipleWorkTypeListViewAdapter adapter;
    private int page = 1;

    private String refreshText = "下拉刷新";
    /**
     * Single backing list shared with the adapter and the receivers; it is cleared and refilled
     * rather than reassigned.
     */
    private List<ProjectItem> orderList = new ArrayList<> ();
    private String userType = "";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Registered against the activity in onCreate, so the receivers exist before the view
        // does; both are unregistered in onDestroy.
        IntentFilter refreshFilter = new IntentFilter("myorder.shuaxin");
        getActivity().registerReceiver(refreshReceiver, refreshFilter);

        IntentFilter statusFilter = new IntentFilter("statusStr.change");
        getActivity().registerReceiver(statusReceiver, statusFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stores the screen width in pixels as a string under "with"; for example, a
        // 1080-pixel-wide display stores "1080".
        PrefsUtils.putString(getContext(), "with", "" + PhoneUtils.getDisplayMetrics(getActivity()).widthPixels);
        // Defaults to "工人" when no user type has been saved.
        userType = PrefsUtils.getString(getContext(), "usertype", "工人");
        View view = inflater.inflate(R.layout.fragment_multiple_work_type, container, false);
        // Binding has to happen here because onViewCreated uses the list view and the refresh
        // layout straight away.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new MultipleWorkTypeListViewAdapter(orderList, getContext());
        lvMultipleWorktype.setAdapter(adapter);
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Without a network no request is made: a toast is shown and the refresh is
                // finished, so the layout doesn't stay in its refreshing state.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    if (progressDialog == null) {
                        progressDialog = DialogUtil.showProgressDialog(getContext(), true);
                    } else {
                        progressDialog.show();
                    }
                    // Requests the projects of the stored user, with -1 as the second argument;
                    // the result is handled in the callback below.
                    AppApplication.getApiService().GetUserProjects(PrefsUtils.getUserData(getContext()).userId, -1).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // A null context means the fragment is no longer attached, so the
                            // response is dropped without touching any views.
                            if(getContext() != null){
                                try {
                                    // For a non-successful HTTP response, body() is null, and the
                                    // resulting exception falls into the catch below.
                                    String responseText = response.body().string();
                                    JSONObject jsonObject = new JSONObject(responseText);
                                    // Code 1 is success, -1 is passed over silently, and any other
                                    // code shows the server's Msg text; in every case the finally
                                    // block hides the dialog and ends the refresh.
                                    if (jsonObject.getInt("Code") == 1) {
                                        // Only a non-empty Result replaces the list; for example,
                                        // three entries clear the old list, add three ProjectItems
                                        // and hide the empty view.
                                        if (jsonObject.getJSONArray("Result") != null && jsonObject.getJSONArray("Result").length() > 0) {
                                            orderList.clear();
                                            JSONArray array = jsonObject.getJSONArray("Result");
                                            for (int i = 0;  i < array.length();  i++) {
                                                JSONObject object = array.getJSONObject(i);
                                                ProjectItem item = new ProjectItem();
                                                item.statusStr = object.getString("StatusStr");
                                                item.id = object.getInt("ID");
                                                item.userId = object.getInt("UserID");
                                                item.cityCode = object.getString("CityCode");
                                                item.title = object.getString("Title");
                                                item.createTime = object.getString("CreateTime");
                                                item.viewNumber = object.getInt("ViewNumber");
                                                item.linkNumber = object.getInt("LinkNumber");
                                                item.projectCode = object.getString("ProjectCode");
                                                item.status = object.getInt("Status");
                                                item.remark = object.getString("Remark");
                                                item.address = object.getString("Address");
                                                item.linkMan = object.getString("LinkMan");
                                                item.linkPhone = object.getString("LinkPhone");
                                                item.userImage = object.getString("UserImage");
                                                orderList.add(item);
                                            }
                                            // The adapter is notified before scrolling, so the
                                            // list view knows the new item count when it returns
                                            // to the first entry.
                                            adapter.notifyDataSetChanged();
                                            llEmpty.setVisibility(View.GONE);
                                            lvMultipleWorktype.smoothScrollToPosition(0);
                                        } else {
                                            // An empty Result still clears any orders shown before
                                            // and reveals the empty placeholder.
                                            orderList.clear();
                                            adapter.notifyDataSetChanged();
                                            llEmpty.setVisibility(View.VISIBLE);
                                        }
                                    } else if (jsonObject.getInt("Code") == -1) {
                                    } else {
                                        Toast.makeText(getContext(), jsonObject.getString("Msg") + "", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    // Any parsing or body failure, including a missing key, shows
                                    // the empty placeholder instead of a toast.
                                    e.printStackTrace();
                                    llEmpty.setVisibility(View.VISIBLE);
                                } finally {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    pullToRefreshLayout.finishRefresh();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Same detached check as in onResponse; when it returns early, the
                            // refresh is not finished either.
                            if (getContext() == null) return;
                            Toast.makeText(getContext(), "当前网络连接缓慢，请检查网络", Toast.LENGTH_SHORT).show();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            pullToRefreshLayout.finishRefresh();
                        }
                    });

                } else {
                    Toast.makeText(getContext(), "当前无网络连接", Toast.LENGTH_SHORT).show();
                    if (pullToRefreshLayout != null) {
                        pullToRefreshLayout.finishRefresh();
                    }
                }

            }

            @Override
            public void loadMore() {
                // Pull-up is acknowledged at once and nothing is requested, so the list holds only
                // what the last refresh loaded.
                refreshText = "上拉加载";
                if (pullToRefreshLayout != null) {
                    pullToRefreshLayout.finishLoadMore();
                }
            }
        });
        // Listens for connectivity and Wi-Fi changes, though the receiver below acts only on the
        // connectivity action.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        getContext().registerReceiver(networkReceiver, filter);
    }

    /**
     * Refreshes only when the saved user type, read again on each broadcast, differs from "工人";
     * with nothing saved the default matches and nothing happens.
     */
    protected BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!PrefsUtils.getString(getContext(), "usertype", "工人").equals("工人")) {
                pullToRefreshLayout.autoRefresh();
            }
        }
    };

    /**
     * Updates the status text of one order in place, using the broadcast's position and statusStr
     * extras.
     */
    protected BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing position extra defaults to 0, so the first order is updated; indexes
            // outside the list are ignored.
            int position = intent.getIntExtra("position", 0);
            if (position < 0 || position >= orderList.size()) {
                return;
            }
            ProjectItem item = orderList.get(position);
            item.statusStr = intent.getStringExtra("statusStr");
            // Removing and re-inserting the item at the same index keeps the order of the list
            // unchanged.
            orderList.remove(position);
            orderList.add(position, item);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Reloads automatically when a connection is available and the list is still empty, so an
     * earlier failed load recovers without a pull.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                android.net.ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // 获取活动的NetworkInfo对象
                NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
                // A missing active network and a disconnected one both show the same no-connection
                // toast.
                if (activeNetwork != null) {
                    // 如果当前的网络连接成功并且网络连接可用
                    if (activeNetwork.isConnected()) {
                        if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                        } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                        }
                        // 刷新列表
                        if (orderList != null) {
                            // A non-empty list is left as it is, so reconnecting does not reload
                            // orders that are already shown.
                            if (orderList.size() == 0) {
                                pullToRefreshLayout.autoRefresh();
                            }
                        }
                    } else {
                        Toast.makeText(context, "当前无网络连接", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "当前无网络连接", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each receiver must be unregistered exactly once; Android throws IllegalArgumentException
        // for one that is not registered.
        getContext().unregisterReceiver(refreshReceiver);
        getContext().unregisterReceiver(statusReceiver);
        //记得在销毁广播接收者
        getContext().unregisterReceiver(networkReceiver);
        if (progressDialog != null) progressDialog.dismiss();
        // Clears the bound view fields; any code that reaches them afterwards sees null.
        unbinder.unbind();
    }


}
