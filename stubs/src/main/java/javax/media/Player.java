// Stand-in for the Blu-ray player's javax.media.Player.
package javax.media;

public interface Player extends Controller {

    void start();
}
