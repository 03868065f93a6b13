package observer;

import java.awt.Font;
import java.util.Locale;

/**
 * Settings of the program: language of the texts, country of the number formats, fonts and the
 * length of the name fields in the dialogs.
 */
public class OCConfig {

    // Texte nur in Deutsch vorhanden
    private final Locale language = Locale.GERMAN;
    // Zahlen mit Dezimalkomma
    private final Locale country = Locale.GERMANY;

    private final Font fontDialog = new Font(Font.DIALOG, Font.PLAIN, 12);
    private final Font fontDialogInput = new Font(Font.DIALOG_INPUT, Font.PLAIN, 12);
    private final Font fontMenu = new Font(Font.DIALOG, Font.PLAIN, 12);
    private final Font fontMenuAccelerator = new Font(Font.DIALOG, Font.PLAIN, 10);

    private final int lengthName = 20;

    public Locale getLanguage() {
        return language;
    }

    public Locale getCountry() {
        return country;
    }

    public Font getFontDialog() {
        return fontDialog;
    }

    public Font getFontDialogInput() {
        return fontDialogInput;
    }

    public Font getFontMenu() {
        return fontMenu;
    }

    public Font getFontMenuAccelerator() {
        return fontMenuAccelerator;
    }

    public int getLengthName() {
        return lengthName;
    }
}
