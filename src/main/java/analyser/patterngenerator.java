/*
 * Drives a parameter sweep for a controller test. On each calcControl call it reads three digital
 * inputs (run, reset, next) and advances a seven-stage timed state machine. That machine swings
 * the setpoint output between a start and a stop value, pulses two digital outputs, and publishes
 * the Kp, Tn and Tv values for the current grid point together with a progress percentage. cntAll
 * counts finished points and is turned into grid indices, with Kp varying fastest, then Tn, then
 * Tv. Sweep limits are edited through a dialog in configurateElement and kept in XML through a
 * matching pair of write and read methods.
 */
package analyser;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import observer.Control;
import observer.OCConfig;
import observer.Panel;
import observer.Value;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import utilities.CategoryOfControl;
import utilities.xml_tool;

/**
 * Inputs 0 to 2 and outputs 0 to 6 are addressed by list position throughout, so the order of the
 * add calls in init_Control fixes what each index means.
 */
public class patterngenerator extends Control {

    /**
     * Indexed 0 Run, 1 Reset, 2 Next; later only the numeric value of each entry is changed, by
     * setValue.
     */
    List<Value> input_value = new ArrayList<>();
    /**
     * Indexed 0 Discover (mirrors regA), 1 Record (mirrors regL), 2 setpoint w, 3 Kp, 4 Tn, 5 Tv,
     * 6 progress percent.
     */
    List<Value> output_value = new ArrayList<>();
    /**
     * Created once in the constructor and reused for every edit, so its hash can be compared
     * before and after it is shown.
     */
    private final patterngenerator_config config_dialog;
    /**
     * Width in pixels of the input pin hit box checked by is_mouse_over_input.
     */
    private final int pin_breite = 10;
    /**
     * Input flags, true only while the matching input reads exactly 5; calcControl refreshes them
     * at the start of every call.
     */
    private boolean run;
    private boolean ack;
    private boolean clr;
    /**
     * Current setpoint, published on output 2; kpr, tn and tv below go to outputs 3 to 5, and kpr
     * holds -1 until the first running call computes it.
     */
    private double w;
    private double kpr;
    private double tn;
    private double tv;
    /**
     * regA and regL drive outputs 0 and 1 as 5 or 0 while the sweep runs.
     */
    private boolean regA;
    private boolean regL;
    /**
     * Wall clock in milliseconds, read on each call; timeMSecModePrev marks when the current timed
     * stage began and is compared against it with a 500 ms margin.
     */
    private long timeMSec;
    private long timeMSecModePrev;
    /**
     * Number of finished grid points; it is a double so the divisions in calcControl are floating
     * point.
     */
    private double cntAll;
    /**
     * State machine stage: 0 not started or cleared, 1 to 6 the cycle for one grid point, 7
     * finished.
     */
    private int mode;

    /**
     * Setpoint values the sweep alternates between; both are saved and edited through the dialog.
     */
    double wStart = 0;
    double wStop = 1200;

    /**
     * Kp sweep: with KpUse set, KpSteps evenly spaced values from KpFirst to KpLast are used,
     * otherwise KpDefault is used for every point; the Tn and Tv groups below work the same way.
     */
    double KpFirst = 0.05;
    double KpLast = 1.0;
    double KpDefault = 1.0;
    int KpSteps = 20;
    boolean KpUse = true;

    double TnFirst = 0.25;
    double TnLast = 5.0;
    double TnDefault = 1000000;
    int TnSteps = 20;
    boolean TnUse = true;

    double TvFirst = 0;
    double TvLast = 0.2;
    double TvDefault = 0;
    /**
     * With TvUse false, as here, Tv stays at TvDefault and does not multiply the number of grid
     * points.
     */
    int TvSteps = 2;
    boolean TvUse = false;

    @Override
    public int getCategory() {
        return CategoryOfControl.ANALYSER;
    }

    @Override
    public String getType() {
        return "analyser.patterngenerator";
    }

    @Override
    public boolean isCopyAble() {
        return true;
    }

    /**
     * Inputs need no resetting because calcControl rereads all three on every call.
     */
    @Override
    public void resetValue(int input_number) {
        // nothing to do, here
    }

