// Stand-in for the Blu-ray player's javax.tv.service.selection.ServiceContext: selects a title.
package javax.tv.service.selection;

import javax.tv.locator.Locator;

public interface ServiceContext {

    void select(Locator[] components);
}
