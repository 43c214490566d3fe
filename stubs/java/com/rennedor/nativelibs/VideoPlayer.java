// Stand-in for com.rennedor.nativelibs.VideoPlayer of the device SDK (not served; the original is
// a native player): plays one Motion-JPEG AVI file (whatever its name) through the same reader as
// NativeLibs. VPDisplayImage gives out the file's chunks in order while playing: a picture drawn
// into the caller's bitmap, or a sound chunk, which VPDisplayAudio then hands over.
package com.rennedor.nativelibs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.IOException;
import java.util.ArrayDeque;

public class VideoPlayer {
    private static final int STREAM_AUDIO = 1;
    private static final int STREAM_VIDEO = 2;

    private static AviReader reader;
    /** The next chunk to give out. */
    private static int next;
    private static boolean playing;
    private static final ArrayDeque<AviReader.Chunk> sound = new ArrayDeque<>();

    /** Opens the file and starts playing it from the start: 1, and params filled; 0 when it can't be read. */
    public static synchronized int VPOpenFile(String path, VideoParams params) {
        VPCloseFile();
        reader = AviReader.open(path);
        if (reader == null) {
            return 0;
        }
        params.time = (int) Math.round(reader.totalTime() * 1000);
        params.width = reader.width;
        params.height = reader.height;
        params.bitrate = reader.maxBytesPerSec * 8;
        params.frameRate = reader.usPerFrame > 0 ? Math.round(1000000f / reader.usPerFrame) : 0;
        next = 0;
        playing = true;
        return 1;
    }

    /**
     * Gives out the next chunk while playing: a picture is drawn into bitmap (streamType 2,
     * currtime its position) and 1 returned; a sound chunk is kept for VPDisplayAudio (streamType 1)
     * and its size returned. 0 when paused, at the end or with no file open.
     */
    public static synchronized int VPDisplayImage(Bitmap bitmap, VideoParams params) {
        if (reader == null || !playing || next >= reader.chunks.size()) {
            return 0;
        }
        AviReader.Chunk chunk = reader.chunks.get(next++);
        if (chunk.audio) {
            sound.add(chunk);
            params.streamType = STREAM_AUDIO;
            return chunk.size;
        }
        Bitmap frame;
        try {
            byte[] jpeg = reader.read(chunk);
            frame = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        } catch (IOException e) {
            return 0;
        }
        if (frame == null) {
            return 0;
        }
        new Canvas(bitmap).drawBitmap(frame, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        frame.recycle();
        params.streamType = STREAM_VIDEO;
        params.currtime = (int) (chunk.position * reader.usPerFrame / 1000);
        return 1;
    }

    /** The oldest sound chunk VPDisplayImage gave out and nobody took yet (aCurrtime its start), or null. */
    public static synchronized byte[] VPDisplayAudio(VideoParams params) {
        AviReader.Chunk chunk = sound.poll();
        if (chunk == null) {
            return null;
        }
        params.aCurrtime = (int) reader.voiceTimeUs(chunk);
        try {
            return reader.read(chunk);
        } catch (IOException e) {
            return null;
        }
    }

    /** Moves to seconds: the next picture given out is the one shown there. */
    public static synchronized void VPSeekTime(int seconds) {
        if (reader == null) {
            return;
        }
        next = reader.chunks.indexOf(reader.frames.get(reader.frameAt(seconds)));
        sound.clear();
    }

    public static synchronized void VPPlay() {
        playing = true;
    }

    public static synchronized void VPPause() {
        playing = false;
    }

    public static synchronized void VPCloseFile() {
        if (reader != null) {
            reader.close();
            reader = null;
        }
        sound.clear();
        playing = false;
    }
}
