/*
 * Checks what BackgroundImage prints to standard output as it shows an image or a colour, with the
 * disc root pointed at a temporary folder.
 */
package com.quaberix.bdjmenu;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BackgroundImageTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final BackgroundImage background = new BackgroundImage();

    @Before
    public void setDiscRoot() {
        // Each test gets a fresh folder, so the property is set again before every test.
        System.setProperty("bluray.vfs.root", folder.getRoot().getPath());
    }

    @Test
    public void imageUnderTheDiscRootIsDisplayedAndAMissingOneChangesNothing() throws Exception {
        // Images are looked up in BDMV/JAR/00000 under the disc root.
        File jar = new File(folder.getRoot(), "BDMV/JAR/00000");
        jar.mkdirs();
        new File(jar, "bg.png").createNewFile();

        String shown = ConsoleSession.printed(new Runnable() {
            public void run() {
                background.setBackgroundImage("missing.png");
                background.setBackgroundImage("bg.png");
            }
        });

        // Only the existing file prints a line; the missing one prints nothing.
        assertEquals("background image " + new File(jar, "bg.png").getPath() + "\n", shown);
    }

    @Test
    public void colourAndClear() {
        String shown = ConsoleSession.printed(new Runnable() {
            public void run() {
                background.setBackgroundColor(0x80102030);
                background.clearBackground();
            }
        });

        // The alpha byte 0x80 is printed as ff, so the colour is always shown opaque, and clearing
        // prints opaque black.
        assertEquals("background colour #ff102030\nbackground colour #ff000000\n", shown);
    }
}
