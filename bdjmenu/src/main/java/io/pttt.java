package io;

import java.io.File;

/**
 * A file in the player's storage.
 */
public class pttt extends File {

    public pttt(String pathname) {
        super(pathname);
    }
}
