// Stand-in for the Blu-ray player's HAVi HScene: the xlet's part of the screen.
package org.havi.ui;

import java.awt.Container;

public class HScene extends Container {

    protected HScene() {
    }
}
