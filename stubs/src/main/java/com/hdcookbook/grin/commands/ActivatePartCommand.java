// Stand-in for the GRIN show engine's ActivatePartCommand: selects an assembly's part.
package com.hdcookbook.grin.commands;

import com.hdcookbook.grin.Feature;
import com.hdcookbook.grin.Show;
import com.hdcookbook.grin.features.Assembly;

public class ActivatePartCommand extends Command {

    private final Assembly assembly;
    private final Feature part;

    public ActivatePartCommand(Show show, Assembly assembly, Feature part) {
        super(show);
        this.assembly = assembly;
        this.part = part;
    }

    public void execute(Show caller) {
        Feature old = assembly.getCurrentPart();
        assembly.setCurrentFeature(part);
        caller.getDirector().notifyAssemblyPartSelected(assembly, part, old, false);
    }
}
