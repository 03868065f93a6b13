/*
 * Keeps three lists: all graphic elements, the Controls among them in block order, and the
 * connections; addGraphicElement and removeDeletedElements keep the first two in step. Mouse
 * coordinates are divided by scale_factor into element coordinates, and paintComponent scales
 * back. A press picks one gesture: placing the pending new element, moving the selected group,
 * dragging one block, or starting a select box; drag and release continue whichever of
 * group_drag_point, dragged_control and select_box_start the press set. Elements that are not
 * Controls are painted first, then connection lines, then Controls, the pending element and the
 * select box, so blocks cover lines.
 */
package observer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The desktop: holds and paints the graphic elements, the function blocks in block order and
 * their connections. Its own mouse handling drags function blocks by the title bar, draws the
 * select box, moves the selected group, places a new element and zooms with Ctrl + wheel.
 */
public class Panel extends JPanel implements MouseListener, MouseMotionListener, MouseWheelListener {

    // Größe des Desktops in Elementkoordinaten
    private static final int IMAGE_SIZE_WIDTH = 2000;
    /**
     * At scale 1.0 the panel asks for 2000 by 1500 pixels.
     */
    private static final int IMAGE_SIZE_HEIGHT = 1500;

    private final List<GraphicElement> graphicElementList = new ArrayList<>();
    /**
     * Holds the same objects as graphicElementList; this order is the calculation order used by
     * OmniControl.cycle.
     */
    private final List<Control> controlList = new ArrayList<>();
    private final List<Connect> connectList = new ArrayList<>();

    // Elemente im Auswahlrechteck
    private final List<GraphicElement> groupList = new ArrayList<>();
    /**
     * After a release it stays while the group is not empty, and moves with the group.
     */
    private Rectangle select_box = null;
    private Point select_box_start = null;
    /**
     * Last pointer position of a group move; null when no group move is running.
     */
    private Point group_drag_point = null;

    /**
     * Block picked by its title bar on the press, null otherwise.
     */
    private Control dragged_control = null;
    /**
     * Drawn and moved with the pointer, but in no list until a left click places it.
     */
    private GraphicElement select_new_graphic_element = null;

    /**
     * Kept between 0.25 and 4.0 by mouseWheelMoved.
     */
    private double scale_factor = 1.0;
    private boolean conf_change = false;
    /**
     * Only stored here and read through isBlockOrderOn.
     */
    private boolean block_order_on = false;
    private boolean block_details_on = false;

