/*
 * Swing panel that collects a date range, an optional single article, a sort field and direction,
 * and a show-characteristics flag, and turns them into the prescription-controlled article history
 * report. Beans Binding keeps fechaIni, fechaFin and articuloAuxiliar in step with the date
 * pickers and the article field. generarReporte reads those fields plus the combo boxes and
 * checkboxes to build the query inputs and the Jasper parameters. The five @Action methods
 * (previa, excel, pdf, email, imprimir) each wrap a static runX method in a closure and hand it to
 * ActionAspect's around advice, and the closure calls back into runX. initEntityManagerFactory
 * gives the controllers their factory before reports or article lookup use them.
 */
package jalralio.sefarmaciar;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.jdesktop.application.Action;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingx.JXDatePicker;

import jalralio.searticulo.DSelArticulo;
import jalralio.searticulo.IArticuloAuxiliar;
import jalralio.selemento.ActionAspect;
import jalralio.selemento.PanelElement;
import jalralio.seusuario.PUsuarios;
import jalralio.smodulos.ArticuloAuxiliar;
import jalralio.smodulos.controller.ArticuloController;
import jalralio.smodulos.controller.RecetaController;
import jalralio.smodulos.controller.VentaConfController;
import jalralio.smodulos.util.HistorialArticuloReceta;
import jalralio.sreporteslib.IReporte;
import jalralio.sreporteslib.Reporte;
import jalralio.sutil.com.GlassPaneWorkerCancel;

/**
 * IArticuloAuxiliar lets this panel be passed to DSelArticulo as the receiver of a chosen article,
 * and IReporte supplies generarReporte and nombreReporte.
 */
public class PFarmaciaR extends PanelElement implements IArticuloAuxiliar,IReporte {

    /**
     * Package-private and replaceable through setRecetaController; it gets the entity manager
     * factory only in initEntityManagerFactory.
     */
    RecetaController recetaController = new RecetaController();

    /**
     * Article picker dialog, created on the first seleccionarArticulo call and reused after that.
     */
    private DSelArticulo dSArt;
    private VentaConfController ventaConfController = new VentaConfController();
    private ArticuloController articuloController = new ArticuloController();
    
    /**
     * Start of the report range. It begins as the construction time and is kept in sync with
     * dpFechaIni by a read-write binding, so the picker first shows the current day.
     */
    Date fechaIni = new Date(); // @Bound
    public static final String PROP_FECHAINI = "fechaIni";

    /**
     * End of the report range, also starting at the construction time and bound read-write to
     * dpFechaFin.
     */
    Date fechaFin = new Date(); // @Bound
    public static final String PROP_FECHAFIN = "fechaFin";
    
    /**
     * Article chosen in the picker. It is null until one is chosen, and its descripcion is shown
     * in tfArt through a binding.
     */
    private ArticuloAuxiliar articuloAuxiliar; // @Bound
    public static final String PROP_ARTICULOAUXILIAR = "articuloAuxiliar";

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JComboBox cbDir;
    private JComboBox cbOrden;
    private JCheckBox chbArt;
    private JCheckBox chbCalc;
    private JXDatePicker dpFechaFin;
    private JXDatePicker dpFechaIni;
    private JLabel jLabel1;
    private JPanel jPanel10;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JSeparator jSeparator1;
    private JLabel lBuscar;
    private JLabel lBuscar1;
    private JLabel lBuscar10;
    private JLabel lBuscar13;
    private JLabel lBuscar5;
    private JTextField tfArt;
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables

    // Puntos de union estaticos de AspectJ para las acciones
    private static JoinPoint.StaticPart previaStaticPart;
    private static JoinPoint.StaticPart excelStaticPart;
    private static JoinPoint.StaticPart pdfStaticPart;
    private static JoinPoint.StaticPart emailStaticPart;
    private static JoinPoint.StaticPart imprimirStaticPart;

    static {
        // Runs when the class loads, so every static part is set before any @Action method builds
        // a join point from it.
        initStaticParts();
    }

