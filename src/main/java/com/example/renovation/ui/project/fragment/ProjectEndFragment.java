/*
 * Shows a pull-to-refresh list of projects, fetched twenty rows per page from the server's
 * GetCityProjects endpoint. onCreateView inflates the layout and binds the views. onViewCreated
 * attaches an adapter over the shared projects list, starts an automatic refresh and installs the
 * refresh listener. Each pull-down or load-more checks the network, records its mode in
 * refreshMode and starts a ProjectListTask. The task downloads the body on a worker thread, then
 * on the main thread parses it with Gson and replaces or extends projects.
 */
package com.example.renovation.ui.project.fragment;

import http.HttpUtil;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.renovation.AppApplication;
import com.example.renovation.R;
import com.example.renovation.entity.projectList.ProjectInfo;
import com.example.renovation.entity.projectList.ProjectListResponseEntity;
import com.example.renovation.ui.project.adapter.ProjectEndListViewAdapter;
import com.example.renovation.utils.NetworkUtils;
import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ProjectEndFragment extends Fragment {

    @BindView(R.id.lv_project_end)
    ListView lvProjectEnd;
    @BindView(R.id.pullToRefreshLayout)
    PullToRefreshLayout pullToRefreshLayout;
    private ProjectEndListViewAdapter adapter;
    /**
     * Page number the next load-more requests. A successful refresh sets it to 2, and each
     * load-more that returns rows adds one. Before any successful refresh, load-more asks for page
     * 1.
     */
    private int pageIndex = 1;
    /**
     * Backing list handed to the adapter; it is changed in place, so every change must be followed
     * by notifyDataSetChanged.
     */
    private List<ProjectInfo> projects = new ArrayList<>();
    /**
     * Mode of the task most recently started, either the pull-down tag or the load-more tag;
     * onPostExecute reads it to choose which indicator to finish and whether to replace or append
     * rows.
     */
    private String refreshMode = "下拉刷新";

    Unbinder unbinder;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_project_end, container, false);
        // The returned Unbinder is kept so onDestroyView can set the bound fields back to null.
        unbinder = ButterKnife.bind(this, view);


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ProjectEndListViewAdapter(projects, getContext());
        lvProjectEnd.setAdapter(adapter);

        pullToRefreshLayout.autoRefresh();
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Without a network no task starts, so the indicator is stopped here; otherwise
                // the spinner would stay visible.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    refreshMode = "下拉刷新";
                    ProjectListTask projectListTask = new ProjectListTask();
                    // the UAT server is used when the base address points to it
                    if ("https://www.project-host.example/".startsWith("http://uat")) {
                        projectListTask.execute("http://uat.project-host.example/projectapi/GetCityProjects?citycode=010&status=9&type=0&pageindex=1&pagesize=20");
                    } else {
                        // A refresh always asks for page 1, because its result replaces the whole
                        // list.
                        projectListTask.execute(AppApplication.serverUrl() + "projectapi/GetCityProjects?citycode=010&status=9&type=0&pageindex=1&pagesize=20");
                    }
                } else {
                    Toast.makeText(getContext(), "当前无网络连接", Toast.LENGTH_SHORT).show();
                    if (pullToRefreshLayout != null) {
                        pullToRefreshLayout.finishRefresh();
                    }
                }


            }

            @Override
            public void loadMore() {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    refreshMode = "上拉加载";
                    ProjectListTask projectListTask = new ProjectListTask();
                    if ("https://www.project-host.example/".startsWith("http://uat")) {
                        projectListTask.execute("http://uat.project-host.example/projectapi/GetCityProjects?citycode=010&status=9&type=0&pageindex=" + pageIndex + "&pagesize=20");
                    } else {
                        // Load-more asks for pageIndex; for example, page 2 right after a refresh
                        // that filled the first twenty rows.
                        projectListTask.execute(AppApplication.serverUrl() + "projectapi/GetCityProjects?citycode=010&status=9&type=0&pageindex=" + pageIndex + "&pagesize=20");
                    }

                } else {
                    Toast.makeText(getContext(), "当前无网络连接", Toast.LENGTH_SHORT).show();
                    if (pullToRefreshLayout != null) {
                        pullToRefreshLayout.finishLoadMore();
                    }
                }

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields back to null; a task that finishes after this sees getView()
        // return null and stops.
        unbinder.unbind();
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread, so only
     * onPostExecute touches views and the shared list.
     */
    private class ProjectListTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * 这个方法中的参数是 为doInbackground方法的返回值
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The view may be gone when the download ends, and its bound fields are then null, so
            // nothing is updated.
            if (getView() == null) {
                return;
            }
            // Treated as a failure: the fallback text from loadPage, or any body that does not
            // begin with a JSON object.
            if (result.equals("网络连接缓慢") || !result.trim().startsWith("{")) {
                Toast.makeText(getContext(), "当前网络连接缓慢,请检查网络", Toast.LENGTH_SHORT).show();
                if (refreshMode.equals("上拉加载")) {
                    if (pullToRefreshLayout != null) {
                        pullToRefreshLayout.finishLoadMore();
                    }
                } else {
                    if (pullToRefreshLayout != null) {
                        pullToRefreshLayout.finishRefresh();
                    }
                }
            } else {
                if (refreshMode.equals("下拉刷新")) {
                    // Cleared only after a usable body has arrived, so a failed refresh keeps the
                    // rows already shown.
                    projects.clear();
                    ProjectListResponseEntity projectEntity = new Gson().fromJson(result, ProjectListResponseEntity.class);
                    if (projectEntity.Result != null) {
                        projects.addAll(projectEntity.Result);
                    }
                    if (projects.size() == 0) {
                        Toast.makeText(getContext(), "当前没有已结束的项目", Toast.LENGTH_SHORT).show();
                    }
                    adapter.notifyDataSetChanged();
                    if (pullToRefreshLayout != null) {
                        pullToRefreshLayout.finishRefresh();
                    }
                    // Page 1 was just loaded, so the next load-more must ask for page 2.
                    pageIndex = 2;
                } else {// 上拉加载更多
                    ProjectListResponseEntity projectEntity = new Gson().fromJson(result, ProjectListResponseEntity.class);
                    if (projectEntity.Result != null) {
                        projects.addAll(projectEntity.Result);
                    }
                    adapter.notifyDataSetChanged();
                    if (pullToRefreshLayout != null) {
                        pullToRefreshLayout.finishLoadMore();
                    }

                    // With 20 rows shown and a new page of 20, projects holds 40 and the list
                    // scrolls to position 20, the first new row. pageIndex advances only when rows
                    // came back, so an empty page leaves it unchanged.
                    if (projectEntity.Result != null && projectEntity.Result.size() > 0) {
                        lvProjectEnd.post(new Runnable() {
                            @Override
                            public void run() {
                                lvProjectEnd.smoothScrollToPosition(projects.size() - projectEntity.Result.size());
                                pageIndex++;
                            }
                        });
                    } else {
                        Toast.makeText(getContext(), "已加载完所有数据", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            return loadPage(urls);
        }

        protected String loadPage(String... urls) {
            // A null byte array from HttpUtil is treated as a failed download.
            byte[] result = HttpUtil.getBytes(String.format(urls[0]));
            if (result != null) {
                return new String(result);
            }
            // onPostExecute matches this exact text to detect the failure.
            return "网络连接缓慢";


        }
    }

}
