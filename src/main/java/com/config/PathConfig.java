/*
 * Builds the gallery's file lists by scanning one folder level for a name suffix and sorting the
 * paths. It also writes video thumbnails under Configs.sdcard_cache_path. The storage choice in
 * sdcardItem is one static, shared by every screen that reads or sets it. Both lists come from
 * getFilesList and differ only in the suffix they match.
 */
package com.config;

import android.graphics.Bitmap;

import com.tornelio.plugin.dataConfig.Configs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Where the gallery's files are: the photos (.jpg) and videos (.mp4) of a folder as paths, and the
 * thumbnail a recording leaves beside its video.
 */
public class PathConfig {

    /**
     * Storage the gallery reads. The files live under the app's external cache dir
     * (Configs.sdcard_cache_path); the gallery pages fall back to BUILT_IN when that path is missing.
     */
    public static SdcardSelector sdcardItem = SdcardSelector.EXTERNAL;

    public enum SdcardSelector {
        EXTERNAL,
        BUILT_IN
    }

    /**
     * The .jpg files of dir, as paths in ascending name order. Names are capture times
     * (yyyyMMddHHmmssSSS), so the gallery's sort-then-reverse shows the newest first.
     * A missing or empty folder gives an empty list.
     */
    public static List<String> getImagesList(File dir) {
        return getFilesList(dir, ".jpg");
    }

    /**
     * The .mp4 files of dir, as paths in ascending name order; the thumbnails beside them
     * (same name, .jpg) are left out.
     */
    public static List<String> getVideosList(File dir) {
        return getFilesList(dir, ".mp4");
    }

    /**
     * Returns a new list each time: the gallery sorts, reverses and later clears it.
     */
    private static List<String> getFilesList(File dir, String suffix) {
        List<String> list = new ArrayList<>();
        // listFiles returns null, not an empty array, when dir is missing, is not a folder, or
        // cannot be read.
        File[] files = dir.listFiles();
        if (files == null) {
            return list;
        }
        for (File file : files) {
            // endsWith is case-sensitive, so names ending .JPG or .MP4 are left out. isFile drops
            // folders whose names match.
            if (file.isFile() && file.getName().endsWith(suffix)) {
                list.add(file.getPath());
            }
        }
        // Every entry shares the dir prefix, so sorting the full paths orders them by file name.
        Collections.sort(list);
        return list;
    }

    /**
     * Saves the frame a recording starts with as that video's thumbnail:
     * MoView/Videos/&lt;fileName&gt;.jpg beside MoView/Videos/&lt;fileName&gt;.mp4, where the video grid
     * looks for it (the video path with .mp4 turned into .jpg).
     */
    public static void savePhoto(String fileName, Bitmap bitmap) {
        // Although the child text starts with a slash, File resolves it under
        // Configs.sdcard_cache_path rather than as an absolute path.
        File file = new File(Configs.sdcard_cache_path, "/MoView/Videos/" + fileName + ".jpg");
        if (!file.getParentFile().exists()) {
            // mkdirs creates MoView and Videos in one call. If it fails, the failure shows up as
            // the IOException from FileOutputStream below.
            file.getParentFile().mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Quality 100 is JPEG's highest setting. The finally block closes the stream even
                // if compress throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // An error only prints a stack trace, and the caller gets no sign that the thumbnail
            // is missing.
            e.printStackTrace();
        }
    }
}
