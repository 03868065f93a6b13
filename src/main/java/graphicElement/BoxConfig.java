/*
 * Builds a dialog with four labelled text fields and a check box, laid out on one GridBagLayout
 * grid, and OK and Cancel buttons that only hide it. The caller fills it through the setters, and
 * once it is hidden reads get_dialog_closed_by_okay and the getters, because hiding keeps every
 * field's content. The three colour fields are normalised to a whole number from 0 to 255 by
 * colorFieldFocusLost, which runs on focus loss, on Enter and again inside each colour getter.
 * hash() folds all field texts and the check box into one int.
 */
package graphicElement;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import observer.OCConfig;

/**
 * Configuration dialog of a Box: name, colour (red, green, blue) and the geometry lock.
 */
public class BoxConfig extends JDialog
{
    private final OCConfig ocConfig;
    private final ResourceBundle langBundle;
    /**
     * Parses the colour texts by the number format of ocConfig's country, so the decimal separator
     * follows that locale.
     */
    private final NumberFormat formatter;

    private final JTextField textfield_device = new JTextField();
    private final JTextField jTextFieldRed = new JTextField();
    private final JTextField jTextFieldGreen = new JTextField();
    private final JTextField jTextFieldBlue = new JTextField();
    private final JCheckBox jCheckBoxGeometryDisabled = new JCheckBox();

    /**
     * Set only by the OK and Cancel buttons.
     */
    private boolean closed_by_okay = false;

    public BoxConfig(java.awt.Frame parent, boolean modal, OCConfig ocConfig)
    {
        super(parent, modal);
        this.ocConfig = ocConfig;
        // Every key passed to getString in this class must exist in this bundle, or getString
        // throws MissingResourceException.
        langBundle = ResourceBundle.getBundle("observer/observer", ocConfig.getLanguage());
        formatter = NumberFormat.getNumberInstance(ocConfig.getCountry());
        // Must run last, because initComponents reads langBundle and ocConfig.
        initComponents();
    }

