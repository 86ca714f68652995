// Stand-in for the QQ SDK's result listener (com.tencent.tauth; QQ is not installed here).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
