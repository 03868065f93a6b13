/*
 * Modal Swing dialog that edits a set point (name, unit, first and last value, lower and upper
 * limit) and three parameters Kp, Tn and Tv. Each parameter is given either as one default value
 * or as a first value, last value and step count. The constructor builds the widgets and
 * initControl then fills in defaults. Callers use the setters, show the dialog, then read
 * get_dialog_closed_by_okay and the getters. Numbers live only as field text: setters, focus loss
 * and Enter all run a handler that parses, clamps and reformats the text. Getters parse it again
 * and write back a fixed fallback when parsing fails.
 */
package analyser;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import observer.OCConfig;

/**
 * Apart from the closed_by_okay flag, the dialog keeps no numeric state of its own. Every value a
 * caller reads back is parsed from a text field at call time, so the fields are the single source
 * of truth and must exist before any getter or setter runs.
 */
public class patterngenerator_config extends JDialog
{
    /* DecimalFormats */
    DecimalFormat df = new DecimalFormat(",##0.0000");
    /**
     * The constructor replaces both formats with instances for the country from OCConfig; field
     * initializers run before the constructor body, so these first values never reach a handler.
     * df writes every value with grouping and exactly four decimals, and formatter parses text
     * back. Parsing starts at the first character and stops at the first character it cannot use,
     * so "12abc" yields 12. Text without a leading number throws ParseException and sends the
     * caller into its fallback branch.
     */
    NumberFormat formatter = NumberFormat.getNumberInstance(Locale.GERMANY);
    
    /* Systemklassen */
    OCConfig ocConfig;
    /**
     * The title, labels, buttons and the starting set-point name all come from this bundle, so it
     * has to be loaded before initComponents and initControl run.
     */
    ResourceBundle langBundle;
    
    /** Constructor of the pattern generator configuration dialog.
     *
     * @param parent The parent frame
     * @param modal modal flag
     * @param buf_ocConfig the configuration providing language, country and fonts
     */
    public patterngenerator_config(java.awt.Frame parent, boolean modal, OCConfig buf_ocConfig)
    {
        // The modal argument reaches JDialog here, but initComponents later calls setModal(true),
        // so the dialog ends up modal whatever is passed.
        super(parent, modal);
        ocConfig = buf_ocConfig;
        
        // Language and country both come from the same OCConfig. If the bundle or any key used
        // later cannot be found, getBundle or getString throws MissingResourceException and
        // construction fails.
        langBundle = ResourceBundle.getBundle("observer/observer",ocConfig.getLanguage());
        // With a country whose decimal separator is a comma and whose grouping separator is a dot,
        // formatter reads "1.000,5" as 1000.5.
        formatter = NumberFormat.getNumberInstance(buf_ocConfig.getCountry());
        // df shares the country's symbols so that formatter can read back what it writes; for a
        // comma-decimal country, 1234.5 becomes "1.234,5000" before the trailing zeros are
        // trimmed.
        df = new DecimalFormat(",##0.0000",DecimalFormatSymbols.getInstance(buf_ocConfig.getCountry()));
        
        // Order matters here. initComponents creates every widget and reads ocConfig and
        // langBundle. initControl then overwrites the placeholder texts and selects the default
        // modes, so neither call may move above the assignments or swap with the other.
        initComponents();
        initControl();
    }
    
    /**
     * Result flag read by get_dialog_closed_by_okay. Only the OK and Cancel handlers write it, so
     * closing the dialog any other way leaves the last value in place, which is false for a fresh
     * dialog.
     */
    private boolean closed_by_okay = false;
    /**
     * Writes a number without clamping and trims df's fixed four decimals. With a comma-decimal
     * country, 1000000 becomes "1.000.000,0000", then "1.000.000," after the zero loop, then
     * "1.000.000"; 1.25 becomes "1,2500" and ends as "1,25". It is used for initial values and for
     * the Min and Max fallbacks, where no limit check is wanted.
     */
    private void setNumberIntoTextfield(JTextField textfield, double value)
    {
        String buffer_str = df.format(value);
        // df always writes digits after the decimal separator, so this loop stops at the separator
        // at the latest and never eats integer digits: "100,0000" shrinks to "100," and not to
        // "1".
        while(buffer_str.endsWith("0"))
        {
            buffer_str = buffer_str.substring(0, buffer_str.length()-1);
        }
        // Only a comma is checked, so the bare separator is dropped for countries whose decimal
        // separator is a comma; every focus-lost handler repeats the same check.
        if(buffer_str.endsWith(","))
        {
            buffer_str = buffer_str.substring(0, buffer_str.length()-1);
        }
        textfield.setText(buffer_str);
    }
    
    /**
     * Puts the dialog into its start state: every parameter in default mode with its range fields
     * disabled, limits and example ranges filled in, and the set-point name taken from the bundle.
     * The default fields are not enabled here because new text fields start enabled. Values go
     * through setNumberIntoTextfield, so nothing is clamped and the order of the calls below does
     * not matter.
     */
    private void initControl()
    {
        // setSelected fires no ActionEvent, so the mode handler does not run. The three disable
        // calls below reproduce what jRadioButtonKpModeDefaultActionPerformed would do.
        jRadioButtonKpModeDefault.setSelected(true);
        jTextFieldKpStart.setEnabled(false);
        jTextFieldKpEnd.setEnabled(false);
        jTextFieldKpSteps.setEnabled(false);
        
        jRadioButtonTnModeDefault.setSelected(true);
        jTextFieldTnStart.setEnabled(false);
        jTextFieldTnEnd.setEnabled(false);
        jTextFieldTnSteps.setEnabled(false);
        
        jRadioButtonTvModeDefault.setSelected(true);
        jTextFieldTvStart.setEnabled(false);
        jTextFieldTvEnd.setEnabled(false);
        jTextFieldTvSteps.setEnabled(false);
        
        // The Min and Max fields of each parameter are not editable, so the values written here
        // fix the clamping range for the rest of the dialog's life: Tn 0..1000000, Tv 0..10 and Kp
        // 0..1000.
        setNumberIntoTextfield(jTextFieldTnDefault, 1000000);
        setNumberIntoTextfield(jTextFieldTnMin, 0);
        setNumberIntoTextfield(jTextFieldTnMax, 1000000);
        
        setNumberIntoTextfield(jTextFieldTnStart, 0);
        setNumberIntoTextfield(jTextFieldTnEnd, 100);
        setNumberIntoTextfield(jTextFieldTnSteps, 11);
        
        setNumberIntoTextfield(jTextFieldTvDefault, 0);
        setNumberIntoTextfield(jTextFieldTvMin, 0);
        setNumberIntoTextfield(jTextFieldTvMax, 10);
        
        setNumberIntoTextfield(jTextFieldTvStart, 0);
        setNumberIntoTextfield(jTextFieldTvEnd, 2);
        setNumberIntoTextfield(jTextFieldTvSteps, 11);
        
        setNumberIntoTextfield(jTextFieldKpDefault, 1);
        setNumberIntoTextfield(jTextFieldKpMin, 0);
        setNumberIntoTextfield(jTextFieldKpMax, 1000);
        
        setNumberIntoTextfield(jTextFieldKpStart, 0);
        setNumberIntoTextfield(jTextFieldKpEnd, 10);
        setNumberIntoTextfield(jTextFieldKpSteps, 11);
        
        // The set-point limits start at 0..100 and the range at 0..75. Unlike the parameter
        // limits, these two limit fields are editable, and their focus-lost handlers keep them
        // ordered.
        setNumberIntoTextfield(jTextFieldMin, 0);
        setNumberIntoTextfield(jTextFieldMax, 100);
        
        setNumberIntoTextfield(jTextFieldStart, 0);
        setNumberIntoTextfield(jTextFieldEnde, 75);
        
        // Replaces the placeholder text set in initComponents. Name and unit are only starting
        // values; setSetPointName and setSetPointUnit overwrite them.
        jTextFieldName.setText(langBundle.getString("FBS_Analyser_Regelkreis_Sollwert"));
        jTextFieldUnit.setText("%");
    }
    
    /**
     * Folds the device name, every editable field's text and the three selected modes into one int
     * by XOR; the read-only limit fields are left out. XOR ignores order and cancels equal inputs,
     * so two fields with the same text add nothing together. For example, Min and Start both hold
     * "0" after initControl.
     */
    public int hash()
    {
        int hash = 0;
        hash ^= textfield_device.getText().hashCode();
        hash ^= jTextFieldKpDefault.getText().hashCode();
        hash ^= jTextFieldKpEnd.getText().hashCode();
        hash ^= jTextFieldKpStart.getText().hashCode();
        hash ^= jTextFieldKpSteps.getText().hashCode();
        hash ^= jTextFieldTnDefault.getText().hashCode();
        hash ^= jTextFieldTnEnd.getText().hashCode();
        hash ^= jTextFieldTnStart.getText().hashCode();
        hash ^= jTextFieldTnSteps.getText().hashCode();
        hash ^= jTextFieldTvDefault.getText().hashCode();
        hash ^= jTextFieldTvEnd.getText().hashCode();
        hash ^= jTextFieldTvStart.getText().hashCode();
        hash ^= jTextFieldTvSteps.getText().hashCode();
        
        hash ^= jTextFieldEnde.getText().hashCode();
        hash ^= jTextFieldMax.getText().hashCode();
        hash ^= jTextFieldMin.getText().hashCode();
        hash ^= jTextFieldStart.getText().hashCode();
        hash ^= jTextFieldUnit.getText().hashCode();
        hash ^= jTextFieldName.getText().hashCode();
        
        // Each ButtonGroup allows at most one selected button, and initControl selects the default
        // one. After construction, exactly one mode string per parameter enters the hash.
        if(jRadioButtonKpModeDefault.isSelected()){ hash ^= "KpModeDefault".hashCode();}
        if(jRadioButtonKpModeSteps.isSelected()){ hash ^= "KpModeSteps".hashCode();}
        
        if(jRadioButtonTnModeDefault.isSelected()){ hash ^= "TnModeDefault".hashCode(); }
        if(jRadioButtonTnModeSteps.isSelected()){ hash ^= "TnModeSteps".hashCode(); }
        
        if(jRadioButtonTvModeDefault.isSelected()){ hash ^= "TvModeDefault".hashCode(); }
        if(jRadioButtonTvModeSteps.isSelected()){ hash ^= "TvModeSteps".hashCode(); }
        
        return hash;
    }
    
