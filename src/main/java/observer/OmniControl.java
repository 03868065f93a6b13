/*
 * Builds the main window around a Panel, loads the project XML at start when that file exists, and
 * starts a Swing Timer that calls cycle() every 100 ms. cycle() first takes the deleted elements
 * off the desktop, then hands each Control in the Panel's control list the values of the
 * connections ending at it and lets it calculate. createElement maps a type string to a new
 * element, and the insert menu and load both go through it. save writes the elements, the Controls
 * in block order and then connect entries that refer to block ids, and load rebuilds them in
 * document order. Change flags on the Panel and on each element decide whether close asks to save.
 */
package observer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import analyser.patterngenerator;
import graphicElement.Box;

/**
 * The program: a window with the desktop (Panel), the project file it loads and saves, the
 * insert and view menus, and the calculation cycle of the function blocks.
 */
public class OmniControl {

    /**
     * Used when no argument is given, as a path relative to the working directory.
     */
    private static final String DEFAULT_PROJECT_FILE = "projekt.xml";
    /**
     * Period of the calculation Timer; a Swing Timer fires on the event dispatch thread, so cycle
     * never runs at the same time as the mouse handlers.
     */
    private static final int CYCLE_TIME_MSEC = 100;

    private final OCConfig ocConfig;
    private final ResourceBundle langBundle;
    private final File projectFile;
    /**
     * Package-private, so main and other classes in this package can reach the desktop and the
     * window.
     */
    final Panel panel;
    final JFrame frame;

