/*
 * Shows the HelpActivity fragment inside a bare FragmentActivity and checks which question and
 * answer string arrays its list displays, depending on the stored model, the locale and a device
 * flag. rows lays the window out at a fixed 480 x 4000 so that every row exists as a child of the
 * RecyclerView, then reads each row's text. This lets the tests compare whole lists and see
 * answers open and close. Apps.ML_DEVICE_TYPE_M9 is static state shared across tests, so it is
 * reset after each one.
 */
package com.rennedor.config;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.molink.john.wifiviewer.R;
import com.rennedor.activity.HelpActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The other version's help tab. */
@RunWith(RobolectricTestRunner.class)
public class RennedorConfigTest {

    @After
    public void tearDown() {
        // The flag is static, so without this reset it would carry into later tests in the same
        // process.
        Apps.ML_DEVICE_TYPE_M9 = false;
    }

    @Test
    public void helpTabShowsTheQuestionsOfTheChosenModelAndOpensAnAnswer() {
        Context context = RuntimeEnvironment.getApplication();
        // The model is stored before the fragment is shown, so the list it builds belongs to value
        // 4.
        SwitchConfig.writeBebird_logo(context, 4); // T5, as the device picker stores it
        FragmentActivity activity = showHelp();
        String[] questions = context.getResources().getStringArray(R.array.help_top1);
        String[] answers = context.getResources().getStringArray(R.array.help_contentkt5);

        assertEquals(Arrays.asList(questions), rows(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_returngoods).getVisibility());

        // A tap on the second question opens its answer below it; a second tap closes it.
        recycler(activity).getChildAt(1).performClick();
        // An opened answer is inserted directly after its question, so opening question 1 puts its
        // answer at row 2.
        assertEquals(answers[1], rows(activity).get(2));
        recycler(activity).getChildAt(1).performClick();
        assertEquals(Arrays.asList(questions), rows(activity));

        // The charging tab lists the T5's charging questions.
        activity.findViewById(R.id.btn_base).performClick();
        assertEquals(Arrays.asList(context.getResources().getStringArray(R.array.help_top2)), rows(activity));
        recycler(activity).getChildAt(0).performClick();
        // Opening question 0 puts its answer at row 1.
        assertEquals(context.getResources().getStringArray(R.array.help_AboutChargingt5)[0], rows(activity).get(1));
    }

    @Test
    public void koreanHelpShowsOneListForTheDeviceFlag() {
        // With Korean resources and the flag set, the tab group is hidden and only one list is
        // shown.
        RuntimeEnvironment.setQualifiers("ko");
        Apps.ML_DEVICE_TYPE_M9 = true;
        FragmentActivity activity = showHelp();

        assertEquals(View.GONE, activity.findViewById(R.id.radiogroup).getVisibility());
        assertEquals(Arrays.asList(activity.getResources().getStringArray(R.array.help_titlem9)), rows(activity));
    }

    private static FragmentActivity showHelp() {
        // commitNow adds the fragment synchronously, so its views exist as soon as this returns.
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
        // Pending main-looper work, such as adapter changes after a click, is run before layout.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // The exact height is large so the RecyclerView lays out every row, not only those that
        // fit on a phone screen.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 4000);
        RecyclerView recycler = recycler(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            // Answer rows are themselves the child_tv text view, while question rows keep their
            // text in parent_right_text.
            TextView text = (TextView) (row.getId() == R.id.child_tv ? row : row.findViewById(R.id.parent_right_text));
            rows.add(text.getText().toString());
        }
        return rows;
    }
}
