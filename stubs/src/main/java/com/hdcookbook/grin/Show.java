// Stand-in for the GRIN show engine's Show. No show file is read: a segment, remote-control
// handler or feature exists from the first time its name is asked for, and each change is
// printed as one line of what the screen would show.
package com.hdcookbook.grin;

import com.hdcookbook.grin.animator.AnimationClient;
import com.hdcookbook.grin.commands.Command;
import com.hdcookbook.grin.features.Assembly;
import com.hdcookbook.grin.features.Fade;
import com.hdcookbook.grin.features.InterpolatedModel;
import com.hdcookbook.grin.features.Text;
import com.hdcookbook.grin.input.RCHandler;
import com.hdcookbook.grin.input.VisualRCHandler;

import java.util.HashMap;
import java.util.Map;

public class Show implements AnimationClient {

    private final Director director;
    private final Map<String, Segment> segments = new HashMap<String, Segment>();
    private final Map<String, Feature> features = new HashMap<String, Feature>();
    private final Map<String, RCHandler> handlers = new HashMap<String, RCHandler>();
    private Segment currentSegment;

    public Show(Director director) {
        this.director = director;
    }

    public Director getDirector() {
        return director;
    }

    public Segment getSegment(String name) {
        Segment segment = segments.get(name);
        if (segment == null) {
            segment = new Segment(this, name);
            segments.put(name, segment);
        }
        return segment;
    }

    /** The class follows the name: "….assembly" Assembly, "….trm"/"….scm" InterpolatedModel, "….over" Fade, else Text. */
    public Feature getFeature(String name) {
        Feature feature = features.get(name);
        if (feature == null) {
            if (name.endsWith(".assembly")) {
                feature = new Assembly(this, name);
            } else if (name.endsWith(".trm") || name.endsWith(".scm")) {
                feature = new InterpolatedModel(this, name);
            } else if (name.endsWith(".over")) {
                feature = new Fade(this, name);
            } else {
                feature = new Text(this, name);
            }
            features.put(name, feature);
        }
        return feature;
    }

    public RCHandler getRCHandler(String name) {
        RCHandler handler = handlers.get(name);
        if (handler == null) {
            handler = new VisualRCHandler(name);
            handlers.put(name, handler);
        }
        return handler;
    }

    public Segment getCurrentSegment() {
        return currentSegment;
    }

    public void activateSegment(Segment segment) {
        Segment old = currentSegment;
        currentSegment = segment;
        System.out.println("segment " + segment.getName());
        director.notifySegmentActivated(segment, old);
    }

    /** Runs the command at once, where the engine would run it on its next frame. */
    public void runCommand(Command command) {
        command.execute(this);
    }

    public void syncDisplay() {
    }

    /** The engine is going away: the director hears of it. */
    public void destroy() {
        director.notifyDestroyed();
    }
}
