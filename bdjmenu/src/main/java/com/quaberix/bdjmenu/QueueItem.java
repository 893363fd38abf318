package com.quaberix.bdjmenu;

/**
 * A media event kept until the show's timer command handles it.
 */
public class QueueItem {

    public int type;
    public int playlistId;
    public int mark;

    public QueueItem(int type, int playlistId) {
        this(type, playlistId, 0);
    }

    public QueueItem(int type, int playlistId, int mark) {
        this.type = type;
        this.playlistId = playlistId;
        this.mark = mark;
    }
}
