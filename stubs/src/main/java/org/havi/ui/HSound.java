// Stand-in for the Blu-ray player's org.havi.ui.HSound: a sound effect, printed when played.
package org.havi.ui;

import java.io.IOException;

public class HSound {

    private String location;

    public void load(String location) throws IOException {
        this.location = location;
    }

    public void play() {
        System.out.println("sound " + location);
    }
}