    public Panel() {
        setBackground(Color.WHITE);
        // Lets requestFocusInWindow in mousePressed take the focus.
        setFocusable(true);
        addMouseListener(this);
        addMouseMotionListener(this);
        addMouseWheelListener(this);
        // Registering makes Swing ask getToolTipText, even though no fixed tooltip text is set.
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    public List<GraphicElement> getGraphicElementList() {
        // Returns the live list, not a copy; OmniControl adds to and reorders controlList
        // directly.
        return graphicElementList;
    }

    /**
     * Function blocks in block order, which is the calculation order.
     */
    public List<Control> getControlList() {
        return controlList;
    }

    public List<Connect> getConnectList() {
        return connectList;
    }

    public void addGraphicElement(GraphicElement element) {
        // Parent is set before the element joins the lists.
        element.setParent(this);
        graphicElementList.add(element);
        if (element instanceof Control) {
            controlList.add((Control) element);
        }
    }

    public double getScaleFactor() {
        return scale_factor;
    }

    public int getImageSizeWidth() {
        return IMAGE_SIZE_WIDTH;
    }

    public int getImageSizeHeight() {
        return IMAGE_SIZE_HEIGHT;
    }

    @Override
    public Dimension getPreferredSize() {
        // At scale 1.25 this is 2500 by 1875 pixels.
        return new Dimension((int) (IMAGE_SIZE_WIDTH * scale_factor), (int) (IMAGE_SIZE_HEIGHT * scale_factor));
    }

    public void resetDesktop() {
        repaint();
    }

    public void setLoadMode() {
        repaint();
    }

    public void setConfChange() {
        conf_change = true;
    }

    public void unsetConfChange() {
        conf_change = false;
    }

    public boolean isConfChanged() {
        return conf_change;
    }

    public void setBlockOrderOn(boolean on) {
        block_order_on = on;
    }

    public boolean isBlockOrderOn() {
        return block_order_on;
    }

    public void setBlockDetailsOn(boolean on) {
        block_details_on = on;
        repaint();
    }

    public boolean isBlockDetailsOn() {
        return block_details_on;
    }

    public boolean isGroupSelected() {
        return !groupList.isEmpty();
    }

    public void clearSelectBox() {
        // Clearing the group also drops the select box.
        groupList.clear();
        select_box = null;
        select_box_start = null;
        repaint();
    }

    public GraphicElement getSelectNewGraphicElement() {
        return select_new_graphic_element;
    }

    /**
     * The element follows the pointer until a left click drops it on the desktop.
     */
    public void setSelectNewGraphicElement(GraphicElement element) {
        element.setParent(this);
        select_new_graphic_element = element;
        // getMousePosition returns null when the pointer is outside the panel; then the element
        // keeps its position until mouseMoved.
        Point mouse = getMousePosition();
        if (mouse != null) {
            // Divides pixels by the scale: pointer at x 500 with scale 2.0 places the element at
            // 250.
            element.setPosition((int) (mouse.x / scale_factor), (int) (mouse.y / scale_factor));
        }
        repaint();
    }

    /**
     * Makes a copy of the element with the same parameters and a new id the new element.
     */
    public void setSelectCopyGraphicElement(GraphicElement element) {
        // Copies through the same XML serialisation that save uses, so every saved parameter
        // carries over.
        Document dom = OmniControl.newDocument();
        Element root = dom.createElement("copy");
        dom.appendChild(root);
        element.getAllParameterAsXml(dom, root);

        GraphicElement copy = OmniControl.createElement(element.getType(), element.ocConfig);
        // Reads the first node written under the copy root.
        copy.setAllParameterAsXml((Element) root.getFirstChild());
        // A new id keeps saved connections of the original from binding to the copy.
        copy.randomId();
        copy.setOmniControl(element.getOmniControl());
        setSelectNewGraphicElement(copy);
    }

    /**
     * Takes the elements flagged with setToDelete off the desktop, with their connections; each
     * target of such a connection gets its input reset.
     */
    public void removeDeletedElements() {
        // Iterates over copies because both lists are changed inside the loop.
        for (GraphicElement element : new ArrayList<>(graphicElementList)) {
            if (element.isToDelete()) {
                for (Connect connect : new ArrayList<>(connectList)) {
                    if (connect.getSource() == element || connect.getTarget() == element) {
                        connectList.remove(connect);
                        // Resets the input of each affected target, including a deleted element
                        // that is itself the target.
                        connect.getTarget().resetValue(connect.getInput());
                    }
                }
                graphicElementList.remove(element);
                // remove(Object) does nothing for an element that is not a Control.
                controlList.remove(element);
                groupList.remove(element);
                element.deleteListener();
                element.closePlotter();
                // Taking an element off counts as a project change.
                conf_change = true;
            }
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Scales a copy of the Graphics, so the scale does not leak to Swing's painting of other
        // components; it is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.scale(scale_factor, scale_factor);

        for (GraphicElement element : graphicElementList) {
            if (!(element instanceof Control)) {
                drawElement(g2, element);
            }
        }
        g2.setColor(Color.BLACK);
        for (Connect connect : connectList) {
            List<Point> points = connect.get_point_list();
            for (int i = 1; i < points.size(); i++) {
                g2.drawLine(points.get(i - 1).x, points.get(i - 1).y, points.get(i).x, points.get(i).y);
            }
        }
        for (Control control : controlList) {
            drawElement(g2, control);
        }
        if (select_new_graphic_element != null) {
            drawElement(g2, select_new_graphic_element);
        }
        if (select_box != null) {
            g2.setColor(Color.BLUE);
            g2.draw(select_box);
        }
        g2.dispose();
    }

    private void drawElement(Graphics2D g, GraphicElement element) {
        // Group members are drawn highlighted.
        element.setDrawedLightedBody(groupList.contains(element));
        element.drawObject(g);
    }

    /**
     * Name, value and unit of the pin under the pointer.
     */
    @Override
    public String getToolTipText(MouseEvent evt) {
        // The last Control with a pin under the pointer wins, the one drawn on top.
        String text = null;
        for (Control control : controlList) {
            String pin_text = control.getPinText((int) (evt.getX() / scale_factor), (int) (evt.getY() / scale_factor));
            if (pin_text != null) {
                text = pin_text;
            }
        }
        return text;
    }

    private GraphicElement getElementAt(List<? extends GraphicElement> list, int x, int y) {
        for (GraphicElement element : list) {
            // Returns the first element whose area holds the point.
            if (element.isMouseOverAll(x, y)) {
                return element;
            }
        }
        return null;
    }

    @Override
    public void mousePressed(MouseEvent evt) {
        requestFocusInWindow();
        int x = (int) (evt.getX() / scale_factor);
        int y = (int) (evt.getY() / scale_factor);

        // While an element is pending, a left click places it and other buttons are ignored, and
        // no other gesture starts.
        if (select_new_graphic_element != null) {
            if (evt.getButton() == MouseEvent.BUTTON1) {
                addGraphicElement(select_new_graphic_element);
                select_new_graphic_element = null;
                conf_change = true;
                repaint();
            }
            return;
        }
        if (evt.getButton() != MouseEvent.BUTTON1) {
            return;
        }

        // A press on any group member starts moving the whole group.
        if (getElementAt(groupList, x, y) != null) {
            group_drag_point = new Point(x, y);
            for (GraphicElement element : groupList) {
                element.setDraggedStartPosition(x, y);
            }
            return;
        }
        // Searches backwards so the topmost block, which is drawn last, wins.
        for (int i = controlList.size() - 1; i >= 0; i--) {
            if (controlList.get(i).isMouseOverDrag(x, y)) {
                dragged_control = controlList.get(i);
                dragged_control.setDraggedStartPosition(x, y);
                return;
            }
        }
        // Only a press on empty desktop clears the group and starts a select box; a press on an
        // element outside the group and not on a block's title bar does nothing.
        if (getElementAt(graphicElementList, x, y) == null) {
            clearSelectBox();
            select_box_start = new Point(x, y);
            select_box = new Rectangle(select_box_start);
        }
    }

    @Override
    public void mouseDragged(MouseEvent evt) {
        int x = (int) (evt.getX() / scale_factor);
        int y = (int) (evt.getY() / scale_factor);

        if (group_drag_point != null) {
            for (GraphicElement element : groupList) {
                element.draggPosition(x, y);
            }
            // The box moves by the same step as the elements: from 100,100 to 110,95 it shifts by
            // 10 and -5.
            select_box.translate(x - group_drag_point.x, y - group_drag_point.y);
            group_drag_point = new Point(x, y);
        } else if (dragged_control != null) {
            dragged_control.draggPosition(x, y);
        } else if (select_box_start != null) {
            // Rebuilt from the start point on each drag, so dragging back shrinks it; add makes
            // the rectangle cover both points in any direction.
            select_box = new Rectangle(select_box_start);
            select_box.add(x, y);
        }
        repaint();
    }

    @Override
    public void mouseReleased(MouseEvent evt) {
        if (select_box_start != null) {
            for (GraphicElement element : graphicElementList) {
                // Only elements lying fully inside the box join the group.
                if (select_box.contains(element.getPosX(), element.getPosY(), element.getWidth(), element.getHeight())) {
                    groupList.add(element);
                }
            }
            select_box_start = null;
            if (groupList.isEmpty()) {
                // An empty selection removes the box.
                select_box = null;
            }
        }
        // Every release ends a group move and a block drag.
        group_drag_point = null;
        dragged_control = null;
        repaint();
    }

    @Override
    public void mouseMoved(MouseEvent evt) {
        if (select_new_graphic_element != null) {
            // The pending element follows the pointer in element coordinates.
            select_new_graphic_element.setPosition((int) (evt.getX() / scale_factor), (int) (evt.getY() / scale_factor));
        }
        repaint();
    }

    /**
     * Ctrl + wheel zooms the desktop.
     */
    @Override
    public void mouseWheelMoved(MouseWheelEvent evt) {
        if (evt.isControlDown()) {
            // A negative rotation (wheel up) zooms in: 1.0 becomes 1.25, then 1.5625; zooming out
            // multiplies by 0.8 and stops at 0.25.
            double factor = evt.getWheelRotation() < 0 ? 1.25 : 0.8;
            scale_factor = Math.max(0.25, Math.min(4.0, scale_factor * factor));
            // revalidate lets the scroll pane take the new preferred size.
            revalidate();
            repaint();
        }
    }

    @Override
    public void mouseClicked(MouseEvent evt) {
    }

    @Override
    public void mouseEntered(MouseEvent evt) {
    }

    @Override
    public void mouseExited(MouseEvent evt) {
    }
}