    /**
     * Stamps the clock before init_Control, so timeMSec holds a real time before the first
     * calcControl call.
     */
    public patterngenerator(OCConfig ocConfig) {
        super(ocConfig);
        this.config_dialog = new patterngenerator_config(null, true, ocConfig);
        timeMSec = Calendar.getInstance().getTimeInMillis();
        w = 0;
        kpr = -1;
        init_Control();        
    }

    /**
     * Builds the three input and seven output Value objects in the fixed order the rest of the
     * class indexes by, then puts the sweep state at stage 0.
     */
    private void init_Control() {
        setName(langBundle.getString("FBS_Analyser_Regelkreis_Patterngenerator_Titel"));
        setNumberOfInputs(3);
        setNumberOfOutputs(7);
        setWidth(70);
        Value value;

        // value for input 
        value = new Value();
        value.setDev(getName());
        value.setUnit("V");
        value.setName("Run");
        value.setMin(0);
        value.setMax(5);
        value.setValue(0);
        value.setDigital();
        input_value.add(value);
        setNameOfInputs(0, value.getName());

        value = new Value();
        value.setDev(getName());
        value.setUnit("V");
        value.setName("Reset");
        value.setMin(0);
        value.setMax(5);
        value.setValue(0);
        value.setDigital();
        input_value.add(value);
        setNameOfInputs(1, value.getName());

        value = new Value();
        value.setDev(getName());
        value.setUnit("V");
        value.setName("Next");
        value.setMin(0);
        value.setMax(5);
        value.setValue(0);
        value.setDigital();
        input_value.add(value);
        setNameOfInputs(2, value.getName());                

        // output for values
        value = new Value();
        value.setDev(getName());
        value.setUnit("V");
        value.setName("Discover");
        value.setMin(0);
        value.setMax(5);
        value.setValue(0);
        value.setDigital();
        setNameOfOutputs(0, value.getName());
        output_value.add(value);

        value = new Value();
        value.setDev(getName());
        value.setUnit("V");
        value.setName("Record");
        value.setMin(0);
        value.setMax(5);
        value.setValue(0);
        value.setDigital();
        setNameOfOutputs(1, value.getName());
        output_value.add(value);

                
        // Setpoint output; unlike the other outputs, its name, unit and range can be edited and
        // are saved.
        value = new Value();
        value.setDev(getName());
        value.setUnit("U/min");
        value.setName("W");
        value.setMin(0);
        value.setMax(3000);
        value.setValue(0);
        setNameOfOutputs(2, value.getName());  
        output_value.add(value);        
        
        value = new Value();
        value.setDev(getName());
        value.setUnit("");
        value.setName("Kp");
        value.setMin(0);
        value.setMax(1000);
        // These start values are shown until the first running call overwrites outputs 3 to 5.
        value.setValue(0.145);
        setNameOfOutputs(3, value.getName());
        output_value.add(value);
        
        value = new Value();
        value.setDev(getName());
        value.setUnit("s");
        value.setName("Tn");
        value.setMin(0);
        value.setMax(1000000);
        value.setValue(0.75);
        setNameOfOutputs(4, value.getName());
        output_value.add(value);
        
        value = new Value();
        value.setDev(getName());
        value.setUnit("s");
        value.setName("Tv");
        value.setMin(0);
        value.setMax(10);
        value.setValue(0.12);
        setNameOfOutputs(5, value.getName());
        output_value.add(value);
        
        value = new Value();
        value.setDev(getName());
        value.setUnit("%");
        value.setName("Progress");
        value.setMin(0);
        value.setMax(100);
        value.setValue(0);
        setNameOfOutputs(6, value.getName());
        output_value.add(value);

        // size depends on in- and outputs
        setHeight(calc_height(getNumberOfInput(), getNumberOfOutput()));
       
        // Same sweep state a Reset produces, except that w stays 0 here instead of wStart.
        run = false;
        clr = false;
        regA = false;
        regL = false;
        mode = 0;  // not init
        cntAll = 0;
    }

