package com.quaberix.bdjmenu;

import io.pttt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * A simple helper class that facilitates working with bookmarks kept in a java.util.TreeSet
 */
public class BookMarkHelper {
    
    private String bookmarkFileName;  /** file name, relative to the persistent storage root */
    private TreeSet bookmarks;        /** the main bookmark storage */
    private Object[] bmArray = null;  /** array representation of original TreeSet */
    private boolean actualArray = false;  /** origin and actual presentation are the same? */
    private Iterator iterator = null; /** used with iterations through bookmarks */
    private int currBM = -1;            /** current bookmark */
    /**
     * The public methods take and return playback positions in nanoseconds, but bookmarks are
     * stored as whole seconds. For example, a position of 90_500_000_000 is stored as 90 and comes
     * back as 90_000_000_000.
     */
    private static final long NANO_IN_SECOND = 1000 * 1000 * 1000;
    
    /** Creates an empty bookmark set stored in the given file */
    public BookMarkHelper(String fileName) {
        bookmarkFileName = fileName;
        bookmarks = new TreeSet();
    }
    
    private String getBookmarkFile() {
        // The persistent root and the file name are joined with no separator, so the file name
        // must supply any leading separator itself.
        return new StringBuffer().append(System.getProperty("dvb.persistent.root")).append(bookmarkFileName).toString();
    }
    
    /**
     * Read in bookmarks (in seconds, one per line) from the bookmark file
     */
    public boolean readFile() {
        boolean result = false;
        BufferedReader reader = null;
        FileReader fileReader = null;
        // The set may change below, so the cached array must be rebuilt on next use. Existing
        // bookmarks are kept and the file's values are merged in, with duplicates collapsing in
        // the TreeSet.
        actualArray = false;
        
        try {
            fileReader = new FileReader(getBookmarkFile());
            reader = new BufferedReader(fileReader);
            String currLine = "";
            while ((currLine = reader.readLine()) != null) {
                try {
                    // Blank lines and lines that are not numbers are skipped. The result becomes
                    // true once any line gets through without a NumberFormatException, including a
                    // blank one.
                    if (currLine.length() > 0) {
                        bookmarks.add(new Long(currLine));
                    }
                    result = true;
                } catch (NumberFormatException nfe) { }
            }
        } catch (IOException ioe) {
        }
        finally {
            // Closing the BufferedReader also closes the FileReader, so the second close has
            // nothing left to do.
            if (reader != null) {
                try { reader.close(); } catch (IOException ioe1) { }
            }
            if (fileReader != null) {
                try { fileReader.close(); } catch (IOException ioe1) { }
            }
        }
        return result;
    }
    
    /**
     * Save bookmarks (in seconds, one per line) to the bookmark file
     */
    public void writeFile() {
        PrintWriter writer = null;
        try {
            // Any existing file is removed before rewriting. IO errors are swallowed, so a failed
            // write leaves no file or a partial one.
            File bFile = new pttt(getBookmarkFile());
            if (bFile.exists()) {
                bFile.delete();
            }
            writer = new PrintWriter(new FileWriter(getBookmarkFile()));
            
            // TreeSet iteration is ascending, so the file is written sorted, one value in seconds
            // per line.
            Iterator i = bookmarks.iterator();
            while (i.hasNext()) {
                Long bookmark = (Long) i.next();
                writer.println(bookmark);
            }
        } catch (IOException ioe) {
        }
        finally {
            try {
                if (writer != null) writer.close();
            } catch (Throwable tr) {
            }
            
        }
    }
    
    /**
     * Obtain fresh array of bookmarks
     */
    private void actualizeArray() {
        // The array is rebuilt only after the set has changed. currBM is then clamped to [0,
        // length-1]. On an empty set this leaves currBM at -1, the "no bookmark" state.
        if (!actualArray) {
            bmArray = bookmarks.toArray();
            actualArray = true;
        }
        if (currBM < 0) currBM = 0;
        if (currBM > (bmArray.length - 1)) currBM = bmArray.length - 1;
    }
    
    /**
     * Query the current bookmark
     */
    public int currentIdx() {
        actualizeArray();
        return currBM;
    }
    
    /**
     * Set current bookmark
     */
    public int setCurrentIdx(int idx) {
        currBM = idx;
        actualizeArray();
        return currBM;
    }
    
    /**
     * Obtain the current bookmark playtime position
     */
    public long currentTime() {
        actualizeArray();
        if (currBM < 0) return -1;
        else {
            return ((((Long) bmArray[currBM]).longValue()) * NANO_IN_SECOND);
        }
    }
    
    /**
     * Iterate to a next
     */
    public void nextCurrent() {
        currBM++;
        actualizeArray();
    }
    
    
    /**
     * Iterate to a prev
     */
    public void prevCurrent() {
        currBM--;
        actualizeArray();
    }
    
    /**
     * Get to the first
     */
    public void firstCurrent() {
        currBM = 0;
        actualizeArray();
    }
    
    /**
     * Get to the last
     */
    public void lastCurrent() {
        actualizeArray();
        // The index is set after actualizeArray, so an empty set gives -1.
        currBM = bmArray.length - 1;
    }
    
    /**
     * Get bookmark time spec
     */
    public long getTime(int aIdx) {
        actualizeArray();
        if ((aIdx < 0) || (aIdx >= bmArray.length)) return -1;
        else {
            return ((((Long) bmArray[aIdx]).longValue()) * NANO_IN_SECOND);
        }
    }
    
    /**
     * Get index of the specific bookmark
     */
    public int getIndex(long position) {
        actualizeArray();
        // Integer division truncates, so any position within the same second matches. Both
        // 90_000_000_000 and 90_999_999_999 map to 90.
        long pos = position / NANO_IN_SECOND;
        for (int i = 0; i < bmArray.length;i++) {
            if (((Long)bmArray[i]).longValue() == pos) {
                return i;
            }
        }
        return -1;
    }
    
    public int count() {
        return bookmarks.size();
    }
    
    public int add(long value) {
        // An existing bookmark in the same second is not added twice; its index is returned and
        // becomes current. Otherwise the new bookmark is added and becomes current.
        currBM = getIndex(value);
        if (currBM > -1) return currBM;
        bookmarks.add(new Long(value / NANO_IN_SECOND));
        actualArray = false;
        currBM = getIndex(value);
        return currBM;
    }
    
    public void delete(long value) {
        // Takes nanoseconds. If no bookmark matches, itemToDelete is left null and nothing
        // changes.
        long pos = value / NANO_IN_SECOND;
        Iterator i = bookmarks.iterator();
        Long itemToDelete = null;
        while (i.hasNext()) {
            itemToDelete = (Long) i.next();
            if (itemToDelete.longValue() == pos) {
                break;
            }
            else {
                itemToDelete = null;
            }
        }
        if (itemToDelete != null) {
            bookmarks.remove(itemToDelete);
            actualArray = false;
            // Re-clamps currBM in case the last element was removed.
            actualizeArray();
        }
        
        itemToDelete = null;
    }
    
    /** Removes the given bookmark (in seconds) */
    public void delete(Long value) {
        // Takes seconds, not nanoseconds. currBM is not re-clamped here; the next call to
        // actualizeArray does that.
        bookmarks.remove(value);
        actualArray = false;
    }
    
    public void removeAll() {
        bookmarks.clear();
        currBM = 0;
        actualArray = false;
        // After clearing, this sets currBM to -1.
        actualizeArray();
    }
    
    public Iterator iterator() {
        // Iterates the live set. Removing through this iterator does not reset actualArray.
        return bookmarks.iterator();
    }
    
}
