/*
 * Stand-in for Umeng share's WBShareCallBackActivity, the screen that Weibo calls back after a
 * share; it is not served by any registry reachable here. It logs the call and ends itself.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("WBShareCallBack", "share callback " + getIntent());
        finish();
    }
}
