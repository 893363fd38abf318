package io;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.bluray.system.RegisterAccess;

/**
 * Access to the player's registers and to the disc's files.
 */
public class mxwt {

    public static mxwt getInstance() {
        return new mxwt();
    }

    public int getPSR(int number) {
        return getPSR(RegisterAccess.getInstance(), number);
    }

    public int getGPR(int number) {
        return RegisterAccess.getInstance().getGPR(number);
    }

    public void setGPR(int number, int value) {
        RegisterAccess.getInstance().setGPR(number, value);
    }

    public static int getPSR(RegisterAccess registers, int number) {
        return registers.getPSR(number);
    }

    /** Opens the URL; a null URL (an asset not found) is an IOException. */
    public static InputStream os(URL url) throws IOException {
        if (url == null) {
            throw new IOException("no such file");
        }
        return url.openStream();
    }
}
