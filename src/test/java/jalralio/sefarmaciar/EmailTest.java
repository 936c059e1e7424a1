/*
 * Mails the report through the panel's email action to a local GreenMail SMTP server. It then
 * checks the recipient, the attachment's name and that the PDF holds an article's text.
 */
package jalralio.sefarmaciar;

import static jalralio.sefarmaciar.Programa.enEdt;
import static jalralio.sefarmaciar.Programa.filtros;
import static jalralio.sefarmaciar.Programa.panel;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jalralio.seusuario.PUsuarios;

public class EmailTest {

    @Test
    public void elCorreoLlevaElReporteEnPdfAlUsuario() throws Exception {
        // SMTP only, on a fixed local port, which the mail settings below point at.
        GreenMail servidor = new GreenMail(new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        servidor.start();
        try {
            // enviarPorMail reads these properties on each send, so setting them before the action
            // is enough.
            System.setProperty("mail.smtp.host", "127.0.0.1");
            System.setProperty("mail.smtp.port", "3025");
            System.setProperty("mail.from", "farmacia@localhost");
            // The recipient comes from this static field, which replaces the one FarmaciaRApp set
            // at start.
            PUsuarios.fEMail = "regente@farmacia.test";
            // All articles, no characteristics column, and both combos at their first item.
            filtros(true, false, 0, 0);
            // Waits until the action returns on the EDT; delivery may come later, hence
            // waitForIncomingEmail with up to ten seconds.
            enEdt(panel()::email);
            assertTrue(servidor.waitForIncomingEmail(10000, 1));
            MimeMessage[] mensajes = servidor.getReceivedMessages();
            assertEquals(1, mensajes.length);
            assertArrayEquals(InternetAddress.parse("regente@farmacia.test"), mensajes[0].getAllRecipients());
            // Part 1 is the attachment, because enviarPorMail adds the text part first.
            BodyPart adjunto = ((Multipart) mensajes[0].getContent()).getBodyPart(1);
            assertEquals("RepHistorialReceta.pdf", adjunto.getFileName());
            // Row R-2 lies at 23:59:59 on the last day, after the 10:30 end that filtros sets, so
            // this also checks that the report takes in the whole of its last day.
            assertTrue(ReporteTest.textoPdf(adjunto.getInputStream().readAllBytes()).contains("Alprazolam 0.5mg"));
        } finally {
            // Stopped in finally, so the port is free for later runs.
            servidor.stop();
        }
    }
}
