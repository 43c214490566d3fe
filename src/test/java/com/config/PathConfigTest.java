package com.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.sydevo.PhotosAdapter;
import com.tornelio.plugin.R;
import com.tornelio.plugin.dataConfig.Configs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PathConfigTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File photos;
    private File videos;

    @Before
    public void setUp() throws Exception {
        // The app keeps its files under <external cache>/MoView/..., with a trailing slash on the root.
        Configs.sdcard_cache_path = tmp.getRoot().getPath() + File.separator;
        photos = new File(tmp.getRoot(), "MoView/Photos");
        videos = new File(tmp.getRoot(), "MoView/Videos");
        photos.mkdirs();
        videos.mkdirs();
        Configs.selectedPhotoList = new ArrayList<>();
    }

    @Test
    public void listsOnlyItsOwnTypeOldestNameFirst() throws Exception {
        for (String name : new String[]{"20240102080000000.jpg", "20231231235959000.jpg", "20240101120000000.jpg",
                "notes.txt", "20240101120000.mp4"}) {
            new File(photos, name).createNewFile();
        }
        new File(photos, "folder.jpg").mkdir();

        // Capture-time names in ascending order: the gallery reverses this to show the newest first.
        assertEquals(Arrays.asList(photos + "/20231231235959000.jpg", photos + "/20240101120000000.jpg",
                photos + "/20240102080000000.jpg"), PathConfig.getImagesList(photos));
        assertEquals(Arrays.asList(photos + "/20240101120000.mp4"), PathConfig.getVideosList(photos));
    }

    @Test
    public void emptyOrMissingFolderGivesEmptyList() {
        assertTrue(PathConfig.getVideosList(videos).isEmpty());
        assertTrue(PathConfig.getImagesList(new File(Configs.sdcard_cache_path + "/MoView/None")).isEmpty());
    }

    @Test
    public void recordingThumbnailLandsWhereTheVideoGridLooksForIt() throws Exception {
        // What WorkVideoCameraView.recording writes: <name>.mp4 and, through savePhoto, its first frame.
        String fileName = "20240101120000";
        new File(Configs.sdcard_cache_path, "/MoView/Videos/" + fileName + ".mp4").createNewFile();
        PathConfig.savePhoto(fileName, solid(64, 48, Color.RED));

        List<String> list = PathConfig.getVideosList(new File(Configs.sdcard_cache_path + "/MoView/Videos"));
        assertEquals(1, list.size());
        FileInputStream in = new FileInputStream(list.get(0).replace(".mp4", ".jpg"));
        Bitmap thumb = BitmapFactory.decodeStream(in);
        in.close();
        assertEquals(64, thumb.getWidth());
        assertEquals(48, thumb.getHeight());
    }

    @Test
    public void photoGridMarksSelectionAndLoadsThumbnails() throws Exception {
        List<String> list = new ArrayList<>();
        for (String name : new String[]{"b.jpg", "a.jpg"}) {
            File f = new File(photos, name);
            FileOutputStream out = new FileOutputStream(f);
            solid(800, 600, Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            list.add(f.getPath());
        }
        Context context = RuntimeEnvironment.getApplication();
        GridView grid = new GridView(context);
        grid.setNumColumns(2);
        PhotosAdapter adapter = new PhotosAdapter(context, list, grid, new Handler(Looper.getMainLooper()));
        grid.setAdapter(adapter);
        layout(grid);

        // The thumbnail arrives later in place of the placeholder, halved: 400 x 300 still
        // covers a 200 px cell. (Cell 1: GridView binds cell 0 twice, the second time maybe from
        // the cache.)
        ImageView image = grid.getChildAt(1).findViewById(R.id.iv_Photos_Item);
        for (int i = 0; i < 100 && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() != 400; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(400, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // Selection mode with "a.jpg" picked: it shows the filled mark, the other one the empty mark.
        adapter.setSelectAll(true);
        Configs.selectedPhotoList.add(list.get(1));
        adapter.updateSingleRow(1);
        layout(grid);
        assertMarks(grid.getChildAt(0), View.INVISIBLE, View.VISIBLE);
        assertMarks(grid.getChildAt(1), View.VISIBLE, View.INVISIBLE);

        // Cancel: no marks at all.
        Configs.selectedPhotoList.clear();
        adapter.setSelectAll(false);
        adapter.updateSingleRow(0L);
        layout(grid);
        assertMarks(grid.getChildAt(0), View.INVISIBLE, View.INVISIBLE);
        assertMarks(grid.getChildAt(1), View.INVISIBLE, View.INVISIBLE);
    }

    private static void layout(GridView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 400, 800);
    }

    private static void assertMarks(View cell, int selected, int unselected) {
        assertEquals(selected, cell.findViewById(R.id.im_selected).getVisibility());
        assertEquals(unselected, cell.findViewById(R.id.im_onSelected).getVisibility());
    }

    private static Bitmap solid(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
