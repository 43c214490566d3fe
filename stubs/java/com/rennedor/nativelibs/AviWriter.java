// Part of the stand-in for the device SDK com.rennedor.nativelibs (not served): the Motion-JPEG AVI
// writer behind StreamSelf's recording. It writes what AviReader reads: RIFF "AVI ", the avih header
// (microseconds per frame, frame count, size), one video stream ("vids", "MJPG"), the JPEG frames as
// "00dc" chunks in "movi", and the idx1 index. The frame time is the recording's length shared out
// over its frames, so the file plays as long as it was recorded.
package com.rennedor.nativelibs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

final class AviWriter {
    /** Where the movi list's "movi" starts; the idx1 offsets count from it. */
    private static final int MOVI = 220;
    private static final int HEADER = MOVI + 4;

    private final RandomAccessFile file;
    private final long startMs = System.currentTimeMillis();
    /** The idx1 entries so far. */
    private ByteBuffer indexBuffer = ByteBuffer.allocate(1 << 16).order(ByteOrder.LITTLE_ENDIAN);
    private int frames;
    private int width;
    private int height;
    private int biggest;
    private long moviBytes;

    AviWriter(File path) throws IOException {
        file = new RandomAccessFile(path, "rw");
        file.setLength(0);
        file.write(new byte[HEADER]);
    }

    int frames() {
        return frames;
    }

    /** Adds one picture; the first one gives the video its size. */
    void addFrame(byte[] jpeg, int width, int height) throws IOException {
        if (frames == 0) {
            this.width = width;
            this.height = height;
        }
        ByteBuffer chunk = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        chunk.put("00dc".getBytes(StandardCharsets.US_ASCII)).putInt(jpeg.length);
        file.write(chunk.array());
        file.write(jpeg);
        if ((jpeg.length & 1) != 0) {
            file.write(0);
        }
        if (indexBuffer.remaining() < 16) {
            ByteBuffer bigger = ByteBuffer.allocate(indexBuffer.capacity() * 2).order(ByteOrder.LITTLE_ENDIAN);
            indexBuffer.flip();
            bigger.put(indexBuffer);
            indexBuffer = bigger;
        }
        // flag 0x10: a key frame; the offset counts from "movi"
        indexBuffer.put("00dc".getBytes(StandardCharsets.US_ASCII)).putInt(0x10).putInt((int) (4 + moviBytes)).putInt(jpeg.length);
        moviBytes += 8 + jpeg.length + (jpeg.length & 1);
        biggest = Math.max(biggest, jpeg.length);
        frames++;
    }

    /** Writes the index and the headers, now that the frames are known, and closes the file. */
    void close() throws IOException {
        try {
            long lengthMs = Math.max(1, System.currentTimeMillis() - startMs);
            int usPerFrame = frames == 0 ? 0 : (int) (lengthMs * 1000 / frames);
            int maxBytesPerSec = usPerFrame == 0 ? 0 : (int) ((long) biggest * 1000000 / usPerFrame);

            file.seek(HEADER + moviBytes);
            ByteBuffer idx = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
            idx.put("idx1".getBytes(StandardCharsets.US_ASCII)).putInt(indexBuffer.position());
            file.write(idx.array());
            file.write(indexBuffer.array(), 0, indexBuffer.position());

            ByteBuffer h = ByteBuffer.allocate(HEADER).order(ByteOrder.LITTLE_ENDIAN);
            fourCC(h, "RIFF").putInt((int) (file.length() - 8));
            fourCC(h, "AVI ");
            fourCC(h, "LIST").putInt(192);
            fourCC(h, "hdrl");
            fourCC(h, "avih").putInt(56);
            h.putInt(usPerFrame).putInt(maxBytesPerSec).putInt(0).putInt(0x10) // has an index
                    .putInt(frames).putInt(0).putInt(1).putInt(biggest)
                    .putInt(width).putInt(height).putInt(0).putInt(0).putInt(0).putInt(0);
            fourCC(h, "LIST").putInt(116);
            fourCC(h, "strl");
            fourCC(h, "strh").putInt(56);
            fourCC(h, "vids");
            fourCC(h, "MJPG");
            h.putInt(0).putShort((short) 0).putShort((short) 0).putInt(0)
                    .putInt(usPerFrame).putInt(1000000).putInt(0).putInt(frames)
                    .putInt(biggest).putInt(-1).putInt(0)
                    .putShort((short) 0).putShort((short) 0).putShort((short) width).putShort((short) height);
            fourCC(h, "strf").putInt(40);
            h.putInt(40).putInt(width).putInt(height).putShort((short) 1).putShort((short) 24);
            fourCC(h, "MJPG");
            h.putInt(width * height * 3).putInt(0).putInt(0).putInt(0).putInt(0);
            fourCC(h, "LIST").putInt((int) (4 + moviBytes));
            fourCC(h, "movi");
            file.seek(0);
            file.write(h.array());
        } finally {
            file.close();
        }
    }

    private static ByteBuffer fourCC(ByteBuffer buffer, String code) {
        return buffer.put(code.getBytes(StandardCharsets.US_ASCII));
    }
}
