/*
 * Keeps key/value text in memory in one Properties object, which readFile fills from the file and
 * writeFile saves back to it. The getters and setters touch only that memory, so a change lasts
 * only once writeFile runs after it. The typed getters parse the stored text and return the
 * caller's default when it does not parse, which includes a missing key.
 */
package com.quaberix.bdjmenu;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * A java.util.Properties file in persistent storage. The file name is relative to the
 * dvb.persistent.root system property and joined to it with no separator.
 */
public class PropertyHelper {

    private String fileName;
    private Properties properties = new Properties();

    public PropertyHelper(String fileName) {
        this.fileName = fileName;
    }

    private File getFile() {
        // A root of "/p" and a name of "/BDS.properties.bmk.4" give "/p/BDS.properties.bmk.4"; a
        // name without its leading slash would be glued onto the root's last folder name.
        return new File(System.getProperty("dvb.persistent.root") + fileName);
    }

    /** Reads the file over the values held; false if it cannot be read. */
    public boolean readFile() {
        InputStream in = null;
        try {
            in = new FileInputStream(getFile());
            // load adds and replaces keys but removes none, so call clear() first if keys the file
            // lacks must go.
            properties.load(in);
            return true;
        } catch (IOException ioe) {
            // A missing file lands here as FileNotFoundException.
            return false;
        } finally {
            if (in != null) {
                // A failed close is ignored, because the result is already decided.
                try { in.close(); } catch (IOException ioe) { }
            }
        }
    }

    /** Writes the values held, creating missing folders. */
    public void writeFile() {
        OutputStream out = null;
        try {
            File file = getFile();
            // The parent is null when the path has no folder part, and then there is nothing to
            // create.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            // With a null comment, store writes only its timestamp line above the entries.
            properties.store(out, null);
        } catch (IOException ioe) {
        } finally {
            if (out != null) {
                // Any IOException from opening or storing is dropped, so the caller cannot tell
                // whether the file was written.
                try { out.close(); } catch (IOException ioe) { }
            }
        }
    }

    public void clear() {
        properties.clear();
    }

    /** The stored text, "" for a missing key. */
    public String getData(String name) {
        return properties.getProperty(name, "");
    }

    public int getDataInt(String name, int defValue) {
        try {
            // trim lets " 42 " read as 42; a missing key gives "", which throws and so returns
            // defValue.
            return Integer.parseInt(getData(name).trim());
        } catch (NumberFormatException nfe) {
            return defValue;
        }
    }

    public long getDataLong(String name, long defValue) {
        try {
            return Long.parseLong(getData(name).trim());
        } catch (NumberFormatException nfe) {
            return defValue;
        }
    }

    public float getDataFloat(String name, float defValue) {
        try {
            return Float.parseFloat(getData(name).trim());
        } catch (NumberFormatException nfe) {
            return defValue;
        }
    }

    /** "true" or "false" as stored; anything else gives defValue. */
    public boolean getDataBoolean(String name, boolean defValue) {
        String value = getData(name).trim();
        // The match is case-sensitive, so "TRUE" gives defValue.
        if (value.equals("true")) return true;
        if (value.equals("false")) return false;
        return defValue;
    }

    public void setData(String name, String value) {
        properties.setProperty(name, value);
    }

    public void setData(String name, int value) {
        // Each overload stores String.valueOf text that the matching getter parses back, such as
        // 1.5f stored as "1.5".
        setData(name, String.valueOf(value));
    }

    public void setData(String name, long value) {
        setData(name, String.valueOf(value));
    }

    public void setData(String name, float value) {
        setData(name, String.valueOf(value));
    }

    public void setData(String name, boolean value) {
        setData(name, String.valueOf(value));
    }
}
