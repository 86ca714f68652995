/*
 * Base view model that holds an integer state LiveData for screens to observe, keeps a weak
 * reference to a lifecycle provider, and wraps ApiClient requests. Each request method uses the
 * plain ApiClient call until setViewRef has run. After that it uses the matching WithCallback
 * variant and passes the provider. The lifecycle hooks are empty and fire only when an owner
 * registers this object as an observer.
 */
package com.garvaren.mvvm.viewModel.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;

import com.garvaren.domain.resp.BaseRespInfo;

import com.trello.rxlifecycle2.LifecycleProvider;

import stream.Flow;

import java.lang.ref.WeakReference;
import java.util.Map;

import app.http.ApiClient;

import app.http.ApiResponse;

public class BaseViewModel extends ViewModel implements LifecycleObserver {
    private IntLiveData stateLiveData = new IntLiveData();
    private BaseRespLiveData resultLiveData = new BaseRespLiveData();
    private WeakReference<LifecycleProvider<?>> viewRef;

    /**
     * -1 marks no state. Because LiveData hands its latest value to each new observer, calling
     * this before observing keeps a leftover state from being replayed.
     */
    public void resetState() {
        if (stateLiveData != null) stateLiveData.setValue(-1);
    }

    public IntLiveData getStateLiveData() {
        return stateLiveData;
    }

    public WeakReference<LifecycleProvider<?>> getViewRef() {
        return viewRef;
    }

    /**
     * The provider is held weakly, so the view model does not keep the screen alive. Once the
     * provider is collected, viewRef.get() yields null, and that null is passed to ApiClient as
     * is.
     */
    public void setViewRef(LifecycleProvider<?> view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * Issues ApiClient.delete, or deleteWithCallback with the provider once setViewRef has been
     * called. The other three request methods follow the same pattern with put, post and get.
     */
    public Flow<ApiResponse> requestData(String path, Map<String, Object> params) {
        if (viewRef == null) {
            return ApiClient.delete(path, params);
        }

        return ApiClient.deleteWithCallback(path, params, viewRef.get());
    }

    public Flow<ApiResponse> requestWithProgress(String path, Map<String, Object> params) {
        if (viewRef == null) {
            return ApiClient.put(path, params);
        }

        return ApiClient.putWithCallback(path, params, viewRef.get());
    }

    public Flow<ApiResponse> requestPaged(String path, Map<String, Object> params) {
        if (viewRef == null) {
            return ApiClient.post(path, params);
        }

        return ApiClient.postWithCallback(path, params, viewRef.get());
    }

    public Flow<ApiResponse> requestSilently(String path, Map<String, Object> params) {
        if (viewRef == null) {
            return ApiClient.get(path, params);
        }

        return ApiClient.getWithCallback(path, params, viewRef.get());
    }

    /**
     * These hooks do nothing here. They run only when this object is added to a Lifecycle as an
     * observer, and subclasses may override them.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public static class BaseRespLiveData extends MutableLiveData<BaseRespInfo> {
    }

    /**
     * setState must run on the main thread, as MutableLiveData.setValue requires. postState may be
     * called from any thread and delivers the value later on the main thread.
     */
    public static class IntLiveData extends MutableLiveData<Integer> {
        public void setState(int state) {
            this.setValue(state);
        }

        public void postState(int state) {
            this.postValue(state);
        }
    }
}
