// Stand-in for the Blu-ray player's javax.tv.service.selection.ServiceContextFactory. Selecting
// a title prints it; the player stand-in plays no other title.
package javax.tv.service.selection;

import javax.tv.locator.Locator;
import javax.tv.xlet.XletContext;

public class ServiceContextFactory {

    private static final ServiceContextFactory INSTANCE = new ServiceContextFactory();

    public static ServiceContextFactory getInstance() {
        return INSTANCE;
    }

    public ServiceContext getServiceContext(XletContext context) {
        return new ServiceContext() {
            public void select(Locator[] components) {
                System.out.println("title " + components[0].toExternalForm());
            }
        };
    }
}
