/*
 * Loads one VentaConf row by id with a short-lived EntityManager; setEntityManagerFactory must run
 * first.
 */
package jalralio.smodulos.controller;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import jalralio.smodulos.jpa.VentaConf;

public class VentaConfController {

    private EntityManagerFactory emf;

    public void setEntityManagerFactory(EntityManagerFactory emf) {
        this.emf = emf;
    }

    public VentaConf find(Integer id) {
        EntityManager em = emf.createEntityManager();
        try {
            // Null when no row has that id; the entity is detached once the manager closes.
            return em.find(VentaConf.class, id);
        } finally {
            em.close();
        }
    }
}
