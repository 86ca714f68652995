package app.http;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

import session.Session;

/**
 * Receives one ApiResponse: code is the envelope's statuscode (0 = OK), msg its message. A failed
 * request (no answer, or an HTTP error) arrives with code -1, or the HTTP status, and an empty
 * ApiResponse. HTTP 401 means the token has expired: the session is asked to log in again.
 * Callers override one of onResponse, onResult or onResponseFinish; each hands on to the next.
 */
public abstract class ResponseCallback implements Observer<ApiResponse> {
    public static final int HTTP_UNAUTHORIZED = 401;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ApiResponse response) {
        onResponse(response.statuscode, response.message, response);
    }

    @Override
    public void onError(Throwable e) {
        int code = -1;
        if (e instanceof HttpException) {
            code = ((HttpException) e).code();
            if (code == HTTP_UNAUTHORIZED) {
                Session.getInstance().reLogin();
            }
        }
        String msg = e.getMessage();
        onResponse(code, msg == null ? "" : msg, new ApiResponse(null));
    }

    @Override
    public void onComplete() {
    }

    public void onResponse(int code, String msg, ApiResponse resp) {
        onResult(code, msg, resp);
    }

    public void onResult(int code, String msg, ApiResponse resp) {
        onResponseFinish(code, msg, resp);
    }

    public void onResponseFinish(int code, String msg, ApiResponse resp) {
    }
}
