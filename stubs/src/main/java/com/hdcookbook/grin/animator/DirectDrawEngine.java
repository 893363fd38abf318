// Stand-in for the GRIN show engine's DirectDrawEngine: an AnimationEngine run at a set frame
// rate, which it prints as its start line.
package com.hdcookbook.grin.animator;

public class DirectDrawEngine extends AnimationEngine {

    private int fps;

    /** Frames per 1000 seconds. */
    public void setFps(int fps) {
        this.fps = fps;
    }

    public void start() {
        System.out.println("engine started, " + fps / 1000.0 + " frames a second");
        super.start();
    }
}
