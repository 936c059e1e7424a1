package jalralio.sefarmaciar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.sql.Connection;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.persistence.EntityManager;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;

import org.jdesktop.application.Application;

/**
 * The program as the user starts it, launched once for all tests, over test rows: Tramadol on the
 * first moment of 10/03/2026, Alprazolam (with characteristics) on the last of 12/03/2026
 * and two rows on the days beside them.
 */
final class Programa {

    private static PFarmaciaR panel;

    static synchronized PFarmaciaR panel() throws Exception {
        if (panel == null) {
            Application.launch(FarmaciaRApp.class, new String[0]);
            SwingUtilities.invokeAndWait(() -> { });
            panel = componente(Application.getInstance(FarmaciaRApp.class).getMainFrame(), PFarmaciaR.class, p -> true);
            EntityManager em = panel.getEntityManagerFactory().createEntityManager();
            em.getTransaction().begin();
            try (Statement st = em.unwrap(Connection.class).createStatement()) {
                st.execute(new String(Programa.class.getResourceAsStream("/schema.sql").readAllBytes(), "UTF-8"));
                st.execute("TRUNCATE historial_receta, articulo;"
                        + "INSERT INTO articulo VALUES (1, 'Tramadol 50mg', NULL), (2, 'Alprazolam 0.5mg', 'Psicotrópico grupo IV');"
                        + "INSERT INTO historial_receta (fecha, art_id, cantidad, receta, medico, paciente) VALUES"
                        + " ('2026-03-09 23:59:59', 1, 1, 'R-0', 'Dr. Soto', 'Luis Mora'),"
                        + " ('2026-03-10 00:00:00', 1, 2, 'R-1', 'Dr. Soto', 'Ana Ruiz'),"
                        + " ('2026-03-12 23:59:59', 2, 1, 'R-2', 'Dra. Vega', 'Eva Gil'),"
                        + " ('2026-03-13 00:00:00', 2, 3, 'R-3', 'Dra. Vega', 'Ana Ruiz')");
            }
            em.getTransaction().commit();
            em.close();
        }
        return panel;
    }

    /** The first component below the container of that class that the condition accepts. */
    static <T> T componente(Container contenedor, Class<T> clase, Predicate<T> condicion) {
        for (Component c : contenedor.getComponents()) {
            if (clase.isInstance(c) && condicion.test(clase.cast(c))) return clase.cast(c);
            T t = c instanceof Container ? componente((Container) c, clase, condicion) : null;
            if (t != null) return t;
        }
        return null;
    }

    /** Waits up to thirty seconds for the condition; says whether it came. */
    static boolean esperar(BooleanSupplier condicion) throws InterruptedException {
        for (int i = 0; i < 300 && !condicion.getAsBoolean(); i++) Thread.sleep(100);
        return condicion.getAsBoolean();
    }

    /** A visible window of that class, waited for; null if none comes. */
    static <T extends Window> T ventana(Class<T> clase) throws InterruptedException {
        esperar(() -> visible(clase) != null);
        return visible(clase);
    }

    static <T extends Window> T visible(Class<T> clase) {
        for (Window w : Window.getWindows()) {
            if (clase.isInstance(w) && w.isShowing()) return clase.cast(w);
        }
        return null;
    }

    /** The texts of the panel's report, filled, in the order they are printed. */
    static List<String> textos() throws Exception {
        List<String> textos = new ArrayList<String>();
        for (JRPrintPage pagina : panel().generarReporte().llenar().getPages()) {
            for (JRPrintElement e : pagina.getElements()) {
                if (e instanceof JRPrintText) textos.add(((JRPrintText) e).getFullText());
            }
        }
        return textos;
    }

    /**
     * Sets the panel's range to 10/03/2026 10:30 - 12/03/2026 10:30, and its boxes and its combos
     * (by index) as a user would.
     */
    static void filtros(boolean todos, boolean caracteristicas, int orden, int direccion) throws Exception {
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        PFarmaciaR p = panel();
        p.setFechaIni(df.parse("10/03/2026 10:30"));
        p.setFechaFin(df.parse("12/03/2026 10:30"));
        enEdt(() -> {
            componente(p, JCheckBox.class, c -> c.getText().startsWith("Todos")).setSelected(todos);
            componente(p, JCheckBox.class, c -> c.getText().startsWith("Mostrar")).setSelected(caracteristicas);
            componente(p, JComboBox.class, c -> "Descripción".equals(c.getItemAt(0))).setSelectedIndex(orden);
            componente(p, JComboBox.class, c -> "Ascendente".equals(c.getItemAt(0))).setSelectedIndex(direccion);
        });
    }

    static void enEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }
}