    /**
     * Method to detect if the dialog was closed with "okay" or witout
     *
     * @return true -> dialog was closed with okay
     * false -> dialog was closed with quit
     */
    public boolean get_dialog_closed_by_okay()
    {
        return closed_by_okay;
    }
    
    /**
     * Stores the device name as plain text without parsing. setCaretPosition(0) scrolls a long
     * name back so its beginning is visible in the field.
     */
    public void setDevice(String Device)
    {
        textfield_device.setText(Device);
        textfield_device.setCaretPosition(0);
    }
    
    /**
     * Returns the text exactly as it stands, with no trimming or validation.
     */
    public String getDevice()
    {
        return textfield_device.getText();
    }
    
    /**
     * Same pattern as setDevice. The name replaces the bundle text that initControl wrote.
     */
    public void setSetPointName(String Name)
    {
        jTextFieldName.setText(Name);
        jTextFieldName.setCaretPosition(0);
    }
    
    public String getSetPointName()
    {
        return jTextFieldName.getText();
    }
    
    /**
     * The unit is free-form text and is never checked against the numbers.
     */
    public void setSetPointUnit(String Unit)
    {
        jTextFieldUnit.setText(Unit);
        jTextFieldUnit.setCaretPosition(0);
    }
    
    public String getSetPointUnit()
    {
        return jTextFieldUnit.getText();
    }
    
    /**
     * Writes Start through df and then runs its focus-lost handler, which clamps the value into
     * the current Min..Max and trims the decimals. Min and Max must therefore be set first: while
     * Max is still 100, setSetPointStart(150) leaves "100" in the field.
     */
    public void setSetPointStart(double Start)
    {
        jTextFieldStart.setText(df.format(Start));
        // Passing null is fine because no focus-lost handler reads its event.
        jTextFieldStartFocusLost(null);
    }
    
    /**
     * Parses the field at call time. On a parse failure the field is reset to "0" and 0 is
     * returned, so the dialog shows what the caller got. No clamping happens here, so the value is
     * only as bounded as the last focus-lost run left it.
     */
    public double getSetPointStart()
    {
        try
        {
            return formatter.parse(jTextFieldStart.getText()).doubleValue();
        }
        catch (java.text.ParseException ex)
        {
            jTextFieldStart.setText("0");
            return 0;
        }
    }
    
    /**
     * Like setSetPointStart, the value is clamped into Min..Max, so with limits 0..100
     * setSetPointEnd(-5) stores "0". Start and End are not ordered against each other, so End may
     * lie below Start.
     */
    public void setSetPointEnd(double Ende)
    {
        jTextFieldEnde.setText(df.format(Ende));
        jTextFieldEndeFocusLost(null);
    }
    
    /**
     * The fallback is 75, the same as initControl's starting value, and it is written back into
     * the field before returning.
     */
    public double getSetPointEnd()
    {
        try
        {
            return formatter.parse(jTextFieldEnde.getText()).doubleValue();
        }
        catch (java.text.ParseException ex)
        {
            jTextFieldEnde.setText("75");
            return 75;
        }
    }
    
    /**
     * The handler only caps Min at the current Max, so the order of the two setters matters when
     * the range moves. To go from 0..100 to 200..300, call setSetPointMax(300) first; calling
     * setSetPointMin(200) first clamps Min to 100. When the range moves down, set Min first for
     * the mirror reason.
     */
    public void setSetPointMin(double Min)
    {
        jTextFieldMin.setText(df.format(Min));
        jTextFieldMinFocusLost(null);
    }
    
    /**
     * Writes "0" and returns 0 on a parse failure. Changing Min does not re-check Start or End;
     * they keep their text until they are edited or set again.
     */
    public double getSetPointMin()
    {
        try
        {
            return formatter.parse(jTextFieldMin.getText()).doubleValue();
        }
        catch (java.text.ParseException ex)
        {
            jTextFieldMin.setText("0");
            return 0;
        }
    }
    
    /**
     * Its handler raises Max to at least the current Min, so with Min 50, setSetPointMax(20)
     * leaves "50". See setSetPointMin for the order needed when both limits move.
     */
    public void setSetPointMax(double Max)
    {
        jTextFieldMax.setText(df.format(Max));
        jTextFieldMaxFocusLost(null);
    }
    
    /**
     * The fallback of 100 matches initControl's starting upper limit.
     */
    public double getSetPointMax()
    {
        try
        {
            return formatter.parse(jTextFieldMax.getText()).doubleValue();
        }
        catch (java.text.ParseException ex)
        {
            jTextFieldMax.setText("100");
            return 100;
        }
    }
    
    /**
     * jTextFieldKpDefaultFocusLost clamps the text into the read-only Kp limits 0..1000, so with a
     * comma-decimal country setKpDefault(2500) stores "1.000".
     */
    public void setKpDefault(double Default)
    {
        jTextFieldKpDefault.setText(df.format(Default));
        jTextFieldKpDefaultFocusLost(null);
    }
    
    /**
     * The fallback of 1 equals both initControl's starting value and the focus-lost handler's
     * fallback; not every Kp field has that agreement.
     */
    public double getKpDefault()
    {
        try
        {
            return formatter.parse(jTextFieldKpDefault.getText()).doubleValue();
        }
        catch (java.text.ParseException ex)
        {
            jTextFieldKpDefault.setText("1");
            return 1;
        }
    }
    
    /**
     * Clamped into 0..1000 by jTextFieldKpStartFocusLost. The value is stored whatever mode is
     * selected, and setText works even while the field is disabled.
     */
    public void setKpStart(double Start)
    {
        jTextFieldKpStart.setText(df.format(Start));
        jTextFieldKpStartFocusLost(null);
    }
    
    /**
     * On a parse failure this getter writes and returns 0, whereas the focus-lost handler for the
     * same field writes "1". Which fallback appears depends on whether the text is read or the
     * field is left first.
     */
    public double getKpStart()
    {
        try
        {
            return formatter.parse(jTextFieldKpStart.getText()).doubleValue();
        }
        catch (java.text.ParseException ex)
        {
            jTextFieldKpStart.setText("0");
            return 0;
        }
    }
    
    /**
     * Clamped into the Kp limits. With a comma-decimal country, setKpEnd(10) passes through df's
     * "10,0000" and ends as "10".
     */
    public void setKpEnd(double End)
    {
        jTextFieldKpEnd.setText(df.format(End));
        jTextFieldKpEndFocusLost(null);
    }
    
    /**
     * The fallback of 10 equals the starting value written by initControl.
     */
    public double getKpEnd()
    {
        try
        {
            return formatter.parse(jTextFieldKpEnd.getText()).doubleValue();
        }
        catch (java.text.ParseException ex)
        {
            jTextFieldKpEnd.setText("10");
            return 10;
        }
    }
    
    /**
     * The int goes through df, so 11 becomes "11,0000". jTextFieldKpStepsFocusLost then limits it
     * to 1..100 and rounds, so setKpSteps(0) stores "1" and setKpSteps(500) stores "100".
     */
    public void setKpSteps(int Steps)
    {
        jTextFieldKpSteps.setText(df.format(Steps));
        jTextFieldKpStepsFocusLost(null);
    }
    
    /**
     * intValue drops any fraction, so a typed "7,9" reads as 7 while the field has not been left.
     * Once its focus-lost handler has run, the text is already rounded to "8".
     */
    public int getKpSteps()
    {
        try
        {
            return formatter.parse(jTextFieldKpSteps.getText()).intValue();
        }
        catch (java.text.ParseException ex)
        {
            jTextFieldKpSteps.setText("11");
            return 11;
        }
    }
    
    /**
     * Selecting a button in code fires no ActionEvent, so the handler is called directly to enable
     * the Kp default field and disable the range fields. The ButtonGroup deselects the Steps
     * button.
     */
    public void setKpModeDefault()
    {
        jRadioButtonKpModeDefault.setSelected(true);
        jRadioButtonKpModeDefaultActionPerformed(null);
    }
    
    /**
     * isKpModeDefault and isKpModeSteps cannot both be true, because both buttons sit in
     * buttonGroupKpMode.
     */
    public boolean isKpModeDefault()
    {
        return jRadioButtonKpModeDefault.isSelected();
    }
    
    /**
     * Mirror of setKpModeDefault: enables Kp start, end and steps and disables the default field.
     */
    public void setKpModeSteps()
    {
        jRadioButtonKpModeSteps.setSelected(true);
        jRadioButtonKpModeStepsActionPerformed(null);
    }
    
    public boolean isKpModeSteps()
    {
        return jRadioButtonKpModeSteps.isSelected();
    }
    
    /**
     * Clamped into the Tn limits 0..1000000, so with a comma-decimal country setTnDefault(2000000)
     * stores "1.000.000".
     */
    public void setTnDefault(double Default)
    {
        jTextFieldTnDefault.setText(df.format(Default));
        jTextFieldTnDefaultFocusLost(null);
    }
    
    /**
     * Unlike most getters, this one runs the focus-lost handler after writing the fallback. The
     * field then shows the reformatted "1.000.000" (comma-decimal country) rather than the raw
     * "1000000", and the returned value is 1000000 either way.
     */
    public double getTnDefault()
    {
        try
        {
            return formatter.parse(jTextFieldTnDefault.getText()).doubleValue();
        }
        catch (java.text.ParseException ex)
        {
            jTextFieldTnDefault.setText("1000000");
            jTextFieldTnDefaultFocusLost(null);
            return 1000000;
        }
    }
    
    /**
     * Clamped into 0..1000000. The getter falls back to 0 and the focus-lost handler to "1".
     */
    public void setTnStart(double Start)
    {
        jTextFieldTnStart.setText(df.format(Start));
        jTextFieldTnStartFocusLost(null);
    }
    
    public double getTnStart()
    {
        try
        {
            return formatter.parse(jTextFieldTnStart.getText()).doubleValue();
        }
        catch (java.text.ParseException ex)
        {
            jTextFieldTnStart.setText("0");
            return 0;
        }
    }
    
    /**
     * Range end for Tn, clamped like the start. initControl starts it at 100, and the getter's
     * fallback is also 100.
     */
    public void setTnEnd(double End)
    {
        jTextFieldTnEnd.setText(df.format(End));
        jTextFieldTnEndFocusLost(null);
    }
    
