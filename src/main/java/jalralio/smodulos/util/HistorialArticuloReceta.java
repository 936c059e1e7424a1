/*
 * Immutable row of the prescription history report. ArticuloController builds one from each result
 * row of its native query, and the getters expose the columns unchanged.
 */
package jalralio.smodulos.util;

import java.math.BigDecimal;
import java.util.Date;

/** One prescription of a controlled article, as a row of the history report. */
public class HistorialArticuloReceta {

    /**
     * Date and time of the dispensing, since the query binds its bounds as TIMESTAMP.
     */
    private final Date fecha;
    private final String descripcion;
    private final String caracteristicas;
    /**
     * Kept as BigDecimal, the type the query result is cast to, so no rounding happens here.
     */
    private final BigDecimal cantidad;
    private final String receta;
    private final String medico;
    private final String paciente;

    /**
     * The arguments follow the query's SELECT order. Five of them are Strings, so swapping two
     * still compiles but puts the data in the wrong column.
     */
    public HistorialArticuloReceta(Date fecha, String descripcion, String caracteristicas, BigDecimal cantidad,
            String receta, String medico, String paciente) {
        this.fecha = fecha;
        this.descripcion = descripcion;
        this.caracteristicas = caracteristicas;
        this.cantidad = cantidad;
        this.receta = receta;
        this.medico = medico;
        this.paciente = paciente;
    }

    public Date getFecha() {
        return fecha;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getCaracteristicas() {
        return caracteristicas;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public String getReceta() {
        return receta;
    }

    public String getMedico() {
        return medico;
    }

    public String getPaciente() {
        return paciente;
    }
}
