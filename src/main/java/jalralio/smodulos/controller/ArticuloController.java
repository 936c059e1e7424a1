/*
 * Reads through JPA: the prescription history with a native SQL join, and article search with
 * JPQL. Each call opens its own EntityManager from the stored factory and closes it in finally, so
 * the returned objects are detached. setEntityManagerFactory must run before any query.
 */
package jalralio.smodulos.controller;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;
import javax.persistence.TemporalType;

import jalralio.smodulos.jpa.Articulo;
import jalralio.smodulos.util.HistorialArticuloReceta;

public class ArticuloController {

    /** The order keys that the report panels send, and the ORDER BY each one stands for. */
    private static final Map<String, String> ORDEN = Map.of(
            "DescripcionAscendente", "ORDER BY art.descripcion ASC",
            "DescripcionDescendente", "ORDER BY art.descripcion DESC",
            "FechaAscendente", "ORDER BY h.fecha ASC",
            "FechaDescendente", "ORDER BY h.fecha DESC");

    /**
     * Null until setEntityManagerFactory runs; both queries call createEntityManager on it.
     */
    private EntityManagerFactory emf;

    public void setEntityManagerFactory(EntityManagerFactory emf) {
        this.emf = emf;
    }

    /**
     * The prescriptions of controlled articles from ini to fin, both included. filtro is an SQL
     * fragment on the article (alias art) that starts with AND; orderBy is one of the order keys,
     * and an empty one keeps the database order.
     */
    public List<HistorialArticuloReceta> getListaHistorialReceta(Date ini, Date fin, String filtro, String orderBy) {
        EntityManager em = emf.createEntityManager();
        try {
            // filtro is pasted in as it stands after the date condition. An unknown or empty order
            // key maps to an empty string, so for instance an empty filtro with FechaDescendente
            // ends in BETWEEN ? AND ? ORDER BY h.fecha DESC.
            Query query = em.createNativeQuery("SELECT h.fecha, art.descripcion, art.caracteristicas, h.cantidad, h.receta, h.medico, h.paciente"
                    + " FROM historial_receta h JOIN articulo art ON art.art_id = h.art_id"
                    + " WHERE h.fecha BETWEEN ? AND ? " + filtro + ORDEN.getOrDefault(orderBy, ""));
            // TIMESTAMP keeps the time of day, and BETWEEN includes both ends: with fin at
            // 23:59:59 a row at that second is listed and one at the next midnight is not.
            query.setParameter(1, ini, TemporalType.TIMESTAMP);
            query.setParameter(2, fin, TemporalType.TIMESTAMP);
            List<HistorialArticuloReceta> lista = new ArrayList<HistorialArticuloReceta>();
            for (Object fila : query.getResultList()) {
                // A native query with several select items returns one Object[] per row, indexed
                // in SELECT order. Each cast must match both that order and the type the JDBC
                // driver gives for the column.
                Object[] f = (Object[]) fila;
                lista.add(new HistorialArticuloReceta((Date) f[0], (String) f[1], (String) f[2], (BigDecimal) f[3],
                        (String) f[4], (String) f[5], (String) f[6]));
            }
            // Empty, not null, when no row falls in the range.
            return lista;
        } finally {
            em.close();
        }
    }

    /** The articles whose description holds the text, whatever its case. */
    public List<Articulo> buscarArticulos(String texto) {
        EntityManager em = emf.createEntityManager();
        try {
            // The text is upper-cased and wrapped in %, so alpra becomes %ALPRA% and matches
            // Alprazolam 0.5mg. Any % or _ typed by the user also acts as a wildcard, and a null
            // text throws at toUpperCase.
            return em.createQuery("SELECT a FROM Articulo a WHERE UPPER(a.descripcion) LIKE :texto ORDER BY a.descripcion", Articulo.class)
                    .setParameter("texto", "%" + texto.toUpperCase() + "%").getResultList();
        } finally {
            em.close();
        }
    }
}
