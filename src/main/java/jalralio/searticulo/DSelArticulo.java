/*
 * Runs the article search dialog that the caller opens with abrir. Each search, whether from abrir
 * or from Enter in the field, asks ArticuloController for the matching articles and replaces the
 * JList contents with them. A choice wraps the selected Articulo in an ArticuloAuxiliar, hands it
 * to destino, hides the dialog and only then calls recuperarFocus. The controller's factory is set
 * in the constructor, so it must already be set when abrir runs its first search.
 */
package jalralio.searticulo;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.persistence.EntityManagerFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import jalralio.smodulos.ArticuloAuxiliar;
import jalralio.smodulos.controller.ArticuloController;
import jalralio.smodulos.jpa.Articulo;

/**
 * Article selector: lists the articles whose description holds the searched text (Enter in the
 * search field searches) and hands the chosen one to its IArticuloAuxiliar. A double click, Enter
 * or Aceptar chooses; closing the dialog chooses nothing.
 */
public class DSelArticulo extends JDialog {

    /**
     * Receives every choice; the dialog keeps no chosen article of its own.
     */
    private final IArticuloAuxiliar destino;
    /**
     * The dialog's own controller, given the factory in the constructor so that abrir can search
     * straight away.
     */
    private final ArticuloController articuloController = new ArticuloController();
    private final JTextField tfBuscar = new JTextField(30);
    /**
     * Cells show Articulo.toString, that is, the description.
     */
    private final JList<Articulo> lArticulos = new JList<Articulo>();

    /**
     * The last argument is what the larger program passes; the report needs none of it.
     */
    public DSelArticulo(Frame parent, boolean modal, EntityManagerFactory emf, IArticuloAuxiliar destino, boolean opcion) {
        super(parent, "Seleccionar Artículo", modal);
        this.destino = destino;
        articuloController.setEntityManagerFactory(emf);
        tfBuscar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buscar();
            }
        });
        lArticulos.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // Only a count of exactly 2 chooses; a single click just selects, and a third
                // click in the same burst gives 3 and chooses nothing.
                if (evt.getClickCount() == 2) elegir();
            }
        });
        JButton bAceptar = new JButton("Aceptar");
        bAceptar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                elegir();
            }
        });
        // Enter in the list presses Aceptar. In the search field Enter searches instead, because a
        // JTextField with an action listener keeps the key for itself.
        getRootPane().setDefaultButton(bAceptar);
        add(tfBuscar, BorderLayout.NORTH);
        add(new JScrollPane(lArticulos), BorderLayout.CENTER);
        add(bAceptar, BorderLayout.SOUTH);
        // Fixed size, with no pack, so a long description is scrolled or cut rather than widening
        // the dialog.
        setSize(420, 320);
    }

    /**
     * Lists the articles matching texto and shows the dialog. The first two arguments and the
     * decimal places are what the larger program passes; the list shows no quantities.
     */
    public void abrir(int modo, int tipo, int decimales, String texto) {
        // The text is set before buscar, which reads it back from the field.
        tfBuscar.setText(texto);
        buscar();
        // When the dialog is modal, setVisible blocks, so abrir returns only after a choice or a
        // close.
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    private void buscar() {
        // The new data replaces the old list and clears the selection. An empty field gives the
        // pattern %% and lists every article with a description.
        lArticulos.setListData(new Vector<Articulo>(articuloController.buscarArticulos(tfBuscar.getText())));
    }

    private void elegir() {
        Articulo articulo = lArticulos.getSelectedValue();
        // With nothing selected the click or button does nothing and the dialog stays open.
        if (articulo == null) return;
        destino.setArticuloAuxiliar(new ArticuloAuxiliar(articulo));
        // Hidden before recuperarFocus, so the receiver takes focus back while the dialog no
        // longer covers or blocks its owner.
        setVisible(false);
        destino.recuperarFocus();
    }
}
