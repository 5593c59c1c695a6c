/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerView. initialize answers on the main
 * thread: with a new StandInPlayer when the YouTube app is installed, else with SERVICE_MISSING.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        final boolean installed = YouTubeIntents.isYouTubeInstalled(getContext());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (installed) {
                    listener.onInitializationSuccess(YouTubePlayerView.this, new StandInPlayer(), false);
                } else {
                    listener.onInitializationFailure(YouTubePlayerView.this,
                            YouTubeInitializationResult.SERVICE_MISSING);
                }
            }
        });
    }
}
