// Stand-in for the Blu-ray player's javax.tv.xlet.Xlet: the class a player loads from a disc.
package javax.tv.xlet;

public interface Xlet {

    void initXlet(XletContext context) throws XletStateChangeException;

    void startXlet() throws XletStateChangeException;

    void pauseXlet();

    void destroyXlet(boolean unconditional) throws XletStateChangeException;
}
