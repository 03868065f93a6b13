/*
 * Builds a small dialog with an element name at the top, a read-only message area that wraps at
 * word boundaries, and a single OK button that disposes the dialog. The constructor lays out all
 * three parts using the configuration's fonts and language bundle. setData fills in the name and
 * message afterwards and packs the window again so it fits the new text.
 */
package omniGUIPart;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import observer.OCConfig;

/**
 * Shows the name of an element and its error message.
 */
public class ErrorInfoJDialog extends JDialog
{
    private final JLabel label_name;
    private final JTextArea textarea_message;

    public ErrorInfoJDialog(java.awt.Frame parent, boolean modal, OCConfig ocConfig)
    {
        super(parent, modal);
        ResourceBundle langBundle = ResourceBundle.getBundle("observer/observer", ocConfig.getLanguage());

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(langBundle.getString("Fehlermeldung_Titel"));

        label_name = new JLabel();
        label_name.setFont(ocConfig.getFontDialog());
        label_name.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        getContentPane().add(label_name, BorderLayout.NORTH);

        // The area is four rows high, and its column count is twice the configured name length, so
        // a name length of 20 gives 40 columns before the text wraps.
        textarea_message = new JTextArea(4, ocConfig.getLengthName() * 2);
        textarea_message.setFont(ocConfig.getFontDialogInput());
        textarea_message.setEditable(false);
        textarea_message.setLineWrap(true);
        textarea_message.setWrapStyleWord(true);
        getContentPane().add(textarea_message, BorderLayout.CENTER);

        JButton button_okay = new JButton(langBundle.getString("Option_Ok"));
        button_okay.setFont(ocConfig.getFontDialog());
        button_okay.addActionListener(evt -> dispose());
        JPanel panel_buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel_buttons.add(button_okay);
        getContentPane().add(panel_buttons, BorderLayout.SOUTH);

        pack();
    }

    /**
     * data[0] is the element name, data[1] the error message.
     */
    public void setData(String[] data)
    {
        // The array needs at least two entries: with only one, the name is set and then data[1]
        // throws ArrayIndexOutOfBoundsException.
        label_name.setText(data[0]);
        textarea_message.setText(data[1]);
        // Packing again lets the window resize to the preferred size of the new label text.
        pack();
    }
}
