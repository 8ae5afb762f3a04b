/*
 * Shows the logged-in user's projects in a pull-to-refresh list and swaps in an empty view when
 * there are none. onViewCreated builds an adapter over orderList and asks for a first refresh. The
 * refresh listener fetches projects through the Retrofit service, turns the Result array into
 * ProjectItem objects, refills the shared list in place and closes the dialog and spinner. Two
 * receivers can trigger a new refresh: one for a custom action, and one for connectivity changes
 * when the list is still empty; onDestroy unregisters both and unbinds the views. An inner
 * AsyncTask downloads JSON from a URL and, for the first page, parses WorkerProject records and
 * updates the same list and views.
 */
package com.example.renovation.ui.my.fragment;

import model.ProjectItem;
import model.WorkerProject;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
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
import com.example.renovation.ui.my.adapter.MultipleWorkTypeListViewAdapter_Worker;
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
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import http.HttpUtil;

public class MultipleWorkTypeOrderFragment_Worker extends Fragment implements View.OnClickListener {

  /**
   * These views are set by ButterKnife.bind in onCreateView and set back to null by
   * unbinder.unbind in onDestroy.
   */
  @BindView(R.id.lv_multiple_worktype) ListView lvMultipleWorktype;
  @BindView(R.id.pullToRefreshLayout) PullToRefreshLayout pullToRefreshLayout;
  @BindView(R.id.ll_empty) LinearLayout llEmpty;
  /**
   * Handle returned by ButterKnife.bind; unbind may run only once, because the binding throws
   * IllegalStateException on a second call.
   */
  Unbinder unbinder;

  /**
   * Created on the first refresh and reused after that; it is dismissed when a response or failure
   * arrives, and again in onDestroy.
   */
  private ProgressDialog progressDialog;

  /**
   * Read and written only by OrderLoadTask: parseOrders handles a result only while this is 1 or
   * less, then sets it back to 1.
   */
  private int pageIndex = 1;
  /**
   * loadMore sets this to the pull-up value; parseOrders checks it so that, on a slow-network
   * result, it does not finish a refresh during a pull-up.
   */
  private String pullState = "下拉刷新";

  private MultipleWorkTypeListViewAdapter_Worker adapter;

  /**
   * The adapter holds this same instance, so every reload clears and refills it in place instead
   * of replacing it.
   */
  private List<ProjectItem> orderList = new ArrayList<>();

  /**
   * Read once from preferences, with the worker type as the default; refreshReceiver reads the
   * preference again instead of using this field.
   */
  private String userType = "";

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    // Lets another screen broadcast this action to make the list reload; onDestroy unregisters it.
    IntentFilter filter1 = new IntentFilter("myorder.shuaxin");
    getActivity().registerReceiver(refreshReceiver, filter1);

    //获取屏幕的像素 单位为px
    DisplayMetrics displayMetrics = PhoneUtils.getDisplayMetrics(getActivity());
    // The width in pixels is stored as a string under the key "with", so a width of 1080 is saved
    // as "1080".
    int width = displayMetrics.widthPixels;

    //将手机的默认宽度保存
    PrefsUtils.putString(getContext(), "with", width + "");
    userType = PrefsUtils.getString(getContext(), "usertype", "工人");
    View view =
        inflater.inflate(R.layout.fragment_multiple_work_type, container, false);
    // The three annotated views must be bound here, because onViewCreated uses them straight away.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The adapter reads orderList directly, so later changes become visible only after
    // notifyDataSetChanged.
    adapter = new MultipleWorkTypeListViewAdapter_Worker(orderList, getContext());
    lvMultipleWorktype.setAdapter(adapter);

    // Asks for an initial load as soon as the view exists, without a user gesture.
    pullToRefreshLayout.autoRefresh();

    pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
      @Override public void refresh() {
        // With no network, no request is made and the spinner is finished at once so it does not
        // keep spinning.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
          if (progressDialog == null) {
            progressDialog = DialogUtil.showProgressDialog(getContext(), true);
          } else {
            progressDialog.show();
          }
          // Requests the current user's projects, passing -1 as the second argument; pageIndex
          // plays no part in this path.
          AppApplication.getApiService()
              .getWorkerProjects(PrefsUtils.getUserData(getContext()).userId, -1)
              .enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                  // The callback can arrive after the fragment has lost its context; in that case
                  // the response is ignored and no view is touched.
                  if (getContext() != null) {
                    try {
                      String msg = response.body().string();

                      // getJSONArray throws JSONException when Result is missing or is not an
                      // array, so such a reply ends in the catch below, which shows the empty
                      // view.
                      JSONObject jsonObject = new JSONObject(msg);
                      if (jsonObject.getJSONArray("Result") == null) {
                        llEmpty.setVisibility(View.VISIBLE);
                      } else {
                        // Code 1 is success: a non-empty Result replaces the list, and an empty
                        // one clears it and shows the empty view. Any code other than 1 or -1
                        // shows the server's Msg as a toast, and -1 shows nothing.
                        if (jsonObject.getInt("Code") == 1) {
                          if (jsonObject.getJSONArray("Result") != null
                              && jsonObject.getJSONArray("Result").length() > 0) {
                            //项目列表
                            orderList.clear();
                            JSONArray jsonArray = jsonObject.getJSONArray("Result");
                            // Each element becomes a ProjectItem; a missing key or a value of the
                            // wrong type throws and moves control to the catch.
                            for (int i = 0; i < jsonArray.length(); i++) {
                              JSONObject temp = jsonArray.getJSONObject(i);
                              ProjectItem projectInfo = new ProjectItem();
                              projectInfo.statusStr = temp.getString("StatusStr");//状态文字说明
                              projectInfo.id = temp.getInt("ID");
                              projectInfo.userId = temp.getInt("UserID");
                              projectInfo.cityCode = temp.getString("CityCode");
                              projectInfo.title = temp.getString("Title");
                              projectInfo.createTime = temp.getString("CreateTime");
                              projectInfo.viewNumber = temp.getInt("ViewNumber");
                              projectInfo.linkNumber = temp.getInt("LinkNumber");
                              projectInfo.joinId = temp.getInt("JoinId");
                              projectInfo.projectCode = temp.getString("ProjectCode");
                              projectInfo.status = temp.getInt("Status");
                              projectInfo.remark = temp.getString("Remark");
                              projectInfo.address = temp.getString("Address");
                              projectInfo.linkMan = temp.getString("LinkMan");
                              projectInfo.linkPhone = temp.getString("LinkPhone");
                              projectInfo.userImage = temp.getString("UserImage");

                              orderList.add(projectInfo);
                            }

                            // The adapter is notified only once, after the whole array is copied,
                            // and the list then scrolls back to the top.
                            adapter.notifyDataSetChanged();
                            llEmpty.setVisibility(View.GONE);
                            lvMultipleWorktype.smoothScrollToPosition(0);
                          } else {
                            orderList.clear();
                            adapter.notifyDataSetChanged();
                            llEmpty.setVisibility(View.VISIBLE);
                          }
                        } else if (jsonObject.getInt("Code") != -1) {
                          Toast.makeText(getContext(), jsonObject.getString("Msg") + "",
                              Toast.LENGTH_SHORT).show();
                        }
                      }
                    } catch (Exception e) {
                      // This catches any failure, including a null body or a parse error, and
                      // shows the empty view; the dialog and spinner are still closed below.
                      e.printStackTrace();
                      llEmpty.setVisibility(View.VISIBLE);
                    }

                    // Runs after both the success path and the catch, so a live fragment always
                    // closes its dialog and spinner once a response arrives.
                    if (progressDialog != null && progressDialog.isShowing()) {
                      progressDialog.dismiss();
                    }
                    pullToRefreshLayout.finishRefresh();
                  }
                }

