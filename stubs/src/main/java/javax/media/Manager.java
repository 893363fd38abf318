// Stand-in for the Blu-ray player's javax.media.Manager: makes a player for a playlist locator.
package javax.media;

import org.bluray.net.BDLocator;

import player.PlaylistPlayer;

public final class Manager {

    /**
     * Builds the PlaylistPlayer directly from the bd locator's playlist and mark, treating a
     * missing mark as 0, and rejects a locator without a playlist. The JMF Manager instead finds a
     * player class through the locator's protocol.
     */
    public static Player createPlayer(MediaLocator locator) throws NoPlayerException {
        try {
            BDLocator bd = new BDLocator(locator.toExternalForm());
            if (bd.getPlayListId() < 0) {
                throw new NoPlayerException("no playlist in " + locator.toExternalForm());
            }
            return new PlaylistPlayer(bd.getPlayListId(), Math.max(bd.getMarkId(), 0));
        } catch (org.davic.net.InvalidLocatorException e) {
            throw new NoPlayerException(e.getMessage());
        }
    }
}
