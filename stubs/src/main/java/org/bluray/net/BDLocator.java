// Stand-in for the Blu-ray player's org.bluray.net.BDLocator: "bd://" then dot-separated parts,
// such as bd://0.PLAYLIST:00004.MARK:00002 (a playlist and mark) or bd://0002 (a title).
package org.bluray.net;

import org.davic.net.InvalidLocatorException;
import org.davic.net.Locator;

public class BDLocator extends Locator {

    private int playList = -1;
    private int mark = -1;

    public BDLocator(String url) throws InvalidLocatorException {
        super(url);
        if (url == null || !url.startsWith("bd://")) {
            throw new InvalidLocatorException("not a bd:// locator: " + url);
        }
        // This stub reads only PLAYLIST: and MARK: parts, skipping the rest; the Blu-ray BDLocator
        // also parses titles and more.
        String[] parts = url.substring(5).split("\\.");
        try {
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("PLAYLIST:")) {
                    playList = Integer.parseInt(parts[i].substring(9));
                } else if (parts[i].startsWith("MARK:")) {
                    mark = Integer.parseInt(parts[i].substring(5));
                }
            }
        } catch (NumberFormatException e) {
            throw new InvalidLocatorException("bad number in " + url);
        }
    }

    public int getPlayListId() {
        return playList;
    }

    public int getMarkId() {
        return mark;
    }
}