    /** Crea el panel y configura el formato de las fechas */
    public PFarmaciaR() 
    {
        // initComponents must run first, because it creates the date pickers configured on the
        // next lines and binds them.
        initComponents();
        // Both pickers show and parse dates as day/month/four-digit year.
        String [] formatos={"dd/MM/yyyy"};
        dpFechaFin.setFormats(formatos);
        dpFechaIni.setFormats(formatos);
    }

    /* IReporte */ 
    @Override
    public Reporte generarReporte()
    {
            // Moves the start to 00:00:00.000 of its day. Calendar.setTime dereferences its
            // argument, so fechaIni must be non-null here.
            Calendar cf1=Calendar.getInstance(); cf1.setTime(fechaIni);
            cf1.set(Calendar.HOUR_OF_DAY, 0); cf1.set(Calendar.MINUTE, 0); cf1.set(Calendar.SECOND, 0);    
            cf1.set(Calendar.MILLISECOND, 0);    

            // Moves the end to 23:59:59.999 of its day so the last day is fully included. With
            // both pickers on the same day, the range still covers that whole day.
            Calendar cf2=Calendar.getInstance(); cf2.setTime(fechaFin);
            cf2.set(Calendar.HOUR_OF_DAY, 23); cf2.set(Calendar.MINUTE, 59); cf2.set(Calendar.SECOND, 59);    
            cf2.set(Calendar.MILLISECOND, 999);       
            
            // The doubled quotes print a literal apostrophe on each side, so the timestamp comes
            // out quoted and with an unpadded hour; a start of day ends in 0:00:00 followed by the
            // closing apostrophe.
            SimpleDateFormat df = new SimpleDateFormat("''yyyy-MM-dd H:mm:ss''");     
            // Plain day/month/year form, used for the FINIs and FFINs parameters.
            SimpleDateFormat dfs = new SimpleDateFormat("dd/MM/yyyy");     
                   
            // Both bounds go to standard output in the same quoted form that is sent as FINI and
            // FFIN.
            System.out.println("FECHA INI: "+df.format(cf1.getTime()));
            System.out.println("FECHA FIN: "+df.format(cf2.getTime()));
                
            // Orden
            int selOrd=cbDir.getSelectedIndex();
            // Combines the field (cbOrden: 0 Descripción, 1 Fecha) with the direction (cbDir: 0
            // ascending, any other index descending). For example, Fecha with Descendente gives
            // FechaDescendente. With no field selected the index is -1, no case matches, and
            // orderBy stays empty.
            String orderBy="";
            switch(cbOrden.getSelectedIndex())            
            {
                case 0: if(selOrd==0) orderBy="DescripcionAscendente"; else orderBy="DescripcionDescendente"; break;
                case 1: if(selOrd==0) orderBy="FechaAscendente"; else orderBy="FechaDescendente"; break; 
            }
            
            //Filtro 
            String filtro="";           
            if(!chbArt.isSelected() && articuloAuxiliar!=null) filtro+="AND art.art_id= "+articuloAuxiliar.getArticulo().getArtId()+" ";    
                                               
            // Compiled report design loaded from the classpath; getResourceAsStream returns null
            // when the resource is absent.
            InputStream isRep= this.getClass().getResourceAsStream("/jalralio/sefarmaciar/rep/reporteReceta.jasper");

            // Report parameters: FINI and FFIN carry the quoted timestamps, FINIs and FFINs the
            // plain dates, and ORDEN and FILTRO the same strings that are passed to the data query
            // below.
            HashMap hm=new HashMap();
            hm.put("FINI", df.format(cf1.getTime()));
            hm.put("FFIN", df.format(cf2.getTime()));
            hm.put("FINIs", dfs.format(cf1.getTime()));
            hm.put("FFINs", dfs.format(cf2.getTime()));
            hm.put("ORDEN", orderBy);
            hm.put("FILTRO", filtro);
            // Boolean read straight from chbCalc when the report is built.
            hm.put("CARACTERISTICAS", chbCalc.isSelected());

            List<HistorialArticuloReceta> lista;
            try {
                // The data query gets the same calendar bounds, filter and order as the
                // parameters, so the two never disagree.
                lista = articuloController.getListaHistorialReceta(cf1.getTime(), cf2.getTime(), filtro,orderBy);
            } catch (Exception ex) {
                // Logged, then passed on, so the action fails instead of giving an empty report.
                Logger.getLogger(PFarmaciaR.class.getName()).log(Level.SEVERE, null, ex);
                throw ex;
            }
            System.out.println("Lista SIZE: "+lista.size());
            // The rows become a bean data source, bundled with the design stream and the parameter
            // map.
            return new Reporte(isRep, hm, new JRBeanCollectionDataSource(lista));    
    }

