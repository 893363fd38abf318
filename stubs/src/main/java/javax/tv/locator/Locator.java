// Stand-in for the Blu-ray player's javax.tv.locator.Locator: the address of content.
package javax.tv.locator;

public interface Locator {

    String toExternalForm();
}
