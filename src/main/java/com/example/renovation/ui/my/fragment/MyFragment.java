/*
 * Web page fragment for the user center that also passes a chosen file back to a pending web
 * upload callback.
 */
package com.example.renovation.ui.my.fragment;

import com.squareup.otto.Subscribe;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.example.renovation.common.BaseWebFragment;
import com.example.renovation.entity.OttoEventDataEntity;

public class MyFragment extends BaseWebFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUrl("https://www.renovation.example/comm/usercenter");
    }

    /**
     * Only type 6 events carry a file; the Uri goes to the multi-file callback as a one-element
     * array if one is set, otherwise to the single-file callback, and the callback used is cleared
     * so it is answered only once.
     */
    @Subscribe
    public void onFileChosenEvent(final OttoEventDataEntity entity) {
        if (entity.type == 6) {
            final Uri file = (Uri) entity.data;
            if (file != null) {
                if (uploadCallbackMulti != null) {
                    Uri[] uris = new Uri[]{file};
                    uploadCallbackMulti.onReceiveValue(uris);
                    uploadCallbackMulti = null;
                } else if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(file);
                    uploadCallback = null;
                }
            }
        }
    }
}
