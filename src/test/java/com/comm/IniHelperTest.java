/*
 * Tests that IniHelper keeps one value per key within each [section] and overwrites a repeated key
 * where it already stands. A missing key reads back as an empty string. The raw file is checked
 * against exact text.
 */
package com.comm;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

import static org.junit.Assert.assertEquals;

/** config.ini as the program reads and writes it. */
public class IniHelperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void keysAreKeptPerSectionAndOverwrittenInPlace() throws Exception {
        String ini = new File(folder.getRoot(), "config.ini").getPath();
        IniHelper.setConfig(ini, "driveMode", "T15", "setting");
        IniHelper.setConfig(ini, "driveMode", "D3", "Status");
        IniHelper.setConfig(ini, "drive", "X", "setting");
        IniHelper.setConfig(ini, "driveMode", "Note3", "setting");

        assertEquals("Note3", IniHelper.getConfig(ini, "driveMode", "setting"));
        assertEquals("D3", IniHelper.getConfig(ini, "driveMode", "Status"));
        assertEquals("X", IniHelper.getConfig(ini, "drive", "setting"));
        assertEquals("", IniHelper.getConfig(ini, "placemenID", "setting"));
        // Sections appear in the order they were first written, and keys keep their first
        // position. driveMode stays ahead of drive after being overwritten. Every line ends in
        // CRLF, with no blank line between sections.
        assertEquals("[setting]\r\ndriveMode=Note3\r\ndrive=X\r\n[Status]\r\ndriveMode=D3\r\n", FileHelper.readFile(ini));
    }
}