    /**
     * Expects exactly one of in and out to be non-negative and the other negative; with both
     * non-negative it returns null, and an out index is checked before an in index.
     */
    @Override
    public Value getObserverValueDetail(int in, int out) {
        if (in >= 0 && out >= 0) {
            return null;
        }
        // value for output
        if (out >= 0 && out < output_value.size()) {
            return output_value.get(out);
        }
        // value for input
        if (in >= 0 && in < input_value.size()) {
            return input_value.get(in);
        }

        return null;
    }

    @Override
    public void setAllParameterAsXml(Element eElement) {
        // Every tag read here except name, spName and spUnit must exist and hold text, or item(0) is
        // null and the load throws.
        // The tag names must match those written by getAllParameterAsXml.
        setId(eElement.getAttribute("id"));
        // Only the setpoint output's metadata and the sweep limits are restored; mode, cntAll and
        // the output values are not, so a loaded control starts from stage 0.
        setName(xml_tool.XMLElementToString(eElement, "name"));
        // Integer.valueOf throws NumberFormatException if the position text is not a whole number.
        setPosition(Integer.valueOf(eElement.getElementsByTagName("pos_x").item(0).getChildNodes().item(0).getNodeValue()), Integer.valueOf(eElement.getElementsByTagName("pos_y").item(0).getChildNodes().item(0).getNodeValue()));
        (output_value.get(2)).setName(xml_tool.XMLElementToString(eElement, "spName"));
        (output_value.get(2)).setUnit(xml_tool.XMLElementToString(eElement, "spUnit"));
        (output_value.get(2)).setMin(Double.valueOf(eElement.getElementsByTagName("spMin").item(0).getChildNodes().item(0).getNodeValue()));
        (output_value.get(2)).setMax(Double.valueOf(eElement.getElementsByTagName("spMax").item(0).getChildNodes().item(0).getNodeValue()));
        
        wStart = Double.valueOf(eElement.getElementsByTagName("spStart").item(0).getChildNodes().item(0).getNodeValue());
        wStop = Double.valueOf(eElement.getElementsByTagName("spStop").item(0).getChildNodes().item(0).getNodeValue());
        
        // Boolean.valueOf gives true only for the text true, in any case; any other text reads as
        // false.
        KpUse = Boolean.valueOf(eElement.getElementsByTagName("kpUse").item(0).getChildNodes().item(0).getNodeValue());
        KpDefault = Double.valueOf(eElement.getElementsByTagName("kpDefault").item(0).getChildNodes().item(0).getNodeValue());
        // Step counts must be whole-number text, which getAllParameterAsXml writes from the int
        // fields.
        KpSteps = Integer.valueOf(eElement.getElementsByTagName("kpSteps").item(0).getChildNodes().item(0).getNodeValue());
        KpFirst = Double.valueOf(eElement.getElementsByTagName("kpFirst").item(0).getChildNodes().item(0).getNodeValue());       
        KpLast = Double.valueOf(eElement.getElementsByTagName("kpLast").item(0).getChildNodes().item(0).getNodeValue());
        
        TnUse = Boolean.valueOf(eElement.getElementsByTagName("tnUse").item(0).getChildNodes().item(0).getNodeValue());
        TnDefault = Double.valueOf(eElement.getElementsByTagName("tnDefault").item(0).getChildNodes().item(0).getNodeValue());
        TnSteps = Integer.valueOf(eElement.getElementsByTagName("tnSteps").item(0).getChildNodes().item(0).getNodeValue());
        TnFirst = Double.valueOf(eElement.getElementsByTagName("tnFirst").item(0).getChildNodes().item(0).getNodeValue());       
        TnLast = Double.valueOf(eElement.getElementsByTagName("tnLast").item(0).getChildNodes().item(0).getNodeValue());
        
        TvUse = Boolean.valueOf(eElement.getElementsByTagName("tvUse").item(0).getChildNodes().item(0).getNodeValue());
        TvDefault = Double.valueOf(eElement.getElementsByTagName("tvDefault").item(0).getChildNodes().item(0).getNodeValue());
        TvSteps = Integer.valueOf(eElement.getElementsByTagName("tvSteps").item(0).getChildNodes().item(0).getNodeValue());
        TvFirst = Double.valueOf(eElement.getElementsByTagName("tvFirst").item(0).getChildNodes().item(0).getNodeValue());       
        TvLast = Double.valueOf(eElement.getElementsByTagName("tvLast").item(0).getChildNodes().item(0).getNodeValue());        

    }

