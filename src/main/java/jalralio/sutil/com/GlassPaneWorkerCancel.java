/*
 * Subclasses supply doInBackground, and callers start the work with the four-argument execute on
 * the EDT instead of plain execute. That method swaps in a blocking glass pane and remembers the
 * frame's previous one in the two fields. done, which SwingWorker runs on the EDT after the work
 * ends, fails or is cancelled, restores the old pane. A SwingWorker runs only once, so one
 * instance covers one run.
 */
package jalralio.sutil.com;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

/**
 * A SwingWorker that, while it runs, covers a frame with a translucent glass pane showing a
 * message and a button that cancels it. The pane goes when the work ends or is cancelled.
 */
public abstract class GlassPaneWorkerCancel extends SwingWorker<Object, Object> {

    private RootPaneContainer contenedor;
    private Component glassPaneAnterior;

    /**
     * Covers the frame (a JFrame) in the colour, with the message and its icon (may be null), and
     * starts the work.
     */
    public void execute(final Color color, Frame frame, String mensaje, Icon icono) {
        // A frame that is not a RootPaneContainer, such as a JFrame, fails here with
        // ClassCastException.
        contenedor = (RootPaneContainer) frame;
        glassPaneAnterior = contenedor.getGlassPane();
        // The whole pane is painted in the given colour. With an alpha below 255 the frame shows
        // through, dimmed; an alpha of 128 roughly halves it.
        JPanel glassPane = new JPanel(new GridBagLayout()) {
            @Override
            protected void paintComponent(Graphics g) {
                g.setColor(color);
                g.fillRect(0, 0, getWidth(), getHeight());
            }
        };
        // Non-opaque, so Swing paints the frame beneath before the pane's translucent fill.
        glassPane.setOpaque(false);
        // Takes the clicks, so the frame below cannot be used while the work runs.
        glassPane.addMouseListener(new MouseAdapter() {});
        JButton cancelar = new JButton("Cancelar");
        cancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // true interrupts the worker thread. done still runs afterwards, so the pane is
                // removed either way.
                cancel(true);
            }
        });
        glassPane.add(new JLabel(mensaje, icono, SwingConstants.CENTER));
        glassPane.add(cancelar);
        contenedor.setGlassPane(glassPane);
        // Made visible only after setGlassPane, which hands over the old pane's hidden state.
        glassPane.setVisible(true);
        // SwingWorker's own execute starts doInBackground on a worker thread and returns at once.
        execute();
    }

    @Override
    protected void done() {
        // The root pane hands the visibility of the old glass pane on to the new one.
        contenedor.getGlassPane().setVisible(false);
        // Restores the pane that was there before execute, with the visibility it had.
        contenedor.setGlassPane(glassPaneAnterior);
    }
}
