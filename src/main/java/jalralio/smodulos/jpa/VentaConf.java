/*
 * Maps the venta_conf table. VentaConfController.find loads a row by this key and exposes only
 * decimales.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/** Sales settings; the program reads row id 1. */
@Entity
@Table(name = "venta_conf")
public class VentaConf implements Serializable {

    /**
     * The primary key, looked up by VentaConfController.find.
     */
    @Id
    private Integer id;

    /** Decimal places of the quantities. */
    private int decimales;

    public int getDecimales() {
        return decimales;
    }
}
