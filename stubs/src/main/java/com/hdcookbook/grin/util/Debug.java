// Stand-in for the GRIN show engine's Debug: debug output, off as in a release build.
package com.hdcookbook.grin.util;

public class Debug {

    public static void println(Object message) {
    }
}
