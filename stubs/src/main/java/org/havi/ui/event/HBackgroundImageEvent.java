// Stand-in for the Blu-ray player's org.havi.ui.event.HBackgroundImageEvent.
package org.havi.ui.event;

public class HBackgroundImageEvent extends java.util.EventObject {

    public static final int BACKGROUNDIMAGE_LOADED = 1;
    public static final int BACKGROUNDIMAGE_FILE_NOT_FOUND = 2;

    public HBackgroundImageEvent(Object source, int id) {
        // The id is dropped here; HAVi's event keeps it for getID.
        super(source);
    }
}
