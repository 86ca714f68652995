/*
 * Runs a network diagnosis screen once the READ_PHONE_STATE permission is granted. When the device
 * is online it first fetches a test config from the API base URL and starts a DiagnosisTask with
 * the URLs listed there; when offline, or when the config is unusable, it starts one with a null
 * URL list instead. A denied permission shows a toast and closes the screen. The result, status,
 * upload-info and nav text views are shared with whichever task is started, and onDestroy cancels
 * the task last stored in diagnosisTask.
 */
package com.garvaren.ui.activity.setting;

import app.base.BaseActivity;
import app.binding.TextActionBinding;
import app.config.ApiConfig;
import app.http.ApiClient;
import app.util.StatusBarUtil;
import app.viewmodel.ButtonBarViewModel;

import android.view.View;
import android.widget.TextView;

import com.garvaren.mvvm.viewModel.base.BindingConfig;
import com.garvaren.ui.R;

import permission.PermissionCallback;
import permission.PermissionRequester;

import diagnosis.DiagnosisTask;

import toast.ToastUtil;

import util.NetworkUtil;

import app.http.ApiResponse;
import app.http.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetWorkDiagnosisActivity extends BaseActivity<TextActionBinding> {
    private PermissionRequester permissionHelper;
    private TextView resultText;
    private TextView uploadInfoText;
    private TextView statusText;
    private ButtonBarViewModel viewModel;
    private DiagnosisTask diagnosisTask;
    private TextView navRightText;

    /**
     * Starts a task with null in place of a URL list. It is used for the offline case and for
     * every config-parsing fallback.
     */
    private void runDefaultDiagnosis() {
        this.statusText.setVisibility(View.VISIBLE);
        this.diagnosisTask = new DiagnosisTask(this, null, this.resultText, this.statusText, this.uploadInfoText, this.navRightText);
        this.diagnosisTask.start();
    }

    private void requestTestConfig() {
        // On errorCode 0 the response data is parsed and handed to applyTestConfig. A JSON parse
        // failure is logged and the default diagnosis runs. Any other errorCode shows the server
        // message.
        ApiClient.sendWithQuery(ApiConfig.baseUrl + "/test.json", new HashMap<>(), new HashMap<>(), this).enqueue(new ResponseCallback() {
            @Override
            public void onResult(int errorCode, String message, ApiResponse apiResponse) {
                if (errorCode == 0) {
                    try {
                        JSONObject jSONObject = new JSONObject(apiResponse.body);
                        NetWorkDiagnosisActivity.this.applyTestConfig(jSONObject);
                        return;
                    } catch (JSONException edVar) {
                        edVar.printStackTrace();
                        NetWorkDiagnosisActivity.this.runDefaultDiagnosis();
                        return;
                    }
                }
                ToastUtil.show(message);
            }
        });
    }

    /**
     * Only a JSONObject is acted on; any other argument returns without starting a task. A missing
     * statuscode reads as 0 through optInt, so only an explicit non-zero code or a missing data
     * object forces the default path. For example, {"statuscode":0,"data":{"urls":["a","b"]}}
     * yields a two-URL task.
     */
    protected void applyTestConfig(Object obj) {
        if (obj instanceof JSONObject) {
            JSONObject jSONObject = (JSONObject) obj;
            if (jSONObject.optInt("statuscode") != 0 || jSONObject.optJSONObject("data") == null) {
                runDefaultDiagnosis();
                return;
            }
            JSONArray optJSONArray = jSONObject.optJSONObject("data").optJSONArray("urls");
            ArrayList<String> arrayList = new ArrayList<>();
            // If data has no urls array, or no entry converts to a string, the default diagnosis
            // runs instead.
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    try {
                        // An entry that getString rejects is logged and skipped, so the list may
                        // be shorter than the array.
                        arrayList.add(optJSONArray.getString(i));
                    } catch (JSONException edVar) {
                        edVar.printStackTrace();
                    }
                }
                // This branch and the isEmpty check below cannot both fire, so exactly one task is
                // started whenever data is present.
                if (arrayList.size() > 0) {
                    this.statusText.setVisibility(View.VISIBLE);
                    this.diagnosisTask = new DiagnosisTask(this, arrayList, this.resultText, this.statusText, this.uploadInfoText, this.navRightText);
                    this.diagnosisTask.start();
                }
            }
            if (arrayList.isEmpty()) {
                runDefaultDiagnosis();
            }
        }
    }

    private void onCloseClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this, null);
        this.permissionHelper = new PermissionRequester(this);
        this.navRightText = (TextView) findViewById(R.id.tv_nav_right);
        this.resultText = (TextView) findViewById(R.id.tv_result);
        this.uploadInfoText = (TextView) findViewById(R.id.tv_upload_newwork_info);
        this.statusText = (TextView) findViewById(R.id.tv_cope_newwork_info);
        // The status view gets its "testing" text, colour and background before any task exists;
        // it stays hidden until a task start makes it visible.
        this.statusText.setText(R.string.process_of_testing);
        this.statusText.setTextColor(getResources().getColor(R.color.network_check_result_color));
        this.statusText.setBackgroundResource(R.drawable.shape_cope_network_info_checking);
        ((TextActionBinding) getBinding()).cancelButton.setText("网络诊断");
        ((TextActionBinding) getBinding()).cancelButton.setSelected(true);
        ((TextActionBinding) getBinding()).divider.setOnClickListener(view -> onCloseClick(view));
        // Diagnosis begins only from the granted callback, so no task is started until the
        // permission result arrives.
        this.permissionHelper.requestPermissions(new String[]{"android.permission.READ_PHONE_STATE"}, new PermissionCallback() {
            @Override
            public void onAllGranted() {
                // Online: fetch the URL list to test; offline: diagnose with the defaults
                if (NetworkUtil.isNetworkConnected(NetWorkDiagnosisActivity.this)) {
                    NetWorkDiagnosisActivity.this.requestTestConfig();
                } else {
                    NetWorkDiagnosisActivity.this.runDefaultDiagnosis();
                }
            }

            @Override
            public void onDenied(String str) {
                ToastUtil.show("权限获取失败请稍后再试");
                // The screen closes without starting a task, so diagnosisTask stays null for
                // onDestroy.
                NetWorkDiagnosisActivity.this.finish();
            }
        });
    }

    @Override
    protected BindingConfig createViewModelConfig() {
        this.viewModel = getViewModel(ButtonBarViewModel.class);
        // The layout, binding variable id and view model are handed to the base class, which binds
        // them.
        return new BindingConfig(R.layout.network_diagnoseis, 56, this.viewModel);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // diagnosisTask is null when no task was started, for example after denial.
        if (this.diagnosisTask != null) {
            this.diagnosisTask.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Forwarding the result is what lets the requester call onAllGranted or onDenied; without
        // it the callback never fires.
        this.permissionHelper.onPermissionResult(i, strArr, iArr);
    }
}