    /**
     * Writes one control element with type and id attributes and one child element per setting,
     * each value as String.valueOf text, in the form setAllParameterAsXml reads back.
     */
    @Override
    public void getAllParameterAsXml(Document xml_doc, Element xml_data) {
        org.w3c.dom.Element control = xml_doc.createElement("control");
        xml_data.appendChild(control);

        // for attribut type
        Attr attr_type = xml_doc.createAttribute("type");
        attr_type.setValue(getType());
        control.setAttributeNode(attr_type);

        // for attribut id
        Attr attr_id = xml_doc.createAttribute("id");
        attr_id.setValue(getId());
        control.setAttributeNode(attr_id);

        org.w3c.dom.Element name = xml_doc.createElement("name");
        name.appendChild(xml_doc.createTextNode(getName()));
        control.appendChild(name);

        org.w3c.dom.Element pos_x = xml_doc.createElement("pos_x");
        pos_x.appendChild(xml_doc.createTextNode(String.valueOf(getPosX())));
        control.appendChild(pos_x);

        org.w3c.dom.Element pos_y = xml_doc.createElement("pos_y");
        pos_y.appendChild(xml_doc.createTextNode(String.valueOf(getPosY())));
        control.appendChild(pos_y);
        
        org.w3c.dom.Element spName = xml_doc.createElement("spName");
        // Only the setpoint output's name, unit and range are stored; its current value is not.
        spName.appendChild(xml_doc.createTextNode(output_value.get(2).getName()));
        control.appendChild(spName);
        
        org.w3c.dom.Element spUnit = xml_doc.createElement("spUnit");
        spUnit.appendChild(xml_doc.createTextNode(output_value.get(2).getUnit()));
        control.appendChild(spUnit);
        
        org.w3c.dom.Element spMin = xml_doc.createElement("spMin");
        spMin.appendChild(xml_doc.createTextNode(String.valueOf(output_value.get(2).getMin())));
        control.appendChild(spMin);
        
        org.w3c.dom.Element spMax = xml_doc.createElement("spMax");
        spMax.appendChild(xml_doc.createTextNode(String.valueOf(output_value.get(2).getMax())));
        control.appendChild(spMax);
                
        org.w3c.dom.Element spStart = xml_doc.createElement("spStart");
        spStart.appendChild(xml_doc.createTextNode(String.valueOf(wStart)));
        control.appendChild(spStart);
        
        org.w3c.dom.Element spStop = xml_doc.createElement("spStop");
        spStop.appendChild(xml_doc.createTextNode(String.valueOf(wStop)));
        control.appendChild(spStop);
        
        // The step counts are stored as they stand, which is 1 for any unused parameter once
        // calcControl has run.
        org.w3c.dom.Element kpUse = xml_doc.createElement("kpUse");
        kpUse.appendChild(xml_doc.createTextNode(String.valueOf(KpUse)));
        control.appendChild(kpUse);
        
        org.w3c.dom.Element kpDefault = xml_doc.createElement("kpDefault");
        kpDefault.appendChild(xml_doc.createTextNode(String.valueOf(KpDefault)));
        control.appendChild(kpDefault);
        
        org.w3c.dom.Element kpSteps = xml_doc.createElement("kpSteps");
        kpSteps.appendChild(xml_doc.createTextNode(String.valueOf(KpSteps)));
        control.appendChild(kpSteps);
        
        org.w3c.dom.Element kpFirst = xml_doc.createElement("kpFirst");
        kpFirst.appendChild(xml_doc.createTextNode(String.valueOf(KpFirst)));
        control.appendChild(kpFirst);
        
        org.w3c.dom.Element kpLast = xml_doc.createElement("kpLast");
        kpLast.appendChild(xml_doc.createTextNode(String.valueOf(KpLast)));
        control.appendChild(kpLast);

        org.w3c.dom.Element tnUse = xml_doc.createElement("tnUse");
        tnUse.appendChild(xml_doc.createTextNode(String.valueOf(TnUse)));
        control.appendChild(tnUse);
        
        org.w3c.dom.Element tnDefault = xml_doc.createElement("tnDefault");
        tnDefault.appendChild(xml_doc.createTextNode(String.valueOf(TnDefault)));
        control.appendChild(tnDefault);
        
        org.w3c.dom.Element tnSteps = xml_doc.createElement("tnSteps");
        tnSteps.appendChild(xml_doc.createTextNode(String.valueOf(TnSteps)));
        control.appendChild(tnSteps);
        
        org.w3c.dom.Element tnFirst = xml_doc.createElement("tnFirst");
        tnFirst.appendChild(xml_doc.createTextNode(String.valueOf(TnFirst)));
        control.appendChild(tnFirst);
        
        org.w3c.dom.Element tnLast = xml_doc.createElement("tnLast");
        tnLast.appendChild(xml_doc.createTextNode(String.valueOf(TnLast)));
        control.appendChild(tnLast);

        org.w3c.dom.Element tvUse = xml_doc.createElement("tvUse");
        tvUse.appendChild(xml_doc.createTextNode(String.valueOf(TvUse)));
        control.appendChild(tvUse);
        
        org.w3c.dom.Element tvDefault = xml_doc.createElement("tvDefault");
        tvDefault.appendChild(xml_doc.createTextNode(String.valueOf(TvDefault)));
        control.appendChild(tvDefault);
        
        org.w3c.dom.Element tvSteps = xml_doc.createElement("tvSteps");
        tvSteps.appendChild(xml_doc.createTextNode(String.valueOf(TvSteps)));
        control.appendChild(tvSteps);
        
        org.w3c.dom.Element tvFirst = xml_doc.createElement("tvFirst");
        tvFirst.appendChild(xml_doc.createTextNode(String.valueOf(TvFirst)));
        control.appendChild(tvFirst);
        
        org.w3c.dom.Element tvLast = xml_doc.createElement("tvLast");
        tvLast.appendChild(xml_doc.createTextNode(String.valueOf(TvLast)));
        control.appendChild(tvLast);
    }

