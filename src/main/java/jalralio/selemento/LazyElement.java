/*
 * Registers a ServiceFactory, so the framework calls getService when a bundle first asks and
 * reuses that panel for the same bundle. Each panel class needs an accessible no-argument
 * constructor.
 */
package jalralio.selemento;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceFactory;
import org.osgi.framework.ServiceRegistration;

/**
 * Registers a panel as an OSGi service under its class name; the panel is built with its own
 * constructor only when the service is first asked for.
 */
public final class LazyElement {

    private LazyElement() {
    }

    public static <T extends PanelElement> void registerService(BundleContext context, final Class<T> clase) {
        context.registerService(clase, new ServiceFactory<T>() {
            public T getService(Bundle bundle, ServiceRegistration<T> registration) {
                try {
                    // Any failure here, including a missing no-argument constructor, is rethrown
                    // as an IllegalStateException.
                    return clase.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException(ex);
                }
            }

            // The panel holds nothing that needs releasing when a bundle lets it go.
            public void ungetService(Bundle bundle, ServiceRegistration<T> registration, T service) {
            }
        }, null);
    }
}
