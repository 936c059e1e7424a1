/*
 * One test starts a framework of its own with the activator and checks that the panel service
 * exists but is built only when asked for. The other uses the program started through Programa and
 * checks that the main window holds the panel under a toolbar of five actions in a fixed order.
 */
package jalralio.sefarmaciar;

import static jalralio.sefarmaciar.Programa.componente;
import static jalralio.sefarmaciar.Programa.panel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.apache.felix.framework.Felix;
import org.jdesktop.application.ApplicationAction;
import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;

public class ArranqueTest {

    @Test
    public void elBundleRegistraElPanelYSoloLoConstruyeAlPedirlo() throws Exception {
        Map<String, Object> config = new HashMap<String, Object>();
        config.put("felix.systembundle.activators", List.of(new FarmaciaRActivator()));
        // Fresh storage, so this framework shares no cached state with the one the program starts.
        config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString());
        Felix felix = new Felix(config);
        felix.start();
        try {
            BundleContext context = felix.getBundleContext();
            ServiceReference<PFarmaciaR> referencia = context.getServiceReference(PFarmaciaR.class);
            // A bundle-scoped service is made by a factory when asked for, and nobody has asked yet.
            assertEquals(Constants.SCOPE_BUNDLE, referencia.getProperty(Constants.SERVICE_SCOPE));
            // Null means no bundle has got the service yet, so the factory has not run.
            assertNull(referencia.getUsingBundles());
            // This call runs the factory, which builds the panel with its no-argument constructor.
            assertTrue(context.getService(referencia) instanceof PFarmaciaR);
        } finally {
            // Stopped in finally, so a failed assertion does not leave the framework running.
            felix.stop();
        }
    }

    @Test
    public void laVentanaPrincipalMuestraElPanelBajoSusCincoAcciones() throws Exception {
        JFrame frame = (JFrame) panel().getMainFrame();
        assertTrue(panel().isShowing());
        // The panel lies inside the main frame itself, not in a separate window.
        assertSame(frame, SwingUtilities.getWindowAncestor(panel()));
        List<String> acciones = new ArrayList<String>();
        // The first toolbar under the frame. Buttons made by JToolBar.add(Action) carry their
        // action, so the names read back show both which actions are there and their order.
        for (Component boton : componente(frame, JToolBar.class, b -> true).getComponents()) {
            acciones.add(((ApplicationAction) ((AbstractButton) boton).getAction()).getName());
        }
        assertEquals(List.of("previa", "excel", "pdf", "email", "imprimir"), acciones);
    }
}
