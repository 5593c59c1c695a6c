/*
 * playEffect and the load-complete listener share three sparse arrays: raw id to pool sound id,
 * and two flag sets keyed by pool sound id for loaded sounds and pending requests. The listener
 * may run after playEffect returns, so a request made before loading ends is parked in waiting and
 * played by the listener.
 */
package com.jalnoren.utils;

import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.jalnoren.app.App;

/**
 * Plays short sound effects from raw resources. A sound is loaded on its first use and played as
 * soon as it is loaded; later uses play it at once.
 */
public class SoundUtil {
    private static SoundUtil instance;

    private final SoundPool soundPool;
    /** Raw resource id to the pool's sound id. */
    private final SparseIntArray soundIds = new SparseIntArray();
    /**
     * Pool sound ids whose load finished with status 0.
     */
    private final SparseBooleanArray loaded = new SparseBooleanArray();
    /**
     * Repeated requests before the load ends set the same flag, so they yield one play, not
     * several.
     */
    private final SparseBooleanArray waiting = new SparseBooleanArray();

    public static synchronized SoundUtil get() {
        if (instance == null) {
            instance = new SoundUtil();
        }
        return instance;
    }

    private SoundUtil() {
        soundPool = new SoundPool.Builder()
                .setMaxStreams(4)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int soundId, int status) {
                if (status != 0) {
                    LogUtil.t("Sound " + soundId + " failed to load: " + status);
                    return;
                }
                loaded.put(soundId, true);
                if (waiting.get(soundId)) {
                    waiting.delete(soundId);
                    play(soundId);
                }
            }
        });
    }

    public void playEffect(int rawId) {
        int soundId = soundIds.get(rawId);
        // SparseIntArray.get returns 0 for a missing key, so 0 marks a raw id that has not been
        // loaded yet.
        if (soundId == 0) {
            soundId = soundPool.load(App.get(), rawId, 1);
            soundIds.put(rawId, soundId);
        }
        if (loaded.get(soundId)) {
            play(soundId);
        } else {
            waiting.put(soundId, true);
        }
    }

    private void play(int soundId) {
        soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
    }
}
