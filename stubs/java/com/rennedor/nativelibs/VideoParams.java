// Stand-in for com.rennedor.nativelibs.VideoParams of the device SDK (not served): what
// VideoPlayer reports about the open file and the packet it last gave out.
package com.rennedor.nativelibs;

public class VideoParams {
    /** Length of the file in milliseconds. */
    public int time;
    public int width;
    public int height;
    /** Bits per second, from the file header. */
    public int bitrate;
    /** Frames per second. */
    public int frameRate;
    /** What VPDisplayImage gave out last: 1 sound, 2 picture. */
    public int streamType;
    /** Position of the picture VPDisplayImage gave out last, in milliseconds. */
    public int currtime;
    /** Position of the sound VPDisplayAudio gave out last, in microseconds. */
    public int aCurrtime;
}
