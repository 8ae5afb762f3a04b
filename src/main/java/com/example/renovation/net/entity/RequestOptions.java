/*
 * Holds a log flag that starts true and a list of extra interceptors. getInterceptors returns the
 * list itself, so callers add to it directly.
 */
package com.example.renovation.net.entity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

/**
 * 网络请求选项：是否打印日志、额外的拦截器
 */
public class RequestOptions {
    private boolean log = true;
    private final List<Interceptor> interceptors = new ArrayList<>();

    public boolean isLog() {
        return log;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }
}
