// Stand-in for the Blu-ray player's javax.tv.xlet.XletContext: what the player tells an xlet.
package javax.tv.xlet;

public interface XletContext {

    void notifyDestroyed();

    void notifyPaused();

    Object getXletProperty(String key);

    void resumeRequest();
}