    /**
     * Returns the live Value object itself, so a caller sees later calcControl updates; returns
     * null for an index outside 0 to 6.
     */
    @Override
    public Value getValue(int output_number) {
        // return value for output
        if (output_number >= 0 && output_number < output_value.size()) {
            return output_value.get(output_number);
        }

        return null;
    }

    /**
     * Copies only the numeric value into the existing input Value, keeping its name, unit and
     * range; an index out of range is ignored.
     */
    @Override
    public void setValue(int input_number, Value value) {
        if (input_number >= 0 && input_number < input_value.size()) {
            input_value.get(input_number).setValue(value.getValue());
        }
    }
    
    /**
     * Mode 0 gives a percentage of the absolute current value, mode 1 a percentage of the
     * min-to-max range, and any other mode gives 0. For example, a value of -200 at 5 percent
     * gives 10, and a range of 0 to 3000 at 5 percent gives 150.
     */
    private double calcToleranzvalue(Value value, double tolerancePercent, int mode) {
        double returnValue = 0;
                
        if (mode == 0) {
            returnValue = (Math.abs(value.getValue()) * tolerancePercent / 100);
        } else if (mode == 1) {
            returnValue = ((value.getMax() - value.getMin()) * tolerancePercent / 100);
        }
        return returnValue;
    }

