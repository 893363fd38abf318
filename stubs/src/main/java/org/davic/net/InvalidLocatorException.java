// Stand-in for the Blu-ray player's org.davic.net.InvalidLocatorException.
package org.davic.net;

public class InvalidLocatorException extends Exception {

    public InvalidLocatorException(String message) {
        super(message);
    }
}
