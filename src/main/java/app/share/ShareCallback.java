package app.share;

import android.app.Activity;

import app.callback.AuthListener;
import com.garvaren.ui.R;
import toast.ToastUtil;

/**
 * Toasts the result of a share; the optional action (e.g. closing the share panel) runs after any
 * result.
 */
public class ShareCallback implements AuthListener {

    protected final Activity activity;
    private final Runnable onFinished;

    public ShareCallback(Activity activity) {
        this(activity, null);
    }

    public ShareCallback(Activity activity, Runnable onFinished) {
        this.activity = activity;
        this.onFinished = onFinished;
    }

    @Override
    public void onSuccess() {
        ToastUtil.show(R.string.share_success);
        finished();
    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(R.string.share_fail);
        finished();
    }

    @Override
    public void onCancel() {
        ToastUtil.show(R.string.share_cancel);
        finished();
    }

    private void finished() {
        if (onFinished != null && activity != null && !activity.isFinishing()) {
            onFinished.run();
        }
    }
}
