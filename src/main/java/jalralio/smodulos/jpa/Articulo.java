/*
 * Maps the articulo table's key and description, and DSelArticulo lists instances through
 * toString. ArticuloController searches and sorts on descripcion.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "articulo")
public class Articulo implements Serializable {

    /**
     * The key column is art_id, the same column historial_receta joins on.
     */
    @Id
    @Column(name = "art_id")
    private Integer artId;

    /**
     * No annotation, so it maps to the column of the same name by default.
     */
    private String descripcion;

    public Integer getArtId() {
        return artId;
    }

    public String getDescripcion() {
        return descripcion;
    }

    /** The description, as the article selector lists it. */
    @Override
    public String toString() {
        return descripcion;
    }
}
