/*
 * Lets PanelElement fill and name the report of any panel that implements it.
 */
package jalralio.sreporteslib;

/** A panel that builds a report. */
public interface IReporte {

    Reporte generarReporte();

    /** File name of the report, without extension. */
    String nombreReporte();
}