    public double getTnEnd()
    {
        try
        {
            return formatter.parse(jTextFieldTnEnd.getText()).doubleValue();
        }
        catch (java.text.ParseException ex)
        {
            jTextFieldTnEnd.setText("100");
            return 100;
        }
    }
    
    /**
     * Same path as setKpSteps: limited to 1..100 and rounded. A typed half value rounds up, so
     * "2,5" becomes "3".
     */
    public void setTnSteps(int Steps)
    {
        jTextFieldTnSteps.setText(df.format(Steps));
        jTextFieldTnStepsFocusLost(null);
    }
    
    /**
     * Returns the integer part. The fallback of 11 matches initControl and the focus-lost handler.
     */
    public int getTnSteps()
    {
        try
        {
            return formatter.parse(jTextFieldTnSteps.getText()).intValue();
        }
        catch (java.text.ParseException ex)
        {
            jTextFieldTnSteps.setText("11");
            return 11;
        }
    }
    
    /**
     * Runs the Tn default handler directly because setSelected fires no ActionEvent; without that
     * call the enabled fields would not follow the selection.
     */
    public void setTnModeDefault()
    {
        jRadioButtonTnModeDefault.setSelected(true);
        jRadioButtonTnModeDefaultActionPerformed(null);
    }
    
    public boolean isTnModeDefault()
    {
        return jRadioButtonTnModeDefault.isSelected();
    }
    
    /**
     * Enables the Tn range fields and disables the default field through the handler, for the same
     * reason as setTnModeDefault.
     */
    public void setTnModeSteps()
    {
        jRadioButtonTnModeSteps.setSelected(true);
        jRadioButtonTnModeStepsActionPerformed(null);
    }
    
    public boolean isTnModeSteps()
    {
        return jRadioButtonTnModeSteps.isSelected();
    }
    
    /**
     * Clamped into the Tv limits 0..10, so setTvDefault(12.5) stores "10".
     */
    public void setTvDefault(double Default)
    {
        jTextFieldTvDefault.setText(df.format(Default));
        jTextFieldTvDefaultFocusLost(null);
    }
    
    /**
     * On a parse failure this writes "2", runs the focus-lost handler to clamp and reformat it,
     * and returns 2. initControl starts this field at 0, and the focus-lost handler's own fallback
     * is "1".
     */
    public double getTvDefault()
    {
        try
        {
            return formatter.parse(jTextFieldTvDefault.getText()).doubleValue();
        }
        catch (java.text.ParseException ex)
        {
            jTextFieldTvDefault.setText("2");
            jTextFieldTvDefaultFocusLost(null);
            return 2;
        }
    }
    
    /**
     * Clamped into 0..10, so a negative start such as -1 becomes "0".
     */
    public void setTvStart(double Start)
    {
        jTextFieldTvStart.setText(df.format(Start));
        jTextFieldTvStartFocusLost(null);
    }
    
    /**
     * The fallback of 0 matches initControl.
     */
    public double getTvStart()
    {
        try
        {
            return formatter.parse(jTextFieldTvStart.getText()).doubleValue();
        }
        catch (java.text.ParseException ex)
        {
            jTextFieldTvStart.setText("0");
            return 0;
        }
    }
    
    /**
     * Clamped into 0..10 like the start.
     */
    public void setTvEnd(double End)
    {
        jTextFieldTvEnd.setText(df.format(End));
        jTextFieldTvEndFocusLost(null);
    }
    
    /**
     * This getter falls back to 10, initControl starts the field at 2, and the focus-lost handler
     * falls back to "1". Three different texts can therefore end up here, depending on the path
     * taken.
     */
    public double getTvEnd()
    {
        try
        {
            return formatter.parse(jTextFieldTvEnd.getText()).doubleValue();
        }
        catch (java.text.ParseException ex)
        {
            jTextFieldTvEnd.setText("10");
            return 10;
        }
    }
    
    /**
     * The step count is limited to 1..100 and rounded before it is stored.
     */
    public void setTvSteps(int Steps)
    {
        jTextFieldTvSteps.setText(df.format(Steps));
        jTextFieldTvStepsFocusLost(null);
    }
    
    public int getTvSteps()
    {
        try
        {
            return formatter.parse(jTextFieldTvSteps.getText()).intValue();
        }
        catch (java.text.ParseException ex)
        {
            jTextFieldTvSteps.setText("11");
            return 11;
        }
    }
    
    /**
     * Calling the handler directly keeps the enabled fields in line with the selected button.
     */
    public void setTvModeDefault()
    {
        jRadioButtonTvModeDefault.setSelected(true);
        jRadioButtonTvModeDefaultActionPerformed(null);
    }
    
    public boolean isTvModeDefault()
    {
        return jRadioButtonTvModeDefault.isSelected();
    }
    
    public void setTvModeSteps()
    {
        jRadioButtonTvModeSteps.setSelected(true);
        jRadioButtonTvModeStepsActionPerformed(null);
    }
    
    public boolean isTvModeSteps()
    {
        return jRadioButtonTvModeSteps.isSelected();
    }
    
