/*
 * Writes a project file into a temp directory, builds and loads OmniControl on the Swing event
 * thread, shows its frame, and then drives the panel with synthetic events. Swing work goes
 * through onEdt, which runs a Callable with invokeAndWait and returns its result or rethrows its
 * failure. send repaints the panel after every event, because elements pick up the scale and
 * install their listeners while being painted. configure instead starts the element's
 * configuration with invokeLater, so the test thread stays free to poll for the dialog window,
 * fill it in and press a button.
 */
package observer;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The program as main() builds it, opened on a project file, with the panel's mouse events.
 */
final class Desktop {

    final OmniControl omniControl;
    final Panel panel;

    Desktop(Path dir, String elements) throws Exception {
        // The file name is fixed, so every Desktop needs its own directory.
        Path file = dir.resolve("projekt.xml");
        Files.writeString(file, "<project>" + elements + "</project>");
        omniControl = onEdt(() -> {
            OmniControl omni = new OmniControl(new OCConfig(), file.toFile());
            omni.load();
            omni.frame.setVisible(true);
            return omni;
        });
        panel = omniControl.panel;
        // One paint before any event gives each element its scale and listeners.
        paint();
    }

    static <T> T onEdt(Callable<T> callable) throws Exception {
        FutureTask<T> task = new FutureTask<>(callable);
        SwingUtilities.invokeAndWait(task);
        // get rethrows any exception from the callable wrapped in an ExecutionException, so a
        // failure on the event thread fails the test.
        return task.get();
    }

    void close() throws Exception {
        onEdt(() -> {
            omniControl.frame.dispose();
            return null;
        });
    }

    /**
     * Paints the desktop as the screen does; elements take the scale and install their listeners.
     */
    void paint() throws Exception {
        onEdt(() -> {
            // The drawing on the 1000 by 700 off-screen image is thrown away; only the side
            // effects of painting on the elements matter.
            panel.paint(new BufferedImage(1000, 700, BufferedImage.TYPE_INT_RGB).getGraphics());
            return null;
        });
    }

    void cycle() throws Exception {
        onEdt(() -> {
            omniControl.cycle();
            return null;
        });
    }

    void send(AWTEvent event) throws Exception {
        onEdt(() -> {
            panel.dispatchEvent(event);
            return null;
        });
        // Repainting after each event lets a change such as a new zoom reach the elements before
        // the next event arrives.
        paint();
    }

    MouseEvent mouse(int id, int x, int y) {
        // Presses and drags carry the left button as held down, while moves and releases carry no
        // held button. Drags and moves report NOBUTTON, and presses and releases report BUTTON1.
        int modifiers = id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
        int button = id == MouseEvent.MOUSE_DRAGGED || id == MouseEvent.MOUSE_MOVED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1;
        return new MouseEvent(panel, id, System.currentTimeMillis(), modifiers, x, y, 1, false, button);
    }

    /**
     * Presses the left button at (x1, y1), drags to (x2, y2) and releases there; panel pixels.
     */
    void drag(int x1, int y1, int x2, int y2) throws Exception {
        // The move comes first so the panel sees the pointer position before the press, as it
        // would with a real pointer.
        send(mouse(MouseEvent.MOUSE_MOVED, x1, y1));
        send(mouse(MouseEvent.MOUSE_PRESSED, x1, y1));
        // A single step at the integer midpoint, so a drag from 200 to 240 passes through 220.
        send(mouse(MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2));
        send(mouse(MouseEvent.MOUSE_DRAGGED, x2, y2));
        send(mouse(MouseEvent.MOUSE_RELEASED, x2, y2));
    }

    void zoomIn() throws Exception {
        // Ctrl with a wheel rotation of -1 at (10, 10). BoxTest expects one call to leave the zoom
        // at 1.25.
        send(new MouseWheelEvent(panel, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK,
                10, 10, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1));
    }

    GraphicElement element(int index) {
        return panel.getGraphicElementList().get(index);
    }

    /**
     * Text of a parameter as the element writes it to the project file.
     */
    static String parameter(GraphicElement element, String tag) {
        Document dom = OmniControl.newDocument();
        Element root = dom.createElement("project");
        element.getAllParameterAsXml(dom, root);
        // If the element writes no such tag, item(0) is null and this line throws a
        // NullPointerException.
        return root.getElementsByTagName(tag).item(0).getTextContent();
    }

    /**
     * Runs the popup menu entry with that text, as a click on it does.
     */
    static void clickMenu(GraphicElement element, String text) throws Exception {
        onEdt(() -> {
            find(element.getPopupMenu(), text).doClick();
            return null;
        });
    }

    private static AbstractButton find(Container container, String text) {
        // A JMenu keeps its items in its popup rather than as child components, so
        // getMenuComponents is needed to reach them.
        Component[] components = container instanceof JMenu ? ((JMenu) container).getMenuComponents() : container.getComponents();
        for (Component component : components) {
            if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
                return (AbstractButton) component;
            }
            // The search is depth-first; because a JMenu is also an AbstractButton, a submenu
            // whose text does not match is still searched through its items.
            if (component instanceof Container) {
                AbstractButton button = find((Container) component, text);
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    /**
     * Opens the element's configuration as Ctrl+K does, lets edit fill the dialog of that class,
     * presses the button and waits until the configuration is done.
     */
    static <T extends Window> void configure(GraphicElement element, Class<T> dialogClass, java.util.function.Consumer<T> edit, String button)
            throws Exception {
        // Wrapping the Runnable in a FutureTask lets the test wait for configurateElement to end
        // and receive its exceptions through get.
        FutureTask<Void> configuration = new FutureTask<>(() -> element.configurateElement(null), null);
        SwingUtilities.invokeLater(configuration);
        T dialog = null;
        // Polls every 50 ms for at most 100 rounds, about five seconds, for a showing window of
        // the given class. If none appears, dialog stays null and edit receives null.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            for (Window window : Window.getWindows()) {
                if (dialogClass.isInstance(window) && window.isShowing()) {
                    dialog = dialogClass.cast(window);
                }
            }
        }
        T shown = dialog;
        onEdt(() -> {
            edit.accept(shown);
            find(shown, button).doClick();
            return null;
        });
        // Blocks until configurateElement has returned, so the assertions see the block after OK
        // or cancel has been applied.
        configuration.get();
    }
}
