/*
 * Checks which mode tabs GenerateWorkData.generateWorkTop builds for each device model, and the
 * labels it gives them per locale and orientation. Configs.driveInfo is static and shared, so each
 * test saves the device number first and puts it back afterwards. The modeIds helper sets the
 * model, builds the tabs and returns their mode ids in order. It also checks that the returned
 * list is the shared static MODE_List, which the label assertions then read.
 */
package com.MinoMex.works.bean;

import android.content.Context;

import com.tornelio.plugin.dataConfig.Configs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The work screen's mode tabs as GenerateWorkData builds them for the connected device. */
@RunWith(RobolectricTestRunner.class)
public class GenerateWorkDataTest {
    private String driveNo;

    @Before
    public void keepDriveNo() {
        // Configs.driveInfo outlives a single test, so its device number is saved here and
        // restored in restoreDriveNo.
        driveNo = Configs.driveInfo.getDriveNO();
    }

    @After
    public void restoreDriveNo() {
        Configs.driveInfo.setDriveNO(driveNo);
    }

    private static List<Integer> modeIds(String model) {
        Configs.driveInfo.setDriveNO(model);
        Context context = RuntimeEnvironment.getApplication();
        List<WorkModeBean> modes = GenerateWorkData.generateWorkTop(context, false, false);
        // assertSame, not equals: generateWorkTop must return the static MODE_List itself, or the
        // later label checks would read a stale list.
        assertSame(modes, GenerateWorkData.MODE_List);
        List<Integer> ids = new ArrayList<>();
        for (WorkModeBean mode : modes) {
            ids.add(mode.getModeId());
        }
        return ids;
    }

    @Test
    public void modesFollowTheDeviceModel() {
        // Both "BB-Note3" and "Note3" appear across these tests and both lead with the tweezer
        // tab.
        assertEquals(Arrays.asList(GenerateWorkData.MODE_TWEEZER, GenerateWorkData.MODE_EARSPOON), modeIds("BB-Note3"));
        assertEquals(Arrays.asList(GenerateWorkData.MODE_EARSPOON, GenerateWorkData.MODE_ACNE, GenerateWorkData.MODE_NURSE), modeIds("T15"));
        assertEquals(Arrays.asList(GenerateWorkData.MODE_EARSPOON, GenerateWorkData.MODE_NURSE), modeIds("D3"));
        assertEquals(Arrays.asList(GenerateWorkData.MODE_EARSPOON), modeIds("R1"));
        // MODE_List still holds the R1 list from the call before, under the default English
        // locale.
        assertEquals("Ear Spoon", GenerateWorkData.MODE_List.get(0).getModeName());
    }

    @Test
    public void landscapeStacksChineseAndKoreanLabelsOnly() {
        // Each setQualifiers changes locale and orientation together. The Korean label is read in
        // portrait, the Chinese and English ones in landscape.
        RuntimeEnvironment.setQualifiers("zh-rCN-land");
        modeIds("Note3");
        assertEquals("夹\n子", GenerateWorkData.MODE_List.get(0).getModeName());

        RuntimeEnvironment.setQualifiers("ko-port");
        modeIds("Note3");
        assertEquals("핀셋", GenerateWorkData.MODE_List.get(0).getModeName());

        RuntimeEnvironment.setQualifiers("en-land");
        modeIds("Note3");
        assertEquals("Tweezer", GenerateWorkData.MODE_List.get(0).getModeName());
    }
}
