/*
 * Checks the helper that keeps typed key-value settings in a properties file under the persistent
 * root. Values of several types, written to a path whose folders do not exist yet, must read back
 * unchanged. Missing or unparsable values must give the caller's default.
 */
package com.quaberix.bdjmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertyHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void valuesSurviveAFileWrittenIntoMissingFolders() {
        // Points the persistent root at the temporary folder so the written file lands there.
        System.setProperty("dvb.persistent.root", folder.getRoot().getPath());
        PropertyHelper written = new PropertyHelper("/7fff2222/4000/BDS.properties");
        // false because no file exists yet.
        assertFalse(written.readFile());
        written.setData("playlist", 4);
        written.setData("resume_4", 61000000000L);
        written.setData("sub_on_4", true);
        written.setData("segment", "S:Movie");
        written.writeFile();

        PropertyHelper read = new PropertyHelper("/7fff2222/4000/BDS.properties");
        assertTrue(read.readFile());
        assertEquals(4, read.getDataInt("playlist", -1));
        assertEquals(61000000000L, read.getDataLong("resume_4", 0));
        assertTrue(read.getDataBoolean("sub_on_4", false));
        assertEquals("S:Movie", read.getData("segment"));
        // clear empties the values held in memory, so the default comes back.
        read.clear();
        assertEquals(-1, read.getDataInt("playlist", -1));
    }

    @Test
    public void missingOrUnreadableValuesGiveTheDefault() {
        PropertyHelper properties = new PropertyHelper("/none");
        properties.setData("audio_4", "x");
        properties.setData("sub_on_4", "yes");
        // A missing key gives the empty string, not null.
        assertEquals("", properties.getData("segment"));
        assertEquals(1, properties.getDataInt("audio_4", 1));
        assertEquals(0.5f, properties.getDataFloat("audio_4", 0.5f), 0);
        // "yes" is not taken as a boolean here, so the default true is returned.
        assertTrue(properties.getDataBoolean("sub_on_4", true));
    }
}
