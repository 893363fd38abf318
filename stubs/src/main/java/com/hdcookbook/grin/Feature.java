// Stand-in for the GRIN show engine's Feature: a named thing the show displays.
package com.hdcookbook.grin;

public class Feature {

    protected final Show show;
    private final String name;

    public Feature(Show show, String name) {
        this.show = show;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Features of this stand-in are placed at the origin. */
    public int getX() {
        return 0;
    }

    public int getY() {
        return 0;
    }
}
