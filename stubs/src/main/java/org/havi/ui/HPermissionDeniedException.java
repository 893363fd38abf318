// Stand-in for the Blu-ray player's org.havi.ui.HPermissionDeniedException.
package org.havi.ui;

public class HPermissionDeniedException extends Exception {

    public HPermissionDeniedException(String message) {
        super(message);
    }
}
