/*
 * Panel with a BoxLayout along one axis and a fixed preferred and maximum size. Each add method
 * creates a Swing control, appends it to the panel and returns it typed, so callers can configure
 * it after adding. addRadio and addCombo are second names that delegate to addRadioButton and
 * addComboBox.
 */
package com.brabeza.config;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel of a given size laid out along one axis; each add method adds a control and returns it.
 */
public class BasePanel extends JPanel {

    /**
     * A vertical panel with the given gaps around its contents.
     */
    public BasePanel(Dimension size, int width, int height) {
        // width gives the left and right gaps and height the top and bottom gaps.
        this(size, BoxLayout.Y_AXIS);
        setBorder(BorderFactory.createEmptyBorder(height, width, height, width));
    }

    public BasePanel(Dimension size, int axis) {
        setLayout(new BoxLayout(this, axis));
        setPreferredSize(size);
        // Setting the maximum to the preferred size stops the panel from growing inside an
        // enclosing BoxLayout; left alignment lines it up with its siblings.
        setMaximumSize(size);
        setAlignmentX(LEFT_ALIGNMENT);
    }

    public Component addComponent(Component component) {
        return add(component);
    }

    public void addComponents(Component[] components) {
        for (Component component : components) {
            addComponent(component);
        }
    }

    public JLabel addLabel(String text) {
        // These casts hold because Container.add returns the component it was given.
        return (JLabel) add(new JLabel(text));
    }

    public JLabel addIconLabel(String text, ImageIcon icon) {
        return (JLabel) add(new JLabel(text, icon, JLabel.LEFT));
    }

    public StyledLabel addStyledLabel(StyledLabel label) {
        return (StyledLabel) add(label);
    }

    public Component addGlue() {
        return add(Box.createHorizontalGlue());
    }

    /**
     * A radio button whose action command is its label.
     */
    public JRadioButton addRadioButton(String label, boolean selected) {
        JRadioButton button = new JRadioButton(label, selected);
        // With the action command set to the label, a ButtonGroup's selected model reports the
        // chosen button's text.
        button.setActionCommand(label);
        return (JRadioButton) add(button);
    }

    public JRadioButton addRadio(String label, boolean selected) {
        return addRadioButton(label, selected);
    }

    public JCheckBox addCheckBox(String label, boolean selected) {
        return (JCheckBox) add(new JCheckBox(label, selected));
    }

    public NumberField addNumberField(String text, int min, int max, int columns) {
        NumberField field = new NumberField(text, columns);
        field.setRange(min, max);
        return (NumberField) add(field);
    }

    public JComboBox addComboBox(Vector items, Object selected) {
        JComboBox box = new JComboBox(items);
        box.setSelectedItem(selected);
        // The maximum is pinned to the preferred size after the selection is set, so the box
        // doesn't stretch along the layout axis.
        box.setMaximumSize(box.getPreferredSize());
        return (JComboBox) add(box);
    }

    public JComboBox addCombo(Vector items, Object selected) {
        return addComboBox(items, selected);
    }
}
