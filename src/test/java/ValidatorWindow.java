/*
 * Builds a CryptoAddressValidator and gathers its component tree into a flat, depth-first list, so
 * tests can find controls by type and position. Every read and write of those components runs on
 * the Swing event thread through invokeAndWait.
 */
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** A CryptoAddressValidator window, driven through its own components as a user would. */
class ValidatorWindow {
    private final List<Component> components = new ArrayList<>();

    ValidatorWindow(boolean checkBalance) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            collect(new CryptoAddressValidator().getContentPane());
            find(JCheckBox.class, 0).setSelected(checkBalance);
        });
    }

    /** Types the input, presses Analyze and returns the three fields once its result is shown. */
    String[] analyze(String input) throws Exception {
        press("", "Clear");
        String[] areas = press(input, "Analyze");
        // Clear left the left area empty, so text there means this Analyze has finished; 3000
        // polls of 10 ms bound the wait to about 30 seconds.
        for (int wait = 0; areas[0].isEmpty() && wait < 3000; wait++) {
            Thread.sleep(10);
            areas = read();
        }
        return areas;
    }

    String[] press(String input, String button) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            find(JTextField.class, 0).setText(input);
            components.stream().filter(JButton.class::isInstance).map(JButton.class::cast)
                    .filter(b -> b.getText().equals(button)).forEach(JButton::doClick);
        });
        return read();
    }

    /** The left and right areas and the input field, as they stand. */
    String[] read() throws Exception {
        String[] areas = new String[3];
        SwingUtilities.invokeAndWait(() -> {
            areas[0] = find(JTextArea.class, 0).getText();
            areas[1] = find(JTextArea.class, 1).getText();
            areas[2] = find(JTextField.class, 0).getText();
        });
        return areas;
    }

    private <T> T find(Class<T> type, int index) {
        // The index counts only components of the given type, so JTextArea 0 and 1 are the first
        // and second areas in tree order; no match gives null.
        return components.stream().filter(type::isInstance).skip(index).findFirst().map(type::cast).orElse(null);
    }

    private void collect(Component component) {
        components.add(component);
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                collect(child);
            }
        }
    }
}
