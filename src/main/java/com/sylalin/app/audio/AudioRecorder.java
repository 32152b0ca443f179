/*
 * Uses one MediaRecorder per recording: start creates and starts it, stop ends and releases it,
 * and getAmplitude polls its level in between.
 */
package com.sylalin.app.audio;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Records the microphone into an AMR file at the given path (voice messages, and the probe the
 * main screen makes so the system asks for the microphone early).
 */
public class AudioRecorder {

    private final String mPath;
    private MediaRecorder mRecorder;

    public AudioRecorder(String path) {
        mPath = path;
    }

    public void start() throws IOException {
        // The setters run in the order MediaRecorder requires (source, format, encoder, output
        // file) before prepare.
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(mPath);
        mRecorder.prepare();
        mRecorder.start();
    }

    public void stop() {
        if (mRecorder != null) {
            // stop can throw if too little was recorded. The finally still releases and clears the
            // recorder, and the exception reaches the caller.
            try {
                mRecorder.stop();
            } finally {
                mRecorder.release();
                mRecorder = null;
            }
        }
    }

    /** The loudest level since the last call (0 to 32767), 0 when not recording. */
    public double getAmplitude() {
        return mRecorder == null ? 0 : mRecorder.getMaxAmplitude();
    }
}
