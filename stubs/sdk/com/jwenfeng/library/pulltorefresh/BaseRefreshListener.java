// Stand-in for jwenfeng pulltorefresh (com.jwenfeng.library.pulltorefresh, not served): called members only.
package com.jwenfeng.library.pulltorefresh;

public interface BaseRefreshListener {
    void refresh();

    void loadMore();
}
