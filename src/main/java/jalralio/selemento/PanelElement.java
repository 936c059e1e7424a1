/*
 * Keeps the frame and factory each panel is given, and turns a panel's report into a viewer
 * window, an xlsx or PDF file, a mail attachment or a printout. Every output goes through
 * llenarReporte, which asks the panel for a new Reporte and fills it, so each action reflects the
 * panel's current filters. The report methods reach IReporte by casting this, so only panels that
 * implement it may call them.
 */
package jalralio.selemento;

import java.awt.Frame;
import java.io.File;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;
import javax.persistence.EntityManagerFactory;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.view.JasperViewer;

import jalralio.sreporteslib.IReporte;

/**
 * Base of the program's panels. The start hands in the main frame and the EntityManagerFactory;
 * a panel that is also an IReporte gets its report shown, exported, mailed and printed here.
 */
public abstract class PanelElement extends JPanel {

    /**
     * Set by FarmaciaRApp at start, and read back by the tests to find the main window.
     */
    private Frame mainFrame;
    private EntityManagerFactory entityManagerFactory;

    public Frame getMainFrame() {
        return mainFrame;
    }

    public void setMainFrame(Frame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public EntityManagerFactory getEntityManagerFactory() {
        return entityManagerFactory;
    }

    /**
     * Keeps the factory and hands it to the panel's own initEntityManagerFactory.
     */
    public void setEntityManagerFactory(EntityManagerFactory entityManagerFactory) {
        // Stored before the call, so initEntityManagerFactory can already use
        // getEntityManagerFactory.
        this.entityManagerFactory = entityManagerFactory;
        initEntityManagerFactory(entityManagerFactory);
    }

    public abstract void initEntityManagerFactory(EntityManagerFactory emf);

    /** Called when the panel is brought to the front of the main window. */
    public abstract void onSelected();

    private JasperPrint llenarReporte() throws JRException {
        // A fresh Reporte on every call, because a Reporte's layout stream and rows can be read
        // only once. A panel that is not an IReporte fails here with ClassCastException.
        return ((IReporte) this).generarReporte().llenar();
    }

    /** Fills the report and shows it in a viewer window over the frame. */
    public void mostrarEnFrame(final Frame frame) throws JRException {
        // The fill runs on the caller's thread; only the viewer's creation is queued on the EDT.
        final JasperPrint print = llenarReporte();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The false flag keeps closing the viewer from exiting the whole program.
                JasperViewer viewer = new JasperViewer(print, false);
                viewer.setLocationRelativeTo(frame);
                viewer.setVisible(true);
            }
        });
    }

    public void generarExcel(Frame frame) throws JRException {
        // The file is chosen before filling, so a cancel costs no query.
        File archivo = elegirArchivo(frame, ".xlsx");
        if (archivo == null) return;
        JRXlsxExporter exporter = new JRXlsxExporter();
        exporter.setExporterInput(new SimpleExporterInput(llenarReporte()));
        exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(archivo));
        exporter.exportReport();
    }

    public void generarPdf(Frame frame) throws JRException {
        File archivo = elegirArchivo(frame, ".pdf");
        // As with Excel, a cancelled dialog gives null and nothing is filled or written.
        if (archivo != null) JasperExportManager.exportReportToPdfFile(llenarReporte(), archivo.getPath());
    }

    /** Asks where to save the report, proposing its name; null when the user cancels. */
    private File elegirArchivo(Frame frame, String extension) {
        JFileChooser chooser = new JFileChooser();
        // The proposed name is nombreReporte plus the extension; a report named X is offered as
        // X.xlsx or X.pdf.
        chooser.setSelectedFile(new File(((IReporte) this).nombreReporte() + extension));
        return chooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }

    /**
     * Sends the report as a PDF attachment, with the message as subject and text. The server and
     * the sender come from JavaMail's settings (mail.smtp.host, mail.smtp.port, mail.from).
     */
    public void enviarPorMail(Frame frame, String to, String fileName, String message) throws JRException, MessagingException {
        // The system properties are read on every send, so mail.* values set at run time take
        // effect for the next mail.
        MimeMessage mail = new MimeMessage(Session.getInstance(System.getProperties()));
        // With no argument, setFrom takes the sender from the session's mail.from setting.
        mail.setFrom();
        // The String form parses the text as a comma-separated address list.
        mail.setRecipients(Message.RecipientType.TO, to);
        mail.setSubject(message);
        MimeBodyPart texto = new MimeBodyPart();
        texto.setText(message);
        MimeBodyPart adjunto = new MimeBodyPart();
        // The PDF is built in memory and never written to disk.
        adjunto.setDataHandler(new DataHandler(new ByteArrayDataSource(JasperExportManager.exportReportToPdf(llenarReporte()), "application/pdf")));
        adjunto.setFileName(fileName);
        // The text part comes first and the attachment second; EmailTest reads the attachment as
        // body part 1.
        mail.setContent(new MimeMultipart(texto, adjunto));
        Transport.send(mail);
    }

    /** Prints the report on the default printer, with no dialog. */
    public void imprimir(Frame frame) throws JRException {
        JasperPrintManager.printReport(llenarReporte(), false);
    }
}