    /**
     * Called repeatedly by the host. Each call advances at most one stage because the stages form
     * one else-if chain, and outputs change only while Run is high and the sweep is not finished.
     */
    @Override
    public void calcControl() {
        // read time
        timeMSec = Calendar.getInstance().getTimeInMillis();

        // read inputs
        run = (input_value.get(0).getValue() == 5);
        // An input counts as high only at exactly 5, the top of the digital 0 to 5 V range set in
        // init_Control.
        clr = (input_value.get(1).getValue() == 5);
        ack = (input_value.get(2).getValue() == 5);

        // Total grid points, counting only parameters whose Use flag is set; the defaults give 20
        // Kp steps times 20 Tn steps, which is 400. It is computed before the step counts are
        // forced to 1 below.
        double progressMax = (KpUse ? KpSteps : 1) * (TnUse ? TnSteps : 1) * (TvUse ? TvSteps : 1);

        // mode = 0 clear
        if (clr) {
            // Reset is handled before run, so with both inputs high the same call clears the state
            // and then enters stage 1.
            w = wStart;
            mode = 0;
            regA = false;
            regL = false;
            cntAll = 0;            
        }

        // regler logik
        if (run) {
            
            // Forcing unused step counts to 1 keeps the index divisions below right for the
            // parameters that are swept; the fields themselves change, so the dialog and saved XML
            // then show 1.
            if (!KpUse) KpSteps = 1;
            if (!TnUse) TnSteps = 1;
            if (!TvUse) TvSteps = 1;
            
            // Progress before this call's stage change; stage 6 recomputes it after counting a
            // point.
            double calcCountPercent = cntAll / progressMax * 100;
            
            // mode = 0 start moving to W-Stop
            if (mode == 0) {
                // The first running call moves to stage 1 and drives the setpoint to wStop.
                mode = 1;
                w = wStop;
                timeMSecModePrev = timeMSec;
                
            // mode = 1 wait moving to W-Max    
            } else if (mode == 1 && timeMSecModePrev + 500 < timeMSec) {
                // after x secound -> go to next mode
                mode = 2;
                // Stages 1 and 2 each wait more than 500 ms, so Discover goes high after the move
                // to wStop, stays high for another 500 ms, and then the setpoint moves to wStart.
                regA = true;
                timeMSecModePrev = timeMSec;
                
            // mode = 2 wait move was started   
            } else if (mode == 2 && timeMSecModePrev + 500 < timeMSec) {
                // after x secound -> go to next mode
                mode = 3;
                regA = false;
                w = wStart;
            
            // mode = 3 wait ack regA = Off   
            } else if (mode == 3 && !ack) {                
                // Stage 3 waits until the Next input is low, then raises Discover again for more
                // than 500 ms before the setpoint returns to wStop.
                mode = 4;
                regA = true;
                timeMSecModePrev = timeMSec;

            // mode = 4 wait move was started
            } else if (mode == 4 && timeMSecModePrev + 500 < timeMSec) {
                // after x secound -> go to next mode
                mode = 5;
                regA = false;
                w = wStop;
            
            // mode = 5 wait ack regA = Off
            } else if (mode == 5 && !ack) {
                // activate regL = on
                mode = 6;
                // Stage 5 again waits for Next to be low, then pulses Record for more than 500 ms;
                // the grid point counts as done when that pulse ends.
                regL = true;
                timeMSecModePrev = timeMSec;

            // mode = 6 time to activate LogFile    
            } else if (mode == 6 && timeMSecModePrev + 500 < timeMSec) {
                
                // activate LogFile Off
                regL = false;
                // With 400 points, cntAll reaches 400 after the 400th Record pulse, the percentage
                // reaches 100, and the sweep ends in stage 7.
                cntAll++;
                calcCountPercent = cntAll / progressMax * 100;
                if (calcCountPercent >= 100) {                
                    // end
                    mode = 7;
                    // On finishing, Discover, Record and the setpoint go to 0 and progress shows
                    // the final percentage; Kp, Tn and Tv keep their last values, and nothing
                    // changes again until Reset.
                    output_value.get(0).setValue(0);
                    output_value.get(1).setValue(0);
                    output_value.get(2).setValue(0);
                    output_value.get(6).setValue(calcCountPercent);
                }else {
                 // Back to stage 1 with timeMSecModePrev still set from the start of stage 6,
                 // which is already more than 500 ms old, so the next call moves straight to stage
                 // 2; the setpoint is still wStop from stage 4.
                 mode = 1;                
                }
            }
            
            // Parameters are recomputed from cntAll on every running call, so when stage 6 counts
            // a point, the next point's values are published in that same call, after Record has
            // dropped.
            if (mode != 7) {
                // from cntAll -> calc kpr, tn, tv                                
                if (KpUse) {
                    if (KpSteps > 1) {
                        // Kp varies fastest, with index cntAll mod KpSteps. With the defaults of
                        // 0.05 to 1.0 in 20 steps the spacing is 0.05, so cntAll 45 gives index 5
                        // and Kp 0.30.
                        kpr = KpFirst + (KpLast-KpFirst) / (KpSteps-1) * (int)(cntAll % KpSteps);
                    } else {
                        // A single step means the First value is used for every point.
                        kpr = KpFirst;
                    }
                } else {
                   kpr = KpDefault; 
                }
                if (TnUse) {
                    if (TnSteps > 1) {
                        // The Tn index is the number of complete Kp cycles modulo TnSteps,
                        // truncated by the int cast after floating point division. With the
                        // defaults of 0.25 to 5.0 in 20 steps the spacing is 0.25, so cntAll 45
                        // gives 45/20 = 2.25, index 2 and Tn 0.75.
                        tn = TnFirst + (TnLast-TnFirst)/(TnSteps-1)*(int)((cntAll/KpSteps) % (TnSteps));
                    } else {
                        tn = TnFirst;
                    }
                } else {
                    tn = TnDefault;
                }
                
                if (TvUse) {
                    if (TvSteps > 1) {
                        // The Tv index is the number of complete Kp-times-Tn blocks and is not
                        // taken modulo TvSteps, since Tv varies slowest. With a 20 by 20 grid and
                        // 2 Tv steps, points 0 to 399 use TvFirst and points 400 to 799 use
                        // TvLast.
                        tv = TvFirst + (TvLast-TvFirst)/(TvSteps-1)*(int)((cntAll/(KpSteps*TnSteps)));
                    } else {
                        tv = TvFirst;
                    }
                } else {
                    tv = TvDefault;                
                }                    
               
                
                 // set to output
                if(regA) output_value.get(0).setValue(5); else output_value.get(0).setValue(0);
                if(regL) output_value.get(1).setValue(5); else output_value.get(1).setValue(0);
                output_value.get(2).setValue(w);    
                output_value.get(3).setValue(kpr);
                output_value.get(4).setValue(tn);
                output_value.get(5).setValue(tv);
                output_value.get(6).setValue(calcCountPercent);
            }
        
        
        }
      


    }

