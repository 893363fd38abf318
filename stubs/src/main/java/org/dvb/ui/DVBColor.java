// Stand-in for the Blu-ray player's org.dvb.ui.DVBColor: a colour with alpha.
package org.dvb.ui;

import java.awt.Color;

public class DVBColor extends Color {

    public DVBColor(int argb, boolean hasAlpha) {
        super(argb, hasAlpha);
    }
}
