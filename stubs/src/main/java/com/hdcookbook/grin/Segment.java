// Stand-in for the GRIN show engine's Segment: one screen state of a show.
package com.hdcookbook.grin;

import com.hdcookbook.grin.input.RCHandler;

public class Segment {

    private final Show show;
    private final String name;

    public Segment(Show show, String name) {
        this.show = show;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The handler of the menu the segment belongs to: "S:Menu.show_menu" has "H:Menu.Handler".
     */
    public RCHandler[] getRCHandlers() {
        String menu = name.startsWith("S:") ? name.substring(2) : name;
        int dot = menu.indexOf('.');
        if (dot >= 0) {
            menu = menu.substring(0, dot);
        }
        return new RCHandler[] { show.getRCHandler("H:" + menu + ".Handler") };
    }
}
