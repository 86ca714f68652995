/*
 * Interim screen that closes the Unity side and waits for a signal to reopen it. onCreate
 * registers a receiver for the exit action and only then broadcasts the Unity exit action, so a
 * reply sent at once is not missed. On that exit action it marks the stored login as an auto-login
 * success, starts HRUnityActivity with it, and finishes.
 */
package com.garvaren.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.garvaren.domain.LoginResultInfo;
import com.garvaren.ui.R;
import com.garvaren.unity.HRUnityActivity;

import app.util.UserPrefs;

public class ExchangeActivity extends Activity {
    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.garvaren.ui.action.EXIT_ExchangeActivity".equals(intent.getAction())) {
                Intent intent1 = new Intent(ExchangeActivity.this, HRUnityActivity.class);
                LoginResultInfo loginResultInfo = UserPrefs.getLoginInfo();
                // The flag is set on the object returned by getLoginInfo before that object is put
                // into the intent.
                loginResultInfo.isAutoLoginSuccess = true;
                Log.d("aaaa", "传递:12"+  loginResultInfo.isAutoLoginSuccess);
                intent1.putExtra("resultInfo", loginResultInfo);
                startActivity(intent1);
                ExchangeActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garvaren.ui.action.EXIT_ExchangeActivity");
        registerReceiver(exitReceiver, filter);
        Intent closeUnityIntent = new Intent("com.garvaren.ui.action.EXIT_UNITY");
        // setPackage limits delivery to receivers in this app's package.
        closeUnityIntent.setPackage(getPackageName());
        sendBroadcast(closeUnityIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Without it the receiver would stay registered
        // past the activity's end.
        unregisterReceiver(exitReceiver);
    }
}
