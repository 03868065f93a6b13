/*
 * Tests the pattern generator function block through the desktop harness: its sweep over cycles,
 * connections between blocks, the configuration dialog, copying, deletion, the popup order entries
 * and dragging. Inputs are set directly on a block as fresh Value objects, desktop.cycle advances
 * all blocks, and outputs are read back by index using the constants below. Every project comes
 * from ProjectFileTest.generator, so the setpoint sweeps from 100 to 900 within a range of 0 to
 * 3000. Kp takes two steps from 0.5 to 1.0, and Tn stays at 7 because tnUse is false.
 */
package observer;

import static observer.ProjectFileTest.CONNECT;
import static observer.ProjectFileTest.generator;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import analyser.patterngenerator;
import analyser.patterngenerator_config;

class FunctionBlockTest {

    // inputs and outputs of the pattern generator
    static final int RUN = 0, RESET = 1, NEXT = 2;
    /**
     * Output positions. Index 2 is the setpoint W, whose name and unit come from spName and
     * spUnit, as ProjectFileTest checks.
     */
    static final int DISCOVER = 0, RECORD = 1, W = 2, KP = 3, TN = 4, PROGRESS = 6;

    @TempDir
    Path dir;
    Desktop desktop;

    @AfterEach
    void close() throws Exception {
        desktop.close();
    }

    private Control block(int index) {
        return desktop.panel.getControlList().get(index);
    }

    /**
     * A new Value with only its level set. These tests use 5 for on and 0 for off.
     */
    private static void input(Control block, int input, double level) {
        Value value = new Value();
        value.setValue(level);
        block.setValue(input, value);
    }

    private double output(int output) {
        return block(0).getValue(output).getValue();
    }

    @Test
    void sweepReachesProgress100ThroughTheCycleAndResetStartsOver() throws Exception {
        desktop = new Desktop(dir, generator(1, 200, "2"));
        input(block(0), RUN, 5);
        Set<Double> kp = new TreeSet<>(), w = new TreeSet<>();
        boolean discover = false, record = false;
        // Each cycle is followed by a 100 ms pause. The loop ends once progress reaches 100 or
        // after 150 rounds, about 15 seconds.
        for (int i = 0; i < 150 && output(PROGRESS) < 100; i++) {
            desktop.cycle();
            kp.add(output(KP));
            w.add(output(W));
            discover |= output(DISCOVER) == 5;
            record |= output(RECORD) == 5;
            assertEquals(7.0, output(TN));
            Thread.sleep(100);
        }
        assertEquals(100.0, output(PROGRESS));
        // With kpSteps 2 from kpFirst 0.5 to kpLast 1.0, exactly two Kp values occur. Tn was
        // checked at 7.0 in every cycle because tnUse is false.
        assertEquals(Set.of(0.5, 1.0), kp);
        // W must reach both spStart 100 and spStop 900 during the sweep.
        assertTrue(w.containsAll(Set.of(100.0, 900.0)), "W moves between W-Start and W-Stop: " + w);
        assertTrue(discover && record, "Discover and Record pulse");

        // After a reset the progress is 0 again, while W reads the stop value 900.
        input(block(0), RESET, 5);
        desktop.cycle();
        assertEquals(0.0, output(PROGRESS));
        assertEquals(900.0, output(W));
    }

    @Test
    void nextHoldsTheSweep() throws Exception {
        desktop = new Desktop(dir, generator(1, 200, "2"));
        input(block(0), RUN, 5);
        // While Next is held at 5, Record never pulses in 25 cycles and W stays at spStart.
        input(block(0), NEXT, 5);
        for (int i = 0; i < 25; i++) {
            desktop.cycle();
            assertEquals(0.0, output(RECORD));
            Thread.sleep(100);
        }
        assertEquals(100.0, output(W), "held at W-Start");
        input(block(0), NEXT, 0);
        // Once Next is released the sweep continues, and Record must reach 5 within 15 cycles.
        for (int i = 0; i < 15 && output(RECORD) == 0; i++) {
            desktop.cycle();
            Thread.sleep(100);
        }
        assertEquals(5.0, output(RECORD));
    }

