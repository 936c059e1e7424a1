/*
 * Holds the chosen Articulo unchanged; DSelArticulo builds one per choice and hands it to
 * setArticuloAuxiliar.
 */
package jalralio.smodulos;

import jalralio.smodulos.jpa.Articulo;

/** An article as chosen in the article selector. */
public class ArticuloAuxiliar {

    private final Articulo articulo;

    public ArticuloAuxiliar(Articulo articulo) {
        this.articulo = articulo;
    }

    public Articulo getArticulo() {
        return articulo;
    }
}
