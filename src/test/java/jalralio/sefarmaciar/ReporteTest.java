/*
 * Exercises the report panel's outputs and filters: the on-screen preview, Excel and PDF export
 * through the save dialog, printing to the default printer, and how the date range, article
 * filter, sort order and characteristics flag shape the listed receipts. Every test starts from
 * `filtros`, because the panel returned by `panel()` is shared, so settings left by one test would
 * otherwise carry into the next. Report content is read back through `textos()`, or from the saved
 * files.
 */
package jalralio.sefarmaciar;

import static jalralio.sefarmaciar.Programa.componente;
import static jalralio.sefarmaciar.Programa.enEdt;
import static jalralio.sefarmaciar.Programa.esperar;
import static jalralio.sefarmaciar.Programa.filtros;
import static jalralio.sefarmaciar.Programa.panel;
import static jalralio.sefarmaciar.Programa.textos;
import static jalralio.sefarmaciar.Programa.ventana;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.Test;

import jalralio.smodulos.ArticuloAuxiliar;
import jalralio.smodulos.controller.ArticuloController;

public class ReporteTest {

    /** Runs the action as its button does, and answers its save dialog with the file, or cancels. */
    private static void guardarComo(Runnable accion, File archivo, boolean aceptar) throws Exception {
        // Queued with `invokeLater` rather than run through `enEdt`, because the action opens a
        // modal save dialog that would block the call; the test then finds the chooser with
        // `ventana` and answers it.
        SwingUtilities.invokeLater(accion);
        JFileChooser chooser = componente(ventana(JDialog.class), JFileChooser.class, c -> true);
        // Excel and PDF export must both suggest the same base name: the regex drops everything
        // from the first dot, so a suggestion like "RepHistorialReceta.xlsx" compares as
        // "RepHistorialReceta".
        assertEquals("RepHistorialReceta", chooser.getSelectedFile().getName().replaceAll("\\..*", ""));
        enEdt(() -> {
            chooser.setSelectedFile(archivo);
            if (aceptar) chooser.approveSelection(); else chooser.cancelSelection();
        });
        // The empty round-trip on the event thread lets the action resume after its dialog closes
        // and write its file before the caller inspects the directory.
        enEdt(() -> { });
    }

    static String textoPdf(byte[] pdf) throws Exception {
        // Only page 1 is extracted, so any text checked this way must land on the report's first
        // page.
        return new PdfTextExtractor(new PdfReader(pdf)).getTextFromPage(1);
    }

    @Test
    public void previaMuestraElReporteTrasElVelo() throws Exception {
        filtros(true, false, 0, 0);
        JFrame frame = (JFrame) panel().getMainFrame();
        enEdt(panel()::previa);
        JasperViewer viewer = ventana(JasperViewer.class);
        assertNotNull(viewer);
        assertNotNull(componente(viewer, JRViewer.class, v -> true));
        // The glass pane acts as a busy veil over the main frame; once the viewer is up, the panel
        // must have hidden it again.
        assertTrue(esperar(() -> !frame.getGlassPane().isVisible()));
        enEdt(viewer::dispose);
    }

    @Test
    public void excelYPdfGuardanElReporteDondeSeElige() throws Exception {
        filtros(true, false, 0, 0);
        File dir = Files.createTempDirectory("reporte").toFile();
        File xlsx = new File(dir, "historial.xlsx");
        File pdf = new File(dir, "historial.pdf");
        guardarComo(panel()::excel, xlsx, false);
        // Cancelling the dialog must write nothing, so the fresh temporary directory stays empty.
        assertEquals(0, dir.list().length);
        guardarComo(panel()::excel, xlsx, true);
        guardarComo(panel()::pdf, pdf, true);
        try (ZipFile zip = new ZipFile(xlsx)) {
            // An .xlsx file is a zip archive, and its text cells are stored once in the
            // shared-strings part, so searching that part finds the article name.
            String hoja = new String(zip.getInputStream(zip.getEntry("xl/sharedStrings.xml")).readAllBytes(), "UTF-8");
            assertTrue(hoja, hoja.contains("Alprazolam 0.5mg"));
        }
        assertTrue(textoPdf(Files.readAllBytes(pdf.toPath())).contains("Alprazolam 0.5mg"));
    }

