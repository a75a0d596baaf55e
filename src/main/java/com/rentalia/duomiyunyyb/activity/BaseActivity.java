/*
 * Each screen that extends this class joins AppManager's list in onCreate and leaves it in
 * onDestroy, so AppManager.AppExit finishes only screens that are still alive.
 */
package com.rentalia.duomiyunyyb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.rentalia.duomiyunyyb.Utils.AppManager;

/**
 * Base of the app's screens: registers each with AppManager while it is open.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass that skips super.onCreate is never added to the list.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before the platform teardown runs.
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    public void ToastShow(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
