package omniGUIPart;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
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
        getContentPane().setLayout(new GridBagLayout());

        JLabel label_element = new JLabel(langBundle.getString("Fehlermeldung_Element"));
        label_element.setFont(ocConfig.getFontDialog());
        getContentPane().add(label_element, constraints(0, 0));

        label_name = new JLabel();
        label_name.setFont(ocConfig.getFontDialog());
        getContentPane().add(label_name, constraints(1, 0));

        textarea_message = new JTextArea(4, ocConfig.getLengthName() * 2);
        textarea_message.setFont(ocConfig.getFontDialogInput());
        textarea_message.setEditable(false);
        textarea_message.setLineWrap(true);
        textarea_message.setWrapStyleWord(true);
        GridBagConstraints gridBagConstraints = constraints(0, 1);
        gridBagConstraints.gridwidth = 2;
        getContentPane().add(textarea_message, gridBagConstraints);

        JButton button_okay = new JButton(langBundle.getString("Option_Ok"));
        button_okay.setFont(ocConfig.getFontDialog());
        button_okay.addActionListener(evt -> dispose());
        gridBagConstraints = constraints(1, 2);
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        getContentPane().add(button_okay, gridBagConstraints);

        pack();
    }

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
     * data[0] is the element name, data[1] the error message.
     */
    public void setData(String[] data)
    {
        label_name.setText(data[0]);
        textarea_message.setText(data[1]);
        pack();
    }
}
