package com.quaberix.bdjmenu;

import com.hdcookbook.grin.Feature;
import com.hdcookbook.grin.Segment;
import com.hdcookbook.grin.Show;
import com.hdcookbook.grin.features.Assembly;

/**
 * Receives the menu events that MenuDirector gets from the show.
 */
public interface DirectorListener {

    void notifyDestroyed(Show show, Segment segment);

    void notifySegmentActivated(Segment segment, Segment fromSegment);

    void notifyAssemblyPartSelected(Assembly assembly, Feature to, Feature from, boolean isForcedByLongTransition);
}
