/*
 * Provides the shared behaviour of a box drawn on a Panel: painting its frame, hit testing,
 * dragging, a context menu and forwarding of input to subclass hooks. drawObject reads the panel's
 * scale factor and registers the element as mouse, motion, wheel and key listener on its parent
 * the first time it is drawn. It then paints the frame and background and calls drawDetailObject.
 * Each input handler divides event coordinates by scale_factor, checks the panel's element list to
 * decide whether this element is the one under the pointer, and passes the event to the matching
 * abstract *DetailObject method. Dragging runs from mousePressed, which records the start point,
 * through mouseDragged to mouseReleased, which clears it; geometry setters and drags raise
 * conf_change for the owning panel.
 */
package observer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.ResourceBundle;
import java.util.UUID;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import omniGUIPart.ErrorInfoJDialog;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class GraphicElement  implements  KeyListener, MouseListener, MouseMotionListener, MouseWheelListener  {
    
    /**
     * Supplies the language for the resource bundle, the country for number formatting, and the
     * menu and dialog fonts used throughout.
     */
    protected final OCConfig ocConfig;  
    /**
     * All menu labels, option texts and dialog texts are looked up here by key; a missing key
     * makes getString throw MissingResourceException while the popup menu is being built.
     */
    protected final ResourceBundle langBundle;
    
    //Datenelement
    private OmniControl omnicontrol;

    
    // Dragging Information
    protected int drag_start_x;
    /**
     * Together with drag_start_x, this is the unscaled pointer position at which the current drag
     * began; -1 on both means no drag has been accepted by mousePressed, and mouseDragged then
     * takes its scanning branch instead of the drag branch.
     */
    protected int drag_start_y;

    // Plotter Information
    protected int plot_x;
    /**
     * plot_x and plot_y are the top-left corner in unscaled panel coordinates; every hit test and
     * paint call compares against them directly.
     */
    protected int plot_y;
    /**
     * plot_width and plot_height span the whole element including the title band; the hit tests
     * treat the far edges as inside.
     */
    protected int plot_width;
    protected int plot_height;

    /**
     * drawObject insets the background fill by this many pixels on each side, so a 100x100 element
     * shows a 2-pixel black frame around a 96x96 fill.
     */
    private final int border_width;
    /**
     * Multiplies the font height twice: once in drawObject to derive font_title_height and again
     * in isMouseOverDrag to size the title band.
     */
    protected final double title_line_factor;
    /**
     * Stored by plotConnectSpaceTopBottom and starts at 15.
     */
    private int plot_connect_space_top_bottom;
    
    /**
     * Reference point for draggPosition; setDraggedStartPosition sets it, and each draggPosition
     * call moves the element by the difference and then advances it.
     */
    private int dragged_start_x;
    private int dragged_start_y;

    /**
     * Last unscaled pointer position seen inside the element, or -1 while the pointer is outside;
     * checkForLightingBody tests these values.
     */
    private int mouse_in_control_x;
    private int mouse_in_control_y;

    // Other
    private boolean is_dragged;
    /**
     * One-shot highlight request: drawObject paints a lighter background once and then clears this
     * flag, so it must be set again before every frame that should be lit.
     */
    private boolean drawed_lighted_body;
    
    /**
     * Shown only when the panel reports isBlockOrderOn; visibility is set each time the popup is
     * about to open.
     */
    private final JMenuItem jMenuBlockOrder;
    /**
     * Shown only while error is non-zero, so the error dialog can only be reached for an element
     * that has an error code.
     */
    private final JMenuItem jMenuItemViewError;

    /**
     * Refreshed from the panel on every drawObject call; before the first draw it stays 1.0, so
     * events then are read as unscaled. Event coordinates are divided by it, and only the key
     * handlers guard against a zero value.
     */
    protected double scale_factor = 1.0;
    
    // Scale Informations
    private final static int POS_X  = 0;
    private final static int POS_Y  = 1;
    private final static int WIDTH  = 2;
    private final static int HEIGHT = 3;
    
    // Tiefenparameter
    private boolean mouse_in_control = false;
    /**
     * Raised by the geometry setters, draggPosition and drags in mouseDragged; only
     * unsetConfChange lowers it.
     */
    private boolean conf_change = false;
    /**
     * Gates the right-click popup in mouseClicked; a right click on an element that is not
     * selected opens no menu and is not forwarded.
     */
    protected boolean selectedGraphicElement = false;

    /**
     * Set by setToDelete from the delete menu entry or the Delete key; nothing in this class
     * clears it.
     */
    private boolean to_delete = false;
    
    // identifikation des elements
    private UUID id; 
    /**
     * Kept equal to the hashCode of the UUID string; every "is this element the one under the
     * pointer" check compares this value, so randomId and setId always update it together with id.
     */
    private int id_hash;
    
    //Zugehöriger Panel der GraphikElemente
    protected JPanel parent;

    // 0 kein Fehler, ansonsten entsprechender Fehler
    protected int error = 0;
    
    // wenn Fehler auftritt erfolgt ein text
    protected String meldung = "";

    //Popupmenu des Graphik Elements
    private final JPopupMenu PopupMenu;
    
	/**
	 * Reassigned for each menu entry; each entry keeps the lambda it was given, and after
	 * construction the field holds only the last one, the move-to-last-position lambda.
	 */
	ActionListener menuListener;
    
    protected final Color color_title;
    protected final Color color_title_bar;
    /**
     * Fill colour of the inner body in drawObject; a lit body uses a fixed lighter grey instead.
     */
    protected Color color_background;
    
    /**
     * While true, setPosition, setDraggedStartPosition and draggPosition leave the coordinates
     * untouched, mousePressed starts no drag, and mouseDragged skips its edge clamping.
     */
    protected boolean geometryDisabled;
    
	private String name_of_object;
    /**
     * Plain 8-point font; passing null as the name gives the logical default family.
     */
    private final Font font_title;
    /**
     * Stays -1 until the first drawObject measures the font, so getFrameY and getObjY shift by
     * (int)(-1.5) = -1 and isMouseOverDrag matches nothing before then.
     */
    private int font_title_height;

    // Zahlenformatierung
    protected DecimalFormat df;
    /**
     * Both follow ocConfig's country; df always shows three decimals with grouping, for example
     * 1234.5 becomes "1,234.500" where the country uses a comma for grouping and a dot for
     * decimals.
     */
    protected NumberFormat formatter;


    /**
     * Lets drawObject attach the listeners exactly once; deleteListener resets it so the next draw
     * attaches them again.
     */
    private boolean listener_installed;
    /**
     * True from construction until the first complete drawObject, and again after setDataObsolete.
     */
    private boolean data_obsolete;
    
    /**
     * Overrides of isCopyAble are called from this constructor before any subclass constructor
     * runs, so they must not depend on subclass fields.
     */
    public GraphicElement(OCConfig ocConfig)
    {
        this.ocConfig = ocConfig;
        // getBundle throws MissingResourceException when no bundle exists for the base name and
        // locale.
        langBundle = ResourceBundle.getBundle("observer/observer", this.ocConfig.getLanguage());
        this.formatter = NumberFormat.getNumberInstance(ocConfig.getCountry());
        this.df =  new DecimalFormat(",##0.000",DecimalFormatSymbols.getInstance(ocConfig.getCountry()));      
        omnicontrol = null;
        
        PointerInfo info = MouseInfo.getPointerInfo();
        info.getLocation();

        drag_start_x = -1;
        drag_start_y = -1;
        // New elements start as a 100x100 box at (100,100) until setPosition, setWidth and
        // setHeight place them.
        plot_x       =  100;
        plot_y       =  100;
        plot_width   =  100;
        plot_height  =  100;
        border_width =  2;
        geometryDisabled = false;
        title_line_factor = 1.4;
        plot_connect_space_top_bottom = 15;
        is_dragged   = false;
        color_background = new Color(225,225,225);
        color_title_bar  = new Color(170,170,170);
        color_title      = new Color(0,0,0);
        name_of_object   = "";
        font_title       = new Font(null, Font.PLAIN, 8);
        font_title_height= -1;
        id = UUID.randomUUID();
        // Derived from the fresh random UUID so that each new element gets its own identity for
        // the list lookups.
        id_hash = id.toString().hashCode();
        
        parent = null;
        listener_installed = false;
        data_obsolete = true;

        // Menu
        PopupMenu = new JPopupMenu();
        PopupMenu.setFont(ocConfig.getFontMenu());

        // menu_Edit
        JMenuItem menu_item = new JMenuItem(langBundle.getString("Control_Menü_Konfigurieren"));
        menu_item.setActionCommand("Konfigurieren");
        menu_item.setFont(ocConfig.getFontMenu());
        
        // Each lambda compares the action command with its own item's command, so an event from
        // any other source with a different command does nothing.
        menuListener = (ActionEvent e) -> {
            if (e.getActionCommand().compareTo("Konfigurieren") == 0)
            {         
                configurateElement(e);
            }
        };
        menu_item.addActionListener(menuListener);      
        PopupMenu.add(menu_item);
        
        // Menu item copy
        if (isCopyAble() == true)
        {
            menu_item = new JMenuItem(langBundle.getString("Control_Menü_Kopieren"));
            PopupMenu.add(menu_item);
            menu_item.setActionCommand("Kopieren");
            menu_item.setFont(ocConfig.getFontMenu());
            menu_item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK));

            menuListener = (ActionEvent e) -> {
                if (e.getActionCommand().compareTo("Kopieren") == 0) {
                // parent must be a Panel; any other JPanel makes this cast throw
                // ClassCastException.
                Panel p = (Panel) parent;
                p.setSelectCopyGraphicElement(getObserverGraphicElement());
                }
            };
            menu_item.addActionListener(menuListener);
        }

        // menu loeschen
        menu_item = new JMenuItem(langBundle.getString("Control_Menü_Löschen"));
        PopupMenu.add(menu_item);
        menu_item.setActionCommand("Löschen");  
        menu_item.setFont(ocConfig.getFontMenu());
        
        // Asks for confirmation first; n is 0 only when the first option (yes) is chosen, and
        // closing the dialog returns -1, so nothing is marked.
        menuListener = (ActionEvent e) -> {
            if (e.getActionCommand().compareTo("Löschen") == 0) {
            Object[] options = { langBundle.getString("Option_Ja"),
                                 langBundle.getString("Option_Nein")};

            int n = JOptionPane.showOptionDialog(parent.getParent(), 
                                        langBundle.getString("Control_Menü_Löschen_Text"),
                                        langBundle.getString("Control_Menü_Löschen_Titel"),
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.QUESTION_MESSAGE,
                                        null,     
                                        options,  
                                        options[0]); 

                if (n == 0) {
                    Panel p = (Panel) parent;
                    // Marks every list entry whose id_hash equals this element's, so an element
                    // that shares an id with this one is marked as well, and flags the panel as
                    // changed for each match.
                    for (int i = 0; i < p.getGraphicElementList().size(); i++) {
                        if (this.id_hash == p.getGraphicElementList().get(i).getId_hash()) {
                            p.getGraphicElementList().get(i).setToDelete();
                            p.setConfChange();
                        }
                    }
                }
            }
            // These fonts are put after the dialog has closed, so they take effect for later
            // option dialogs; they are applied even when the command did not match.
            UIManager.put("OptionPane.messageFont", ocConfig.getFontDialog());
            UIManager.put("OptionPane.buttonFont", ocConfig.getFontDialog());
        };
        menu_item.addActionListener(menuListener);
  
        jMenuItemViewError = new JMenuItem(langBundle.getString("Control_Menü_Fehlermeldung"));
        jMenuItemViewError.setFont(ocConfig.getFontMenu());
        PopupMenu.add(jMenuItemViewError);
        jMenuItemViewError.setActionCommand("Fehlermeldung anzeigen");
        menuListener = (ActionEvent e) -> {
            if (e.getActionCommand().compareTo("Fehlermeldung anzeigen") == 0) {
                
                // The dialog gets two strings: index 0 is the element name and index 1 the stored
                // message text.
                String[] infoData = new String[2];
                infoData[0] = this.getName();                
                infoData[1] = this.meldung;
                
                ErrorInfoJDialog dialog = new ErrorInfoJDialog(null, true, this.ocConfig);
                
                dialog.setData(infoData);
                // Centres the dialog on the mouse position on the screen; the pointer is over the
                // popup menu, not over the panel.
                dialog.setLocation(MouseInfo.getPointerInfo().getLocation().x - dialog.getWidth()/2,
                                   MouseInfo.getPointerInfo().getLocation().y - dialog.getHeight()/2);
                dialog.setVisible(true);
            }
        };
        jMenuItemViewError.addActionListener(menuListener);
              
        // A JMenu is a JMenuItem, so the field can hold this submenu and toggle its visibility
        // like the other entries.
        jMenuBlockOrder = new JMenu(langBundle.getString("Control_Menü_Reihenfolge"));
        jMenuBlockOrder.setFont(ocConfig.getFontMenu());
        PopupMenu.add(jMenuBlockOrder);
        
        menu_item = new JMenuItem(langBundle.getString("Control_Menü_Reihenfolge_Erste_Position"));
        menu_item.setFont(ocConfig.getFontMenu());
        jMenuBlockOrder.add(menu_item);
        menu_item.setActionCommand("Funktionsbaustein an erste Position");
        menu_item.setFont(ocConfig.getFontMenu());
        
        menuListener = (ActionEvent e) -> {
            if (e.getActionCommand().compareTo("Funktionsbaustein an erste Position") == 0) {
                // Requires setOmniControl to have been called beforehand; with no OmniControl set
                // this throws NullPointerException when the entry is chosen.
                getOmniControl().positionFunctionBlockToFirst(this);

            }
        };
        menu_item.addActionListener(menuListener);
       
        // This entry is wired to positionFunctionBlockToPrev through its action command; the label
        // comes from the bundle key and plays no part in the dispatch.
        menu_item = new JMenuItem(langBundle.getString("Control_Menü_Reihenfolge_Nächste_Position"));
        menu_item.setFont(ocConfig.getFontMenu());
        jMenuBlockOrder.add(menu_item);
        menu_item.setActionCommand("Funktionsbaustein eine Position nach vorn");
        menuListener = (ActionEvent e) -> {
            if (e.getActionCommand().compareTo("Funktionsbaustein eine Position nach vorn") == 0) {
                getOmniControl().positionFunctionBlockToPrev(this);

            }
        };
        menu_item.addActionListener(menuListener);
        
        // Wired to positionFunctionBlockToNext via the "nach hinten" command; the label is looked
        // up independently from the bundle.
        menu_item = new JMenuItem(langBundle.getString("Control_Menü_Reihenfolge_Vorherige_Position"));
        menu_item.setFont(ocConfig.getFontMenu());
        jMenuBlockOrder.add(menu_item);
        menu_item.setActionCommand("Funktionsbaustein eine Position nach hinten");
        menuListener = (ActionEvent e) -> {
            if (e.getActionCommand().compareTo("Funktionsbaustein eine Position nach hinten") == 0) {           

                getOmniControl().positionFunctionBlockToNext(this);
                    
            }
        };
        menu_item.addActionListener(menuListener);

        menu_item = new JMenuItem(langBundle.getString("Control_Menü_Reihenfolge_Letzte_Position"));
        menu_item.setFont(ocConfig.getFontMenu());
        jMenuBlockOrder.add(menu_item);
        menu_item.setActionCommand("Funktionsbaustein an letzte Position");
        menuListener = (ActionEvent e) -> {
            if (e.getActionCommand().compareTo("Funktionsbaustein an letzte Position") == 0) {
                getOmniControl().positionFunctionBlockToLast(this);
            }
        };
        menu_item.addActionListener(menuListener);

        // These are global Look-and-Feel defaults, so each constructed element overwrites them for
        // every menu created afterwards.
        UIManager.put("MenuItem.acceleratorFont", ocConfig.getFontMenuAccelerator());
        UIManager.put("PopupMenu.font", ocConfig.getFontMenu());

    }
    
    /*ermittel Anzahl der Nachkommastellen*/
    public int ermittelNachkommastellen(double zahl){
        // Counts the digits after the decimal separator in the default-locale rendering of the
        // number, not in ocConfig's country. That format rounds to at most three fraction digits
        // and drops trailing zeros, so the result ranges from 0 to 3.
        int nachkommastellen = 0;
        
        String formatted=DecimalFormat.getNumberInstance().format(zahl);
        
        // When no separator is found, lastIndexOf returns -1, the substring is the whole text and
        // the lengths are equal, giving 0. With a dot as separator, 2.5 formats as "2.5"; the tail
        // "5" has length 1 < 3, so 1 is returned, and 1.23456 becomes "1.235", giving 3.
        if((formatted.substring(formatted.lastIndexOf(DecimalFormatSymbols.getInstance().getDecimalSeparator())+1).length())<formatted.length()){
        nachkommastellen= (formatted.substring(formatted.lastIndexOf(DecimalFormatSymbols.getInstance().getDecimalSeparator())+1).length());
        
        }else{
            nachkommastellen = 0;
        }
        
     return nachkommastellen;
    }
    

    /**
     * Subclass hook for closing whatever plot view the element owns.
     */
    public abstract void closePlotter();

    
    /**
     * Called by drawObject after the frame and background are filled, with the title font already
     * set on g.
     */
    public abstract void drawDetailObject(Graphics2D g);


    /**
     * Needed before any block-order menu entry is used, since those lambdas call methods on the
     * stored object.
     */
    public void setOmniControl(OmniControl data)
    {
        omnicontrol = data;
    } 


    public OmniControl getOmniControl()
    {
        return omnicontrol;
    }
    

    public JPopupMenu getPopupMenu()
    {
        return PopupMenu;
    }


	/**
	 * Read once in the constructor to decide whether the copy entry is added; changing the answer
	 * later has no effect on the menu.
	 */
	public boolean isCopyAble()
	{
		return false;
	}
	
	public boolean isAdditionalFrame()
	{
		return false;
	}
    

    /**
     * Gibt den Parent zurück
     * @return
     */
    public JPanel getParent()
    {
            return parent;
    }
    
    /**
     * Used by the copy paths to hand the element itself to the panel.
     */
    public GraphicElement getObserverGraphicElement() 
    {
        return this;     
    }
    
    
    public double getScaleFactor()
    {
            return this.scale_factor;
    }
    
    
    public int getBorderWidth()
    {
            return this.border_width;
    }
    
    
    /**
     * getFrameX and getFrameY turn element-relative offsets into panel coordinates; getFrameY also
     * skips the title band of 1.5 times font_title_height. With plot_y 100 and font_title_height
     * 14, getFrameY(10) gives 100 + 10 + 21 = 131, and getObjY(131) gives back 10.
     */
    public int getFrameX(int x)
    {
        return this.plot_x + x;
    }
    
    
    public int getFrameY(int y)
    {
            return this.plot_y + y + (int)(this.font_title_height * 1.5);
    }
    
    
    public int getObjX(int x)
    {
            return x - this.plot_x;
    }
    
    
    public int getObjY(int y)
    {
            return y - this.plot_y - (int)(this.font_title_height * 1.5);
    }
    

    public void setConfChange()
    {
            this.conf_change = true;
    }
    
    
    public void unsetConfChange()
    {
            this.conf_change = false;
    }
    
    
    public boolean isConfChanged()
    {
            return this.conf_change;
    }
    
    
    /**
     * Uses the coordinates stored by the last move or drag rather than the live pointer; after the
     * pointer leaves, they are -1, which falls outside any element placed at non-negative
     * coordinates.
     */
    public boolean checkForLightingBody()
    {
            return this.isMouseOverAll(this.mouse_in_control_x, this.mouse_in_control_y);
    }
    
    
    public void setDrawedLightedBody(boolean data)
    {
            this.drawed_lighted_body = data;
    }
    
    
    public boolean getDrawedLightedBody()
    {
            return this.drawed_lighted_body;
    }
    
    
    /**
     * Gives the element a new identity; the hash is recomputed so lookups by id_hash match the new
     * id.
     */
    public void randomId()
    {
            this.id = UUID.randomUUID();
            this.id_hash = id.toString().hashCode();
    }

    
    /**
     * delete Listener
     */
    public void deleteListener( )
    {
        // Clears every popup entry, which this class does not rebuild, and detaches all four
        // listener kinds from the parent; parent must be set. Resetting listener_installed means
        // the next drawObject attaches the listeners again.
        PopupMenu.removeAll();
        menuListener = null;
        
        this.parent.removeMouseListener(this);
        this.parent.removeMouseMotionListener(this);
        this.parent.removeMouseWheelListener(this);
        this.parent.removeKeyListener(this);
        this.listener_installed = false;
    }

    /*Markiert das Element zum Löschen*/
    public void setToDelete(){
        this.to_delete = true;
    }

    public boolean isToDelete() {
        return this.to_delete;
    }
    
    /**
     * Every element on the panel receives each wheel event, so each one checks whether it lies
     * under the pointer and forwards only to itself. Ctrl-wheel events are not handled here.
     */
    @Override
    public void mouseWheelMoved(MouseWheelEvent evt)
    {
            if(evt.isControlDown() == false)
            {
                    List<GraphicElement> GraphicElementList = ((Panel)parent).getGraphicElementList();

                    for(int i = 0; i < GraphicElementList.size(); i++)
                    {
                            //Mouse Überlagert ein Objekt
                            if(GraphicElementList.get(i).isMouseOverMain((int)(evt.getX() / this.scale_factor), (int)(evt.getY() / this.scale_factor) ) && getId_hash() == GraphicElementList.get(i).getId_hash())
                            {
                                    mouseWheelMovedDetailObject(evt);
                                    i = GraphicElementList.size();
                            }
                    }
            }
    }
    
    public abstract void mouseWheelMovedDetailObject(MouseWheelEvent evt);

    
    public abstract void keyTypedDetailObject(KeyEvent evt);
        
    
    public abstract void keyPressedDetailObject(KeyEvent evt);

    
    public abstract void keyReleasedDetailObject(KeyEvent evt);

    
    /**
     * Every element is a key listener on the same panel, so the pointer position decides which one
     * acts. The shortcuts are Ctrl+K to configure, Delete to confirm removal and Ctrl+C to select
     * for copying. They are skipped while this element is the panel's newly selected element. The
     * forwarding loop at the end runs in all cases.
     */
    @Override
    public void keyPressed(KeyEvent evt)
    {
            // Wenn das Element als neues Element ausgewählt ist, keine Tastenkürzel auswerten
            if(((Panel)parent).getSelectNewGraphicElement() == this){
            }else{
            if (evt.isControlDown() == true && evt.getKeyCode() == KeyEvent.VK_K) {
                // Konfigurationsdialog Anzeigen 
                List<GraphicElement> GraphicElementList = ((Panel) parent).getGraphicElementList();

                GraphicElementList.forEach((GraphicElement temp) -> {

                    Point mouse = getParent().getMousePosition();
                    Double scale;
                    // A zero scale factor would make the division below infinite, so 0.001 is used
                    // instead.
                    if (getScaleFactor() == 0) {
                        scale = 0.001;
                    } else {
                        scale = getScaleFactor();
                    }
                    //Mouse Überlagert ein Objekt
                    if (mouse != null && temp.isMouseOverMain((int) (mouse.x / scale), (int) (mouse.y / scale)) && getId_hash() == temp.getId_hash()) {
                        temp.configurateElement(null);
                    }
                });

                evt.consume();
            } 

            // The Delete shortcut works on the element under the pointer, asks for confirmation
            // and, on yes, marks it for deletion and flags the panel as changed; consume runs
            // whether or not anything matched.
            if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
                // Löschen
                List<GraphicElement> GraphicElementList = ((Panel) parent).getGraphicElementList();
                for (int i = 0; i < GraphicElementList.size(); i++) {
                    Point mouse = getParent().getMousePosition();
                    Double scale;
                    if (getScaleFactor() == 0) {
                        scale = 0.001;
                    } else {
                        scale = getScaleFactor();
                    }
                        //Mouse Überlagert ein Objekt
                    if (mouse != null && i < GraphicElementList.size() && GraphicElementList.get(i).isMouseOverMain((int) (mouse.x / scale), (int) (mouse.y / scale)) && getId_hash() == GraphicElementList.get(i).getId_hash()) {
                        Object[] options = {langBundle.getString("Option_Ja"),
                            langBundle.getString("Option_Nein")};
                        int n = JOptionPane.showOptionDialog(parent.getParent(),
                                langBundle.getString("Control_Menü_Löschen_Text"),
                                langBundle.getString("Control_Menü_Löschen_Titel"),
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE,
                                null,
                                options,
                                options[0]);

                        if (n == 0) {
                            setToDelete();
                            ((Panel) parent).setConfChange();
                                }
                    }
                }
                evt.consume();
            }//ende

            // Ctrl+C does the same as the copy menu entry but is available even when isCopyAble is
            // false.
            if(evt.isControlDown() == true && evt.getKeyCode() == KeyEvent.VK_C) {
            // Kopieren
            List<GraphicElement> GraphicElementList = ((Panel)parent).getGraphicElementList();
            
            GraphicElementList.forEach((temp) -> {
                Point mouse = getParent().getMousePosition();
                Double scale;
                if(getScaleFactor() == 0)
                    scale = 0.001;
                else
                    scale = getScaleFactor();
                //Mouse Überlagert ein Objekt
                if( mouse != null && temp.isMouseOverMain((int) (mouse.x / scale), (int)(mouse.y / scale)) && getId_hash() == temp.getId_hash())
                {
                   Panel p = (Panel) parent;
                   p.setSelectCopyGraphicElement(getObserverGraphicElement());                 
                }     
            });

            evt.consume();
            }
            }
                
            // Even after a shortcut consumed the event, the key press is still forwarded to the
            // detail object below.
            List<GraphicElement> GraphicElementList = ((Panel)parent).getGraphicElementList();	

            for(int i = 0; i < GraphicElementList.size(); i++)
            {
                Point mouse = getParent().getMousePosition();
                Double scale;
                if(getScaleFactor() == 0)
                    scale = 0.001;
                else
                    scale = getScaleFactor();
                //Mouse Überlagert ein Objekt
                if( mouse != null && GraphicElementList.get(i).isMouseOverMain((int) (mouse.x / scale), (int)(mouse.y / scale)))
                {
                    if(getId_hash() == GraphicElementList.get(i).getId_hash())
                    {
                         keyPressedDetailObject(evt);
                         i = GraphicElementList.size();
                 }else{
                         i = GraphicElementList.size();
                 }
               }
            }
    }

    @Override
    public void keyReleased(KeyEvent evt)
    {
            // Uses the same first-hit rule as keyPressed: release events are forwarded only if
            // this element is the earliest list entry under the pointer.
            List<GraphicElement> GraphicElementList = ((Panel)parent).getGraphicElementList();	

            for(int i = 0; i < GraphicElementList.size(); i++)
            {
                Point mouse = getParent().getMousePosition();
                Double scale;
                if(getScaleFactor() == 0)
                    scale = 0.001;
                else 
                    scale = getScaleFactor();
                //Mouse Überlagert ein Objekt
                if(mouse != null && GraphicElementList.get(i).isMouseOverMain((int)(mouse.x / scale), (int)(mouse.y / scale)))
                {
                        if(getId_hash() == GraphicElementList.get(i).getId_hash())
                        {
                                keyReleasedDetailObject(evt);
                                i = GraphicElementList.size();
                        }
                        else
                        {
                                i = GraphicElementList.size();
                        }
                }
            }
    }

    @Override
    public void keyTyped(KeyEvent evt)
    {
            // Uses the same first-hit rule as keyPressed and keyReleased for typed characters.
            List<GraphicElement> GraphicElementList = ((Panel)parent).getGraphicElementList();	

            for(int i = 0; i < GraphicElementList.size(); i++)
            {
                Point mouse = getParent().getMousePosition();
                Double scale;
                if(getScaleFactor() == 0)
                    scale = 0.001;
                else
                    scale = getScaleFactor();
                //Mouse Überlagert ein Objekt
                if(mouse != null && GraphicElementList.get(i).isMouseOverMain((int)(mouse.x / scale), (int)(mouse.y / scale)))
                {
                        if(getId_hash() == GraphicElementList.get(i).getId_hash())
                        {
                                keyTypedDetailObject(evt);
                                i = GraphicElementList.size();
                        }
                        else
                        {
                                i = GraphicElementList.size();
                        }
                }
            }
    }

    @Override
    public void mouseDragged(MouseEvent evt)
    {
         // getParent must return a Panel; the image size, group selection and element list all
         // come from it.
         Panel p = (Panel)getParent(); 

         //Objekte in Fenster halten
         if(this.geometryDisabled == false && this.is_dragged)
         {
                 //Verschiebewerte Errechnen
                 int delta_x = (int)((evt.getX() / this.scale_factor) - this.drag_start_x);
                 int delta_y = (int)((evt.getY() / this.scale_factor) - this.drag_start_y);
         
                 if(this.getPosX() + delta_x <= 10 && delta_x < 0)
                 {
                         this.drag_start_x = (int)(evt.getX() / this.scale_factor);
                 }

                 if(this.getPosY() + delta_y <= 2 && delta_y < 0)
                 {
                         this.drag_start_y = (int)(evt.getY() / this.scale_factor);
                 }

                 if(this.getPosX() + this.getWidth() + delta_x >= p.getImageSizeWidth() - 10 && delta_x > 0)
                 {
                         this.drag_start_x = (int)(evt.getX() / this.scale_factor);
                 }

                 if(this.getPosY() + this.getHeight() + delta_y >= p.getImageSizeHeight() - 2 && delta_y > 0)
                 {
                         this.drag_start_y = (int)(evt.getY() / this.scale_factor);
                 }
            }
         
    // While a group is selected, this element neither tracks the pointer nor drags itself.
    if(!(p.isGroupSelected())){
        if( this.isMouseOverAll((int)(evt.getX() / this.scale_factor), (int)(evt.getY() / this.scale_factor) ) )
         {
                 this.mouse_in_control   = true;
                 this.mouse_in_control_x = (int)(evt.getX() / this.scale_factor);
         this.mouse_in_control_y = (int)(evt.getY() / this.scale_factor);
        }
        else
        {
                // Exit is reported only on the transition from inside to outside, because
                // mouse_in_control remembers the previous state.
                if(this.mouse_in_control == true)
                {
                        this.exitedMouseDetailObject(evt);
                }
                //Eigene Mouse Koordinaten ermitteln
                this.mouse_in_control   = false;
                this.mouse_in_control_x = -1;
                this.mouse_in_control_y = -1;
        }

        //Auswegen ob Objekt Verschoben werden soll oder nicht
        if(this.drag_start_x != -1 && this.drag_start_y != -1)
        {
                if(this.is_dragged == true)
                {
                        this.draggMouseDetailObject(evt);
                        evt.consume();
                        ((Panel)this.getParent()).resetDesktop();
                        ((Panel)this.getParent()).updateUI();
                        this.setConfChange();
                }
        }
        else
        {
                // No accepted drag: the event is passed to the first matching entry for this
                // element, or a right-button event with zero clicks opens the popup instead.
                List<GraphicElement> GraphicElementList = ((Panel)parent).getGraphicElementList();	

                for(int i = 0; i < GraphicElementList.size(); i++)
                {
                        //Mouse Überlagert ein Objekt
                        if(GraphicElementList.get(i).isMouseOverMain((int)(evt.getX() / this.scale_factor), (int)(evt.getY() / this.scale_factor)) && getId_hash() == GraphicElementList.get(i).getId_hash())
                        {
                            if(evt.getButton() == MouseEvent.BUTTON3 && evt.getClickCount() == 0) 
                            {
                                // Menu visibility is refreshed right before showing, so the error
                                // entry and order submenu match the current error and panel
                                // setting.
                                this.jMenuItemViewError.setVisible(error != 0);    
                                //Reihenfolge
                                this.jMenuBlockOrder.setVisible(((Panel)this.parent).isBlockOrderOn());
                                PopupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
                            }
                            else
                            {
                                this.draggMouseDetailObject(evt);
                                i = GraphicElementList.size();
                            }                        
                        }	
                }
        }  
    }    
        
    }

    public abstract void draggMouseDetailObject(MouseEvent evt);

    @Override
    public void mouseMoved(MouseEvent evt)
    {
            // Same popup condition as in mouseDragged; otherwise the move updates the
            // inside/outside state, and only moves inside the element reach
            // movedMouseDetailObject.
            if(evt.getButton() == MouseEvent.BUTTON3 && evt.getClickCount() == 0) 
            {
                this.jMenuItemViewError.setVisible(error != 0);
                //Reihenfolge
                this.jMenuBlockOrder.setVisible(((Panel)this.parent).isBlockOrderOn());
                PopupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
            }
            else
            {
                if( this.isMouseOverAll((int)(evt.getX() / this.scale_factor), (int)(evt.getY() / this.scale_factor) ) )
                {
                        this.mouse_in_control = true;
                        this.mouse_in_control_x = (int)(evt.getX() / this.scale_factor);
                this.mouse_in_control_y = (int)(evt.getY() / this.scale_factor);
                        this.movedMouseDetailObject(evt);
                }
                else
                {
                        if(this.mouse_in_control == true)
                        {
                                this.exitedMouseDetailObject(evt);
                        }
                        this.mouse_in_control = false;
                        this.mouse_in_control_x = -1;
                        this.mouse_in_control_y = -1;
                }
            }
    }

    public abstract void movedMouseDetailObject(MouseEvent evt);

    /**
     * These are enter and exit events of the whole panel, so every element receives them
     * regardless of position; leaving a single element is detected in mouseMoved and mouseDragged
     * instead.
     */
    @Override
    public void mouseExited(MouseEvent evt)
    {
            this.exitedMouseDetailObject(evt);
    }

    public abstract void exitedMouseDetailObject(MouseEvent evt);
    
    @Override
    public void mouseEntered(MouseEvent evt)
    {
            this.enteredMouseDetailObject(evt);
    }
    
    public abstract void enteredMouseDetailObject(MouseEvent evt);

    /**
     * Clearing drag_start back to -1 makes the next mouseDragged take the scanning branch until a
     * new press is accepted.
     */
    @Override
    public void mouseReleased(MouseEvent evt)
    {
            // A release over the element, or anywhere at the end of this element's drag, resets
            // the drag state.
            if(this.is_dragged || this.isMouseOverAll((int)(evt.getX() / this.scale_factor), (int)(evt.getY() / this.scale_factor)) )
            {
                    this.drag_start_x = -1;
                    this.drag_start_y = -1;
                    this.is_dragged = false;
                    ((Panel)this.getParent()).resetDesktop();
                    ((Panel)this.getParent()).updateUI();

                    this.releasedMouseDetailObject(evt);
                    evt.consume();
            }

    }
    
    public abstract void releasedMouseDetailObject(MouseEvent evt);

    public abstract void pressedMouseDetailObject(MouseEvent evt);

    /**
     * Starts a drag only for the first list entry under the pointer that is outside its resize
     * area and not covered by a control or near a connection point; when that entry is this
     * element, the drag origin is recorded.
     */
    @Override
    public void mousePressed(MouseEvent evt)
    {
            //Objekt wird nur verschoben wenn keine Connections und Controls im Weg sind
            if(!this.geometryDisabled)
            {
                    //Funktionsbausteine
                    List<GraphicElement> GraphicElementList = ((Panel)this.parent).getGraphicElementList();

                    for(int i = 0; i < GraphicElementList.size(); i++)
                    {
                            //Mouse Überlagert ein Objekt
                            if(! GraphicElementList.get(i).isMouseOverResize ((int)(evt.getX() / this.scale_factor), (int) (evt.getY() / this.scale_factor) ) &&
                                 GraphicElementList.get(i).isMouseOverAll((int)(evt.getX() / this.scale_factor), (int) (evt.getY() / this.scale_factor) ) )

                            {
                                    // Counts blockers at the pointer. Any control whose area
                                    // contains the point counts, and any connection point closer
                                    // than 5 pixels counts. A point at (200,150) with the pointer
                                    // at (203,154) is exactly 5 away and does not block.
                                    int counterOfOverElements = 0;
                                    //Controls
                                    List<Control> ControlElementList = ((Panel)this.parent).getControlList();
                                    //Alle Controls auf Überschneidung mit gesuchten punkt prüfen
                                    for(Control controlElement : ControlElementList)
                                    {
                                            if(controlElement.isMouseOverAll((int)(evt.getX() / this.scale_factor), (int) (evt.getY() / this.scale_factor)))
                                            {
                                                    counterOfOverElements++;
                                            }
                                    }
                                    //Connections
                                    List<Connect> ConnectElementList = ((Panel)this.parent).getConnectList();
                                    //Alle Connections auf Punkt Überschneidung mit gesuchten punkt prüfen
                                    for(Connect connectElement : ConnectElementList)
                                    {
                                            List<Point> points = connectElement.get_point_list();	
                                            for(Point point : points)
                                            {
                                                    //Abstand zum Linenpunkt Ermitteln
                                                    if(point.distance((int)(evt.getX() / this.scale_factor), (int)(evt.getY() / this.scale_factor)) < 5)
                                                    {
                                                            counterOfOverElements++;
                                                    }
                                            }
                                    }

                                    //Wenn keine Objekte zwischen dem gesuchten Punkt sind wird Objekt zum Verschieben ausgewählt
                                    if(counterOfOverElements == 0)
                                    {
                                            if(this.getId_hash() == GraphicElementList.get(i).getId_hash())
                                            {
                                                            this.drag_start_x = (int)(evt.getX() / this.scale_factor);
                                                            this.drag_start_y = (int)(evt.getY() / this.scale_factor);
                                                            this.is_dragged = true;
                                                            i = GraphicElementList.size();
                                            }
                                            else
                                            {
                                                            i = GraphicElementList.size();
                                            }
                                    }
                            }
                    }
            }
    }

    /**
     * A right single click opens the popup only on a selected element. A left double click inside
     * the title band opens the configuration. Every other click on the element, including the
     * first click of a double click, which arrives with count 1, goes to clickMouseDetailObject.
     */
    @Override
    public void mouseClicked(MouseEvent evt)
    {
        //Auf das Objekt geklickt
        if(this.isMouseOverMain((int)(evt.getX() / this.scale_factor), (int)(evt.getY() / this.scale_factor)) )
        {
            if(evt.getButton() == MouseEvent.BUTTON3 && evt.getClickCount() == 1)  // PopupMenue bei Rechtsklick auf ein ausgewähltes GraphicElement
            {
                if(selectedGraphicElement){
                     ((Panel)this.parent).clearSelectBox();   
                     this.jMenuItemViewError.setVisible(error != 0);
                     this.jMenuBlockOrder.setVisible(((Panel)this.parent).isBlockOrderOn());
                     PopupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
                }
                
            }
            else if(evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 2 && isMouseOverDrag((int)(evt.getX() / this.scale_factor), (int)(evt.getY() / this.scale_factor)))	// Doppelklick auf die Titelleiste öffnet die Konfiguration
            {
                 ((Panel)this.parent).clearSelectBox();   
                 this.configurateElement(null);
            }
            else
            {
                    this.clickMouseDetailObject(evt);
            }	
        }
    }

    public abstract void clickMouseDetailObject(MouseEvent evt);

    public abstract void configurateElement(ActionEvent evt);

    //Gibt an ob das Objekt verrückt wurde oder nicht
    public boolean isDragged()
    {
            return this.is_dragged;
    }

    //Gibt an ob das Objekt ausgewählt wurde
    public boolean isSelectedControl()
    {
            // Reflects the one-shot highlight flag, so it reads true only between
            // setDrawedLightedBody(true) and the next drawObject.
            return this.drawed_lighted_body;
    }

    public String getId()
    {
            return this.id.toString();
    }
    
    /**
     * Gibt den Hashwert der ID zurück
     * @return 
     */
    public int getId_hash()
    {
            return this.id_hash;
    }
    
    /**
     * Gibt die ID des Objektes zurück
     * @return
     */
    public UUID getId_UUID()
    {
            return this.id;
    }
    
    /**
     * UUID.fromString throws IllegalArgumentException for text that is not a UUID; the hash is
     * recomputed so list lookups match the restored id.
     */
    public void setId(String data)
    {
            this.id = UUID.fromString(data);
            this.id_hash = id.toString().hashCode();
    }

    /**
     * Überschreibbare Methode ob Mouse über der DraggLeiste ist
     * @param mouse_x
     * @param mouse_y
     * @return
     */
    public boolean isMouseOverDrag(int mouse_x, int mouse_y)
    {
            //DragAktion kann Überschrieben werden
            if(mouse_x < this.plot_x)
            {
                    return false;
            }

            if(mouse_x > this.plot_x + this.plot_width)
            {
                    return false;
            }

            // The title band height multiplies font_title_height, which already holds 1.4 times
            // the font height, by 1.4 again. A font height of 10 gives font_title_height 14 and a
            // band of (int)19.6 = 19 pixels below plot_y.
            if(mouse_y > this.plot_y + (int)(this.font_title_height * this.title_line_factor))
            {
                    return false;
            }

            if(mouse_y < this.plot_y)
            {
                    return false;
            }

            return true;
    }
    
    /**
     * With no resize area, the resize test in mousePressed never excludes a point.
     */
    public boolean isMouseOverResize(int mouse_x, int mouse_y)
    {
            // Resize wird nicht unterstützt
            return false;
    }

    /**
     * All four edges count as inside, so a box 100 wide at x 100 accepts x from 100 through 200.
     */
    public boolean isMouseOverAll(int mouse_x, int mouse_y)
    {
            if(mouse_x < this.plot_x)
            {
                    return false;
            }
            if(mouse_x > this.plot_x + this.plot_width)
            {
                    return false;
            }
            if(mouse_y < this.plot_y)
            {
                    return false;
            }
            if(mouse_y > this.plot_y + this.plot_height)
            {
                    return false;
            }

            return true;
    }
    
    /**
     * Same bounds as isMouseOverAll; the two are separate methods, and most handlers here use this
     * one to decide whether the element is under the pointer.
     */
    public boolean isMouseOverMain(int mouse_x, int mouse_y)
    {
            if(mouse_x < this.plot_x)
            {
                    return false;
            }
            if(mouse_x > this.plot_x + this.plot_width)
            {
                    return false;
            }
            if(mouse_y < this.plot_y)
            {
                    return false;
            }
            if(mouse_y > this.plot_y + this.plot_height)
            {
                    return false;
            }

            return true;
    }

    public abstract String getType();

    public abstract int getCategory();

    //Sagt Ob die Grundeinstellung noch aktualisiert werden muss
    public boolean isDataObsolete()
    {
            return this.data_obsolete;
    }

    /**
     * Markiert das Objekt, damit es neu gezeichnet wird
     */
    public void setDataObsolete()
    {
            this.data_obsolete = true;
    }
    
    /**
     * Gibt die X-Position zurück
     * @return
     */
    public int getPosX() {
        return this.plot_x;
    }

    /**
     * Gibt die Y-Position zurück
     * @return
     */
    public int getPosY() {
        return this.plot_y;
    }
    
    /**
     * Setzt die Position (Linke Obere Ecke) ohne das verschobene Objekte Korrektgestellt werden(nur bei ladeobjekten)
     * @param x
     * @param y
     */
    public void setPosition(int x, int y)
    {
        // Each changed coordinate raises conf_change; the whole call is ignored while geometry is
        // disabled.
        if(this.geometryDisabled == false)  // Position nur änderbar, wenn die Geometrie nicht gesperrt ist
        {
            if(x != this.plot_x)
            {
                    this.setConfChange();
            }

            if(y != this.plot_y)
            {
                    this.setConfChange();
            }

            this.plot_x = x;
            this.plot_y = y;
        }
    }

    public void setDraggedStartPosition(int x, int y)
    {
        if(this.geometryDisabled == false)
        {
            this.dragged_start_x = x;
            this.dragged_start_y = y;
        }
    }

    public void draggPosition(int x, int y)
    {
        if(this.geometryDisabled == false)
        {
            // Moves by the distance since the last reference point. With a reference of (50,60)
            // and a call with (55,58), plot_x grows by 5, plot_y shrinks by 2, and the reference
            // becomes (55,58).
            this.plot_x += x - this.dragged_start_x;
            this.plot_y += y - this.dragged_start_y;
            this.dragged_start_x = x;
            this.dragged_start_y = y;
            this.setConfChange();
        }
        // is_dragged is set even when geometry is disabled and the position stays unchanged.
        this.is_dragged = true;
    }

    /**
     * Kürzt den Text, bis er in die angegebene Breite passt
     */
    public String trimmText(String text, FontMetrics fm, int width)
    {
        String txt;
        // Each pass cuts four characters and appends "..." (three), so the text shrinks by one
        // character per round. "Temperature" becomes "Tempera...", then "Temper...". The width
        // must fit a short prefix plus the ellipsis, because every pass needs at least four
        // characters to remove.
        for (txt = text; fm.stringWidth(txt) > width; txt = txt.substring(0, txt.length() - 4), txt = txt + "...") {}
        return txt;
    }
    
    /**
     * Setzt die Höhe des Objektes
     * @param height
     */
    public void setHeight(int height)
    {
        // Raises conf_change only for an actual change; unlike setPosition, this is not blocked by
        // geometryDisabled, and the same holds for setWidth.
        if (height != this.plot_height) {
            this.setConfChange();
        }
        this.plot_height = height;
    }
    
    /**
     * return die Gesamthöhe des Objektes
     * @return
     */
    public int getHeight() {
        return this.plot_height;
    }
    
    /**
     * PlotSpace Information für oben/Unten
     * @param value
     */
    public void plotConnectSpaceTopBottom(int value)
    {
        // Only stores the value; nothing else in this class reads it.
        this.plot_connect_space_top_bottom = value;
    }
    
    
    /**
     * Setzt die Breite des Objektes ohne das dieses seine Breite anpasst
     * @param width
     */
    public void setWidth(int width)
    {
        if (width != this.plot_width) 
        {
                this.setConfChange();
        }
        this.plot_width = width;
    }
    
    /**
     * return die Gesamtbreite des Objektes
     * @return
     */
    public int getWidth() {
        return this.plot_width;
    }
    
    /**
     * Setzt den Name des Objektes
     * @param name
     */
    public void setName(String name)
    {
        this.name_of_object = name;
    }

    /**
     * Gibt den Namen des Objektes zurück
     * @return
     */
    public String getName()
    {
            return this.name_of_object;
    }


    /**
     * Setzt das zugehörige Panel
     * @param parent
     */
    public void setParent(JPanel parent) {
        // The parent must be a Panel, since the handlers, drawObject and the menu lambdas all cast
        // it; it must be set before the first draw.
        this.parent = parent;
    }

    //Parameter als XML schreiben bzw. aus XML lesen
    public abstract void getAllParameterAsXml(Document dom, Element e);
    /**
     * Subclasses write their parameters into, and read them back from, the given DOM element.
     */
    public abstract void setAllParameterAsXml(Element e);

    
    /**
     * gibt die Schrifthoehe (Basiselement) zurück
     * @return
     */
    public int getFontTitleHeight()
    {
        // Returns -1 until drawObject has measured the title font.
        return this.font_title_height;
    }
    
    
    /**
     * Parameter Weden angezeigt.
     * @param g ist der Zeichnenbereich
     * @param text  ist der String der anzuzeigenden Parameterwerte
     * @param x_top ist die Startkoordinate oben
     * @param y_top ist die Startkoordinate oben
     * @param x_bottom ist die Startkoordinate unten
     */
    public void drawParameters(Graphics2D g, String[] text, int x_top, int y_top, int x_bottom) {
        // Draws nothing unless the panel has block details switched on; when it draws, it leaves g
        // set to the 9-point font.
        if (((Panel)this.parent).isBlockDetailsOn()== true) {
        Font fontID = new Font(null, Font.PLAIN, 9);
        g.setFont(fontID);

        int maxTextPixelLength = 0;
        int textPixelLength;

        for (String text1 : text) {
            textPixelLength = g.getFontMetrics().stringWidth(text1);
            if (textPixelLength >= maxTextPixelLength) {
                maxTextPixelLength = textPixelLength;
            }
        }
        // The box is centred on the midpoint of x_top..x_bottom, is 6 pixels wider than the widest
        // line, and allows 11 pixels per line. With x_top 100, x_bottom 200 and a widest line of
        // 40, the centre is 150, the width 46 and the left edge 127. The original span is used
        // only to find the centre.
        int LineHeight = 11;
        float IntTopX = x_top;
        float IntTopY = y_top + 5;
        float IntW = x_bottom - x_top;
        float IntH = (LineHeight) * (text.length);
        float IntMX = (float) (IntTopX + (IntW / 2.0));
        IntW = (maxTextPixelLength + 6);
        IntTopX = (float) (IntMX - (IntW / 2.0));
        g.setColor(Color.DARK_GRAY);
        // A dark outer rounded rectangle one pixel larger on each side sits under a light inner
        // one one pixel smaller, which leaves a thin dark rim. Both start 4 pixels below y_top
        // because of the +5 offset and the -1 inset.
        g.fillRoundRect((int) IntTopX - 1, (int) IntTopY - 1, (int) IntW + 2, (int) IntH + 4 + 2, 10, 10);
        g.setColor(Color.LIGHT_GRAY);
        g.fillRoundRect((int) IntTopX + 1, (int) IntTopY + 1, (int) IntW - 2, (int) IntH + 4 - 2, 8, 8);
 
        g.setColor(Color.BLACK);
        for (int i = 0; i < text.length; i++) {
            textPixelLength = g.getFontMetrics().stringWidth(text[i]);
            // Each line is centred on the box midpoint, and line i has its baseline at IntTopY +
            // 11*(i+1).
            g.drawString(text[i], (float) (IntMX - (textPixelLength / 2.0)), IntTopY + (LineHeight) * (i + 1));
        }
    }
    }
    /**
     * Drawobject calls the detailobject drawing function after constructor
     * The function scales the size and position to the actual scale
     *
     * @param g
     */
    public void drawObject(Graphics2D g)
    {

        // The scale is taken from the panel on every draw, so the input handlers use the scale
        // that was current at the last paint.
        this.scale_factor = ((Panel) this.getParent()).getScaleFactor();

        // Listeners are attached lazily, so an element that has never been drawn receives no input
        // events.
        if (this.listener_installed == false) {
            this.parent.addMouseListener(this);
            this.parent.addMouseMotionListener(this);
            this.parent.addMouseWheelListener(this);
            this.parent.addKeyListener(this);
            this.listener_installed = true;
        }

        //Grunddaten Zeichen
        g.setFont(this.font_title);
        FontMetrics fm = g.getFontMetrics();
        //Schriftgrößen Intervalle
        this.font_title_height = (int) (fm.getHeight() * this.title_line_factor);

        //Hintergrund definieren
        g.setColor(Color.BLACK);
        // The full rectangle is filled black first; the background fill below is inset by
        // border_width, which leaves the black frame visible.
        g.fillRect((int) (this.plot_x), (int) (this.plot_y), this.plot_width, this.plot_height);
        g.setColor(this.color_background);
        //wenn Objekt angewählt ist dann Hintergrund hell
        if (this.drawed_lighted_body == true) {
            g.setColor(new Color(190, 190, 190));

            // Cleared at once so the highlight lasts a single paint unless it is set again.
            this.drawed_lighted_body = false;
        }

        // Geometry is used unscaled; scale_factor is only applied to event coordinates in the
        // handlers.
        g.fillRect( (int) (this.plot_x + this.border_width), (int)(this.plot_y + this.border_width), this.plot_width - this.border_width * 2, this.plot_height - this.border_width * 2);

        //Detailobjekt zeichnen
        this.drawDetailObject(g);

        //Gesamtzeichnen durchgeführt
        this.data_obsolete = false;
    }             
 
}//End Class
