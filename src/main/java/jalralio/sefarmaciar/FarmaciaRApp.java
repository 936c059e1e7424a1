/*
 * Startup runs once, on the EDT, when the desktop application framework launches the program. It
 * starts Felix with the activator, asks the registry for the panel, which builds the panel at that
 * moment, and hands the panel its frame and persistence. It then sets the mail address and only
 * afterwards builds the toolbar from the panel's action map. A failure at any step is rethrown
 * from startup as an IllegalStateException.
 */
package jalralio.sefarmaciar;

import java.awt.BorderLayout;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Persistence;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.apache.felix.framework.Felix;
import org.jdesktop.application.ApplicationActionMap;
import org.jdesktop.application.SingleFrameApplication;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

import jalralio.seusuario.PUsuarios;

/**
 * The start: runs the OSGi framework with this bundle's activator, takes the report panel from
 * the service registry and shows it in the main window under a toolbar of its actions. Reads the
 * system properties javax.persistence.jdbc.url/user/password (defaults in persistence.xml),
 * farmacia.email (the address reports are mailed to) and JavaMail's mail.* settings.
 */
public class FarmaciaRApp extends SingleFrameApplication {

    @Override
    protected void startup() {
        try {
            Map<String, Object> config = new HashMap<String, Object>();
            // Run as an activator of the system bundle, so it gets the same BundleContext that
            // felix.getBundleContext() returns below.
            config.put("felix.systembundle.activators", List.of(new FarmaciaRActivator()));
            // A new temporary directory on each start, so no cached bundle state from an earlier
            // run is reused.
            config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString());
            Felix felix = new Felix(config);
            felix.start();
            BundleContext context = felix.getBundleContext();
            // This getService call is what runs the factory registered through LazyElement, so the
            // panel is constructed here.
            PFarmaciaR panel = context.getService(context.getServiceReference(PFarmaciaR.class));
            panel.setMainFrame(getMainFrame());
            // The frame is set first. setEntityManagerFactory then runs the panel's
            // initEntityManagerFactory, and the system properties passed here override the
            // matching persistence.xml settings.
            panel.setEntityManagerFactory(Persistence.createEntityManagerFactory("sefarmaciar", System.getProperties()));
            // Without the property, a local default address is used.
            PUsuarios.fEMail = System.getProperty("farmacia.email", "farmacia@localhost");

            // Built from the panel class's @Action methods; each name in the loop must be one of
            // them.
            ApplicationActionMap acciones = getContext().getActionMap(panel);
            JToolBar barra = new JToolBar();
            // The array order is the left-to-right button order, which ArranqueTest checks.
            for (String accion : new String[] {"previa", "excel", "pdf", "email", "imprimir"}) {
                barra.add(acciones.get(accion));
            }
            JPanel contenido = new JPanel(new BorderLayout());
            contenido.add(barra, BorderLayout.NORTH);
            contenido.add(panel, BorderLayout.CENTER);
            show(contenido);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    public static void main(String[] args) {
        launch(FarmaciaRApp.class, args);
    }
}