                @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
                  // A failure while the fragment has no context is ignored; otherwise a
                  // slow-network toast is shown and the dialog and spinner are closed.
                  if (getContext() == null) return;
                  Toast.makeText(getContext(), "网络连接缓慢", Toast.LENGTH_SHORT).show();
                  if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                  }
                  pullToRefreshLayout.finishRefresh();
                }
              });
        } else {
          Toast.makeText(getContext(), "当前无网络连接", Toast.LENGTH_SHORT).show();
          if (pullToRefreshLayout != null) pullToRefreshLayout.finishRefresh();
        }
      }

      // No request is made for a pull-up; the state is recorded and the indicator closes at once.
      @Override public void loadMore() {
        pullState = "上拉加载";
        if (pullToRefreshLayout != null) pullToRefreshLayout.finishLoadMore();
      }
    });
    // The Wi-Fi actions are delivered as well, but networkReceiver acts only on
    // CONNECTIVITY_ACTION.
    IntentFilter filter = new IntentFilter();
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
    filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

    getContext().registerReceiver(networkReceiver, filter);
  }

  @Override public void onResume() {
    super.onResume();
  }

  /**
   * The receivers are unregistered here, in onDestroy, so they stay registered for the fragment's
   * whole life; unbind is last and must not run twice.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    getContext().unregisterReceiver(refreshReceiver);
    getContext().unregisterReceiver(networkReceiver);
    if (progressDialog != null) progressDialog.dismiss();
    unbinder.unbind();
  }

  @Override public void onClick(View view) {

  }

  /**
   * Reloads on the custom action only while the stored user type is still the default worker type;
   * for any other type the broadcast is ignored.
   */
  protected BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

    @Override public void onReceive(Context context, Intent intent) {
      if (PrefsUtils.getString(getContext(), "usertype", "工人").equals("工人")) {
        pullToRefreshLayout.autoRefresh();
      }
    }
  };

  public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
        ConnectivityManager connectivityManager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that case gets the same
        // no-network toast as a disconnected network.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
          if (networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {

            } else {
              //当前为移动网络
              if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

              }
            }
            // Refreshes after a reconnect only when nothing is loaded yet, so a list already on
            // screen is not fetched again; Wi-Fi and mobile are treated the same.
            if (orderList != null && orderList.size() == 0) {
              pullToRefreshLayout.autoRefresh();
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

  /**
   * doInBackground runs the download off the main thread, and onPostExecute passes the text to
   * parseOrders on the main thread; the first execute parameter is the URL.
   */
  private class OrderLoadTask extends AsyncTask {

    @Override protected void onPreExecute() {
      super.onPreExecute();
    }

    //根据网络路径读取json数据
    @Override protected Object doInBackground(Object[] params) {
      return fetchOrders((String[]) params);
    }

    @Override protected void onPostExecute(Object result) {
      parseOrders((String) result);
    }

    //从网络上读取json数据
    protected String fetchOrders(String... strings) {
      byte[] b = null;
      String jsonString = null;

      String pageStr = String.format(strings[0]);

      // A null result from getBytes is turned into the slow-network text that parseOrders checks
      // for; otherwise the bytes are decoded with the platform's default charset.
      b = HttpUtil.getBytes(pageStr);

      if (b != null) {
        jsonString = new String(b);
      } else {
        return "网络连接缓慢";
      }

      return jsonString;
    }

    protected void parseOrders(String jsonString) {
      // AsyncTask's own onPostExecute does nothing, so this call has no effect on the result.
      super.onPostExecute(jsonString);

      if (getContext() != null) {
        // This compares against the same text that fetchOrders returns on failure; during a
        // pull-up the refresh indicator is left as it is.
        if (jsonString.equals("网络连接缓慢")) {
          Toast.makeText(getContext(), "当前网络连接缓慢,请检查网络", Toast.LENGTH_SHORT).show();

          if (!pullState.equals("上拉加载")) {
            if (pullToRefreshLayout != null) pullToRefreshLayout.finishRefresh();
          }
        } else {
          // Only the first page is processed; when pageIndex is above 1, the result is discarded.
          if (pageIndex <= 1) {
            orderList.clear();

            try {
              JSONObject jsonObject = new JSONObject(jsonString);
              if (jsonObject.getJSONArray("Result") != null
                  && jsonObject.getJSONArray("Result").length() > 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("Result");

                // Each element is read into a WorkerProject, one field per JSON key; a missing key
                // throws JSONException.
                for (int i = 0; i < jsonArray.length(); i++) {
                  JSONObject availableObject = jsonArray.getJSONObject(i);
                  WorkerProject model = new WorkerProject();
                  model.statusStr = availableObject.getString("StatusStr");//状态文字说明
                  model.projectId = availableObject.getInt("ProjectID");
                  model.projectCode = availableObject.getString("ProjectCode");
                  model.projectWorkId = availableObject.getInt("ProjectWorkId");
                  model.workerId = availableObject.getInt("WorkerID");
                  model.workType = availableObject.getString("WorkType");
                  model.status = availableObject.getInt("Status");
                  model.productStatus = availableObject.getInt("ProductStatus");
                  model.remark = availableObject.getString("Remark");
                  model.productStatusStr = availableObject.getString("ProductStatusStr");
                  model.joinTime = availableObject.getString("JoinTime");
                  model.beginTime = availableObject.getString("BeginTime");
                  model.endTime = availableObject.getString("EndTime");
                  model.address = availableObject.getString("Address");
                  model.linkMan = availableObject.getString("LinkMan");
                  model.linkPhone = availableObject.getString("LinkPhone");
                  model.workPrice = availableObject.getInt("WorkPrice");
                  model.userImage = availableObject.getString("UserImage");
                }
              } else {
                // The "qiehuan" preference decides whether to toast. "first" (or unset) toasts for
                // the worker type and stores "no"; "yes" is silently changed to "no"; "no" toasts
                // for the worker type. So after "yes" is stored, the next empty load stays silent
                // and the one after that toasts.
                if (pullToRefreshLayout != null) pullToRefreshLayout.finishRefresh();
                llEmpty.setVisibility(View.VISIBLE);
                if (PrefsUtils.getString(getContext(), "qiehuan", "first").equals("first")) {
                  if (PrefsUtils.getString(getContext(), "usertype", "工人").equals("工人")) {
                    Toast.makeText(getContext(), "您没有参与任何项目", Toast.LENGTH_SHORT).show();
                  }
                  PrefsUtils.putString(getContext(), "qiehuan", "no");
                } else {
                  if (PrefsUtils.getString(getContext(), "qiehuan", "").equals("yes")) {
                    PrefsUtils.putString(getContext(), "qiehuan", "no");
                  } else if (PrefsUtils.getString(getContext(), "qiehuan", "").equals("no")) {
                    if (PrefsUtils.getString(getContext(), "usertype", "工人").equals("工人")) {
                      Toast.makeText(getContext(), "您没有参与任何项目", Toast.LENGTH_SHORT).show();
                    }
                  }
                }
              }
            } catch (JSONException e) {
              // A parse error is only logged; the size check below then decides what the screen
              // shows.
              e.printStackTrace();
            }
            // An empty list shows the empty view and applies the same "qiehuan" rules as above; a
            // non-empty one hides the empty view, notifies the adapter and scrolls to the top.
            if (orderList.size() == 0) {
              llEmpty.setVisibility(View.VISIBLE);
              adapter.notifyDataSetChanged();
              if (pullToRefreshLayout != null) pullToRefreshLayout.finishRefresh();
              if (PrefsUtils.getString(getContext(), "qiehuan", "first").equals("first")) {
                if (PrefsUtils.getString(getContext(), "usertype", "工人").equals("工人")) {
                  Toast.makeText(getContext(), "您没有参与任何项目", Toast.LENGTH_SHORT).show();
                }
                PrefsUtils.putString(getContext(), "qiehuan", "no");
              } else {
                if (PrefsUtils.getString(getContext(), "qiehuan", "").equals("yes")) {
                  PrefsUtils.putString(getContext(), "qiehuan", "no");
                } else if (PrefsUtils.getString(getContext(), "qiehuan", "").equals("no")) {
                  if (PrefsUtils.getString(getContext(), "usertype", "工人").equals("工人")) {
                    Toast.makeText(getContext(), "您没有参与任何项目", Toast.LENGTH_SHORT).show();
                  }
                }
              }
            } else {
              llEmpty.setVisibility(View.GONE);
              adapter.notifyDataSetChanged();
              lvMultipleWorktype.smoothScrollToPosition(0);
              if (pullToRefreshLayout != null) pullToRefreshLayout.finishRefresh();
            }
            pageIndex = 1;
          }
        }
      }
    }
  }
}