    /**
     * Also used to name the email attachment in runEmail, as RepHistorialReceta.pdf.
     */
    @Override
    public String nombreReporte() {return "RepHistorialReceta";}

    /* ACTIONS Y BOTONES */
    /* MANEJO DE REPORTE ACTIONS Y BOTONES */
    // Cada accion se ejecuta a traves de ActionAspect, que invoca el closure correspondiente
    @Action public void previa(){
        // Each action builds a join point from its static part, with this panel as both this and
        // target. It then hands the around advice a closure whose state is {panel, join point},
        // and that array order must match the casts in the closure's run method.
        JoinPoint point = Factory.makeJP(previaStaticPart, this, this);
        ActionAspect.aspectOf().around(new PreviaClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    }

    @Action public void excel()
    {
        // Same pattern as previa, routed through ExcelClosure to runExcel.
        JoinPoint point = Factory.makeJP(excelStaticPart, this, this);
        ActionAspect.aspectOf().around(new ExcelClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    }

    @Action public void pdf()
    {
        // Same pattern, routed through PdfClosure to runPdf.
        JoinPoint point = Factory.makeJP(pdfStaticPart, this, this);
        ActionAspect.aspectOf().around(new PdfClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    }

    @Action public void email()
    {
        // Same pattern, routed through EmailClosure to runEmail.
        JoinPoint point = Factory.makeJP(emailStaticPart, this, this);
        ActionAspect.aspectOf().around(new EmailClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    }

    @Action public void imprimir(){
        // Same pattern, routed through ImprimirClosure to runImprimir.
        JoinPoint point = Factory.makeJP(imprimirStaticPart, this, this);
        ActionAspect.aspectOf().around(new ImprimirClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Shows the report preview from a background worker while the glass pane is displayed over the
     * main frame.
     */
    static final void runPrevia(final PFarmaciaR panel, JoinPoint point) {
        GlassPaneWorkerCancel worker=new GlassPaneWorkerCancel() {
            @Override
            protected Object doInBackground() throws Exception {
                panel.mostrarEnFrame(panel.getMainFrame());
                return null;
            }
        };
        // Starts the worker with a translucent light-grey overlay (alpha 180 of 255) on the main
        // frame and the message Generando Reporte...; the last argument is passed as null.
        worker.execute(new Color(235,235,235,180),panel.getMainFrame(),"Generando Reporte...",null);
    }

    /**
     * Exceptions are logged and not rethrown, so a failed export shows only in the log; runPdf,
     * runEmail and runImprimir handle errors the same way.
     */
    static final void runExcel(PFarmaciaR panel, JoinPoint point) {
        try {
            panel.generarExcel(panel.getMainFrame());                
        } catch (Exception ex) {
            Logger.getLogger(PFarmaciaR.class.getName()).log(Level.SEVERE, null, ex);
        }        
    }

    static final void runPdf(PFarmaciaR panel, JoinPoint point) {
        try {
            panel.generarPdf(panel.getMainFrame());                
        } catch (Exception ex) {
            Logger.getLogger(PFarmaciaR.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Mails the report as a PDF, named from nombreReporte, to the address in PUsuarios.fEMail with
     * a fixed message text.
     */
    static final void runEmail(PFarmaciaR panel, JoinPoint point) {
        try {            
            String mensaje="Reporte Historial de Artículos con Recetas";
            panel.enviarPorMail(panel.getMainFrame(), PUsuarios.fEMail,panel.nombreReporte()+".pdf",mensaje);                
        } catch (Exception ex) {
            Logger.getLogger(PFarmaciaR.class.getName()).log(Level.SEVERE, null, ex);
        }        
    }

    static final void runImprimir(PFarmaciaR panel, JoinPoint point) {
        try {
            panel.imprimir(panel.getMainFrame());
        } catch (Exception ex) {            
            Logger.getLogger(PFarmaciaR.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Builds one method-execution static part per action, each describing a no-argument void
     * method of this class. The names here must match the action methods above.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("PFarmaciaR.java", PFarmaciaR.class);
        previaStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "previa", "jalralio.sefarmaciar.PFarmaciaR", "", "", "", "void"), 142);
        excelStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "excel", "jalralio.sefarmaciar.PFarmaciaR", "", "", "", "void"), 155);
        pdfStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "pdf", "jalralio.sefarmaciar.PFarmaciaR", "", "", "", "void"), 164);
        emailStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "email", "jalralio.sefarmaciar.PFarmaciaR", "", "", "", "void"), 173);
        imprimirStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "imprimir", "jalralio.sefarmaciar.PFarmaciaR", "", "", "", "void"), 182);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every binding created below is added to this group and takes effect only when bind()
        // runs at the end.
        bindingGroup = new BindingGroup();

        jPanel10 = new JPanel();
        lBuscar10 = new JLabel();
        jPanel2 = new JPanel();
        lBuscar = new JLabel();
        dpFechaIni = new JXDatePicker();
        lBuscar1 = new JLabel();
        dpFechaFin = new JXDatePicker();
        jPanel6 = new JPanel();
        lBuscar5 = new JLabel();
        cbOrden = new JComboBox();
        cbDir = new JComboBox();
        jPanel3 = new JPanel();
        tfArt = new JTextField();
        chbArt = new JCheckBox();
        lBuscar13 = new JLabel();
        jSeparator1 = new JSeparator();
        jPanel7 = new JPanel();
        chbCalc = new JCheckBox();
        jLabel1 = new JLabel();

        // The section panels below are also non-opaque, so the background colours set on them are
        // not painted.
        setOpaque(false);

        jPanel10.setBackground(new Color(235, 235, 235));
        jPanel10.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(205, 205, 205)));
        jPanel10.setOpaque(false);

