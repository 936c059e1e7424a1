/*
 * Drives the article selector from the report panel: Enter in the read-only article field opens
 * `DSelArticulo` only while the "all" box is unchecked. There the test searches, takes the first
 * match and accepts. It then checks the field's text and which receipts the report lists.
 */
package jalralio.sefarmaciar;

import static jalralio.sefarmaciar.Programa.componente;
import static jalralio.sefarmaciar.Programa.enEdt;
import static jalralio.sefarmaciar.Programa.esperar;
import static jalralio.sefarmaciar.Programa.filtros;
import static jalralio.sefarmaciar.Programa.panel;
import static jalralio.sefarmaciar.Programa.textos;
import static jalralio.sefarmaciar.Programa.ventana;
import static jalralio.sefarmaciar.Programa.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import jalralio.searticulo.DSelArticulo;

public class SelArticuloTest {

    /** The panel's article field, the one text field that can't be typed in. */
    private static JTextField campo() throws Exception {
        // Relies on the article field being the only non-editable text field in the panel.
        return componente(panel(), JTextField.class, c -> !c.isEditable());
    }

    /** Presses Enter in the article field, focused when it can be, as a user does. */
    private static void enter() throws Exception {
        JTextField campo = campo();
        enEdt(campo::requestFocus);
        // The wait also ends if the field can't take focus, and its result is ignored, so the key
        // is sent either way.
        esperar(() -> campo.isFocusOwner() || !campo.isFocusable());
        // Queued rather than waited on, because Enter may open the modal selector, which would
        // block the caller.
        SwingUtilities.invokeLater(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(campo,
                new KeyEvent(campo, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
    }

    /** Searches the text in the open selector, takes the first article listed and accepts. */
    private static JList<?> buscarYElegir(DSelArticulo dialogo, String texto) throws Exception {
        JList<?> lista = componente(dialogo, JList.class, l -> true);
        JTextField busqueda = componente(dialogo, JTextField.class, c -> true);
        enEdt(() -> {
            busqueda.setText(texto);
            // `postActionEvent` runs the search as Enter would. If nothing matches, selecting
            // index 0 picks nothing, and the default button leaves the dialog open.
            busqueda.postActionEvent();
            lista.setSelectedIndex(0);
            dialogo.getRootPane().getDefaultButton().doClick();
        });
        return lista;
    }

    @Test
    public void elArticuloElegidoSeMuestraYEsElUnicoDelReporte() throws Exception {
        filtros(false, false, 0, 0);
        enter();
        DSelArticulo dialogo = ventana(DSelArticulo.class);
        buscarYElegir(dialogo, "tram");
        assertFalse(dialogo.isShowing());
        assertEquals("Tramadol 50mg", campo().getText());
        List<String> textos = textos();
        assertTrue(textos.contains("R-1"));
        assertFalse(textos.contains("R-2"));
    }

    @Test
    public void conTodosMarcadoNoSeAbreYUnaBusquedaVaciaNoCambiaLaEleccion() throws Exception {
        filtros(true, false, 0, 0);
        enter();
        // Flushing the event queue gives a dialog that was going to open time to show before the
        // test checks that none is visible.
        enEdt(() -> { });
        assertNull(visible(DSelArticulo.class));

        filtros(false, false, 0, 0);
        enter();
        buscarYElegir(ventana(DSelArticulo.class), "alpra");
        enter();
        DSelArticulo dialogo = ventana(DSelArticulo.class);
        // The search for "ninguno" matches no article, so the list is empty and accepting changes
        // nothing.
        assertEquals(0, buscarYElegir(dialogo, "ninguno").getModel().getSize());
        assertTrue(dialogo.isShowing());
        // Hides the dialog without choosing, so the field keeps the earlier Alprazolam choice.
        enEdt(() -> dialogo.setVisible(false));
        assertEquals("Alprazolam 0.5mg", campo().getText());
    }
}