    /**
     * Centres the dialog over the grandparent component, loads it with the current settings, shows
     * it, and on OK copies every field back.
     */
    @Override
    public void configurateElement(ActionEvent event) {
        // set config dialog (middle)
        config_dialog.setLocation(((getParent().getParent().getLocationOnScreen().x + (getParent().getParent().getWidth() / 2)) - (config_dialog.getWidth() / 2)), (getParent().getParent().getLocationOnScreen().y + (getParent().getParent().getHeight() / 2)) - (config_dialog.getHeight() / 2));
        // set name for this device
        config_dialog.setDevice(this.getName());
        

        config_dialog.setSetPointName(output_value.get(2).getName());
        config_dialog.setSetPointUnit(output_value.get(2).getUnit());
        config_dialog.setSetPointMin(output_value.get(2).getMin());
        config_dialog.setSetPointMax(output_value.get(2).getMax());
        // again: the dialog capped the minimum at the maximum it held before
        config_dialog.setSetPointMin(output_value.get(2).getMin());
        config_dialog.setSetPointStart(wStart);
        config_dialog.setSetPointEnd(wStop);
        
        if (KpUse) {
            config_dialog.setKpModeSteps();
        } else {
            config_dialog.setKpModeDefault();
        }
        config_dialog.setKpDefault(KpDefault);
        config_dialog.setKpStart(KpFirst);
        config_dialog.setKpEnd(KpLast);
        config_dialog.setKpSteps(KpSteps);
        
        if (TnUse) {
            config_dialog.setTnModeSteps();
        } else {
            config_dialog.setTnModeDefault();
        }
        config_dialog.setTnDefault(TnDefault);
        config_dialog.setTnStart(TnFirst);
        config_dialog.setTnEnd(TnLast);
        config_dialog.setTnSteps(TnSteps);

        if (TvUse) {
            config_dialog.setTvModeSteps();
        } else {
            config_dialog.setTvModeDefault();
        }
        config_dialog.setTvDefault(TvDefault);
        config_dialog.setTvStart(TvFirst);
        config_dialog.setTvEnd(TvLast);
        config_dialog.setTvSteps(TvSteps);
        
        // The hash taken before showing is compared after OK, so setConfChange fires only when a
        // dialog field actually changed.
        int hash_code = config_dialog.hash();
        config_dialog.pack();
        config_dialog.setVisible(true);

        // get changes request 
        if (config_dialog.get_dialog_closed_by_okay() == true) {
            // Every setting is copied back on OK, even if unchanged; any other close leaves the
            // control as it was.
            setName(config_dialog.getDevice());
            output_value.get(2).setName(config_dialog.getSetPointName());
            output_value.get(2).setUnit(config_dialog.getSetPointUnit());
            output_value.get(2).setMin(config_dialog.getSetPointMin());
            output_value.get(2).setMax(config_dialog.getSetPointMax());
            wStart= config_dialog.getSetPointStart();
            wStop = config_dialog.getSetPointEnd();
            
            KpUse = config_dialog.isKpModeSteps();
            KpDefault = config_dialog.getKpDefault();
            KpSteps = config_dialog.getKpSteps();
            KpFirst = config_dialog.getKpStart();
            KpLast = config_dialog.getKpEnd();
            
            TnUse = config_dialog.isTnModeSteps();
            TnDefault = config_dialog.getTnDefault();
            TnSteps = config_dialog.getTnSteps();
            TnFirst = config_dialog.getTnStart();
            TnLast = config_dialog.getTnEnd();
            
            TvUse = config_dialog.isTvModeSteps();
            TvDefault = config_dialog.getTvDefault();
            TvSteps = config_dialog.getTvSteps();
            TvFirst = config_dialog.getTvStart();
            TvLast = config_dialog.getTvEnd();
            
            ((Panel) getParent()).setLoadMode();
            getParent().updateUI();

            if (hash_code != config_dialog.hash()) {
                setConfChange();
            }
        }
    }

