// Stand-in for the Blu-ray player's javax.media.NoPlayerException.
package javax.media;

public class NoPlayerException extends Exception {

    public NoPlayerException(String message) {
        super(message);
    }
}
