/*
 * Plays the outdoor run's voice prompts from one shared SoundPool, which create fills and
 * clearSoundPool releases. create loads the four prompts and the ten kilometre clips into id
 * arrays, indexed by prompt constant and by km - 1. A clip that can't be opened keeps id 0, and
 * play skips that id. playMP3 and the delayed kilometre task play only while the pool exists, so
 * calls before create or after clearSoundPool stay silent. Every use of the pool holds the class
 * lock, including the delayed task that runs on the main looper.
 */
package com.sylalin.app.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import com.sylalin.app.model.Logger;

import java.io.IOException;

/**
 * Voice prompts of the outdoor run: start, pause, continue, target reached and the kilometre
 * announcements. The clips are read from the assets folder "sound/"; a clip that isn't shipped is
 * skipped, so the run goes on silently.
 */
public final class SoundPoolUtil {

    /**
     * These values index PROMPTS and sPromptIds, so their order must follow the PROMPTS array.
     */
    public static final int RUNNING_START_MP3 = 0;
    public static final int RUNNING_PAUSE_MP3 = 1;
    public static final int RUNNING_CONTINUE_MP3 = 2;
    public static final int RUNNING_TARGET_MP3 = 3;

    private static final String[] PROMPTS = {"running_start", "running_pause", "running_continue",
            "running_target"};
    /** Kilometre announcements km_1 to km_10. */
    private static final int KM_CLIPS = 10;
    /** The kilometre prompt waits this long so it doesn't cut into another prompt. */
    private static final long KM_DELAY_MS = 1500;

    private static SoundPool sSoundPool;
    private static int[] sPromptIds;
    private static int[] sKmIds;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private SoundPoolUtil() {
    }

    /** Loads the clips; call when the run starts. */
    @SuppressWarnings("deprecation")
    public static synchronized void create(Context context) {
        if (sSoundPool != null || context == null) {
            return;
        }
        // maxStreams of 2 lets up to two clips sound together; srcQuality 0 is the value the
        // constructor's documentation asks for.
        sSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        sPromptIds = new int[PROMPTS.length];
        for (int i = 0; i < PROMPTS.length; i++) {
            // Each slot holds the sample id SoundPool returned, or 0 when the asset is missing.
            sPromptIds[i] = load(context, PROMPTS[i]);
        }
        sKmIds = new int[KM_CLIPS];
        for (int i = 0; i < KM_CLIPS; i++) {
            sKmIds[i] = load(context, "km_" + (i + 1));
        }
    }

    /**
     * Opens "sound/<name>.mp3" from the assets and loads it at priority 1. An IOException is
     * logged and gives 0, which play treats as nothing to play.
     */
    private static int load(Context context, String name) {
        try {
            AssetFileDescriptor afd = context.getAssets().openFd("sound/" + name + ".mp3");
            return sSoundPool.load(afd, 1);
        } catch (IOException e) {
            Logger.e("SoundPoolUtil", "no clip " + name);
            return 0;
        }
    }

    /** Plays one of the RUNNING_*_MP3 prompts. */
    public static synchronized void playMP3(int prompt) {
        // An index outside 0..3 is ignored.
        if (sSoundPool == null || prompt < 0 || prompt >= sPromptIds.length) {
            return;
        }
        play(sPromptIds[prompt]);
    }

    /** Announces the kilometre just completed (1 to 10), after a short pause. */
    public static void deplayPlayMP3(final int km) {
        // The check runs when the task fires, not when it is posted, so a clearSoundPool within
        // the 1.5 s delay silences the announcement. km 3 plays sKmIds[2], loaded from "km_3"; km
        // 0 or 11 plays nothing.
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (SoundPoolUtil.class) {
                    if (sSoundPool != null && km >= 1 && km <= KM_CLIPS) {
                        play(sKmIds[km - 1]);
                    }
                }
            }
        }, KM_DELAY_MS);
    }

    private static void play(int soundId) {
        if (soundId != 0) {
            // Full volume on both channels, priority 1, no loop, normal rate.
            sSoundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    /** Frees the clips when the run ends. */
    public static synchronized void clearSoundPool() {
        if (sSoundPool != null) {
            sSoundPool.release();
            sSoundPool = null;
        }
    }
}
