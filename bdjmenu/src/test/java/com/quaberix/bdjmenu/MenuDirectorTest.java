package com.quaberix.bdjmenu;

import static org.junit.Assert.assertEquals;

import com.hdcookbook.grin.Show;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MenuDirectorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void inactivityIsReportedFromTheRequiredTickOnUntilReset() throws Exception {
        MenuXlet xlet = new ConsoleSession(folder.getRoot()).xlet();
        MenuDirector director = (MenuDirector) xlet.show.getDirector();
        final int[] reported = new int[1];
        director.setInactivityListener(new InactivityListener() {
            public void notifyInactivity(Show show) {
                reported[0]++;
            }
        });
        director.setTicksNumber(3);

        director.incrementTicks();
        director.incrementTicks();
        assertEquals(0, reported[0]);
        director.incrementTicks();
        director.incrementTicks();
        assertEquals(2, reported[0]);
        director.resetTicks();
        director.incrementTicks();
        assertEquals(2, reported[0]);
    }
}
