package com.rennedor.config;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.molink.john.wifiviewer.R;
import com.rennedor.activity.HelpActivity;
import com.rennedor.activity.PolicyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other version's help tab, privacy screen, gallery folders and stored settings. */
@RunWith(RobolectricTestRunner.class)
public class RennedorConfigTest {

    @After
    public void tearDown() {
        Apps.ML_DEVICE_TYPE_M9 = false;
        if (PathConfig.getRootPath() != null) {
            PathConfig.deleteFiles(new File(PathConfig.getRootPath(), "DCIM"));
        }
        PathConfig.sdcardItem = PathConfig.SdcardSelector.BUILT_IN;
    }

    @Test
    public void helpTabShowsTheQuestionsOfTheChosenModelAndOpensAnAnswer() {
        Context context = RuntimeEnvironment.getApplication();
        SwitchConfig.writeBebird_logo(context, 4); // T5, as the device picker stores it
        FragmentActivity activity = showHelp();
        String[] questions = context.getResources().getStringArray(R.array.help_top1);
        String[] answers = context.getResources().getStringArray(R.array.help_contentkt5);

        assertEquals(Arrays.asList(questions), rows(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_returngoods).getVisibility());

        // A tap on the second question opens its answer below it; a second tap closes it.
        recycler(activity).getChildAt(1).performClick();
        assertEquals(answers[1], rows(activity).get(2));
        recycler(activity).getChildAt(1).performClick();
        assertEquals(Arrays.asList(questions), rows(activity));

        // The charging tab lists the T5's charging questions.
        activity.findViewById(R.id.btn_base).performClick();
        assertEquals(Arrays.asList(context.getResources().getStringArray(R.array.help_top2)), rows(activity));
        recycler(activity).getChildAt(0).performClick();
        assertEquals(context.getResources().getStringArray(R.array.help_AboutChargingt5)[0], rows(activity).get(1));
    }

    @Test
    public void koreanHelpShowsOneListForTheDeviceFlag() {
        RuntimeEnvironment.setQualifiers("ko");
        Apps.ML_DEVICE_TYPE_M9 = true;
        FragmentActivity activity = showHelp();

        assertEquals(View.GONE, activity.findViewById(R.id.radiogroup).getVisibility());
        assertEquals(Arrays.asList(activity.getResources().getStringArray(R.array.help_titlem9)), rows(activity));
    }

    @Test
    public void policyScreenShowsThePolicyAndBackClosesIt() {
        PolicyActivity activity = Robolectric.buildActivity(PolicyActivity.class).setup().get();

        String text = ((TextView) activity.findViewById(R.id.tv_policy)).getText().toString();
        assertEquals(activity.getText(R.string.str_policy_text).toString(), text);
        activity.findViewById(R.id.iv_policy_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void galleryFoldersListNewestFirstAndAviRecordingsByThumbnail() throws Exception {
        File photos = new File(PathConfig.getRootPath() + "/DCIM/Photos");
        File videos = new File(PathConfig.getRootPath() + "/DCIM/Videos");
        photos.mkdirs();
        videos.mkdirs();
        File older = file(photos, "a.jpg", 1000);
        File newer = file(photos, "b.jpg", 2000);
        file(photos, "notes.txt", 3000);
        File mp4 = file(videos, "clip.mp4", 1000);
        File recording = new File(videos, "rec1");
        recording.mkdir();
        file(recording, "rec1.avi", 2000);
        File thumbnail = file(recording, "rec1.jpg", 2000);

        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), PathConfig.getImagesList(photos));
        List<String> photoPaths = new ArrayList<>();
        for (PhotosList photo : PathConfig.getImagesList1(photos)) {
            photoPaths.add(photo.getPhotoPath());
        }
        assertEquals(PathConfig.getImagesList(photos), photoPaths);
        List<String> videoPaths = new ArrayList<>();
        for (VideoList video : PathConfig.getVideosList(videos)) {
            videoPaths.add(video.getPhotoPath());
        }
        assertEquals(Arrays.asList(thumbnail.getPath(), mp4.getPath()), videoPaths);

        // Deleting a recording removes its folder and leaves the other videos.
        PathConfig.deleteFiles(thumbnail.getParentFile());
        assertFalse(recording.exists());
        assertEquals(1, PathConfig.getVideosList(videos).size());

        // No removable card here: the external choice has no root, as the gallery expects.
        PathConfig.sdcardItem = PathConfig.SdcardSelector.EXTERNAL;
        assertEquals(null, PathConfig.getRootPath());
    }

    @Test
    public void switchConfigKeepsWhatTheScreensWrite() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(SwitchConfig.readFirstUsb(context));
        SwitchConfig.writeFirstUsb(context, false);
        SwitchConfig.writeBebird_logo(context, 6);
        new SwitchConfig(context).writeSdcardChoose(true);

        assertFalse(SwitchConfig.readFirstUsb(context));
        assertEquals(6, SwitchConfig.readBebird_logo(context));
        assertTrue(new SwitchConfig(context).readSdcardChoose());
    }

    private static FragmentActivity showHelp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HelpActivity.newInstance()).commitNow();
        return activity;
    }

    private static RecyclerView recycler(FragmentActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerview);
    }

    /** The texts of the list's rows, top to bottom: questions, and answers where one is open. */
    private static List<String> rows(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 4000);
        RecyclerView recycler = recycler(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            TextView text = (TextView) (row.getId() == R.id.child_tv ? row : row.findViewById(R.id.parent_right_text));
            rows.add(text.getText().toString());
        }
        return rows;
    }

    private static File file(File dir, String name, long modified) throws Exception {
        File file = new File(dir, name);
        file.createNewFile();
        file.setLastModified(modified);
        return file;
    }
}
