package observer;

/**
 * One input or output of a function block: device, name, unit, range and the current value.
 */
public class Value {

    private String dev = "";
    private String name = "";
    private String unit = "";
    private double min;
    private double max;
    private double value;
    private boolean digital = false;

    public void setDev(String dev) {
        this.dev = dev;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMin() {
        return min;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getMax() {
        return max;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    /**
     * Marks the value as a digital signal (0 or max).
     */
    public void setDigital() {
        this.digital = true;
    }
}