    /** The jobs that the cups-pdf printer has written, as PDFs under the user's home. */
    private static int pdfsImpresos() {
        String[] pdfs = new File(System.getProperty("user.home"), "PDF").list();
        // A missing directory gives `null` and counts as zero jobs.
        return pdfs == null ? 0 : pdfs.length;
    }

    @Test
    public void imprimirTerminaEnLaImpresoraPredeterminada() throws Exception {
        filtros(true, false, 0, 0);
        int antes = pdfsImpresos();
        enEdt(panel()::imprimir);
        // Exactly one new PDF must appear compared with the count taken before printing.
        assertTrue(esperar(() -> pdfsImpresos() == antes + 1));
    }

    @Test
    public void losDiasExtremosEntranEnterosYLosVecinosNo() throws Exception {
        filtros(true, false, 0, 0);
        List<String> textos = textos();
        // The receipts dated on the range's two end days, R-1 and R-2, appear along with the range
        // heading, while R-0 and R-3 from the neighbouring days must not.
        assertTrue(textos.containsAll(Arrays.asList("R-1", "R-2", "Del 10/03/2026 al 12/03/2026")));
        assertFalse(textos.contains("R-0"));
        assertFalse(textos.contains("R-3"));
    }

    @Test
    public void elFiltroSoloConTodosDesmarcadoYUnArticuloElegido() throws Exception {
        ArticuloController controller = new ArticuloController();
        // The controller reuses the panel's EntityManagerFactory, so its search reads the same
        // data the report uses.
        controller.setEntityManagerFactory(panel().getEntityManagerFactory());
        // Clearing the article first shows that an unchecked "all" box with no article chosen
        // still lists both receipts.
        panel().setArticuloAuxiliar(null);
        filtros(false, false, 0, 0);
        assertTrue(textos().containsAll(Arrays.asList("R-1", "R-2")));
        panel().setArticuloAuxiliar(new ArticuloAuxiliar(controller.buscarArticulos("Tramadol").get(0)));
        assertTrue(textos().contains("R-1"));
        assertFalse(textos().contains("R-2"));
        // Checking the box again must override the article that is still set.
        filtros(true, false, 0, 0);
        assertTrue(textos().containsAll(Arrays.asList("R-1", "R-2")));
    }

    /** Whether R-1 (Tramadol, the earlier) is printed before R-2 (Alprazolam, the later). */
    private static boolean tramadolPrimero(int orden, int direccion) throws Exception {
        filtros(true, false, orden, direccion);
        List<String> textos = textos();
        // A missing receipt has index -1, so if R-1 were absent this would read as R-1 first.
        return textos.indexOf("R-1") < textos.indexOf("R-2");
    }

    @Test
    public void cadaOrdenOrdenaComoDice() throws Exception {
        // With order 0, direction 0 puts R-2 first and direction 1 flips it; order 1 behaves the
        // opposite way on the same two receipts.
        assertFalse(tramadolPrimero(0, 0));
        assertTrue(tramadolPrimero(0, 1));
        assertTrue(tramadolPrimero(1, 0));
        assertFalse(tramadolPrimero(1, 1));
    }

    @Test
    public void lasCaracteristicasSiguenLaCasilla() throws Exception {
        filtros(true, true, 0, 0);
        // The second flag decides whether the article's characteristics line is printed.
        assertTrue(textos().contains("Psicotrópico grupo IV"));
        filtros(true, false, 0, 0);
        assertFalse(textos().contains("Psicotrópico grupo IV"));
    }
}
