/*
 * A short-lived activity that, when created, scans the running processes and starts the main
 * package's launch activity in a new task if that package is not running. The launch intent
 * carries the extra fromPlace set to 1. Either way, the activity finishes itself at the end of
 * onCreate.
 */
package com.garvaren.misc.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

public class SJPushHelperActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent();

        // Launches the main app only when no running process is named com.garvaren.ui; otherwise it
        // only logs.
        try {
            List<ActivityManager.RunningAppProcessInfo> procInfos =
                    ((ActivityManager) SJPushHelperActivity.this.getSystemService(Context.ACTIVITY_SERVICE))
                            .getRunningAppProcesses();
            int flag = 0;
            // Scans every process without stopping early, and flag ends as 1 if any name matches.
            for (int i = 0; i < procInfos.size(); i++) {
                if (procInfos.get(i).processName.equals("com.garvaren.ui")) {
                    flag = 1;
                }
            }
            if (flag == 0) {
                Log.e("------->>>", "应用未开启");
                Intent intent = getPackageManager()
                        .getLaunchIntentForPackage("com.garvaren.ui");
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.putExtra("fromPlace", 1);
                startActivity(intent);
            } else {
                Log.e("------->>>", "应用一起动");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after both branches and after any caught exception, so this activity does not
        // stay open.
        finish();
    }
}
