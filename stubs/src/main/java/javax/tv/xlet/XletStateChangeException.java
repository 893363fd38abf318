// Stand-in for the Blu-ray player's javax.tv.xlet.XletStateChangeException.
package javax.tv.xlet;

public class XletStateChangeException extends Exception {

    public XletStateChangeException(String message) {
        super(message);
    }
}
