package com.jalnoren.plugins;

import android.content.Intent;

/**
 * A plug-in of the app. The host's plug-in loader creates it and passes on the host's lifecycle.
 */
public abstract class BBPlugin {

    public abstract void onCreate();

    protected abstract void onResume();

    protected abstract void onPause();

    public abstract void onStop();

    public abstract void onDestory();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onFinish();
}
