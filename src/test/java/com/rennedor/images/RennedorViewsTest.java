package com.rennedor.images;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.molink.john.wifiviewer.R;
import com.rennedor.activity.GuideView;
import com.rennedor.config.PhotosList;
import com.rennedor.config.VideoList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The playback tab's tick grids and the live view's first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class RennedorViewsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Activity activity;
    private FrameLayout content;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new FrameLayout(activity);
        content.setBackgroundColor(Color.WHITE);
        activity.setContentView(content);
    }

    private GridView grid() {
        GridView grid = new GridView(activity);
        grid.setNumColumns(3);
        content.addView(grid);
        return grid;
    }

    private void show(GridView grid, BaseAdapter adapter) {
        grid.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "t" ticked, "-" shown unticked, "." tick hidden, for each cell of the grid. */
    private String ticks(GridView grid) {
        shadowOf(Looper.getMainLooper()).idle();
        Drawable.ConstantState ticked = activity.getResources().getDrawable(R.drawable.selection).getConstantState();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView tick = grid.getChildAt(i).findViewById(R.id.checboxphotos);
            if (tick.getVisibility() != View.VISIBLE) {
                s.append('.');
            } else {
                s.append(ticked.equals(tick.getDrawable().getConstantState()) ? 't' : '-');
            }
        }
        return s.toString();
    }

    @Test
    public void photoTicksShowInEditModeOnly() throws Exception {
        File jpg = tmp.newFile("20240101120000.jpg");
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            red.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        List<PhotosList> photos = new ArrayList<>();
        photos.add(new PhotosList(jpg.getPath()));
        photos.add(new PhotosList("/nowhere/photo1.jpg"));
        photos.add(new PhotosList("/nowhere/photo2.jpg"));
        GridView grid = grid();
        PhotosCheBoxAdapter adapter = new PhotosCheBoxAdapter(activity, photos, grid);
        show(grid, adapter);
        assertEquals("...", ticks(grid));
        // the photo's own picture reaches its cell
        ImageView picture = grid.getChildAt(0).findViewById(R.id.child_image);
        long end = System.currentTimeMillis() + 5000;
        while (!(picture.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int pixel = ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(5, 5);
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 0xE0 && Color.green(pixel) < 0x20);

        // "select": edit mode on; a tap in edit mode ticks that photo
        adapter.setEditStatus(true);
        adapter.notifyDataSetChanged();
        assertEquals("---", ticks(grid));
        photos.get(1).setChecbox(true);
        adapter.notifyDataSetChanged();
        assertEquals("-t-", ticks(grid));

        // "cancel": edit mode off hides the ticks
        adapter.setEditStatus(false);
        adapter.notifyDataSetChanged();
        assertEquals("...", ticks(grid));
    }

    @Test
    public void selectAllTogglesAsThePlaybackTabDoesIt() {
        List<VideoList> videos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            videos.add(new VideoList("/nowhere/video" + i + ".mp4"));
        }
        GridView grid = grid();
        VideosCheBoxAdapter adapter = new VideosCheBoxAdapter(activity, videos, grid);
        show(grid, adapter);
        adapter.setEditStatus(true);

        // PlaybackActivity's select-all button: reads the state back, then flips it and the ticks
        for (int press = 0; press < 2; press++) {
            boolean all = !adapter.setEditStatusdeleteall();
            adapter.setEditStatusdeleteall(all);
            for (VideoList video : videos) {
                video.setChecbox(all);
            }
            adapter.notifyDataSetChanged();
            assertEquals(press == 0 ? "tt" : "--", ticks(grid));
        }
        assertFalse(adapter.setEditStatusdeleteall());
        assertTrue(adapter.getEditStatus());
    }

    @Test
    public void guideShowsTheTargetThroughTheDarkAndHidesOnATap() {
        View target = new View(activity);
        target.setBackgroundColor(Color.GREEN);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(60, 60);
        lp.leftMargin = 100;
        lp.topMargin = 200;
        content.addView(target, lp);
        View tip = new View(activity);
        tip.setLayoutParams(new ViewGroup.LayoutParams(80, 40));
        final boolean[] tapped = {false};
        final GuideView[] guide = new GuideView[1];
        guide[0] = GuideView.Builder.newInstance(activity)
                .setTargetView(target)
                .setCustomGuideView(tip)
                .setDirction(GuideView.Direction.RIGHT_TOP)
                .setShape(GuideView.MyShape.CIRCULAR)
                .setBgColor(0x80000000)
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        tapped[0] = true;
                        guide[0].hide();
                    }
                })
                .build();
        guide[0].show();
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        int[] at = new int[2];
        target.getLocationInWindow(at);
        assertEquals(Color.GREEN, screen.getPixel(at[0] + 30, at[1] + 30));
        int dark = screen.getPixel(at[0] + 30, at[1] + 150);
        assertTrue(Integer.toHexString(dark), Color.red(dark) < 0x90 && Color.green(dark) < 0x90);
        // the tip sits above the target, from its right edge
        assertEquals(160, tip.getLeft());
        assertEquals(200, tip.getBottom());

        guide[0].performClick();
        assertTrue(tapped[0]);
        assertNull(guide[0].getParent());
    }
}
