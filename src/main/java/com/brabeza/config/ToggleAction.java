package com.brabeza.config;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * Shows or hides the status line; the button reads its name while the line can be shown.
 */
public class ToggleAction extends AbstractAction {

    public ToggleAction(EntryPanel panel, String name) {
        super(name);
    }

    public void actionPerformed(ActionEvent e) {
        boolean show = ((AbstractButton) e.getSource()).getText().equals(getValue(NAME));
        StatusBar.getLabel().setVisible(show);
        EntryPanel.setToggleText(show);
    }
}
