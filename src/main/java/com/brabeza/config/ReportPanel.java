package com.brabeza.config;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The report: a table of the records that the filter tool bar selects. Ctrl+C copies its selection.
 */
public class ReportPanel extends JPanel implements FilterOwner, ChangeListener {

    private final TableSettings settings = new TableSettings();
    private final DataTable table;

    public ReportPanel() {
        super(new BorderLayout());
        table = new DataTable(this);
        table.getActionMap().put("copy", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                table.copySelectionToClipboard();
            }
        });
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public TableSettings getSettings() {
        return settings;
    }

    public DataTable getTable() {
        return table;
    }

    public void refresh(boolean full, FilterToolBar toolBar) {
        table.model.reload();
    }

    /**
     * Redraws the dates when the preferences change.
     */
    public void valueChanged(String key, String value, String oldValue) {
        table.repaint();
    }
}