    private void initComponents()
    {
        // Closing by the window frame hides the dialog and leaves closed_by_okay as it was.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setTitle(langBundle.getString("Box_Konfiguration"));
        setResizable(false);
        getContentPane().setLayout(new GridBagLayout());

        // Rows 0 to 3 hold the text fields, row 4 the check box, row 5 the buttons.
        addRow(0, "FBS_Allgemein_Gerät", textfield_device);
        addRow(1, "Box_Farbe_Rot", jTextFieldRed);
        addRow(2, "Box_Farbe_Grün", jTextFieldGreen);
        addRow(3, "Box_Farbe_Blau", jTextFieldBlue);
        // Each colour field gets its own pair of listeners, and each lambda keeps the field of its
        // own loop pass.
        for (JTextField colorField : new JTextField[] {jTextFieldRed, jTextFieldGreen, jTextFieldBlue})
        {
            colorField.addFocusListener(new FocusAdapter()
            {
                @Override
                public void focusLost(FocusEvent evt)
                {
                    colorFieldFocusLost(colorField);
                }
            });
            colorField.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(KeyEvent evt)
                {
                    // Enter validates the field in place
                    if (evt.getKeyChar() == '\n')
                    {
                        colorFieldFocusLost(colorField);
                    }
                }
            });
        }

        jCheckBoxGeometryDisabled.setFont(ocConfig.getFontDialog());
        jCheckBoxGeometryDisabled.setText(langBundle.getString("Box_Geometrie_Sperren"));
        GridBagConstraints gridBagConstraints = constraints(0, 4);
        // Spans both grid columns, so the check box lies under the labels and the fields.
        gridBagConstraints.gridwidth = 2;
        getContentPane().add(jCheckBoxGeometryDisabled, gridBagConstraints);

        JButton button_okay = new JButton(langBundle.getString("Option_Ok"));
        button_okay.setFont(ocConfig.getFontDialog());
        button_okay.addActionListener(evt -> {
            // The flag is set before hiding, and for a modal dialog setVisible(true) returns to
            // its caller only once the dialog is hidden.
            closed_by_okay = true;
            setVisible(false);
        });
        getContentPane().add(button_okay, constraints(0, 5));

        JButton button_quit = new JButton(langBundle.getString("Option_Abbrechen"));
        button_quit.setFont(ocConfig.getFontDialog());
        button_quit.addActionListener(evt -> {
            closed_by_okay = false;
            setVisible(false);
        });
        gridBagConstraints = constraints(1, 5);
        // Cancel keeps its preferred size instead of filling its cell like the other components.
        gridBagConstraints.fill = GridBagConstraints.NONE;
        getContentPane().add(button_quit, gridBagConstraints);

        // Sizes the dialog to its components' preferred sizes, and setResizable(false) keeps that
        // size.
        pack();
    }

    /**
     * Puts the label in column 0 and the field in column 1; weightx 100.0 gives the field column
     * the extra width.
     */
    private void addRow(int row, String key, JTextField textfield)
    {
        JLabel label = new JLabel(langBundle.getString(key));
        label.setFont(ocConfig.getFontDialog());
        getContentPane().add(label, constraints(0, row));

        textfield.setColumns(ocConfig.getLengthName());
        textfield.setFont(ocConfig.getFontDialogInput());
        GridBagConstraints gridBagConstraints = constraints(1, row);
        gridBagConstraints.weightx = 100.0;
        getContentPane().add(textfield, gridBagConstraints);
    }

    /**
     * Shared defaults for every cell; callers change fill or gridwidth afterwards where a cell
     * differs.
     */
    private static GridBagConstraints constraints(int x, int y)
    {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = x;
        gridBagConstraints.gridy = y;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        return gridBagConstraints;
    }

    /**
     * Keeps a colour as a whole number from 0 to 255: "300" becomes 255, "-4" becomes 0 and
     * "12,6" becomes 13. Unparseable text becomes "0".
     */
    private void colorFieldFocusLost(JTextField textfield)
    {
        try
        {
            // NumberFormat.parse reads the longest leading number and ignores the rest, so "45xyz"
            // gives 45; empty text or text without a leading number throws ParseException.
            long buffer = Math.round(formatter.parse(textfield.getText()).doubleValue());
            // Clamping the long before writing it back keeps the text a plain int, which
            // getColor's Integer.parseInt relies on.
            textfield.setText(String.valueOf(Math.max(0, Math.min(255, buffer))));
        }
        catch (java.text.ParseException ex)
        {
            textfield.setText("0");
        }
    }

    private int getColor(JTextField textfield)
    {
        // Normalises the text first, which also rewrites the field, so parseInt never sees
        // localised, fractional or out-of-range text.
        colorFieldFocusLost(textfield);
        return Integer.parseInt(textfield.getText());
    }

    /**
     * Fingerprint of the fields and the check box, built by XOR of String hash codes like
     * patterngenerator_config.hash().
     */
    public int hash()
    {
        // XOR ignores order and cancels equal parts: red "10" and green "10" add nothing, so red
        // and green "10","10" give the same hash as "20","20".
        int hash = 0;
        hash ^= textfield_device.getText().hashCode();
        hash ^= jTextFieldRed.getText().hashCode();
        hash ^= jTextFieldGreen.getText().hashCode();
        hash ^= jTextFieldBlue.getText().hashCode();
        // A selected check box toggles in one constant hash, so the hash differs from the one with
        // the box cleared.
        if (jCheckBoxGeometryDisabled.isSelected()) { hash ^= "GeometryDisabled".hashCode(); }
        return hash;
    }

    public boolean get_dialog_closed_by_okay()
    {
        // False until OK is pressed; Cancel sets it back to false.
        return closed_by_okay;
    }

    public void set_device(String device)
    {
        textfield_device.setText(device);
        // Puts the caret at the start, so a long device name shows its beginning.
        textfield_device.setCaretPosition(0);
    }

    public String get_device()
    {
        return textfield_device.getText();
    }

    public void setColorRed(int red)
    {
        // The value is written unchecked, and the getter clamps it on reading: setColorRed(300)
        // reads back as 255.
        jTextFieldRed.setText(String.valueOf(red));
    }

    public int getColorRed()
    {
        return getColor(jTextFieldRed);
    }

    public void setColorGreen(int green)
    {
        jTextFieldGreen.setText(String.valueOf(green));
    }

    public int getColorGreen()
    {
        return getColor(jTextFieldGreen);
    }

    public void setColorBlue(int blue)
    {
        jTextFieldBlue.setText(String.valueOf(blue));
    }

    public int getColorBlue()
    {
        return getColor(jTextFieldBlue);
    }

    public void setGeometryDisabled(boolean disabled)
    {
        jCheckBoxGeometryDisabled.setSelected(disabled);
    }

    public boolean isGeometryDisabled()
    {
        return jCheckBoxGeometryDisabled.isSelected();
    }
}
