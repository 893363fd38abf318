// Stand-in for the Blu-ray player's javax.media.MediaLocator.
package javax.media;

public class MediaLocator {

    private final String locator;

    public MediaLocator(String locator) {
        this.locator = locator;
    }

    public String toExternalForm() {
        return locator;
    }
}