    @Test
    void connectionHandsOutputToInputAndPinShowsIt() throws Exception {
        // CONNECT links output 3 (Kp) of generator 2 to input 0 (Run) of generator 1. Generator 2
        // is listed first, so it is block 0 and the target is block 1.
        desktop = new Desktop(dir, generator(2, 400, "2") + generator(1, 200, "2") + CONNECT);
        desktop.cycle();
        Control target = block(1);
        // One cycle is enough for the source's Kp output to show at the target's Run input.
        assertEquals(block(0).getValue(KP).getValue(), target.getObserverValueDetail(RUN, -1).getValue());

        // The pointer sits 4 pixels right of the block's x, at the height of the Run pin. The
        // tooltip gives the pin name and value with a comma as the decimal separator.
        MouseEvent pointer = desktop.mouse(MouseEvent.MOUSE_MOVED, target.getPosX() + 4, target.getConnectPinY(RUN, -1));
        assertEquals("Run: 0,145 V", desktop.panel.getToolTipText(pointer));
    }

    @Test
    void configurationOkWritesBackAndCancelLeavesTheBlock() throws Exception {
        desktop = new Desktop(dir, generator(1, 200, "2"));
        // Cancel keeps the loaded kpSteps of 2 and leaves the block unmarked.
        Desktop.configure(block(0), patterngenerator_config.class, dialog -> dialog.setKpSteps(7), "Abbrechen");
        assertEquals("2", Desktop.parameter(block(0), "kpSteps"));
        assertFalse(block(0).isConfChanged());

        Desktop.configure(block(0), patterngenerator_config.class, dialog -> {
            dialog.setKpSteps(7);
            dialog.setDevice("Sweep");
        }, "OK");
        assertEquals("7", Desktop.parameter(block(0), "kpSteps"));
        assertEquals("Sweep", block(0).getName());
        assertTrue(block(0).isConfChanged());
    }

    @Test
    void savedSetpointRangeSurvivesConfigurationWhateverTheDialogHeld() throws Exception {
        // The file stores spMin as 200 instead of the generator's usual 0.
        desktop = new Desktop(dir, generator(1, 200, "2").replace("<spMin>0.0</spMin>", "<spMin>200.0</spMin>"));
        Desktop.configure(block(0), patterngenerator_config.class, dialog -> { }, "OK");
        assertEquals("200.0", Desktop.parameter(block(0), "spMin"));

        Desktop.configure(block(0), patterngenerator_config.class, dialog -> {
            // Cancel must drop these values, so an untouched OK afterwards still writes the saved
            // 200 and 3000.
            dialog.setSetPointMax(5000);
            dialog.setSetPointMin(4000);
        }, "Abbrechen");
        Desktop.configure(block(0), patterngenerator_config.class, dialog -> { }, "OK");
        assertEquals(List.of("200.0", "3000.0"), List.of(Desktop.parameter(block(0), "spMin"), Desktop.parameter(block(0), "spMax")));
    }

    @Test
    void copyIsDroppedWithTheSameSettingsAndAnotherId() throws Exception {
        desktop = new Desktop(dir, generator(1, 200, "2"));
        // Kopieren hands the copy to the pointer. The move and press at (600, 300) drop it there.
        Desktop.clickMenu(block(0), "Kopieren");
        desktop.send(desktop.mouse(MouseEvent.MOUSE_MOVED, 600, 300));
        desktop.send(desktop.mouse(MouseEvent.MOUSE_PRESSED, 600, 300));

        Control copy = block(1);
        assertTrue(copy instanceof patterngenerator);
        assertEquals(List.of(600, 300), List.of(copy.getPosX(), copy.getPosY()));
        assertNotEquals(block(0).getId(), copy.getId());
        // The blocks are compared through what each writes to the project file, and only the ids
        // may differ.
        for (String tag : List.of("name", "spName", "spStart", "kpSteps", "kpFirst", "tnUse", "tnDefault")) {
            assertEquals(Desktop.parameter(block(0), tag), Desktop.parameter(copy, tag), tag);
        }
        assertTrue(desktop.panel.isConfChanged());
    }

