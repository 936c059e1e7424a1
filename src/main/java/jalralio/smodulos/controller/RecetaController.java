/*
 * Holds the EntityManagerFactory handed to it through setEntityManagerFactory, like the other
 * controllers.
 */
package jalralio.smodulos.controller;

import javax.persistence.EntityManagerFactory;

public class RecetaController {

    private EntityManagerFactory emf;

    public void setEntityManagerFactory(EntityManagerFactory emf) {
        this.emf = emf;
    }
}