    public OmniControl(OCConfig ocConfig, File projectFile) {
        this.ocConfig = ocConfig;
        this.projectFile = projectFile;
        langBundle = ResourceBundle.getBundle("observer/observer", ocConfig.getLanguage());

        panel = new Panel();
        frame = new JFrame(langBundle.getString("Programm_Titel") + " - " + projectFile.getName());
        // The window does not close by itself; close() decides, and it either calls System.exit or
        // returns with the window still open.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                close();
            }
        });
        frame.setJMenuBar(createMenuBar());
        // The scroll pane follows Panel's preferred size, which grows with the zoom.
        frame.add(new JScrollPane(panel));
        frame.setSize(1000, 700);
    }

    public static void main(String[] args) {
        File file = new File(args.length > 0 ? args[0] : DEFAULT_PROJECT_FILE);
        // Window, loading and Timer are all set up on the event dispatch thread.
        SwingUtilities.invokeLater(() -> {
            OmniControl omniControl = new OmniControl(new OCConfig(), file);
            // Without the file the program starts with an empty desktop; save creates the file
            // later.
            if (file.exists()) {
                try {
                    omniControl.load();
                } catch (Exception ex) {
                    // A failed load is only logged: the window still opens with the elements read
                    // before the failure.
                    Logger.getLogger(OmniControl.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            omniControl.frame.setVisible(true);
            // Started after the load, so the first cycle already sees the loaded blocks.
            new Timer(CYCLE_TIME_MSEC, evt -> omniControl.cycle()).start();
        });
    }

    private JMenuBar createMenuBar() {
        JMenuBar menuBar = new JMenuBar();

        JMenu menuInsert = new JMenu(langBundle.getString("Menu_Einfügen"));
        menuInsert.setFont(ocConfig.getFontMenu());
        // The type strings must match the cases in createElement, or a click throws
        // IllegalArgumentException.
        menuInsert.add(createInsertItem("FBS_Analyser_Regelkreis_Patterngenerator_Titel", "analyser.patterngenerator"));
        menuInsert.add(createInsertItem("Box_Titel", "graphicelement.box"));
        menuBar.add(menuInsert);

        JMenu menuView = new JMenu(langBundle.getString("Menu_Ansicht"));
        menuView.setFont(ocConfig.getFontMenu());
        JCheckBoxMenuItem itemBlockOrder = new JCheckBoxMenuItem(langBundle.getString("Menu_Ansicht_Reihenfolge"));
        itemBlockOrder.setFont(ocConfig.getFontMenu());
        // setBlockOrderOn only stores the flag, and the next cycle's repaint shows it.
        itemBlockOrder.addActionListener(evt -> panel.setBlockOrderOn(itemBlockOrder.isSelected()));
        menuView.add(itemBlockOrder);
        JCheckBoxMenuItem itemBlockDetails = new JCheckBoxMenuItem(langBundle.getString("Menu_Ansicht_Details"));
        itemBlockDetails.setFont(ocConfig.getFontMenu());
        itemBlockDetails.addActionListener(evt -> panel.setBlockDetailsOn(itemBlockDetails.isSelected()));
        menuView.add(itemBlockDetails);
        menuBar.add(menuView);

        return menuBar;
    }

    private JMenuItem createInsertItem(String key, String type) {
        JMenuItem item = new JMenuItem(langBundle.getString(key));
        item.setFont(ocConfig.getFontMenu());
        // Each click creates a new element, which the Panel holds as a pending element until a
        // left click places it.
        item.addActionListener(evt -> {
            GraphicElement element = createElement(type, ocConfig);
            element.setOmniControl(this);
            panel.setSelectNewGraphicElement(element);
        });
        return item;
    }

    /**
     * New element of the given type, as getType returns it and the project file names it.
     */
    public static GraphicElement createElement(String type, OCConfig ocConfig) {
        // The cases must match the strings getType returns, because save writes them and load
        // passes them back here.
        switch (type) {
            case "analyser.patterngenerator":
                return new patterngenerator(ocConfig);
            case "graphicelement.box":
                return new Box(ocConfig);
            default:
                // During load this exception ends the load, and elements read before it stay on
                // the desktop.
                throw new IllegalArgumentException("unknown element type: " + type);
        }
    }

    static Document newDocument() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException ex) {
            // Turns the checked parser exception into an unchecked one, so callers need no try
            // block.
            throw new IllegalStateException(ex);
        }
    }

    /**
     * One calculation cycle: deleted elements leave the desktop, then each function block in
     * block order takes the values of its connected inputs and calculates.
     */
    public void cycle() {
        // Deletions run first, so no connection or Control in the loop below refers to a deleted
        // element.
        panel.removeDeletedElements();
        // A block reads its source's current output before later blocks have calculated: with A
        // before B and a connection from B to A, A gets B's value from before this cycle's
        // B.calcControl.
        for (Control control : panel.getControlList()) {
            // Every connection is scanned for each Control, so one cycle costs Controls times
            // connections checks.
            for (Connect connect : panel.getConnectList()) {
                if (connect.getTarget() == control) {
                    control.setValue(connect.getInput(), connect.getSource().getValue(connect.getOutput()));
                }
            }
            control.calcControl();
        }
        // One repaint per cycle shows the new values and the block order flag.
        panel.repaint();
    }

    public void positionFunctionBlockToFirst(GraphicElement block) {
        moveFunctionBlock(block, 0);
    }

    public void positionFunctionBlockToPrev(GraphicElement block) {
        // For the first block the position is -1, and for a block missing from the list -2;
        // moveFunctionBlock clamps both to 0.
        moveFunctionBlock(block, panel.getControlList().indexOf(block) - 1);
    }

    public void positionFunctionBlockToNext(GraphicElement block) {
        moveFunctionBlock(block, panel.getControlList().indexOf(block) + 1);
    }

    public void positionFunctionBlockToLast(GraphicElement block) {
        // Taken before the remove, so after it size-1 equals the new size and the block is
        // appended: with 4 blocks and the block at 1, position 3 is the end of the remaining 3.
        moveFunctionBlock(block, panel.getControlList().size() - 1);
    }

    private void moveFunctionBlock(GraphicElement block, int position) {
        List<Control> controlList = panel.getControlList();
        // If the block is not in the list nothing is removed and the add below inserts it.
        controlList.remove(block);
        // The clamp keeps the index within 0 to size, and the cast throws ClassCastException for
        // an element that is not a Control.
        controlList.add(Math.max(0, Math.min(position, controlList.size())), (Control) block);
        // Block order is saved in the file, so a move counts as a change.
        panel.setConfChange();
        panel.repaint();
    }

    private boolean isChanged() {
        // Checks every element without stopping at the first change.
        boolean changed = panel.isConfChanged();
        for (GraphicElement element : panel.getGraphicElementList()) {
            changed |= element.isConfChanged();
        }
        return changed;
    }

    private void unsetChanged() {
        panel.unsetConfChange();
        for (GraphicElement element : panel.getGraphicElementList()) {
            element.unsetConfChange();
        }
    }

    /**
     * Asks whether to save a changed project, then ends the program.
     */
    private void close() {
        // An unchanged project closes without asking.
        if (isChanged()) {
            Object[] options = {langBundle.getString("Option_Ja"), langBundle.getString("Option_Nein")};
            int n = JOptionPane.showOptionDialog(frame,
                    langBundle.getString("Menu_Projekt_Speichern_Text"),
                    langBundle.getString("Menu_Projekt_Speichern_Titel"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[0]);
            // 0 is Yes: save first, and if saving fails log it and return without exiting, so the
            // window stays open.
            if (n == 0) {
                try {
                    save();
                } catch (Exception ex) {
                    Logger.getLogger(OmniControl.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
            } else if (n != 1) {
                return;
            }
        }
        System.exit(0);
    }

    /**
     * Writes the project file: the graphic elements, the function blocks in block order, then the
     * connections.
     */
    public void save() throws Exception {
        Document dom = newDocument();
        Element root = dom.createElement("project");
        dom.appendChild(root);
        for (GraphicElement element : panel.getGraphicElementList()) {
            // Controls are left out here and written in block order by the next loop, so load
            // rebuilds that order.
            if (!(element instanceof Control)) {
                element.getAllParameterAsXml(dom, root);
            }
        }
        for (Control control : panel.getControlList()) {
            control.getAllParameterAsXml(dom, root);
        }
        for (Connect connect : panel.getConnectList()) {
            Element element = dom.createElement("connect");
            // Connections are stored by block id, which load maps back to the read Controls.
            element.setAttribute("source", connect.getSource().getId());
            element.setAttribute("output", String.valueOf(connect.getOutput()));
            element.setAttribute("target", connect.getTarget().getId());
            element.setAttribute("input", String.valueOf(connect.getInput()));
            root.appendChild(element);
        }

        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        // Overwrites projectFile with the indented XML.
        transformer.transform(new DOMSource(dom), new StreamResult(projectFile));
        // Runs only after a successful write, so a thrown exception leaves the change flags set.
        unsetChanged();
    }

    /**
     * Reads the project file onto the desktop.
     */
    public void load() throws Exception {
        Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(projectFile);
        NodeList nodes = dom.getDocumentElement().getChildNodes();
        Map<String, Control> controls = new HashMap<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            // Skips text nodes such as the whitespace between the indented elements.
            if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element element = (Element) nodes.item(i);
            if (element.getTagName().equals("connect")) {
                // Source and target come from ids read so far, so a connect entry must follow both
                // of its blocks, or the Connect gets null.
                panel.getConnectList().add(new Connect(controls.get(element.getAttribute("source")),
                        Integer.parseInt(element.getAttribute("output")),
                        controls.get(element.getAttribute("target")),
                        Integer.parseInt(element.getAttribute("input"))));
            } else {
                // The type attribute selects the class; parameters are applied before the element
                // joins the desktop.
                GraphicElement graphicElement = createElement(element.getAttribute("type"), ocConfig);
                graphicElement.setAllParameterAsXml(element);
                // addGraphicElement appends Controls in document order, which becomes the block
                // order.
                panel.addGraphicElement(graphicElement);
                graphicElement.setOmniControl(this);
                if (graphicElement instanceof Control) {
                    controls.put(graphicElement.getId(), (Control) graphicElement);
                }
            }
        }
        // Loading itself is not a change, so the flags set while adding elements are cleared.
        unsetChanged();
        panel.repaint();
    }
}
