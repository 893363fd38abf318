// Stand-in for the GRIN show engine's RCHandler: takes remote-control keys for a segment.
package com.hdcookbook.grin.input;

public abstract class RCHandler {

    private final String name;

    protected RCHandler(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
