/*
 * Loads projects built from the XML snippets here, checks what the panel holds, and checks that
 * saving writes back an equal document. generator and CONNECT are also used by the other observer
 * tests. read strips whitespace between tags before parsing, so layout added on saving does not
 * count as a difference; the root elements are then compared with DOM isEqualNode.
 */
package observer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

class ProjectFileTest {

    /**
     * A locked box (changeGeometry false) at (40, 50), 300 by 200, with its own colour.
     */
    static final String BOX = "<graphicelment id='00000000-0000-0000-0000-00000000000b' type='graphicelement.box'>"
            + "<name>Regelkreis</name><pos_x>40</pos_x><pos_y>50</pos_y><width>300</width><height>200</height>"
            + "<red>10</red><green>20</green><blue>30</blue><changeGeometry>false</changeGeometry></graphicelment>";

    /**
     * A pattern generator at y 100. Apart from the id digit and x, kpSteps is the only setting the
     * caller varies, and it is inserted as the given text.
     */
    static String generator(int id, int x, String kpSteps) {
        return "<control id='00000000-0000-0000-0000-00000000000" + id + "' type='analyser.patterngenerator'>"
                + "<name>Generator " + id + "</name><pos_x>" + x + "</pos_x><pos_y>100</pos_y>"
                + "<spName>n</spName><spUnit>U/min</spUnit><spMin>0.0</spMin><spMax>3000.0</spMax>"
                + "<spStart>100.0</spStart><spStop>900.0</spStop>"
                + "<kpUse>true</kpUse><kpDefault>1.0</kpDefault><kpSteps>" + kpSteps + "</kpSteps><kpFirst>0.5</kpFirst><kpLast>1.0</kpLast>"
                + "<tnUse>false</tnUse><tnDefault>7.0</tnDefault><tnSteps>20</tnSteps><tnFirst>0.25</tnFirst><tnLast>5.0</tnLast>"
                + "<tvUse>false</tvUse><tvDefault>0.0</tvDefault><tvSteps>2</tvSteps><tvFirst>0.0</tvFirst><tvLast>0.2</tvLast>"
                + "</control>";
    }

    /**
     * Links output 3 of generator 2 to input 0 of generator 1, matched by the ids that generator
     * writes.
     */
    static final String CONNECT = "<connect source='00000000-0000-0000-0000-000000000002' output='3'"
            + " target='00000000-0000-0000-0000-000000000001' input='0'/>";

    private static Document read(Path file) throws Exception {
        // Only whitespace between a closing and an opening angle bracket is removed, so text
        // inside elements stays as it is.
        String text = Files.readString(file).replaceAll(">\\s+<", "><");
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(text)));
    }

    @Test
    void savingWritesBackWhatWasLoaded(@TempDir Path dir) throws Exception {
        // Generator 2 comes before generator 1, so the control list must keep file order.
        String project = BOX + generator(2, 400, "2") + generator(1, 200, "3") + CONNECT;
        Desktop desktop = new Desktop(dir, project);
        try {
            List<Control> blocks = desktop.panel.getControlList();
            assertEquals(List.of("Generator 2", "Generator 1"), List.of(blocks.get(0).getName(), blocks.get(1).getName()));
            Connect connect = desktop.panel.getConnectList().get(0);
            assertEquals(blocks.get(0), connect.getSource());
            assertEquals(blocks.get(1), connect.getTarget());
            GraphicElement box = desktop.element(0);
            assertEquals(List.of(40, 50, 300, 200), List.of(box.getPosX(), box.getPosY(), box.getWidth(), box.getHeight()));
            // Loading alone must mark neither the box nor the panel as changed.
            assertFalse(box.isConfChanged() || desktop.panel.isConfChanged());

            // The file is read before saving because save writes to the same path.
            Document loaded = read(dir.resolve("projekt.xml"));
            desktop.omniControl.save();
            Document saved = read(dir.resolve("projekt.xml"));
            // isEqualNode also compares child nodes in order, so reordered elements or changed
            // values fail the test.
            assertTrue(loaded.getDocumentElement().isEqualNode(saved.getDocumentElement()), "saved file differs from the loaded one");
        } finally {
            desktop.close();
        }
    }

    @Test
    void boxWithEmptyNameLoads(@TempDir Path dir) throws Exception {
        Desktop desktop = new Desktop(dir, BOX.replace("<name>Regelkreis</name>", "<name/>"));
        try {
            assertEquals("", desktop.element(0).getName());
        } finally {
            desktop.close();
        }
    }

    @Test
    void emptySetpointNameAndUnitLoadWithTheElementsAfterThem(@TempDir Path dir) throws Exception {
        // Both empty elements sit early in the first block and a second block follows, so the test
        // checks that neither the later settings nor the next block are lost.
        String unnamed = generator(1, 200, "2").replace("<spName>n</spName><spUnit>U/min</spUnit>", "<spName/><spUnit/>");
        Desktop desktop = new Desktop(dir, unnamed + generator(2, 400, "2"));
        try {
            assertEquals(2, desktop.panel.getControlList().size());
            // Output 2 is W, which takes its name and unit from spName and spUnit.
            Value w = desktop.panel.getControlList().get(0).getValue(2);
            assertEquals(List.of("", ""), List.of(w.getName(), w.getUnit()));
            Document loaded = read(dir.resolve("projekt.xml"));
            desktop.omniControl.save();
            assertTrue(loaded.getDocumentElement().isEqualNode(read(dir.resolve("projekt.xml")).getDocumentElement()));
        } finally {
            desktop.close();
        }
    }
}
