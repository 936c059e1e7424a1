/*
 * DSelArticulo calls setArticuloAuxiliar and then recuperarFocus, in that order, once per choice.
 */
package jalralio.searticulo;

import jalralio.smodulos.ArticuloAuxiliar;

/** Receives the article chosen in DSelArticulo. */
public interface IArticuloAuxiliar {

    void setArticuloAuxiliar(ArticuloAuxiliar articuloAuxiliar);

    /** Called once the selector has closed with a choice. */
    void recuperarFocus();
}
