/*
 * Provides fragment setup on top of the Rx lifecycle base in two ways. A non-null BindingConfig
 * inflates a data-binding layout, ties the binding to the view lifecycle, and sets the main view
 * model plus any extras as variables, registering each BaseViewModel as a lifecycle observer with
 * a view reference. A null config instead reuses or creates a plain content view. On both paths
 * the hooks then run in the same order: initViewData, setupViews, onViewBound. View models come
 * from lazily created providers scoped to the fragment or to the host activity.
 */
package com.garvaren.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.garvaren.mvvm.viewModel.base.BaseViewModel;
import com.garvaren.mvvm.viewModel.base.BindingConfig;

import permission.PermissionRequester;

public abstract class BaseFragment<DB extends ViewDataBinding> extends BaseRxFragment {
    protected View contentView;
    private DB binding;
    protected FragmentActivity hostActivity;
    private ViewModelProvider viewModelProvider;
    private ViewModelProvider activityViewModelProvider;
    protected PermissionRequester permissionHelper;

    protected abstract BindingConfig createBindingConfig();

    protected abstract void initViewData();

    protected void onViewBound() {
    }

    protected View createContentView() {
        return null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.hostActivity = getActivity();
        // initData runs after hostActivity is set, so subclasses can use the activity there.
        initData();
    }

    protected void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        BindingConfig createBindingConfig = createBindingConfig();
        if (createBindingConfig != null) {
            this.binding = DataBindingUtil.inflate(layoutInflater, createBindingConfig.getLayoutId(), viewGroup, false);
            this.binding.setLifecycleOwner(getViewLifecycleOwner());
            ViewModel viewModel = createBindingConfig.getViewModel();
            if (viewModel instanceof BaseViewModel) {
                getLifecycle().addObserver((BaseViewModel) viewModel);
                ((BaseViewModel) viewModel).setViewRef(this);
            }
            // The main view model is bound under the config's variable id, whether or not it is a
            // BaseViewModel.
            this.binding.setVariable(createBindingConfig.getVariableId(), createBindingConfig.getViewModel());
            // Extra variables bound to the layout; view models among them also follow the lifecycle
            SparseArray extras = createBindingConfig.getExtras();
            int size = extras.size();
            for (int i = 0; i < size; i++) {
                Object valueAt = extras.valueAt(i);
                if (valueAt instanceof BaseViewModel) {
                    getLifecycle().addObserver((BaseViewModel) valueAt);
                    ((BaseViewModel) valueAt).setViewRef(this);
                }
                // Each extra is bound under its own SparseArray key as the variable id.
                this.binding.setVariable(extras.keyAt(i), valueAt);
            }
            initViewData();
            setupViews();
            onViewBound();
            return this.binding.getRoot();
        }
        // A view kept from an earlier call is detached from its old parent first, because Android
        // throws if a view that already has a parent is added elsewhere.
        View view = this.contentView;
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) this.contentView.getParent()).removeView(this.contentView);
            }
        } else {
            // The view is created only once and reused across view recreations; it may be null if
            // a subclass overrides neither this nor createBindingConfig.
            this.contentView = createContentView();
        }
        initViewData();
        setupViews();
        onViewBound();
        return this.contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.binding != null) {
            // The binding is unbound and dropped on fragment destroy, so getBinding returns null
            // afterwards.
            this.binding.unbind();
            this.binding = null;
        }
    }

    protected void setupViews() {
    }

    /**
     * Uses hostActivity, which is set in onCreate, so this must not be called earlier; instances
     * are shared with the activity and its other fragments.
     */
    protected <T extends ViewModel> T getActivityViewModel(Class<T> cls) {
        if (this.activityViewModelProvider == null) {
            this.activityViewModelProvider = new ViewModelProvider(this.hostActivity);
        }
        return this.activityViewModelProvider.get(cls);
    }

    protected DB getBinding() {
        return this.binding;
    }

    protected <T extends ViewModel> T getViewModel(Class<T> cls) {
        if (this.viewModelProvider == null) {
            this.viewModelProvider = new ViewModelProvider(this);
        }
        return this.viewModelProvider.get(cls);
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // permissionHelper is never assigned here; results are forwarded only when a subclass has
        // set it.
        if (this.permissionHelper != null) {
            this.permissionHelper.onPermissionResult(i, strArr, iArr);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int i) {
        // The request goes to the host activity, so the result is delivered to the activity's
        // onActivityResult rather than to this fragment's.
        getActivity().startActivityForResult(intent, i);
    }
}
