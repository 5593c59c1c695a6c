/*
 * Stand-in for the YouTube Android Player API's YouTubeBaseActivity, which is not served by any
 * registry reachable here. A plain Activity that the player screens extend.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
