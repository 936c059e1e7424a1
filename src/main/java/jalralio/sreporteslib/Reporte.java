/*
 * Bundles everything JasperFillManager needs for one fill. Panels build a new instance for each
 * output, because the layout stream and the rows are consumed by that fill.
 */
package jalralio.sreporteslib;

import java.io.InputStream;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

/** A compiled report layout with its parameters and rows. */
public class Reporte {

    /**
     * Read as a compiled report stream; fillReport reads it to the end, so a second llenar has
     * nothing to load.
     */
    private final InputStream layout;
    private final Map<String, Object> parametros;
    private final JRDataSource datos;

    public Reporte(InputStream layout, Map<String, Object> parametros, JRDataSource datos) {
        this.layout = layout;
        this.parametros = parametros;
        this.datos = datos;
    }

    /** Fills the layout; the rows can be read once. */
    public JasperPrint llenar() throws JRException {
        // The layout, parameters and rows are all passed through to the fill unchanged.
        return JasperFillManager.fillReport(layout, parametros, datos);
    }
}
