// Stand-in for the GRIN show engine's Director: the hook an xlet extends to hear about its show.
package com.hdcookbook.grin;

import com.hdcookbook.grin.features.Assembly;

public class Director {

    public void notifyDestroyed() {
    }

    public void notifySegmentActivated(Segment newSegment, Segment oldSegment) {
    }

    public void notifyAssemblyPartSelected(Assembly assembly, Feature newSelection,
                                           Feature oldSelection, boolean trueSelection) {
    }
}
