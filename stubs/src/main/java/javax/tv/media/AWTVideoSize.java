// Stand-in for the Blu-ray player's javax.tv.media.AWTVideoSize: a video source area and where it goes.
package javax.tv.media;

import java.awt.Rectangle;

public class AWTVideoSize {

    private final Rectangle source;
    private final Rectangle destination;

    public AWTVideoSize(Rectangle source, Rectangle destination) {
        this.source = new Rectangle(source);
        this.destination = new Rectangle(destination);
    }

    public Rectangle getSource() {
        return new Rectangle(source);
    }

    public Rectangle getDestination() {
        return new Rectangle(destination);
    }
}
