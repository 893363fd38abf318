// Stand-in for the GRIN show engine's GrinXHelper: the base of a show's Java command extension.
// The show makes one instance per command through getInstanceOf and gives it its number.
package com.hdcookbook.grin;

import com.hdcookbook.grin.commands.Command;

import java.io.IOException;

public class GrinXHelper extends Command implements Node {

    protected int commandNumber;

    public GrinXHelper(Show show) {
        super(show);
    }

    public void setCommandNumber(int commandNumber) {
        this.commandNumber = commandNumber;
    }

    /** The show makes each of its commands through this; a subclass knows its extension ids. */
    public Node getInstanceOf(Show show, int id) throws IOException {
        throw new IOException("unknown extension " + id);
    }

    public void execute(Show caller) {
    }
}
