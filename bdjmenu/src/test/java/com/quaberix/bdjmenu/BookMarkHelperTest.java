/*
 * Checks that BookMarkHelper keeps bookmarks as whole seconds in ascending order, tracks a current
 * index, and saves them one per line under the persistent root.
 */
package com.quaberix.bdjmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BookMarkHelperTest {

    /**
     * Times are in nanoseconds.
     */
    private static final long SECOND = 1000000000L;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BookMarkHelper bookmarks;

    @Before
    public void makeBookmarks() {
        System.setProperty("dvb.persistent.root", folder.getRoot().getPath());
        // The leading slash is needed because the name is joined to the root with no separator.
        bookmarks = new BookMarkHelper("/BDS.properties.bmk.4");
        // 90.5 s is stored as 90 s, as getTime(2) shows.
        bookmarks.add(90 * SECOND + SECOND / 2);
        bookmarks.add(30 * SECOND);
        bookmarks.add(60 * SECOND);
    }

    @Test
    public void bookmarksAreWholeSecondsInOrderAndTheLastAddedIsCurrent() {
        assertEquals(3, bookmarks.count());
        // 60 s is added last and sorts between 30 s and 90 s, so it becomes current at index 1.
        assertEquals(1, bookmarks.currentIdx());
        // 60 s plus 1 ns falls in the same whole second, so no new entry is made and its index is
        // returned.
        assertEquals(1, bookmarks.add(60 * SECOND + 1));
        assertEquals(3, bookmarks.count());
        assertEquals(30 * SECOND, bookmarks.getTime(0));
        assertEquals(90 * SECOND, bookmarks.getTime(2));
        // An index past the end gives -1.
        assertEquals(-1, bookmarks.getTime(3));
        assertEquals(2, bookmarks.getIndex(90 * SECOND + 999));
    }

    @Test
    public void nextAndPrevStopAtTheEnds() {
        bookmarks.lastCurrent();
        // At the last bookmark, next stays put.
        bookmarks.nextCurrent();
        assertEquals(90 * SECOND, bookmarks.currentTime());
        bookmarks.firstCurrent();
        bookmarks.prevCurrent();
        assertEquals(0, bookmarks.currentIdx());
        bookmarks.nextCurrent();
        assertEquals(60 * SECOND, bookmarks.currentTime());
    }

    @Test
    public void deleteAndRemoveAll() {
        bookmarks.lastCurrent();
        // Deleting matches by whole second, so 90 s plus 7 ns removes the 90 s bookmark.
        bookmarks.delete(90 * SECOND + 7);
        assertEquals(2, bookmarks.count());
        assertEquals(1, bookmarks.currentIdx());
        bookmarks.delete(45 * SECOND);
        assertEquals(2, bookmarks.count());
        bookmarks.removeAll();
        assertEquals(-1, bookmarks.currentIdx());
        assertEquals(-1, bookmarks.currentTime());
    }

    @Test
    public void fileRoundTripUnderThePersistentRoot() throws Exception {
        bookmarks.writeFile();
        File file = new File(folder.getRoot(), "BDS.properties.bmk.4");
        BufferedReader reader = new BufferedReader(new FileReader(file));
        // The file holds plain second counts, one per line, in ascending order.
        assertEquals("30", reader.readLine());
        assertEquals("60", reader.readLine());
        assertEquals("90", reader.readLine());
        reader.close();

        BookMarkHelper read = new BookMarkHelper("/BDS.properties.bmk.4");
        assertTrue(read.readFile());
        assertEquals(3, read.count());
        assertEquals(60 * SECOND, read.getTime(1));
    }
}
