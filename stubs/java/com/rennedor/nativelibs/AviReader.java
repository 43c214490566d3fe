// Part of the stand-in for the device SDK com.rennedor.nativelibs (not served): the Motion-JPEG AVI
// reader behind NativeLibs' nativeAVI* calls and VideoPlayer. It reads the files
// com.MinoMex.mjpegviews.mjpegviewer.MjpegView writes: RIFF "AVI ", the avih header (microseconds
// per frame, frame count, size), stream headers, and in "movi" the JPEG frames as "00dc" chunks and
// PCM sound as "01wb" chunks (WAVEFORMATEX in the sound stream's strf gives its bytes per second).
package com.rennedor.nativelibs;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class AviReader {

    /** One chunk of the movi list. */
    static final class Chunk {
        final long offset;
        final int size;
        final boolean audio;
        /** Picture: its number. Sound: the count of sound bytes before it. */
        final long position;

        Chunk(long offset, int size, boolean audio, long position) {
            this.offset = offset;
            this.size = size;
            this.audio = audio;
            this.position = position;
        }
    }

    private final RandomAccessFile file;
    /** Every picture and sound chunk, in file order. */
    final List<Chunk> chunks = new ArrayList<>();
    final List<Chunk> frames = new ArrayList<>();
    final List<Chunk> voices = new ArrayList<>();
    int usPerFrame;
    int maxBytesPerSec;
    int totalFrames;
    int width;
    int height;
    int audioBytesPerSec;
    private String streamType;
    private long audioBytes;

    private AviReader(RandomAccessFile file) throws IOException {
        this.file = file;
    }

    /** The file read, or null when it is not an AVI with pictures. */
    static AviReader open(String path) {
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(path, "r");
            AviReader reader = new AviReader(file);
            if (!"RIFF".equals(reader.fourCC(0)) || !"AVI ".equals(reader.fourCC(8))) {
                file.close();
                return null;
            }
            reader.walk(12, file.length());
            if (reader.frames.isEmpty()) {
                file.close();
                return null;
            }
            return reader;
        } catch (IOException e) {
            try {
                if (file != null) {
                    file.close();
                }
            } catch (IOException ignored) {
                // nothing was read
            }
            return null;
        }
    }

    /** Length in seconds: frame count times frame time, from the header. */
    double totalTime() {
        return totalFrames * (double) usPerFrame / 1000000.0;
    }

    /** The number of the picture shown at seconds (the first before the start, the last after the end). */
    int frameAt(double seconds) {
        long index = usPerFrame > 0 ? (long) (seconds * 1000000.0 / usPerFrame) : 0;
        return (int) Math.max(0, Math.min(frames.size() - 1, index));
    }

    /** The number of the sound chunk playing at seconds, or -1 when there is no sound there. */
    int voiceAt(double seconds) {
        if (voices.isEmpty() || audioBytesPerSec <= 0 || seconds < 0) {
            return -1;
        }
        long byteAt = (long) (seconds * audioBytesPerSec);
        for (int i = voices.size() - 1; i >= 0; i--) {
            Chunk voice = voices.get(i);
            if (voice.position <= byteAt) {
                return byteAt < voice.position + voice.size ? i : -1;
            }
        }
        return -1;
    }

    /** Start of a sound chunk in microseconds. */
    long voiceTimeUs(Chunk voice) {
        return audioBytesPerSec > 0 ? voice.position * 1000000L / audioBytesPerSec : 0;
    }

    synchronized byte[] read(Chunk chunk) throws IOException {
        byte[] data = new byte[chunk.size];
        file.seek(chunk.offset);
        file.readFully(data);
        return data;
    }

    void close() {
        try {
            file.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void walk(long pos, long end) throws IOException {
        while (pos + 8 <= end) {
            String id = fourCC(pos);
            int size = intAt(pos + 4);
            long data = pos + 8;
            if ("LIST".equals(id)) {
                if ("movi".equals(fourCC(data))) {
                    movi(data + 4, Math.min(end, data + size));
                } else {
                    walk(data + 4, Math.min(end, data + size));
                }
            } else if ("avih".equals(id)) {
                usPerFrame = intAt(data);
                maxBytesPerSec = intAt(data + 4);
                totalFrames = intAt(data + 16);
                width = intAt(data + 32);
                height = intAt(data + 36);
            } else if ("strh".equals(id)) {
                streamType = fourCC(data);
            } else if ("strf".equals(id) && "auds".equals(streamType)) {
                audioBytesPerSec = intAt(data + 8);
            }
            pos = data + size + (size & 1);
        }
    }

    private void movi(long pos, long end) throws IOException {
        while (pos + 8 <= end) {
            String id = fourCC(pos);
            int size = intAt(pos + 4);
            if ("LIST".equals(id)) {
                pos += 12; // a "rec " list: its chunks follow
                continue;
            }
            if (id.endsWith("dc") || id.endsWith("db")) {
                Chunk frame = new Chunk(pos + 8, size, false, frames.size());
                frames.add(frame);
                chunks.add(frame);
            } else if (id.endsWith("wb")) {
                Chunk voice = new Chunk(pos + 8, size, true, audioBytes);
                voices.add(voice);
                chunks.add(voice);
                audioBytes += size;
            }
            pos += 8 + size + (size & 1);
        }
    }

    private String fourCC(long pos) throws IOException {
        byte[] b = new byte[4];
        file.seek(pos);
        file.readFully(b);
        return new String(b, StandardCharsets.US_ASCII);
    }

    private int intAt(long pos) throws IOException {
        file.seek(pos);
        return Integer.reverseBytes(file.readInt());
    }
}
