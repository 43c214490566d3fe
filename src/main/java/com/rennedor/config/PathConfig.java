/*
 * Finds the gallery's root folder and lists, sorts and deletes its files. getRootPath picks the
 * storage from the static sdcardItem. It reaches the application through reflection, because
 * callers pass no Context. The list methods take a folder and return paths newest first using one
 * shared comparator, so the photo and video grids use the same order. Nothing is cached: every
 * call reads the disk again.
 */
package com.rennedor.config;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Where this version keeps its photos and videos: &lt;root&gt;/DCIM/Photos and &lt;root&gt;/DCIM/Videos,
 * the root being the app's own folder on the chosen storage.
 */
public class PathConfig {

    public enum SdcardSelector {
        EXTERNAL,
        BUILT_IN
    }

    /** Storage the gallery reads; built-in until the removable card is chosen. */
    public static SdcardSelector sdcardItem = SdcardSelector.BUILT_IN;

    /**
     * The app's files folder on the chosen storage: the phone's own shared storage for BUILT_IN, a
     * removable card for EXTERNAL. Null when that storage is not there.
     */
    public static String getRootPath() {
        Context context = getApplication();
        if (context == null) {
            return null;
        }
        File root;
        if (sdcardItem == SdcardSelector.EXTERNAL) {
            // The first folder is on built-in storage, the others on removable cards.
            File[] dirs = context.getExternalFilesDirs(null);
            // With no card there is only one entry, so the root is null. An entry can also be null
            // while its card is not mounted.
            root = dirs.length > 1 ? dirs[1] : null;
        } else {
            // This is null while shared storage is not available.
            root = context.getExternalFilesDir(null);
        }
        return root == null ? null : root.getAbsolutePath();
    }

    /**
     * The .jpg paths of dir, newest first; the same order as getImagesList1.
     */
    public static List<String> getImagesList(File dir) {
        List<String> list = new ArrayList<>();
        for (File file : listNewestFirst(dir)) {
            // The check is case-sensitive, so a file named IMG.JPG is not listed.
            if (file.isFile() && file.getName().endsWith(".jpg")) {
                list.add(file.getPath());
            }
        }
        return list;
    }

    /**
     * The photos of getImagesList, in the same order, none ticked.
     */
    public static List<PhotosList> getImagesList1(File dir) {
        List<PhotosList> list = new ArrayList<>();
        for (String path : getImagesList(dir)) {
            list.add(new PhotosList(path));
        }
        return list;
    }

    /**
     * The videos of dir, newest first: each .mp4 file in it, and each .avi recording in a folder of
     * its own there (the gallery deletes such a recording with its folder), given by its .jpg
     * thumbnail when it has one.
     */
    public static List<VideoList> getVideosList(File dir) {
        List<File> videos = new ArrayList<>();
        // Only one folder level deep. .avi files in deeper subfolders are not found, and other
        // files in the subfolders are ignored.
        for (File file : listNewestFirst(dir)) {
            if (file.isFile() && file.getName().endsWith(".mp4")) {
                videos.add(file);
            } else if (file.isDirectory()) {
                for (File inner : listNewestFirst(file)) {
                    if (inner.isFile() && inner.getName().endsWith(".avi")) {
                        videos.add(inner);
                    }
                }
            }
        }
        // The .mp4 files and each subfolder's .avi files were only in order within their own
        // folder. The merged list is sorted again by the files' own times.
        sortNewestFirst(videos);
        List<VideoList> list = new ArrayList<>();
        for (File video : videos) {
            String path = video.getPath();
            if (path.endsWith(".avi")) {
                // Replaces the four-character .avi ending, so rec/a.avi becomes rec/a.jpg. If that
                // file is missing, the .avi path is kept.
                File thumbnail = new File(path.substring(0, path.length() - 4) + ".jpg");
                if (thumbnail.isFile()) {
                    path = thumbnail.getPath();
                }
            }
            list.add(new VideoList(path));
        }
        return list;
    }

    /**
     * Deletes file, and when it is a folder everything in it.
     */
    public static void deleteFiles(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                // Children are deleted before their folder, because File.delete fails on a folder
                // that is not empty.
                deleteFiles(child);
            }
        }
        // The result is not checked, so a file that cannot be deleted stays in place without
        // notice.
        file.delete();
    }

    /** A missing folder gives an empty list. */
    private static List<File> listNewestFirst(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null when dir is missing or is not a folder. Copying into an ArrayList
        // lets callers sort the result.
        List<File> list = files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
        sortNewestFirst(list);
        return list;
    }

    /** Last modified first; files of the same time by name, the later name first. */
    private static void sortNewestFirst(List<File> files) {
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.lastModified() != b.lastModified()) {
                    // Compares the two times instead of subtracting them, so a large gap cannot
                    // overflow an int. A file with time 2000 comes before one with time 1000.
                    return a.lastModified() > b.lastModified() ? -1 : 1;
                }
                // Comparing b with a reverses name order: for one timestamp, IMG_2 lists before
                // IMG_1.
                return b.getName().compareTo(a.getName());
            }
        });
    }

    /**
     * The running application. The screens ask for the root without a Context, so it is taken from
     * the process; null if that fails.
     */
    private static Context getApplication() {
        try {
            // currentApplication is a hidden platform method, so it is looked up by name at run
            // time. Any failure, including its absence, lands in the catch.
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
