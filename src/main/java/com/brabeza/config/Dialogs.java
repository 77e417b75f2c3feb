package com.brabeza.config;

import java.awt.Dialog;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Messages to the user at a level (10 information, 20 warning, 30 error), to the
 * status bar and to the program's log. Message dialogs don't block the caller.
 */
public class Dialogs {

    public static void show(int level, String message) {
        int type = level >= 30 ? JOptionPane.ERROR_MESSAGE
                : level >= 20 ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
        JDialog dialog = new JOptionPane(Messages.get(message), type).createDialog(AppContext.mainFrame, null);
        dialog.setModal(false);
        // a modal dialog of the program doesn't block the message
        dialog.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        dialog.setVisible(true);
    }

    public static void showError(String message) {
        show(30, message);
    }

    public static void showError(int level, String message) {
        show(level, message);
    }

    public static void showWarning(String message) {
        show(20, message);
    }

    public static void showMessage(String message) {
        show(10, message);
    }

    public static void showMessage(int level, String message) {
        show(level, message);
    }

    public static void showNotice(int level, String message) {
        show(level, message);
    }

    public static void notice(int level, String message) {
        show(level, message);
    }

    public static void error(String message) {
        log(30, message);
    }

    public static void info(String message) {
        log(10, message);
    }

    /**
     * Shows the message and writes it to the log.
     */
    public static void report(int level, String message) {
        log(level, message);
        show(level, message);
    }

    public static void status(String message) {
        StatusBar.setText(message);
    }

    public static void log(int level, String message) {
        AppContext.log(level + " " + message);
    }
}
