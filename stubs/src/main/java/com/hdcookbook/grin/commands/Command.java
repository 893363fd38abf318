// Stand-in for the GRIN show engine's Command: something the show runs.
package com.hdcookbook.grin.commands;

import com.hdcookbook.grin.Show;

public abstract class Command {

    protected Show show;

    public Command(Show show) {
        this.show = show;
    }

    public abstract void execute(Show caller);
}
