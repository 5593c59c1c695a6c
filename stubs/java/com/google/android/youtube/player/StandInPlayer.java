/*
 * Stand-in for the player that the installed YouTube app serves. It plays nothing: it keeps what it
 * is given (the cued ids, start index and offset, the flags and listeners), counts the play time
 * on the system clock and tells its listeners of play, pause and fullscreen. It logs each cue.
 */
package com.google.android.youtube.player;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

class StandInPlayer implements YouTubePlayer {
    private static final String TAG = "YouTubePlayer";

    private List<String> videoIds = new ArrayList<>();
    private int index;
    private int positionMillis;
    private long playingSince;
    private boolean playing;
    private boolean released;
    private int fullscreenControlFlags;
    private boolean showFullscreenButton = true;
    private OnFullscreenListener fullscreenListener;
    private PlaylistEventListener playlistEventListener;
    private PlaybackEventListener playbackEventListener;
    /**
     * The state-change and playlist listeners are only stored, and nothing here calls them. The
     * real player reports loading, start, end, errors and list moves through them.
     */
    private PlayerStateChangeListener playerStateChangeListener;

    @Override
    public void cueVideos(List<String> videoIds, int startIndex, int timeMillis) {
        checkNotReleased();
        this.videoIds = new ArrayList<>(videoIds);
        index = startIndex;
        positionMillis = timeMillis;
        playing = false;
        Log.i(TAG, "cueVideos " + videoIds + " from " + startIndex + " at " + timeMillis + " ms");
    }

    @Override
    public void play() {
        checkNotReleased();
        if (!playing) {
            playing = true;
            // Play time is counted on SystemClock with no video length to stop it. The real player
            // reports its actual playback position.
            playingSince = SystemClock.elapsedRealtime();
            if (playbackEventListener != null) {
                playbackEventListener.onPlaying();
            }
        }
    }

    @Override
    public void pause() {
        checkNotReleased();
        if (playing) {
            positionMillis = getCurrentTimeMillis();
            playing = false;
            if (playbackEventListener != null) {
                playbackEventListener.onPaused();
            }
        }
    }

    @Override
    public boolean isPlaying() {
        checkNotReleased();
        return playing;
    }

    @Override
    public boolean hasNext() {
        checkNotReleased();
        return index < videoIds.size() - 1;
    }

    @Override
    public int getCurrentTimeMillis() {
        checkNotReleased();
        return positionMillis + (playing ? (int) (SystemClock.elapsedRealtime() - playingSince) : 0);
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        checkNotReleased();
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreen(fullscreen);
        }
    }

    @Override
    public void setFullscreenControlFlags(int flags) {
        fullscreenControlFlags = flags;
    }

    @Override
    public void addFullscreenControlFlag(int flag) {
        fullscreenControlFlags |= flag;
    }

    @Override
    public void setShowFullscreenButton(boolean show) {
        showFullscreenButton = show;
    }

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
        fullscreenListener = listener;
    }

    @Override
    public void setPlaylistEventListener(PlaylistEventListener listener) {
        playlistEventListener = listener;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackEventListener = listener;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        playerStateChangeListener = listener;
    }

    @Override
    public void release() {
        released = true;
        playing = false;
    }

    private void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("This YouTubePlayer has been released");
        }
    }
}
