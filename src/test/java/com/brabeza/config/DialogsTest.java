/*
 * Uses a Robot to show that a Dialogs.show message can be clicked away while another modal dialog
 * is open. The modal dialog opens through invokeLater and the message through invokeAndWait. The
 * message window's first button is then found and pressed with real mouse input, and the test
 * checks that the message stopped showing.
 */
package com.brabeza.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Runs off the event thread: a modal dialog holds that thread until it is closed.
 */
public class DialogsTest {

    /**
     * Searches depth-first and returns the first JButton in component order, or null if there is
     * none.
     */
    private static JButton findButton(Container container) {
        for (Component component : container.getComponents()) {
            JButton button = component instanceof JButton ? (JButton) component
                    : component instanceof Container ? findButton((Container) component) : null;
            if (button != null) {
                return button;
            }
        }
        return null;
    }

    @Test
    public void messageCanBeAnsweredUnderAModalDialog() throws Exception {
        Robot robot = new Robot();
        JDialog modal = new JDialog((Window) null, "Preferences", JDialog.DEFAULT_MODALITY_TYPE);
        modal.setSize(300, 200);
        // invokeLater, because setVisible on a modal dialog blocks until it is closed.
        SwingUtilities.invokeLater(() -> modal.setVisible(true));
        // The pauses give windows time to reach the screen, which Robot input needs.
        robot.delay(500);
        SwingUtilities.invokeAndWait(() -> Dialogs.show(20, "Some values are missing."));
        robot.waitForIdle();
        robot.delay(500);
        // One-element arrays carry values out of the lambdas, since captured locals must be
        // effectively final.
        Window[] message = new Window[1];
        Point[] ok = new Point[1];
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                // Leaving out the modal dialog picks the message; if several windows qualify, the
                // last one wins.
                if (window.isShowing() && window instanceof JDialog && window != modal) {
                    message[0] = window;
                    JButton button = findButton(window);
                    Point point = button.getLocationOnScreen();
                    // Aims at the button's centre so the click lands inside it.
                    ok[0] = new Point(point.x + button.getWidth() / 2, point.y + button.getHeight() / 2);
                }
            }
        });
        assertNotNull(message[0]);
        robot.mouseMove(ok[0].x, ok[0].y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        robot.delay(500);
        boolean[] showing = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            showing[0] = message[0].isShowing();
            // The modal dialog is disposed on the event thread in the same step that reads the
            // result.
            modal.dispose();
        });
        assertFalse(showing[0]);
    }
}