    @Test
    void deletedBlockLeavesWithItsConnectionsAndResetsTheTarget() throws Exception {
        desktop = new Desktop(dir, generator(2, 400, "2"));
        List<Integer> reset = new ArrayList<>();
        // The overridden resetValue records which input the removal of the connection resets.
        Control target = new patterngenerator(new OCConfig()) {
            @Override
            public void resetValue(int input) {
                reset.add(input);
            }
        };
        desktop.panel.addGraphicElement(target);
        // Links the first block's Kp output to the target's NEXT input.
        desktop.panel.getConnectList().add(new Connect(block(0), KP, target, NEXT));
        Control source = block(0);

        // setToDelete only marks the block. The next cycle removes it from both lists, drops its
        // connection, and resets the target's NEXT input exactly once.
        source.setToDelete();
        desktop.cycle();
        assertEquals(List.of(target), desktop.panel.getControlList());
        assertEquals(List.of(target), desktop.panel.getGraphicElementList());
        assertTrue(desktop.panel.getConnectList().isEmpty());
        assertEquals(List.of(NEXT), reset);
    }

    @Test
    void blockOrderMenuMovesTheBlock() throws Exception {
        desktop = new Desktop(dir, generator(1, 100, "2") + generator(2, 200, "2") + generator(3, 300, "2"));
        Control a = block(0), b = block(1), c = block(2);
        // This is the panel's live list, so each assertion sees the reordering without fetching
        // the list again.
        List<Control> order = desktop.panel.getControlList();

        // Starting from a, b, c: "to first" puts c in front, "one forward" on b swaps it with a,
        // and "one back" on c swaps it with b. "To last" then moves b to the end, and "one back"
        // on the last block changes nothing.
        Desktop.clickMenu(c, "an erste Position");
        assertEquals(List.of(c, a, b), order);
        Desktop.clickMenu(b, "eine Position nach vorn");
        assertEquals(List.of(c, b, a), order);
        Desktop.clickMenu(c, "eine Position nach hinten");
        assertEquals(List.of(b, c, a), order);
        Desktop.clickMenu(b, "an letzte Position");
        assertEquals(List.of(c, a, b), order);
        Desktop.clickMenu(b, "eine Position nach hinten");
        assertEquals(List.of(c, a, b), order);
    }

    @Test
    void titleBarDragsTheBlockAndSelectBoxMovesTheGroup() throws Exception {
        desktop = new Desktop(dir, generator(1, 200, "2") + generator(2, 400, "2"));
        // The block's top is at y 100, so a press at y 104 grabs its title bar; the drag of (+50,
        // +30) moves it to (250, 130).
        desktop.drag(220, 104, 270, 134);
        assertEquals(List.of(250, 130), List.of(block(0).getPosX(), block(0).getPosY()));

        // Starting at (190, 90), outside both blocks, the drag draws a selection box around them.
        desktop.drag(190, 90, 500, 300);
        assertTrue(desktop.panel.isGroupSelected());
        // A drag inside the selection moves every selected block by (+10, +20): from 250,130 to
        // 260,150 and from 400,100 to 410,120.
        desktop.drag(300, 200, 310, 220);
        assertEquals(List.of(260, 150, 410, 120),
                List.of(block(0).getPosX(), block(0).getPosY(), block(1).getPosX(), block(1).getPosY()));

        // A click without movement on empty space clears the group selection.
        desktop.drag(800, 600, 800, 600);
        assertFalse(desktop.panel.isGroupSelected());
    }
}
