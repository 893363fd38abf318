package com.quaberix.bdjmenu;

import com.hdcookbook.grin.Feature;
import com.hdcookbook.grin.Segment;
import com.hdcookbook.grin.Show;
import com.hdcookbook.grin.features.Assembly;

/**
 * Records the menu state (segment, its handlers, assembly and feature) in MediaManagement and
 * saves it when the xlet is destroyed. Errors are swallowed, so show callbacks never throw.
 */
public class MenuDirectorListener implements DirectorListener {

    private MediaManagement manager;

    public MenuDirectorListener(MediaManagement manager) {
        if (manager == null) {
            throw new IllegalArgumentException("manager must not be null!");
        }
        this.manager = manager;
    }

    public void notifyDestroyed(Show show, Segment segment) {
        try {
            // everything is recorded before saveStorage writes it
            manager.setXletDead();
            manager.setLastMediaTime();
            if (segment != null) manager.setLastSegment(segment.getName());
            manager.saveStorage();
        } catch (Throwable e) { /* */ }
    }

    public void notifySegmentActivated(Segment segment, Segment fromSegment) {
        if (manager.isXletDestroying()) return;
        try {
            if (segment != null) {
                manager.setLastSegment(segment.getName());
                manager.storeRCHandlers(segment);
            }
        } catch (Throwable e) { /* */ }
    }

    public void notifyAssemblyPartSelected(Assembly assembly, Feature to, Feature from,
            boolean isForcedByLongTransition) {
        if (manager.isXletDestroying()) return;
        try {
            if (assembly != null) manager.setLastAssembly(assembly.getName());
            if (to != null) manager.setLastFeature(to.getName());
        } catch (Throwable e) { /* */ }
    }
}
