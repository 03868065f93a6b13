package observer;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * Connection from output out of one function block to input in of another.
 */
public class Connect {

    private final Control source;
    private final int output;
    private final Control target;
    private final int input;

    public Connect(Control source, int output, Control target, int input) {
        this.source = source;
        this.output = output;
        this.target = target;
        this.input = input;
    }

    public Control getSource() {
        return source;
    }

    public int getOutput() {
        return output;
    }

    public Control getTarget() {
        return target;
    }

    public int getInput() {
        return input;
    }

    /**
     * Points of the connection line: from the output pin to the middle, down or up to the input
     * pin's height, then on to the input pin.
     */
    public List<Point> get_point_list() {
        Point start = new Point(source.getPosX() + source.getWidth(), source.getConnectPinY(-1, output));
        Point end = new Point(target.getPosX(), target.getConnectPinY(input, -1));
        int middle_x = (start.x + end.x) / 2;

        List<Point> points = new ArrayList<>();
        points.add(start);
        points.add(new Point(middle_x, start.y));
        points.add(new Point(middle_x, end.y));
        points.add(end);
        return points;
    }
}
