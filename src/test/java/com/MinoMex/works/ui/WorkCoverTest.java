/*
 * Drives two small activities directly with Robolectric. The first is the picker that
 * WorkCoverSelectTakePhoto shows for the record button. The test opens it with a type extra, taps
 * one view and reads the result the activity finished with. The second is WorkCoverActivity20, the
 * two-step guide; the test follows its views across two taps on the same area. Hawk is initialised
 * before every test because these screens read and write settings through it.
 */
package com.MinoMex.works.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.tornelio.plugin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The record button's record/photo picker and the work screen's guide. */
@RunWith(RobolectricTestRunner.class)
public class WorkCoverTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Hawk needs init before any HawkUtil call the activities make.
        Hawk.init(context).build();
    }

    /** A tap as the user makes it; the debounced click listener is enabled again by the main looper. */
    private static void tap(View view) {
        // assertTrue fails the test when the view has no click listener attached.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the picker as WorkCoverSelectTakePhoto.open does for the record button's type and taps one view. */
    private static ShadowActivity pick(String type, int viewId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkCoverSelectTakePhoto.class).putExtra("type", type);
        // setup takes the activity through create, start and resume, so its views and listeners
        // are ready to tap.
        Activity picker = Robolectric.buildActivity(WorkCoverSelectTakePhoto.class, intent).setup().get();
        tap(picker.findViewById(viewId));
        assertTrue(picker.isFinishing());
        return shadowOf(picker);
    }

    @Test
    public void pickerReturnsTheChosenTypeForEachTap() {
        // The top view returns the type other than the one passed in, and the bottom view returns
        // the same one. record with top gives photo, and photo with bottom gives photo.
        ShadowActivity other = pick("record", R.id.iv_top);
        assertEquals(265, other.getResultCode());
        assertEquals("photo", other.getResultIntent().getStringExtra("type"));

        ShadowActivity same = pick("photo", R.id.iv_bottom);
        assertEquals(265, same.getResultCode());
        assertEquals("photo", same.getResultIntent().getStringExtra("type"));

        ShadowActivity otherPhoto = pick("photo", R.id.iv_top);
        assertEquals("record", otherPhoto.getResultIntent().getStringExtra("type"));

        // A tap beside the picture closes the picker without setting a result, so the code stays
        // RESULT_CANCELED and there is no intent.
        ShadowActivity beside = pick("record", R.id.view_left);
        assertEquals(Activity.RESULT_CANCELED, beside.getResultCode());
        assertNull(beside.getResultIntent());
    }

    @Test
    public void guideMovesOnAtTheFirstTapAndClosesAtTheSecond() {
        WorkCoverActivity20 guide = Robolectric.buildActivity(WorkCoverActivity20.class).setup().get();
        View second = guide.findViewById(R.id.ll_second);
        View arrow = guide.findViewById(R.id.ll_arrow_mark);
        // The arrow's starting left margin, kept so the move after the first tap can be compared
        // with it.
        int firstTab = ((RelativeLayout.LayoutParams) arrow.getLayoutParams()).leftMargin;
        assertEquals(View.INVISIBLE, second.getVisibility());

        tap(guide.findViewById(R.id.ll_top_all));
        assertFalse(guide.isFinishing());
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.ll_first).getVisibility());
        assertEquals(context.getString(R.string.work_cover_switch_land), ((TextView) guide.findViewById(R.id.tv_hint)).getText().toString());
        assertTrue(((RelativeLayout.LayoutParams) arrow.getLayoutParams()).leftMargin > firstTab);

        // The same area finishes the guide on the second tap rather than moving it on again.
        tap(guide.findViewById(R.id.ll_top_all));
        assertTrue(guide.isFinishing());
    }
}
