/*
 * OSGi bundle activator that, on start, passes its bundle context and the PFarmaciaR class to
 * LazyElement.registerService.
 */
package jalralio.sefarmaciar;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

import jalralio.selemento.LazyElement;

public class FarmaciaRActivator implements BundleActivator {

    @Override
    public void start(BundleContext context) throws Exception {
        LazyElement.registerService(context, PFarmaciaR.class);
    }

    /**
     * Stopping the bundle runs no code of its own.
     */
    @Override
    public void stop(BundleContext context) throws Exception {
        
    }

}
