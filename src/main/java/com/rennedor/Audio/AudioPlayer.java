/*
 * Wraps one streaming AudioTrack. startPlayer creates and starts it, setAudioData writes raw bytes
 * into it, and stopPlayer stops and releases it. The calls must come in that order, because the
 * other two use the track that startPlayer made.
 */
package com.rennedor.Audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays the sound of a recording as it is handed over. The data is PCM, 8000 Hz, mono, 16 bit.
 */
public class AudioPlayer {
    private static final int SAMPLE_RATE = 8000;
    private static final int CHANNEL = AudioFormat.CHANNEL_OUT_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private AudioTrack mAudioTrack;

    /**
     * Opens the output; setAudioData plays from then on, until stopPlayer.
     */
    public void startPlayer() {
        // The buffer is the smallest one the device accepts for this rate, channel and encoding.
        int bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, CHANNEL, ENCODING,
                bufferSize, AudioTrack.MODE_STREAM);
        mAudioTrack.play();
    }

    /**
     * Plays the first length bytes of data; waits while the output is full.
     */
    public void setAudioData(byte[] data, int length) {
        mAudioTrack.write(data, 0, length);
    }

    public void stopPlayer() {
        mAudioTrack.stop();
        mAudioTrack.release();
    }
}
