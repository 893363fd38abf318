// Stand-in for the Blu-ray player's javax.media.Control: a control a player hands out by name.
package javax.media;

public interface Control {
}