    /**
     * Method to init the components of the window
     */
    private void initComponents()
    {
        // Builds every widget, wires the listeners and lays out the panels. Every text field
        // except the device field gets a placeholder text that initControl replaces; the device
        // field gets no text here. The outer jPanel_Parameter grid places the device row at (0,0),
        // the set-point panel at (1,0) spanning two rows, Kp at (0,1), Tn at (0,2) and Tv at
        // (1,2).
        buttonGroupKpMode = new ButtonGroup();
        buttonGroupTnMode = new ButtonGroup();
        buttonGroupTvMode = new ButtonGroup();
        button_quit = new JButton();
        button_okay = new JButton();
        jPanel_Parameter = new JPanel();
        jPanelSollwert = new JPanel();
        jLabelWstart = new JLabel();
        jLabelWende = new JLabel();
        jLabelWmax = new JLabel();
        jLabelWmin = new JLabel();
        jLabelWunit = new JLabel();
        jLabelWname = new JLabel();
        jTextFieldName = new JTextField();
        jTextFieldUnit = new JTextField();
        jTextFieldStart = new JTextField();
        jTextFieldEnde = new JTextField();
        jTextFieldMax = new JTextField();
        jTextFieldMin = new JTextField();
        jPanelKp = new JPanel();
        jLabelKpMode = new JLabel();
        jLabelKpDefault = new JLabel();
        jLabelKpStart = new JLabel();
        jLabelKpEnd = new JLabel();
        jLabelKpSteps = new JLabel();
        jLabelKpMinMax = new JLabel();
        jRadioButtonKpModeDefault = new JRadioButton();
        jRadioButtonKpModeSteps = new JRadioButton();
        jTextFieldKpDefault = new JTextField();
        jTextFieldKpStart = new JTextField();
        jTextFieldKpEnd = new JTextField();
        jTextFieldKpSteps = new JTextField();
        jTextFieldKpMin = new JTextField();
        jTextFieldKpMax = new JTextField();
        jPanelTn = new JPanel();
        jLabelTnMode = new JLabel();
        jLabelTnDefault = new JLabel();
        jLabelTnStart = new JLabel();
        jLabelTnEnd = new JLabel();
        jLabelTnSteps = new JLabel();
        jLabelTnMinMax = new JLabel();
        jRadioButtonTnModeDefault = new JRadioButton();
        jRadioButtonTnModeSteps = new JRadioButton();
        jTextFieldTnDefault = new JTextField();
        jTextFieldTnStart = new JTextField();
        jTextFieldTnEnd = new JTextField();
        jTextFieldTnSteps = new JTextField();
        jTextFieldTnMin = new JTextField();
        jTextFieldTnMax = new JTextField();
        jPanelTv = new JPanel();
        jLabelTvMode = new JLabel();
        jLabelTvDefault = new JLabel();
        jLabelTvStart = new JLabel();
        jLabelTvEnd = new JLabel();
        jLabelTvSteps = new JLabel();
        jLabelTvMinMax = new JLabel();
        jRadioButtonTvModeDefault = new JRadioButton();
        jRadioButtonTvModeSteps = new JRadioButton();
        jTextFieldTvDefault = new JTextField();
        jTextFieldTvStart = new JTextField();
        jTextFieldTvEnd = new JTextField();
        jTextFieldTvSteps = new JTextField();
        jTextFieldTvMin = new JTextField();
        jTextFieldTvMax = new JTextField();
        jPanelName = new JPanel();
        label_device = new JLabel();
        textfield_device = new JTextField();
        
        // DISPOSE_ON_CLOSE releases the dialog when it is closed from the title bar. That path
        // goes through neither button handler, so closed_by_okay keeps its previous value.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(langBundle.getString("FBS_Analyser_Regelkreis_Parameter"));
        // Forces modality regardless of the constructor argument, so the caller's setVisible(true)
        // blocks until the dialog is hidden or closed.
        setModal(true);
        // Because the dialog is not resizable, the size chosen by pack() at the end stays as it
        // is.
        setResizable(false);
        button_quit.setFont(ocConfig.getFontDialog());
        button_quit.setText(langBundle.getString("Option_Abbrechen"));
        // The listener only forwards to button_quitActionPerformed; the OK button below follows
        // the same pattern.
        button_quit.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                button_quitActionPerformed(evt);
            }
        });
        
        button_okay.setFont(ocConfig.getFontDialog());
        button_okay.setText(langBundle.getString("Option_Ok"));
        button_okay.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                button_okayActionPerformed(evt);
            }
        });
        
        // jPanel_Parameter holds the device row and the four titled panels. The content pane
        // layout places it above the two buttons.
        jPanel_Parameter.setLayout(new GridBagLayout());
        
        // The border title uses the same dialog font from OCConfig as the labels.
        jPanelSollwert.setBorder(BorderFactory.createTitledBorder(null,langBundle.getString("FBS_Analyser_Regelkreis_Sollwert"), TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION, ocConfig.getFontDialog()));
        jPanelSollwert.setName("");
        jPanelSollwert.setLayout(new GridBagLayout());
        
        jLabelWstart.setFont(ocConfig.getFontDialog());
        jLabelWstart.setText(langBundle.getString("FBS_Analyser_Regelkreis_First_Value"));
        // A fresh GridBagConstraints is created for every component, so one cell's settings never
        // carry over to the next. The labels go in column 0, with rows ordered name, unit, first
        // value, last value, minimum, maximum.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelSollwert.add(jLabelWstart, gridBagConstraints);
        
        jLabelWende.setFont(ocConfig.getFontDialog());
        jLabelWende.setText(langBundle.getString("FBS_Analyser_Regelkreis_Last_Value"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelSollwert.add(jLabelWende, gridBagConstraints);
        
        jLabelWmax.setFont(ocConfig.getFontDialog());
        jLabelWmax.setText(langBundle.getString("FBS_Analyser_Regelkreis_Sollwert_Maximum"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelSollwert.add(jLabelWmax, gridBagConstraints);
        
        jLabelWmin.setFont(ocConfig.getFontDialog());
        jLabelWmin.setText(langBundle.getString("FBS_Analyser_Regelkreis_Sollwert_Minimum"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelSollwert.add(jLabelWmin, gridBagConstraints);
        
        jLabelWunit.setFont(ocConfig.getFontDialog());
        jLabelWunit.setText(langBundle.getString("FBS_Analyser_Regelkreis_Sollwert_Einheit"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelSollwert.add(jLabelWunit, gridBagConstraints);
        
        jLabelWname.setFont(ocConfig.getFontDialog());
        jLabelWname.setText(langBundle.getString("FBS_Analyser_Regelkreis_Sollwert_Name"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelSollwert.add(jLabelWname, gridBagConstraints);
        
        jTextFieldName.setColumns(ocConfig.getLengthName());
        jTextFieldName.setFont(ocConfig.getFontDialogInput());
        // Placeholder only; initControl overwrites it with the bundle text.
        jTextFieldName.setText("jTextFieldName");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        // weightx 100 on the fields and none on the labels gives all spare width to column 1.
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelSollwert.add(jTextFieldName, gridBagConstraints);
        
        jTextFieldUnit.setColumns(ocConfig.getLengthName());
        jTextFieldUnit.setFont(ocConfig.getFontDialogInput());
        jTextFieldUnit.setText("jTextFieldUnit");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelSollwert.add(jTextFieldUnit, gridBagConstraints);
        
        jTextFieldStart.setColumns(ocConfig.getLengthName());
        jTextFieldStart.setFont(ocConfig.getFontDialogInput());
        jTextFieldStart.setText("jTextFieldStart");
        // Leaving the field triggers the clamp-and-format handler. The key listener below does the
        // same on Enter, so the value is normalised without a focus change.
        jTextFieldStart.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                jTextFieldStartFocusLost(evt);
            }
        });
        jTextFieldStart.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                jTextFieldStartKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelSollwert.add(jTextFieldStart, gridBagConstraints);
        
        jTextFieldEnde.setColumns(ocConfig.getLengthName());
        jTextFieldEnde.setFont(ocConfig.getFontDialogInput());
        jTextFieldEnde.setText("jTextFieldEnde");
        jTextFieldEnde.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                jTextFieldEndeFocusLost(evt);
            }
        });
        jTextFieldEnde.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                jTextFieldEndeKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelSollwert.add(jTextFieldEnde, gridBagConstraints);
        
        jTextFieldMax.setColumns(ocConfig.getLengthName());
        jTextFieldMax.setFont(ocConfig.getFontDialogInput());
        jTextFieldMax.setText("jTextFieldMax");
        jTextFieldMax.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                jTextFieldMaxFocusLost(evt);
            }
        });
        jTextFieldMax.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                jTextFieldMaxKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelSollwert.add(jTextFieldMax, gridBagConstraints);
        
        jTextFieldMin.setColumns(ocConfig.getLengthName());
        jTextFieldMin.setFont(ocConfig.getFontDialogInput());
        jTextFieldMin.setText("jTextFieldMin");
        jTextFieldMin.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                jTextFieldMinFocusLost(evt);
            }
        });
        jTextFieldMin.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                jTextFieldMinKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelSollwert.add(jTextFieldMin, gridBagConstraints);
        
        // The set-point panel spans rows 0 and 1 of the outer grid in column 1, beside the device
        // row and the Kp panel.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LAST_LINE_START;
        gridBagConstraints.weightx = 50.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanel_Parameter.add(jPanelSollwert, gridBagConstraints);
        
        jPanelKp.setBorder(BorderFactory.createTitledBorder(null,langBundle.getString("FBS_Analyser_Regelkreis_Propotionalbeiwert"), TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION, ocConfig.getFontDialog()));
        jPanelKp.setName("");
        jPanelKp.setLayout(new GridBagLayout());
        
        jLabelKpMode.setFont(ocConfig.getFontDialog());
        jLabelKpMode.setText(langBundle.getString("FBS_Analyser_Regelkreis_Modus"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelKp.add(jLabelKpMode, gridBagConstraints);
        
        jLabelKpDefault.setFont(ocConfig.getFontDialog());
        jLabelKpDefault.setText(langBundle.getString("FBS_Analyser_Regelkreis_Modus_Default"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelKp.add(jLabelKpDefault, gridBagConstraints);
        
        jLabelKpStart.setFont(ocConfig.getFontDialog());
        jLabelKpStart.setText(langBundle.getString("FBS_Analyser_Regelkreis_First_Value"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelKp.add(jLabelKpStart, gridBagConstraints);
        
        jLabelKpEnd.setFont(ocConfig.getFontDialog());
        jLabelKpEnd.setText(langBundle.getString("FBS_Analyser_Regelkreis_Last_Value"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelKp.add(jLabelKpEnd, gridBagConstraints);
        
        jLabelKpSteps.setFont(ocConfig.getFontDialog());
        jLabelKpSteps.setText(langBundle.getString("FBS_Analyser_Regelkreis_Anzahl_Schritte"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelKp.add(jLabelKpSteps, gridBagConstraints);
        
        jLabelKpMinMax.setFont(ocConfig.getFontDialog());
        jLabelKpMinMax.setText(langBundle.getString("FBS_Analyser_Regelkreis_MinMax"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelKp.add(jLabelKpMinMax, gridBagConstraints);
        
        // Adding both buttons to one ButtonGroup makes them mutually exclusive. The group itself
        // is never added to a container.
        buttonGroupKpMode.add(jRadioButtonKpModeDefault);
        jRadioButtonKpModeDefault.setFont(ocConfig.getFontDialog());
        jRadioButtonKpModeDefault.setText(langBundle.getString("FBS_Analyser_Regelkreis_Modus_Default"));
        jRadioButtonKpModeDefault.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jRadioButtonKpModeDefaultActionPerformed(evt);
            }
        });
        // These two radio buttons use default constraints, so GridBagLayout's relative placement
        // decides their cells; the Tn and Tv panels use fixed coordinates instead.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelKp.add(jRadioButtonKpModeDefault, gridBagConstraints);
        
        buttonGroupKpMode.add(jRadioButtonKpModeSteps);
        jRadioButtonKpModeSteps.setFont(ocConfig.getFontDialog());
        jRadioButtonKpModeSteps.setText(langBundle.getString("FBS_Analyser_Regelkreis_Modus_Steps"));
        jRadioButtonKpModeSteps.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jRadioButtonKpModeStepsActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelKp.add(jRadioButtonKpModeSteps, gridBagConstraints);
        jRadioButtonKpModeSteps.getAccessibleContext().setAccessibleName("kpModeSteps");
        jRadioButtonKpModeSteps.getAccessibleContext().setAccessibleDescription("");
        
        jTextFieldKpDefault.setColumns(ocConfig.getLengthName());
        jTextFieldKpDefault.setFont(ocConfig.getFontDialogInput());
        jTextFieldKpDefault.setText("jTextFieldKpDefault");
        jTextFieldKpDefault.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                jTextFieldKpDefaultFocusLost(evt);
            }
        });
        jTextFieldKpDefault.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                jTextFieldKpDefaultKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        // gridwidth 3 lets the editable field span columns 1 to 3, over the min and max fields in
        // row 5.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelKp.add(jTextFieldKpDefault, gridBagConstraints);
        
        jTextFieldKpStart.setColumns(ocConfig.getLengthName());
        jTextFieldKpStart.setFont(ocConfig.getFontDialogInput());
        jTextFieldKpStart.setText("jTextFieldKpStart");
        jTextFieldKpStart.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                jTextFieldKpStartFocusLost(evt);
            }
        });
        jTextFieldKpStart.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                jTextFieldKpStartKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelKp.add(jTextFieldKpStart, gridBagConstraints);
        
        jTextFieldKpEnd.setColumns(ocConfig.getLengthName());
        jTextFieldKpEnd.setFont(ocConfig.getFontDialogInput());
        jTextFieldKpEnd.setText("jTextFieldKpEnd");
        jTextFieldKpEnd.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                jTextFieldKpEndFocusLost(evt);
            }
        });
        jTextFieldKpEnd.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                jTextFieldKpEndKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelKp.add(jTextFieldKpEnd, gridBagConstraints);
        
        jTextFieldKpSteps.setColumns(ocConfig.getLengthName());
        jTextFieldKpSteps.setFont(ocConfig.getFontDialogInput());
        jTextFieldKpSteps.setText("jTextFieldKpSteps");
        jTextFieldKpSteps.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                jTextFieldKpStepsFocusLost(evt);
            }
        });
        jTextFieldKpSteps.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                jTextFieldKpStepsKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelKp.add(jTextFieldKpSteps, gridBagConstraints);
        
        // The limit fields are read-only. Every Kp focus-lost handler parses their text as the
        // clamping bounds, so it must stay parseable by formatter.
        jTextFieldKpMin.setEditable(false);
        jTextFieldKpMin.setFont(ocConfig.getFontDialogInput());
        jTextFieldKpMin.setText("0");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelKp.add(jTextFieldKpMin, gridBagConstraints);
        
        jTextFieldKpMax.setEditable(false);
        jTextFieldKpMax.setFont(ocConfig.getFontDialogInput());
        // Placeholder limit; initControl rewrites it through df so that the text uses the dialog's
        // country symbols.
        jTextFieldKpMax.setText("1.000");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelKp.add(jTextFieldKpMax, gridBagConstraints);
        
        // The Kp panel sits in column 0, row 1 of the outer grid, below the device row.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.LAST_LINE_START;
        gridBagConstraints.weightx = 50.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanel_Parameter.add(jPanelKp, gridBagConstraints);
        
        // The Tn panel repeats the Kp layout but puts its radio buttons at explicit cells (1,0)
        // and (2,0), and most of its labels get no fill.
        jPanelTn.setBorder(BorderFactory.createTitledBorder(null,langBundle.getString("FBS_Analyser_Regelkreis_Tn"), TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION, ocConfig.getFontDialog()));
        jPanelTn.setName("");
        jPanelTn.setLayout(new GridBagLayout());
        
        jLabelTnMode.setFont(ocConfig.getFontDialog());
        jLabelTnMode.setText(langBundle.getString("FBS_Analyser_Regelkreis_Modus"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelTn.add(jLabelTnMode, gridBagConstraints);
        
        jLabelTnDefault.setFont(ocConfig.getFontDialog());
        jLabelTnDefault.setText(langBundle.getString("FBS_Analyser_Regelkreis_Modus_Default"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelTn.add(jLabelTnDefault, gridBagConstraints);
        
        jLabelTnStart.setFont(ocConfig.getFontDialog());
        jLabelTnStart.setText(langBundle.getString("FBS_Analyser_Regelkreis_First_Value"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelTn.add(jLabelTnStart, gridBagConstraints);
        
        jLabelTnEnd.setFont(ocConfig.getFontDialog());
        jLabelTnEnd.setText(langBundle.getString("FBS_Analyser_Regelkreis_Last_Value"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelTn.add(jLabelTnEnd, gridBagConstraints);
        
        jLabelTnSteps.setFont(ocConfig.getFontDialog());
        jLabelTnSteps.setText(langBundle.getString("FBS_Analyser_Regelkreis_Anzahl_Schritte"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelTn.add(jLabelTnSteps, gridBagConstraints);
        
        jLabelTnMinMax.setFont(ocConfig.getFontDialog());
        jLabelTnMinMax.setText(langBundle.getString("FBS_Analyser_Regelkreis_MinMax"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelTn.add(jLabelTnMinMax, gridBagConstraints);
        
        buttonGroupTnMode.add(jRadioButtonTnModeDefault);
        jRadioButtonTnModeDefault.setFont(ocConfig.getFontDialog());
        jRadioButtonTnModeDefault.setText(langBundle.getString("FBS_Analyser_Regelkreis_Modus_Default"));
        jRadioButtonTnModeDefault.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jRadioButtonTnModeDefaultActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelTn.add(jRadioButtonTnModeDefault, gridBagConstraints);
        jRadioButtonTnModeDefault.getAccessibleContext().setAccessibleDescription("");
        
        buttonGroupTnMode.add(jRadioButtonTnModeSteps);
        jRadioButtonTnModeSteps.setFont(ocConfig.getFontDialog());
        jRadioButtonTnModeSteps.setText(langBundle.getString("FBS_Analyser_Regelkreis_Modus_Steps"));
        jRadioButtonTnModeSteps.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jRadioButtonTnModeStepsActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelTn.add(jRadioButtonTnModeSteps, gridBagConstraints);
        jRadioButtonTnModeSteps.getAccessibleContext().setAccessibleName("");
        
        jTextFieldTnDefault.setColumns(ocConfig.getLengthName());
        jTextFieldTnDefault.setFont(ocConfig.getFontDialogInput());
        jTextFieldTnDefault.setText("jTextFieldTnDefault");
        jTextFieldTnDefault.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                jTextFieldTnDefaultFocusLost(evt);
            }
        });
        jTextFieldTnDefault.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                jTextFieldTnDefaultKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelTn.add(jTextFieldTnDefault, gridBagConstraints);
        
        jTextFieldTnStart.setColumns(ocConfig.getLengthName());
        jTextFieldTnStart.setFont(ocConfig.getFontDialogInput());
        jTextFieldTnStart.setText("jTextFieldTnStart");
        jTextFieldTnStart.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                jTextFieldTnStartFocusLost(evt);
            }
        });
        jTextFieldTnStart.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                jTextFieldTnStartKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelTn.add(jTextFieldTnStart, gridBagConstraints);
        
        jTextFieldTnEnd.setColumns(ocConfig.getLengthName());
        jTextFieldTnEnd.setFont(ocConfig.getFontDialogInput());
        jTextFieldTnEnd.setText("jTextFieldTnEnd");
        jTextFieldTnEnd.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                jTextFieldTnEndFocusLost(evt);
            }
        });
        jTextFieldTnEnd.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                jTextFieldTnEndKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelTn.add(jTextFieldTnEnd, gridBagConstraints);
        
        jTextFieldTnSteps.setColumns(ocConfig.getLengthName());
        jTextFieldTnSteps.setFont(ocConfig.getFontDialogInput());
        jTextFieldTnSteps.setText("jTextFieldTnSteps");
        jTextFieldTnSteps.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                jTextFieldTnStepsFocusLost(evt);
            }
        });
        jTextFieldTnSteps.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                jTextFieldTnStepsKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelTn.add(jTextFieldTnSteps, gridBagConstraints);
        
        jTextFieldTnMin.setEditable(false);
        jTextFieldTnMin.setFont(ocConfig.getFontDialogInput());
        jTextFieldTnMin.setText("0");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelTn.add(jTextFieldTnMin, gridBagConstraints);
        
        jTextFieldTnMax.setEditable(false);
        jTextFieldTnMax.setFont(ocConfig.getFontDialogInput());
        // Placeholder; initControl writes 1000000 through df.
        jTextFieldTnMax.setText("1.000.000");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelTn.add(jTextFieldTnMax, gridBagConstraints);
        
        // Tn takes column 0, row 2 and Tv takes column 1, row 2, so the two panels share the
        // bottom row of the outer grid.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 50.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanel_Parameter.add(jPanelTn, gridBagConstraints);
        
        jPanelTv.setBorder(BorderFactory.createTitledBorder(null,langBundle.getString("FBS_Analyser_Regelkreis_Tv"), TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION, ocConfig.getFontDialog()));
        jPanelTv.setName("");
        jPanelTv.setLayout(new GridBagLayout());
        
        jLabelTvMode.setFont(ocConfig.getFontDialog());
        jLabelTvMode.setText(langBundle.getString("FBS_Analyser_Regelkreis_Modus"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelTv.add(jLabelTvMode, gridBagConstraints);
        
        jLabelTvDefault.setFont(ocConfig.getFontDialog());
        jLabelTvDefault.setText(langBundle.getString("FBS_Analyser_Regelkreis_Modus_Default"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelTv.add(jLabelTvDefault, gridBagConstraints);
        
        jLabelTvStart.setFont(ocConfig.getFontDialog());
        jLabelTvStart.setText(langBundle.getString("FBS_Analyser_Regelkreis_First_Value"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelTv.add(jLabelTvStart, gridBagConstraints);
        
        jLabelTvEnd.setFont(ocConfig.getFontDialog());
        jLabelTvEnd.setText(langBundle.getString("FBS_Analyser_Regelkreis_Last_Value"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelTv.add(jLabelTvEnd, gridBagConstraints);
        
        jLabelTvSteps.setFont(ocConfig.getFontDialog());
        jLabelTvSteps.setText(langBundle.getString("FBS_Analyser_Regelkreis_Anzahl_Schritte"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelTv.add(jLabelTvSteps, gridBagConstraints);
        
        jLabelTvMinMax.setFont(ocConfig.getFontDialog());
        jLabelTvMinMax.setText(langBundle.getString("FBS_Analyser_Regelkreis_MinMax"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelTv.add(jLabelTvMinMax, gridBagConstraints);
        
        buttonGroupTvMode.add(jRadioButtonTvModeDefault);
        jRadioButtonTvModeDefault.setFont(ocConfig.getFontDialog());
        jRadioButtonTvModeDefault.setText(langBundle.getString("FBS_Analyser_Regelkreis_Modus_Default"));
        jRadioButtonTvModeDefault.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jRadioButtonTvModeDefaultActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelTv.add(jRadioButtonTvModeDefault, gridBagConstraints);
        
        buttonGroupTvMode.add(jRadioButtonTvModeSteps);
        jRadioButtonTvModeSteps.setFont(ocConfig.getFontDialog());
        jRadioButtonTvModeSteps.setText(langBundle.getString("FBS_Analyser_Regelkreis_Modus_Steps"));
        jRadioButtonTvModeSteps.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jRadioButtonTvModeStepsActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelTv.add(jRadioButtonTvModeSteps, gridBagConstraints);
        
        jTextFieldTvDefault.setColumns(ocConfig.getLengthName());
        jTextFieldTvDefault.setFont(ocConfig.getFontDialogInput());
        jTextFieldTvDefault.setText("jTextFieldTvDefault");
        jTextFieldTvDefault.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                jTextFieldTvDefaultFocusLost(evt);
            }
        });
        jTextFieldTvDefault.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                jTextFieldTvDefaultKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelTv.add(jTextFieldTvDefault, gridBagConstraints);
        
        jTextFieldTvStart.setColumns(ocConfig.getLengthName());
        jTextFieldTvStart.setFont(ocConfig.getFontDialogInput());
        jTextFieldTvStart.setText("jTextFieldTvStart");
        jTextFieldTvStart.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                jTextFieldTvStartFocusLost(evt);
            }
        });
        jTextFieldTvStart.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                jTextFieldTvStartKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelTv.add(jTextFieldTvStart, gridBagConstraints);
        
        jTextFieldTvEnd.setColumns(ocConfig.getLengthName());
        jTextFieldTvEnd.setFont(ocConfig.getFontDialogInput());
        jTextFieldTvEnd.setText("jTextFieldTvEnd");
        jTextFieldTvEnd.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                jTextFieldTvEndFocusLost(evt);
            }
        });
        jTextFieldTvEnd.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                jTextFieldTvEndKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelTv.add(jTextFieldTvEnd, gridBagConstraints);
        
        jTextFieldTvSteps.setColumns(ocConfig.getLengthName());
        jTextFieldTvSteps.setFont(ocConfig.getFontDialogInput());
        jTextFieldTvSteps.setText("jTextFieldTvSteps");
        jTextFieldTvSteps.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                jTextFieldTvStepsFocusLost(evt);
            }
        });
        jTextFieldTvSteps.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                jTextFieldTvStepsKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelTv.add(jTextFieldTvSteps, gridBagConstraints);
        
        jTextFieldTvMin.setEditable(false);
        jTextFieldTvMin.setFont(ocConfig.getFontDialogInput());
        jTextFieldTvMin.setText("0");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelTv.add(jTextFieldTvMin, gridBagConstraints);
        
        jTextFieldTvMax.setEditable(false);
        jTextFieldTvMax.setFont(ocConfig.getFontDialogInput());
        // Placeholder upper limit of 10, rewritten by initControl.
        jTextFieldTvMax.setText("10");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelTv.add(jTextFieldTvMax, gridBagConstraints);
        
        // Tv sits beside Tn in the bottom row, anchored to the top left of its cell like Tn.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 50.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanel_Parameter.add(jPanelTv, gridBagConstraints);
        
        // The device row has its own GridBagLayout: the label in column 0 and a field in column 1
        // that takes all spare width.
        jPanelName.setLayout(new GridBagLayout());
        
        label_device.setFont(ocConfig.getFontDialog());
        label_device.setHorizontalAlignment(SwingConstants.LEFT);
        label_device.setText(langBundle.getString("FBS_Allgemein_Gerät"));
        // Clearing the size hints lets the layout compute the label size from its text and font.
        label_device.setMaximumSize(null);
        label_device.setMinimumSize(null);
        label_device.setPreferredSize(null);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelName.add(label_device, gridBagConstraints);
        
        textfield_device.setColumns(ocConfig.getLengthName());
        textfield_device.setFont(ocConfig.getFontDialogInput());
        textfield_device.setName("");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelName.add(textfield_device, gridBagConstraints);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        jPanel_Parameter.add(jPanelName, gridBagConstraints);
        
        // In the content pane, the OK and Cancel buttons sit left-aligned in one horizontal row,
        // and the parameter panel stretches to the full width. Vertically the panel comes first at
        // its preferred height, followed by the buttons on a shared baseline.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(button_okay)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(button_quit)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jPanel_Parameter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel_Parameter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(button_okay)
                .addComponent(button_quit))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
        
        // pack sizes the dialog to the preferred sizes computed above, and the size stays fixed
        // because the dialog is not resizable.
        pack();
    }
    
    /**
     * Button OK is pressed
     *
     * @param evt
     */
    private void button_okayActionPerformed(ActionEvent evt)
    {
        // The flag is set before hiding, because setVisible(false) releases the caller's modal
        // setVisible(true), and the caller may read the flag right after.
        closed_by_okay = true;
        // Hiding rather than disposing keeps all widgets and their texts, so the getters still
        // work once the dialog is off screen.
        this.setVisible(false);
    }
    
    /**
     * Button QUIT is pressed
     *
     * @param evt
     */
    private void button_quitActionPerformed(ActionEvent evt)
    {
        // Cancel only clears the flag. The field texts are not restored, so the getters still
        // return whatever was typed.
        closed_by_okay = false;
        this.setVisible(false);
    }
    
    /**
     * In default mode only the single default value is editable. The ActionEvent is never read,
     * which is why the setters can pass null.
     */
    private void jRadioButtonKpModeDefaultActionPerformed(ActionEvent evt)//GEN-FIRST:event_jRadioButtonKpModeDefaultActionPerformed
    {
        jTextFieldKpDefault.setEnabled(true);
        
        jTextFieldKpEnd.setEnabled(false);
        jTextFieldKpStart.setEnabled(false);
        jTextFieldKpSteps.setEnabled(false);
    }//GEN-LAST:event_jRadioButtonKpModeDefaultActionPerformed
    
    /**
     * In steps mode the default field is disabled, and first value, last value and step count
     * become editable. Values in disabled fields are kept and are still returned by the getters.
     */
    private void jRadioButtonKpModeStepsActionPerformed(ActionEvent evt)//GEN-FIRST:event_jRadioButtonKpModeStepsActionPerformed
    {
        jTextFieldKpDefault.setEnabled(false);
        
        jTextFieldKpEnd.setEnabled(true);
        jTextFieldKpStart.setEnabled(true);
        jTextFieldKpSteps.setEnabled(true);
    }//GEN-LAST:event_jRadioButtonKpModeStepsActionPerformed
    
    /**
     * Same switch as for Kp, applied to the Tn fields.
     */
    private void jRadioButtonTnModeDefaultActionPerformed(ActionEvent evt)//GEN-FIRST:event_jRadioButtonTnModeDefaultActionPerformed
    {
        jTextFieldTnDefault.setEnabled(true);
        
        jTextFieldTnEnd.setEnabled(false);
        jTextFieldTnStart.setEnabled(false);
        jTextFieldTnSteps.setEnabled(false);
    }//GEN-LAST:event_jRadioButtonTnModeDefaultActionPerformed
    
    /**
     * Enables the Tn range fields; the Tn default text stays in place while disabled.
     */
    private void jRadioButtonTnModeStepsActionPerformed(ActionEvent evt)//GEN-FIRST:event_jRadioButtonTnModeStepsActionPerformed
    {
        jTextFieldTnDefault.setEnabled(false);
        
        jTextFieldTnEnd.setEnabled(true);
        jTextFieldTnStart.setEnabled(true);
        jTextFieldTnSteps.setEnabled(true);
    }//GEN-LAST:event_jRadioButtonTnModeStepsActionPerformed
    
    /**
     * Same switch as for Kp, applied to the Tv fields.
     */
    private void jRadioButtonTvModeDefaultActionPerformed(ActionEvent evt)//GEN-FIRST:event_jRadioButtonTvModeDefaultActionPerformed
    {
        
        jTextFieldTvDefault.setEnabled(true);
        
        jTextFieldTvEnd.setEnabled(false);
        jTextFieldTvStart.setEnabled(false);
        jTextFieldTvSteps.setEnabled(false);
    }//GEN-LAST:event_jRadioButtonTvModeDefaultActionPerformed
    
    /**
     * Enables the Tv range fields; the Tv default text stays in place while disabled.
     */
    private void jRadioButtonTvModeStepsActionPerformed(ActionEvent evt)//GEN-FIRST:event_jRadioButtonTvModeStepsActionPerformed
    {
        jTextFieldTvDefault.setEnabled(false);
        
        jTextFieldTvEnd.setEnabled(true);
        jTextFieldTvStart.setEnabled(true);
        jTextFieldTvSteps.setEnabled(true);
    }//GEN-LAST:event_jRadioButtonTvModeStepsActionPerformed
    
    /**
     * Normalises the Kp default on focus loss, on Enter and after setKpDefault: parse, clamp into
     * the read-only limits, format with df, then trim zeros and a trailing comma. With limits
     * 0..1000 and a comma-decimal country, a typed "-4" becomes "0" and "12,50" becomes "12,5".
     */
    private void jTextFieldKpDefaultFocusLost(FocusEvent evt)
    {
        try
        {
            double buffer_dbl = formatter.parse(jTextFieldKpDefault.getText()).doubleValue();
            // The limits are parsed from their fields each time rather than cached, so whatever
            // initControl wrote there is the bound. A failure in any of these parses also lands in
            // the catch.
            if( buffer_dbl < formatter.parse(jTextFieldKpMin.getText()).doubleValue() )
            {
                buffer_dbl = formatter.parse(jTextFieldKpMin.getText()).doubleValue();
            }
            if( buffer_dbl > formatter.parse(jTextFieldKpMax.getText()).doubleValue() )
            {
                buffer_dbl = formatter.parse(jTextFieldKpMax.getText()).doubleValue();
            }
            // Same trimming as setNumberIntoTextfield: "1.000,0000" becomes "1.000".
            String buffer_str = df.format(buffer_dbl);
            while(buffer_str.endsWith("0"))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            if(buffer_str.endsWith(","))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            
            jTextFieldKpDefault.setText(buffer_str);
        }
        catch (java.text.ParseException ex)
        {
            // Unparseable text is replaced by "1", which lies inside the Kp limits and is not
            // clamped again.
            jTextFieldKpDefault.setText("1");
        }
    }
    
    /**
     * Same path as the default handler, applied to the range start. Its fallback is "1", while
     * getKpStart falls back to 0.
     */
    private void jTextFieldKpStartFocusLost(FocusEvent evt)
    {
        try
        {
            double buffer_dbl = formatter.parse(jTextFieldKpStart.getText()).doubleValue();
            if( buffer_dbl < formatter.parse(jTextFieldKpMin.getText()).doubleValue() )
            {
                buffer_dbl = formatter.parse(jTextFieldKpMin.getText()).doubleValue();
            }
            if( buffer_dbl > formatter.parse(jTextFieldKpMax.getText()).doubleValue() )
            {
                buffer_dbl = formatter.parse(jTextFieldKpMax.getText()).doubleValue();
            }
            String buffer_str = df.format(buffer_dbl);
            while(buffer_str.endsWith("0"))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            if(buffer_str.endsWith(","))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            jTextFieldKpStart.setText(buffer_str);
        }
        catch (java.text.ParseException ex)
        {
            jTextFieldKpStart.setText("1");
        }
    }
    
    /**
     * The range end is clamped into the same limits as the start; start and end are not compared
     * with each other.
     */
    private void jTextFieldKpEndFocusLost(FocusEvent evt)
    {
        try
        {
            double buffer_dbl = formatter.parse(jTextFieldKpEnd.getText()).doubleValue();
            if( buffer_dbl < formatter.parse(jTextFieldKpMin.getText()).doubleValue() )
            {
                buffer_dbl = formatter.parse(jTextFieldKpMin.getText()).doubleValue();
            }
            if( buffer_dbl > formatter.parse(jTextFieldKpMax.getText()).doubleValue() )
            {
                buffer_dbl = formatter.parse(jTextFieldKpMax.getText()).doubleValue();
            }
            String buffer_str = df.format(buffer_dbl);
            while(buffer_str.endsWith("0"))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            if(buffer_str.endsWith(","))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            jTextFieldKpEnd.setText(buffer_str);
        }
        catch (java.text.ParseException ex)
        {
            jTextFieldKpEnd.setText("1");
        }
    }
    
    /**
     * The step count is limited by the fixed bounds 1..100 rather than by limit fields, then
     * rounded to a whole number. With a comma-decimal country, "0" becomes "1", "150" becomes
     * "100" and "7,6" becomes "8".
     */
    private void jTextFieldKpStepsFocusLost(FocusEvent evt)
    {
        try
        {
            double buffer_dbl = formatter.parse(jTextFieldKpSteps.getText()).doubleValue();
            
            if( buffer_dbl < 1 )
            {
                buffer_dbl = 1;
            }
            if( buffer_dbl > 100 )
            {
                buffer_dbl = 100;
            }
            
            // Rounding after clamping keeps the result within 1..100. Math.round returns a long,
            // which is widened back to double for df.
            buffer_dbl = Math.round(buffer_dbl);
            
            // df still writes four decimals, such as "8,0000", and the trim loop reduces that to
            // "8".
            String buffer_str = df.format(buffer_dbl);
            while(buffer_str.endsWith("0"))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            if(buffer_str.endsWith(","))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            
            jTextFieldKpSteps.setText(buffer_str);
        }
        catch (java.text.ParseException ex)
        {
            // The fallback of 11 matches the getter and initControl.
            jTextFieldKpSteps.setText("11");
        }
    }
    
    /**
     * Clamps the Tn default into 0..1000000 using the read-only Tn limits. The catch writes "1",
     * while getTnDefault falls back to 1000000.
     */
    private void jTextFieldTnDefaultFocusLost(FocusEvent evt)
    {
        try
        {
            double buffer_dbl = formatter.parse(jTextFieldTnDefault.getText()).doubleValue();
            if( buffer_dbl < formatter.parse(jTextFieldTnMin.getText()).doubleValue() )
            {
                buffer_dbl = formatter.parse(jTextFieldTnMin.getText()).doubleValue();
            }
            if( buffer_dbl > formatter.parse(jTextFieldTnMax.getText()).doubleValue() )
            {
                buffer_dbl = formatter.parse(jTextFieldTnMax.getText()).doubleValue();
            }
            String buffer_str = df.format(buffer_dbl);
            while(buffer_str.endsWith("0"))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            if(buffer_str.endsWith(","))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            
            jTextFieldTnDefault.setText(buffer_str);
        }
        catch (java.text.ParseException ex)
        {
            jTextFieldTnDefault.setText("1");
        }
    }
    
    /**
     * Clamps the Tn range start into the Tn limits; with a comma-decimal country, a typed
     * "2.000.000" becomes "1.000.000".
     */
    private void jTextFieldTnStartFocusLost(FocusEvent evt)
    {
        try
        {
            double buffer_dbl = formatter.parse(jTextFieldTnStart.getText()).doubleValue();
            if( buffer_dbl < formatter.parse(jTextFieldTnMin.getText()).doubleValue() )
            {
                buffer_dbl = formatter.parse(jTextFieldTnMin.getText()).doubleValue();
            }
            if( buffer_dbl > formatter.parse(jTextFieldTnMax.getText()).doubleValue() )
            {
                buffer_dbl = formatter.parse(jTextFieldTnMax.getText()).doubleValue();
            }
            String buffer_str = df.format(buffer_dbl);
            while(buffer_str.endsWith("0"))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            if(buffer_str.endsWith(","))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            
            jTextFieldTnStart.setText(buffer_str);
        }
        catch (java.text.ParseException ex)
        {
            jTextFieldTnStart.setText("1");
        }
    }
    
    /**
     * Tn range end, with the same clamp and trim; its fallback is "1".
     */
    private void jTextFieldTnEndFocusLost(FocusEvent evt)
    {
        try
        {
            double buffer_dbl = formatter.parse(jTextFieldTnEnd.getText()).doubleValue();
            if( buffer_dbl < formatter.parse(jTextFieldTnMin.getText()).doubleValue() )
            {
                buffer_dbl = formatter.parse(jTextFieldTnMin.getText()).doubleValue();
            }
            if( buffer_dbl > formatter.parse(jTextFieldTnMax.getText()).doubleValue() )
            {
                buffer_dbl = formatter.parse(jTextFieldTnMax.getText()).doubleValue();
            }
            String buffer_str = df.format(buffer_dbl);
            while(buffer_str.endsWith("0"))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            if(buffer_str.endsWith(","))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            jTextFieldTnEnd.setText(buffer_str);
        }
        catch (java.text.ParseException ex)
        {
            jTextFieldTnEnd.setText("1");
        }
    }
    
    /**
     * Same bounds and rounding as the Kp step handler: 1..100, rounded to a whole number, with
     * fallback "11".
     */
    private void jTextFieldTnStepsFocusLost(FocusEvent evt)
    {
        try
        {
            double buffer_dbl = formatter.parse(jTextFieldTnSteps.getText()).doubleValue();
            
            if( buffer_dbl < 1 )
            {
                buffer_dbl = 1;
            }
            if( buffer_dbl > 100 )
            {
                buffer_dbl = 100;
            }
            
            buffer_dbl = Math.round(buffer_dbl);
            
            String buffer_str = df.format(buffer_dbl);
            while(buffer_str.endsWith("0"))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            if(buffer_str.endsWith(","))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            
            jTextFieldTnSteps.setText(buffer_str);
        }
        catch (java.text.ParseException ex)
        {
            jTextFieldTnSteps.setText("11");
        }
    }
    
    /**
     * Clamps the set-point start into the editable Min..Max pair; with Min 10 and Max 50, a typed
     * "60" gives "50". If Start, Min or Max fails to parse, Start receives Min's text.
     */
    private void jTextFieldStartFocusLost(FocusEvent evt)
    {
        try
        {
            double buffer_dbl = formatter.parse(jTextFieldStart.getText()).doubleValue();
            if( buffer_dbl < formatter.parse(jTextFieldMin.getText()).doubleValue() )
            {
                buffer_dbl = formatter.parse(jTextFieldMin.getText()).doubleValue();
            }
            if( buffer_dbl > formatter.parse(jTextFieldMax.getText()).doubleValue() )
            {
                buffer_dbl = formatter.parse(jTextFieldMax.getText()).doubleValue();
            }
            String buffer_str = df.format(buffer_dbl);
            while(buffer_str.endsWith("0"))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            if(buffer_str.endsWith(","))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            jTextFieldStart.setText(buffer_str);
        }
        catch (java.text.ParseException ex)
        {
            // The text is copied as it stands, without parsing or formatting.
            jTextFieldStart.setText(jTextFieldMin.getText());
        }
    }
    
    /**
     * Clamps the set-point end into Min..Max; with Min 0 and Max 100, a typed "75,25" stays
     * "75,25". On any parse failure, End takes Max's text as it stands.
     */
    private void jTextFieldEndeFocusLost(FocusEvent evt)
    {
        try
        {
            double buffer_dbl = formatter.parse(jTextFieldEnde.getText()).doubleValue();
            if( buffer_dbl < formatter.parse(jTextFieldMin.getText()).doubleValue() )
            {
                buffer_dbl = formatter.parse(jTextFieldMin.getText()).doubleValue();
            }
            if( buffer_dbl > formatter.parse(jTextFieldMax.getText()).doubleValue() )
            {
                buffer_dbl = formatter.parse(jTextFieldMax.getText()).doubleValue();
            }
            String buffer_str = df.format(buffer_dbl);
            while(buffer_str.endsWith("0"))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            if(buffer_str.endsWith(","))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            jTextFieldEnde.setText(buffer_str);
        }
        catch (java.text.ParseException ex)
        {
            jTextFieldEnde.setText(jTextFieldMax.getText());
        }
    }
    
    /**
     * Keeps Min at or below Max but sets no lower bound, so negative values pass; with Max 20, a
     * typed Min of 30 becomes "20". Start and End are not re-clamped when Min changes.
     */
    private void jTextFieldMinFocusLost(FocusEvent evt)
    {
        try
        {
            double buffer_dbl = formatter.parse(jTextFieldMin.getText()).doubleValue();
            // Max is parsed inside the same try, so an unparseable Max also sends Min to its
            // fallback of 0.
            double buffer_max = formatter.parse(jTextFieldMax.getText()).doubleValue();
            if( buffer_dbl > buffer_max )
            {
                buffer_dbl = buffer_max;
            }
            String buffer_str = df.format(buffer_dbl);
            while(buffer_str.endsWith("0"))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            if(buffer_str.endsWith(","))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            jTextFieldMin.setText(buffer_str);
        }
        catch (java.text.ParseException ex)
        {
            // The fallback goes through setNumberIntoTextfield, so it is formatted with the
            // country symbols and not clamped.
            setNumberIntoTextfield(jTextFieldMin, 0);
        }
    }
    
    /**
     * Keeps Max at or above Min; with Min 30, a typed Max of 20 gives "30". If Max or Min cannot
     * be parsed, Max is reset to 100 without clamping.
     */
    private void jTextFieldMaxFocusLost(FocusEvent evt)
    {
        try
        {
            double buffer_dbl = formatter.parse(jTextFieldMax.getText()).doubleValue();
            double buffer_min = formatter.parse(jTextFieldMin.getText()).doubleValue();
            if( buffer_dbl < buffer_min )
            {
                buffer_dbl = buffer_min;
            }
            String buffer_str = df.format(buffer_dbl);
            while(buffer_str.endsWith("0"))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            if(buffer_str.endsWith(","))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            jTextFieldMax.setText(buffer_str);
        }
        catch (java.text.ParseException ex)
        {
            // 100 matches initControl's starting upper limit.
            setNumberIntoTextfield(jTextFieldMax, 100);
        }
    }
    
    /**
     * Enter in a text field delivers keyChar '\n', so this runs the same normalisation as leaving
     * the field while focus stays put. Other keys pass through untouched.
     */
    private void jTextFieldKpDefaultKeyPressed(KeyEvent evt)
    {
        if(evt.getKeyChar() == '\n')
        {
            jTextFieldKpDefaultFocusLost(null);
        }
    }
    
    private void jTextFieldKpStartKeyPressed(KeyEvent evt)
    {
        if(evt.getKeyChar() == '\n')
        {
            jTextFieldKpStartFocusLost(null);
        }
    }
    
    private void jTextFieldKpEndKeyPressed(KeyEvent evt)
    {
        if(evt.getKeyChar() == '\n')
        {
            jTextFieldKpEndFocusLost(null);
        }
    }
    
    /**
     * Enter reformats the step count at once, so "3,4" becomes "3".
     */
    private void jTextFieldKpStepsKeyPressed(KeyEvent evt)
    {
        if(evt.getKeyChar() == '\n')
        {
            jTextFieldKpStepsFocusLost(null);
        }
    }
    
    private void jTextFieldTnDefaultKeyPressed(KeyEvent evt)
    {
        if(evt.getKeyChar() == '\n')
        {
            jTextFieldTnDefaultFocusLost(null);
        }
    }
    
    private void jTextFieldTnStartKeyPressed(KeyEvent evt)
    {
        if(evt.getKeyChar() == '\n')
        {
            jTextFieldTnStartFocusLost(null);
        }
    }
    
    private void jTextFieldTnEndKeyPressed(KeyEvent evt)
    {
        if(evt.getKeyChar() == '\n')
        {
            jTextFieldTnEndFocusLost(null);
        }
    }
    
    private void jTextFieldTnStepsKeyPressed(KeyEvent evt)
    {
        if(evt.getKeyChar() == '\n')
        {
            jTextFieldTnStepsFocusLost(null);
        }
    }
    
    /**
     * Enter on the set-point start clamps it into Min..Max without leaving the field.
     */
    private void jTextFieldStartKeyPressed(KeyEvent evt)
    {
        if(evt.getKeyChar() == '\n')
        {
            jTextFieldStartFocusLost(null);
        }
    }
    
    private void jTextFieldEndeKeyPressed(KeyEvent evt)
    {
        if(evt.getKeyChar() == '\n')
        {
            jTextFieldEndeFocusLost(null);
        }
    }
    
    /**
     * Enter on Min applies only the upper cap taken from Max.
     */
    private void jTextFieldMinKeyPressed(KeyEvent evt)
    {
        if(evt.getKeyChar() == '\n')
        {
            jTextFieldMinFocusLost(null);
        }
    }
    
    private void jTextFieldMaxKeyPressed(KeyEvent evt)
    {
        if(evt.getKeyChar() == '\n')
        {
            jTextFieldMaxFocusLost(null);
        }
    }
    
    /**
     * Enter on the Tv default reformats it in place.
     */
    private void jTextFieldTvDefaultKeyPressed(KeyEvent evt)
    {
        if(evt.getKeyChar() == '\n')
        {
            jTextFieldTvDefaultFocusLost(null);
        }
    }
    
    /**
     * Clamps the Tv default into the read-only limits 0..10: "12" becomes "10", and "0,125" stays
     * "0,125". Unparseable text becomes "1", while getTvDefault falls back to 2 and initControl
     * starts at 0.
     */
    private void jTextFieldTvDefaultFocusLost(FocusEvent evt)
    {
        try
        {
            double buffer_dbl = formatter.parse(jTextFieldTvDefault.getText()).doubleValue();
            if( buffer_dbl < formatter.parse(jTextFieldTvMin.getText()).doubleValue() )
            {
                buffer_dbl = formatter.parse(jTextFieldTvMin.getText()).doubleValue();
            }
            if( buffer_dbl > formatter.parse(jTextFieldTvMax.getText()).doubleValue() )
            {
                buffer_dbl = formatter.parse(jTextFieldTvMax.getText()).doubleValue();
            }
            String buffer_str = df.format(buffer_dbl);
            while(buffer_str.endsWith("0"))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            if(buffer_str.endsWith(","))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            
            jTextFieldTvDefault.setText(buffer_str);
        }
        catch (java.text.ParseException ex)
        {
            jTextFieldTvDefault.setText("1");
        }
    }
    
    /**
     * Tv range start, clamped into 0..10, with fallback "1".
     */
    private void jTextFieldTvStartFocusLost(FocusEvent evt)
    {
        try
        {
            double buffer_dbl = formatter.parse(jTextFieldTvStart.getText()).doubleValue();
            if( buffer_dbl < formatter.parse(jTextFieldTvMin.getText()).doubleValue() )
            {
                buffer_dbl = formatter.parse(jTextFieldTvMin.getText()).doubleValue();
            }
            if( buffer_dbl > formatter.parse(jTextFieldTvMax.getText()).doubleValue() )
            {
                buffer_dbl = formatter.parse(jTextFieldTvMax.getText()).doubleValue();
            }
            String buffer_str = df.format(buffer_dbl);
            while(buffer_str.endsWith("0"))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            if(buffer_str.endsWith(","))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            
            jTextFieldTvStart.setText(buffer_str);
        }
        catch (java.text.ParseException ex)
        {
            jTextFieldTvStart.setText("1");
        }
    }
    
    /**
     * Tv range end, clamped into 0..10. Because df keeps four decimals, a typed "1,23456" is
     * stored as "1,2346".
     */
    private void jTextFieldTvEndFocusLost(FocusEvent evt)
    {
        try
        {
            double buffer_dbl = formatter.parse(jTextFieldTvEnd.getText()).doubleValue();
            if( buffer_dbl < formatter.parse(jTextFieldTvMin.getText()).doubleValue() )
            {
                buffer_dbl = formatter.parse(jTextFieldTvMin.getText()).doubleValue();
            }
            if( buffer_dbl > formatter.parse(jTextFieldTvMax.getText()).doubleValue() )
            {
                buffer_dbl = formatter.parse(jTextFieldTvMax.getText()).doubleValue();
            }
            String buffer_str = df.format(buffer_dbl);
            while(buffer_str.endsWith("0"))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            if(buffer_str.endsWith(","))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            jTextFieldTvEnd.setText(buffer_str);
        }
        catch (java.text.ParseException ex)
        {
            jTextFieldTvEnd.setText("1");
        }
    }
    
    /**
     * Tv step count follows the same rules as Kp and Tn: 1..100, rounded, with fallback "11".
     */
    private void jTextFieldTvStepsFocusLost(FocusEvent evt)
    {
        try
        {
            double buffer_dbl = formatter.parse(jTextFieldTvSteps.getText()).doubleValue();
            
            if( buffer_dbl < 1 )
            {
                buffer_dbl = 1;
            }
            if( buffer_dbl > 100 )
            {
                buffer_dbl = 100;
            }
            
            buffer_dbl = Math.round(buffer_dbl);
            
            String buffer_str = df.format(buffer_dbl);
            while(buffer_str.endsWith("0"))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            if(buffer_str.endsWith(","))
            {
                buffer_str = buffer_str.substring(0, buffer_str.length()-1);
            }
            
            jTextFieldTvSteps.setText(buffer_str);
        }
        catch (java.text.ParseException ex)
        {
            jTextFieldTvSteps.setText("11");
        }
    }
    
    /**
     * Enter on the Tv start runs its clamp and trim in place.
     */
    private void jTextFieldTvStartKeyPressed(KeyEvent evt)
    {
        if(evt.getKeyChar() == '\n')
        {
            jTextFieldTvStartFocusLost(null);
        }
    }
    
    /**
     * Enter on the Tv end runs its clamp and trim in place.
     */
    private void jTextFieldTvEndKeyPressed(KeyEvent evt)
    {
        if(evt.getKeyChar() == '\n')
        {
            jTextFieldTvEndFocusLost(null);
        }
    }
    
    /**
     * Enter on the Tv step count rounds and limits it in place.
     */
    private void jTextFieldTvStepsKeyPressed(KeyEvent evt)
    {
        if(evt.getKeyChar() == '\n')
        {
            jTextFieldTvStepsFocusLost(null);
        }
    }
    
    // Variables declaration - do not modify
    private ButtonGroup buttonGroupKpMode;
    /**
     * Widget references are created in initComponents. Every accessor dereferences them, so none
     * may be called before the constructor has finished.
     */
    private ButtonGroup buttonGroupTnMode;
    private ButtonGroup buttonGroupTvMode;
    private JButton button_okay;
    private JButton button_quit;
    private JLabel jLabelKpDefault;
    private JLabel jLabelKpEnd;
    private JLabel jLabelKpMinMax;
    private JLabel jLabelKpMode;
    private JLabel jLabelKpStart;
    private JLabel jLabelKpSteps;
    private JLabel jLabelTnDefault;
    private JLabel jLabelTnEnd;
    private JLabel jLabelTnMinMax;
    private JLabel jLabelTnMode;
    private JLabel jLabelTnStart;
    private JLabel jLabelTnSteps;
    private JLabel jLabelTvDefault;
    private JLabel jLabelTvEnd;
    private JLabel jLabelTvMinMax;
    private JLabel jLabelTvMode;
    private JLabel jLabelTvStart;
    private JLabel jLabelTvSteps;
    private JLabel jLabelWende;
    private JLabel jLabelWmax;
    private JLabel jLabelWmin;
    private JLabel jLabelWname;
    private JLabel jLabelWstart;
    private JLabel jLabelWunit;
    private JPanel jPanelKp;
    private JPanel jPanelName;
    private JPanel jPanelSollwert;
    private JPanel jPanelTn;
    private JPanel jPanelTv;
    private JPanel jPanel_Parameter;
    /**
     * Each Default/Steps pair shares one ButtonGroup. The selected button decides which fields are
     * enabled and which mode string enters hash().
     */
    private JRadioButton jRadioButtonKpModeDefault;
    private JRadioButton jRadioButtonKpModeSteps;
    private JRadioButton jRadioButtonTnModeDefault;
    private JRadioButton jRadioButtonTnModeSteps;
    private JRadioButton jRadioButtonTvModeDefault;
    private JRadioButton jRadioButtonTvModeSteps;
    private JTextField jTextFieldEnde;
    private JTextField jTextFieldKpDefault;
    private JTextField jTextFieldKpEnd;
    private JTextField jTextFieldKpMax;
    /**
     * The Kp, Tn and Tv Min and Max fields are read-only and supply the clamping bounds for their
     * parameter's fields.
     */
    private JTextField jTextFieldKpMin;
    private JTextField jTextFieldKpStart;
    private JTextField jTextFieldKpSteps;
    /**
     * The set-point Min and Max are editable; they bound Start and End and cap each other.
     */
    private JTextField jTextFieldMax;
    private JTextField jTextFieldMin;
    private JTextField jTextFieldName;
    private JTextField jTextFieldStart;
    private JTextField jTextFieldTnDefault;
    private JTextField jTextFieldTnEnd;
    private JTextField jTextFieldTnMax;
    private JTextField jTextFieldTnMin;
    private JTextField jTextFieldTnStart;
    private JTextField jTextFieldTnSteps;
    private JTextField jTextFieldTvDefault;
    private JTextField jTextFieldTvEnd;
    private JTextField jTextFieldTvMax;
    private JTextField jTextFieldTvMin;
    private JTextField jTextFieldTvStart;
    private JTextField jTextFieldTvSteps;
    private JTextField jTextFieldUnit;
    private JLabel label_device;
    private JTextField textfield_device;
    // End of variables declaration
}
