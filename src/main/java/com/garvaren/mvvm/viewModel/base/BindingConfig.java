/*
 * Bundles the layout id, the binding variable id and the view model a screen binds to that
 * variable, plus a mutable SparseArray of extra binding values keyed by int.
 */
package com.garvaren.mvvm.viewModel.base;

import android.util.SparseArray;

import androidx.lifecycle.ViewModel;

public class BindingConfig {
    private final int layoutId;
    private final int variableId;
    private final SparseArray<Object> extras = new SparseArray<>();
    private final ViewModel viewModel;

    /**
     * The Integer arguments are unboxed into int fields, so passing null throws a
     * NullPointerException here.
     */
    public BindingConfig(Integer layoutId, Integer variableId, ViewModel viewModel) {
        this.layoutId = layoutId;
        this.variableId = variableId;
        this.viewModel = viewModel;
    }

    /**
     * Returns the field itself, so callers add extras by putting values into it.
     */
    public SparseArray<Object> getExtras() {
        return extras;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public ViewModel getViewModel() {
        return viewModel;
    }


    public int getVariableId() {
        return variableId;
    }
}
