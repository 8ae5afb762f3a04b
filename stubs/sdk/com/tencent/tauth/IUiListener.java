// Stand-in for the QQ connect SDK (com.tencent.tauth, not served): a sign-in service, so a plain stand-in.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