        lBuscar10.setFont(new Font("Lucida Sans", 1, 12));
        lBuscar10.setIcon(new ImageIcon(getClass().getResource("/jalralio/sefarmaciar/resources/drugstore16.png"))); // NOI18N
        lBuscar10.setText("Reporte de Historial de Artículos Controlados por Receta Médica");

        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel10Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lBuscar10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
                .addContainerGap())
        );
        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel10Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lBuscar10)
                .addContainerGap(8, 32767))
        );

        jPanel2.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(205, 205, 205)));
        jPanel2.setOpaque(false);

        lBuscar.setFont(new Font("Lucida Sans", 1, 12));
        lBuscar.setIcon(new ImageIcon(getClass().getResource("/jalralio/sefarmaciar/resources/fecha16.png"))); // NOI18N
        lBuscar.setText("Fecha Inicial:");

        dpFechaIni.setFont(new Font("Lucida Sans", 1, 12));

        // Read-write binding: choosing a date calls setFechaIni, and setFechaIni updates the
        // picker through the property change it fires.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${fechaIni}"), dpFechaIni, BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        lBuscar1.setFont(new Font("Lucida Sans", 1, 12));
        lBuscar1.setIcon(new ImageIcon(getClass().getResource("/jalralio/sefarmaciar/resources/fecha16.png"))); // NOI18N
        lBuscar1.setText("Fecha Final:");

        dpFechaFin.setFont(new Font("Lucida Sans", 1, 12));

        // Same read-write pairing between fechaFin and dpFechaFin.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${fechaFin}"), dpFechaFin, BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lBuscar)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(dpFechaIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(lBuscar1, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(dpFechaFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(128, 32767))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, 32767)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lBuscar)
                    .addComponent(dpFechaIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lBuscar1)
                    .addComponent(dpFechaFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel6.setBackground(new Color(235, 235, 235));
        jPanel6.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(205, 205, 205)));
        jPanel6.setOpaque(false);

        lBuscar5.setFont(new Font("Lucida Sans", 1, 12));
        lBuscar5.setIcon(new ImageIcon(getClass().getResource("/jalralio/sefarmaciar/resources/ordenar16.png"))); // NOI18N
        lBuscar5.setText("Ordenar por:");

        cbOrden.setFont(new Font("Lucida Sans", 1, 12));
        // Item order matters, because generarReporte maps index 0 to Descripcion and index 1 to
        // Fecha.
        cbOrden.setModel(new DefaultComboBoxModel(new String[] { "Descripción", "Fecha"}));

        cbDir.setFont(new Font("Lucida Sans", 1, 12));
        // generarReporte treats index 0 as ascending and any other index as descending.
        cbDir.setModel(new DefaultComboBoxModel(new String[] { "Ascendente", "Descendente"}));

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lBuscar5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cbOrden, GroupLayout.PREFERRED_SIZE, 227, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cbDir, GroupLayout.PREFERRED_SIZE, 151, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, 32767))
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lBuscar5)
                    .addComponent(cbOrden, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cbDir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, 32767))
        );

        jPanel3.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(205, 205, 205)));
        jPanel3.setOpaque(false);

        tfArt.setEditable(false);
        tfArt.setFont(new Font("Lucida Sans", 1, 12));

        // Shows the chosen article's description and is refreshed whenever setArticuloAuxiliar
        // fires its change. The field is not editable, so only the picker changes it.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${articuloAuxiliar.articulo.descripcion}"), tfArt, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, chbArt, ELProperty.create("${!selected}"), tfArt, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, chbArt, ELProperty.create("${!selected}"), tfArt, BeanProperty.create("focusable"));
        bindingGroup.addBinding(binding);

        tfArt.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tfArtMouseClicked(evt);
            }
        });
        tfArt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tfArtActionPerformed(evt);
            }
        });

        chbArt.setFont(new Font("Lucida Sans", 1, 12));
        chbArt.setSelected(true);
        chbArt.setText("Todos los Artículos");

        lBuscar13.setFont(new Font("Lucida Sans", 1, 12));
        lBuscar13.setIcon(new ImageIcon(getClass().getResource("/jalralio/sefarmaciar/resources/articulo16.png"))); // NOI18N
        lBuscar13.setText("Artículo:");

        jSeparator1.setOrientation(SwingConstants.VERTICAL);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(chbArt)
                .addGap(18, 18, 18)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lBuscar13)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tfArt))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                        .addGap(0, 0, 32767)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                            .addComponent(chbArt)
                            .addComponent(lBuscar13)
                            .addComponent(tfArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jSeparator1))
                .addContainerGap())
        );

        jPanel7.setBackground(new Color(235, 235, 235));
        jPanel7.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(205, 205, 205)));
        jPanel7.setOpaque(false);

        chbCalc.setFont(new Font("Lucida Sans", 1, 12));
        chbCalc.setText("Mostrar Características del Artículo");
        chbCalc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chbCalcActionPerformed(evt);
            }
        });

        jLabel1.setFont(new Font("Lucida Sans", Font.PLAIN, 12));
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("*Solo se muestran si el artículo tiene características");

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(chbCalc)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, 32767)
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 301, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(chbCalc)
                    .addComponent(jLabel1))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, 32767))
        );

        // Stacks the five section panels from top to bottom (title, date range, article filter,
        // ordering, characteristics option), with a gap of at least 285 below.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
                    .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
                    .addComponent(jPanel6, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
                    .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(285, 32767))
        );

        // Must stay after every addBinding call. It activates the group and copies the initial
        // field values into the widgets.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    public void seleccionarArticulo()
    {
        // Created once, lazily, with this panel as the IArticuloAuxiliar receiver and the panel's
        // entity manager factory; later calls reuse the same dialog.
        if(dSArt==null) dSArt=new DSelArticulo(getMainFrame(), true, getEntityManagerFactory(), this, false);
     
        // Reopened on every call. The decimals come from the sales configuration with id 1, so
        // find(1) must return a record for getDecimales to be read.
        dSArt.abrir(1,
                    1,
                    ventaConfController.find(1).getDecimales(),""); 
    }        
    private void tfArtMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tfArtMouseClicked
         if(tfArt.isEnabled())             
             if(evt.getClickCount()==2) seleccionarArticulo();
    }//GEN-LAST:event_tfArtMouseClicked

    private void tfArtActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tfArtActionPerformed
          // Pressing Enter in the field also opens the picker. A disabled field cannot take focus,
          // so this happens only while the box is unchecked.
          seleccionarArticulo();
    }//GEN-LAST:event_tfArtActionPerformed

    /**
     * Nothing is needed here, because generarReporte reads chbCalc.isSelected() when the report is
     * built.
     */
    private void chbCalcActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chbCalcActionPerformed
    }//GEN-LAST:event_chbCalcActionPerformed

    public RecetaController getRecetaController() {
        return recetaController;
    }

    /**
     * A controller set here gets the entity manager factory only if initEntityManagerFactory is
     * called again afterward.
     */
    public void setRecetaController(RecetaController recetaController) {
        this.recetaController = recetaController;
    }    
   
    /**
     * Nothing is reset when the panel is selected, so the field values stay as the user left them.
     */
    @Override
    public void onSelected()
    {              
    }
    @Override
    public void recuperarFocus()
    {        
    }
        

    public ArticuloAuxiliar getArticuloAuxiliar() {
        return articuloAuxiliar;
    }

    public void setArticuloAuxiliar(ArticuloAuxiliar articuloAuxiliar) {
        // The old value is kept so the change event carries both values; that event is what
        // refreshes tfArt through its binding.
        ArticuloAuxiliar oldArticuloAuxiliar = this.articuloAuxiliar;
        this.articuloAuxiliar = articuloAuxiliar;
        firePropertyChange(PROP_ARTICULOAUXILIAR, oldArticuloAuxiliar, articuloAuxiliar);
    }

    public Date getFechaFin() {
        return fechaFin;
    }

    public void setFechaFin(Date fechaFin) {
        // The fired change moves the new value into dpFechaFin. A null date here would make
        // Calendar.setTime fail in generarReporte.
        Date oldFechaFin = this.fechaFin;
        this.fechaFin = fechaFin;
        firePropertyChange(PROP_FECHAFIN, oldFechaFin, fechaFin);
    }

    public Date getFechaIni() {
        return fechaIni;
    }

    public void setFechaIni(Date fechaIni) {
        // Same pattern for the start date and dpFechaIni.
        Date oldFechaIni = this.fechaIni;
        this.fechaIni = fechaIni;
        firePropertyChange(PROP_FECHAINI, oldFechaIni, fechaIni);
    }
    /**
     * Hands one factory to all three controllers. Call it before generarReporte or
     * seleccionarArticulo query through them.
     */
    public void initEntityManagerFactory(EntityManagerFactory emf) 
    {
        recetaController.setEntityManagerFactory(emf);
        ventaConfController.setEntityManagerFactory(emf);
        articuloController.setEntityManagerFactory(emf);
    }
    
}
