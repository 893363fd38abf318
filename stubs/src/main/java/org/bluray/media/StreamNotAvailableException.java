// Stand-in for the Blu-ray player's org.bluray.media.StreamNotAvailableException.
package org.bluray.media;

public class StreamNotAvailableException extends Exception {
}