    /**
     * Sets the default locale for the whole JVM on each call, then sets antialiasing, a 1 pixel
     * stroke and a bold 9 point font on g; the bold 8 point font is replaced before anything uses
     * it, and nothing is drawn here.
     */
    @Override
    public void drawDetailObject(Graphics2D g) {
        Locale.setDefault(Locale.GERMANY); // correct rounded numbers with ,    
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Font font = new Font(null, Font.BOLD, 8);
        g.setFont(font);
        BasicStroke stroke_line = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
        g.setStroke(stroke_line);

        Font font_symbol = new Font(null, Font.BOLD, 9);
        g.setFont(font_symbol);
        g.getFontMetrics();

    }
    
    /**
     * True when the point lies in a box that starts at the left border, reaches pin_breite pixels
     * to its right, and spans 4 pixels above and below the input pin's connection y, with all
     * bounds inclusive.
     */
    private boolean is_mouse_over_input(int input, int mouse_x, int mouse_y) {
        int x_top = getPosX() + getBorderWidth();
        if (mouse_x < x_top) {
            return false;
        }
        if (mouse_x > (x_top + pin_breite)) {
            return false;
        }
        if (mouse_y < (this.getConnectPinY(input, -1) - 4)) {
            return false;
        }
        return mouse_y <= (this.getConnectPinY(input, -1) + 4);
    }
    
    /**
     * This and the mouse and key hooks below have empty bodies, so this control does nothing with
     * those events itself.
     */
    @Override
    public void closePlotter() {
        // nothing to do
    }
    @Override
    public void pressedMouseDetailObject(MouseEvent evt) {

    }

    @Override
    public void releasedMouseDetailObject(MouseEvent evt) {

    }

    @Override
    public void clickMouseDetailObject(MouseEvent evt) {
    
    }

    @Override
    public void draggMouseDetailObject(MouseEvent evt) {

    }

    @Override
    public void mouseWheelMovedDetailObject(MouseWheelEvent evt) {
    
    }

    @Override
    public void exitedMouseDetailObject(MouseEvent evt) {

    }

    @Override
    public void keyTypedDetailObject(KeyEvent evt) {

    }

    @Override
    public void keyPressedDetailObject(KeyEvent evt) {

    }

    @Override
    public void keyReleasedDetailObject(KeyEvent evt) {

    }

}
