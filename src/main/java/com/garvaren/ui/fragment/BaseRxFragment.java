package com.garvaren.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import bf.a_2;

import de.b_2;
import de.c_2;

/**
 * Passes each lifecycle stage to lifecycleSubject. Start-up stages go after the super call and
 * teardown stages before it, so subscribers act while the fragment is still in its previous state.
 */
public class BaseRxFragment extends Fragment implements b_2<ee.b_2> {
    private final a_2<ee.b_2> lifecycleSubject = a_2.D();

    @Override
    public final <T> c_2<T> bindToLifecycle() {
        return ee.c_2.b(this.lifecycleSubject);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.lifecycleSubject.e(ee.b_2.ATTACH);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.lifecycleSubject.e(ee.b_2.CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.lifecycleSubject.e(ee.b_2.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.lifecycleSubject.e(ee.b_2.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.lifecycleSubject.e(ee.b_2.RESUME);
    }

    @Override
    public void onPause() {
        this.lifecycleSubject.e(ee.b_2.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        this.lifecycleSubject.e(ee.b_2.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        this.lifecycleSubject.e(ee.b_2.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        this.lifecycleSubject.e(ee.b_2.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        this.lifecycleSubject.e(ee.b_2.DETACH);
        super.onDetach();
    }
}
