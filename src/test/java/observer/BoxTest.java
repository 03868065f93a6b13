/*
 * Moves and resizes box elements on the desktop with synthetic mouse drags, edits them through
 * their configuration dialog, and checks their geometry and saved parameters. The box helper
 * writes a 200 by 200 box at y 100, taking its id digit, x position and changeGeometry flag as
 * arguments. The first test adds a generator block beside the boxes. Each test builds its own
 * Desktop, and the after-each hook disposes its frame.
 */
package observer;

import static observer.ProjectFileTest.generator;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import graphicElement.BoxConfig;

class BoxTest {

    @TempDir
    Path dir;
    Desktop desktop;

    @AfterEach
    void close() throws Exception {
        desktop.close();
    }

    static String box(int id, int x, boolean changeGeometry) {
        // The id is the fixed prefix followed by the given number, so ids above 9 would add two
        // digits at the end.
        return "<graphicelment id='00000000-0000-0000-0000-00000000010" + id + "' type='graphicelement.box'>"
                + "<name>Box " + id + "</name><pos_x>" + x + "</pos_x><pos_y>100</pos_y><width>200</width><height>200</height>"
                + "<red>200</red><green>200</green><blue>255</blue><changeGeometry>" + changeGeometry + "</changeGeometry></graphicelment>";
    }

    private static List<Integer> geometry(GraphicElement box) {
        return List.of(box.getPosX(), box.getPosY(), box.getWidth(), box.getHeight());
    }

    /**
     * Drag in element coordinates at the desktop's zoom of 1.25.
     */
    private void drag(int x1, int y1, int x2, int y2) throws Exception {
        // Each coordinate is scaled by 1.25 and truncated, so the element point (335, 220) becomes
        // panel pixel (418, 275).
        desktop.drag((int) (x1 * 1.25), (int) (y1 * 1.25), (int) (x2 * 1.25), (int) (y2 * 1.25));
    }

    @Test
    void draggingMovesAndResizesAtZoomAndALockedBoxStaysPut() throws Exception {
        desktop = new Desktop(dir, box(1, 100, true) + box(2, 500, false) + generator(1, 700, "2"));
        desktop.zoomIn();
        GraphicElement box = desktop.element(0), locked = desktop.element(1);

        // Grabbing the middle moves the box by the drag, (+40, +20), so its position goes from
        // (100, 100) to (140, 120).
        drag(200, 200, 240, 220);
        assertEquals(List.of(140, 120, 200, 200), geometry(box), "middle moves");
        // The box now spans x 140 to 340, so a press at 335 near the right edge resizes it instead
        // of moving it, adding 20 to the width.
        drag(335, 220, 355, 240);
        assertEquals(List.of(140, 120, 220, 200), geometry(box), "right edge widens");
        // The box spans 140 to 360 by 120 to 320, so a press at (355, 315) takes the corner: width
        // 220 - 10 = 210 and height 200 + 20 = 220.
        drag(355, 315, 345, 335);
        assertEquals(List.of(140, 120, 210, 220), geometry(box), "bottom right corner resizes");
        // A press 5 pixels inside the left edge dragged 200 to the right would leave 210 - 200 =
        // 10, and the test expects the width to be held at 75.
        drag(145, 220, 345, 220);
        assertEquals(75, box.getWidth(), "never below 75");

        // Both drags hit the locked second box, which spans x 500 to 700: the first in its middle
        // and the second near its right edge. With changeGeometry false, neither may move it or
        // change its size.
        drag(600, 200, 650, 250);
        drag(695, 200, 750, 200);
        assertEquals(List.of(500, 100, 200, 200), geometry(locked));
    }

    @Test
    void releasingOutsideTheBoxEndsItsDrag() throws Exception {
        desktop = new Desktop(dir, box(1, 100, true) + box(2, 400, true));
        GraphicElement other = desktop.element(1);
        // There is no zoom here, so panel pixels equal element coordinates. The pointer is
        // released at x -50, outside the second box.
        desktop.drag(500, 200, -50, 200);
        List<Integer> stopped = geometry(other);
        assertTrue(stopped.get(0) > -50, "the pointer is released left of the box");
        // This drag on the first box would also move the second one if the second box had kept its
        // drag state after the release outside it.
        desktop.drag(200, 200, 240, 220);
        assertEquals(stopped, geometry(other), "dragging the first box leaves it alone");
    }

    @Test
    void configurationOkAppliesAndCancelAppliesNothing() throws Exception {
        desktop = new Desktop(dir, box(1, 100, true));
        GraphicElement box = desktop.element(0);
        // Cancel must keep the typed device name away from the box and leave its changed flag
        // false.
        Desktop.configure(box, BoxConfig.class, dialog -> dialog.set_device("Neu"), "Abbrechen");
        assertEquals("Box 1", box.getName());
        assertFalse(box.isConfChanged());

        Desktop.configure(box, BoxConfig.class, dialog -> {
            dialog.set_device("Strecke");
            // The value 300 is above the colour range, and the saved red of 255 shows it is capped
            // there. Disabling geometry is saved as changeGeometry false.
            dialog.setColorRed(300);
            dialog.setGeometryDisabled(true);
        }, "OK");
        assertEquals("Strecke", box.getName());
        assertEquals("255", Desktop.parameter(box, "red"));
        assertEquals("false", Desktop.parameter(box, "changeGeometry"));
        assertTrue(box.isConfChanged());

        // The drag starts inside the box, but geometry has been disabled by the dialog, so the box
        // must keep its place and size.
        desktop.drag(200, 200, 240, 220);
        assertEquals(List.of(100, 100, 200, 200), geometry(box), "locked by the dialog");
    }
}
