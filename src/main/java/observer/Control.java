package observer;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

/**
 * Function block: a GraphicElement with a title bar, input pins on the left and output pins on
 * the right. The program calculates the blocks in block order with calcControl.
 */
public abstract class Control extends GraphicElement {

    // Abstand der Anschlüsse von der Oberkante (unter der Titelleiste)
    private static final int PIN_SPACE_TOP = 25;
    // Abstand der Anschlüsse untereinander
    private static final int PIN_DISTANCE = 14;
    private static final int PIN_SPACE_BOTTOM = 5;
    private static final int PIN_WIDTH = 10;
    // halbe Höhe des Bereichs, in dem ein Anschluss getroffen wird
    private static final int PIN_HIT = 4;

    private final Font font_pin = new Font(null, Font.PLAIN, 7);

    private String[] name_of_inputs = new String[0];
    private String[] name_of_outputs = new String[0];

    public Control(OCConfig ocConfig) {
        super(ocConfig);
    }

    public abstract void calcControl();

    public abstract Value getValue(int output_number);

    public abstract void setValue(int input_number, Value value);

    public abstract void resetValue(int input_number);

    public abstract Value getObserverValueDetail(int in, int out);

    public void setNumberOfInputs(int number) {
        name_of_inputs = new String[number];
    }

    public void setNumberOfOutputs(int number) {
        name_of_outputs = new String[number];
    }

    public int getNumberOfInput() {
        return name_of_inputs.length;
    }

    public int getNumberOfOutput() {
        return name_of_outputs.length;
    }

    public void setNameOfInputs(int input, String name) {
        name_of_inputs[input] = name;
    }

    public void setNameOfOutputs(int output, String name) {
        name_of_outputs[output] = name;
    }

    /**
     * Höhe des Bausteins für die Anzahl der Ein- und Ausgänge
     */
    public int calc_height(int inputs, int outputs) {
        return PIN_SPACE_TOP + Math.max(inputs, outputs) * PIN_DISTANCE + PIN_SPACE_BOTTOM;
    }

    /**
     * Y of input pin in (out -1) or of output pin out (in -1).
     */
    public int getConnectPinY(int in, int out) {
        int pin = (in >= 0) ? in : out;
        return getPosY() + PIN_SPACE_TOP + pin * PIN_DISTANCE + PIN_DISTANCE / 2;
    }

    /**
     * Name, value and unit of the pin at x, y (element coordinates), or null when no pin is there.
     */
    public String getPinText(int x, int y) {
        int x_left = getPosX() + getBorderWidth();
        int x_right = getPosX() + getWidth() - getBorderWidth();
        for (int in = 0; in < getNumberOfInput(); in++) {
            if (x >= x_left && x <= x_left + PIN_WIDTH && Math.abs(y - getConnectPinY(in, -1)) <= PIN_HIT) {
                return valueText(getObserverValueDetail(in, -1));
            }
        }
        for (int out = 0; out < getNumberOfOutput(); out++) {
            if (x >= x_right - PIN_WIDTH && x <= x_right && Math.abs(y - getConnectPinY(-1, out)) <= PIN_HIT) {
                return valueText(getObserverValueDetail(-1, out));
            }
        }
        return null;
    }

    private String valueText(Value value) {
        return value.getName() + ": " + df.format(value.getValue()) + " " + value.getUnit();
    }

    /**
     * Draws the body and the block's detail, then the title bar with the name and the pins.
     */
    @Override
    public void drawObject(Graphics2D g) {
        super.drawObject(g);

        int border = getBorderWidth();
        int title_height = (int) (getFontTitleHeight() * title_line_factor);
        g.setColor(color_title_bar);
        g.fillRect(plot_x + border, plot_y + border, plot_width - 2 * border, title_height - border);
        g.setFont(new Font(null, Font.PLAIN, 8));
        FontMetrics fm = g.getFontMetrics();
        g.setColor(color_title);
        g.drawString(trimmText(getName(), fm, plot_width - 2 * border - 4), plot_x + border + 2, plot_y + (title_height + fm.getAscent()) / 2);

        g.setFont(font_pin);
        fm = g.getFontMetrics();
        int x_left = plot_x + border;
        int x_right = plot_x + plot_width - border;
        int free = plot_width - 2 * (border + PIN_WIDTH + 2);
        for (int pin = 0; pin < Math.max(getNumberOfInput(), getNumberOfOutput()); pin++) {
            int y = getConnectPinY(pin, -1);
            int input_width = 0;
            if (pin < getNumberOfInput()) {
                String name = trimmText(name_of_inputs[pin], fm, free / 2);
                g.fillRect(x_left, y - 1, PIN_WIDTH, 3);
                g.drawString(name, x_left + PIN_WIDTH + 2, y + fm.getAscent() / 2);
                input_width = fm.stringWidth(name) + 4;
            }
            if (pin < getNumberOfOutput()) {
                String name = trimmText(name_of_outputs[pin], fm, free - input_width);
                g.fillRect(x_right - PIN_WIDTH, y - 1, PIN_WIDTH, 3);
                g.drawString(name, x_right - PIN_WIDTH - 2 - fm.stringWidth(name), y + fm.getAscent() / 2);
            }
        }
    }

    /**
     * The block counts as selected while the pointer is over it, so a right click opens its popup.
     */
    @Override
    public void movedMouseDetailObject(MouseEvent evt) {
        selectedGraphicElement = true;
    }

    @Override
    public void enteredMouseDetailObject(MouseEvent evt) {
    }
}
