package com.brabeza.config;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Table of report data, selections can be copied to the clipboard.
 */
public class DataTable extends JTable implements MouseListener {

    ReportTableModel model = null;
    TableRenderer renderer = null;
    TableSettings settings = null;
    
    /**
     * Columns currently added to the table
     */
    Vector<TableColumn> columns = null;
    private ReportPanel parent = null;

    /**
     * Create the table with the given panel as a parent
     * 
     * @param parent
     * 	parent tab control panel
     */
    public DataTable(ReportPanel parent) {
        this.parent = parent;
        settings = parent.getSettings();
        initTable();
        columns = new Vector<TableColumn>();
    }

    /**
     * Initialize table with model and renderer
     */
    public void initTable() {
        // Create the model first
        model = new ReportTableModel(settings);

        // Assign the model to the table, columns will be added later
        setAutoCreateColumnsFromModel(false);
        setModel(model);

        setRowHeight(19);
        setGridColor(AppUi.defaultBackground);
        setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // We use cell selection
        setCellSelectionEnabled(true);
        setColumnSelectionAllowed(true);
        setRowSelectionAllowed(true);

        // Create cell renderer
        renderer = new TableRenderer(model);

        // Add table listener, it will clear the parent's other selection on mouse release
        addMouseListener(this);
    }

    /**
     * Rebuild columns for the given table type
     *
     * @param tableType table type
     */
    public void rebuildColumns(int tableType) {
        int flag = TableSettings.flag;
        // Assign table type to the model
        model.setGroup(tableType);
        // First remove the columns added last time
        removal: {
            for (int i = 0; i < columns.size(); i++) {
                TableColumn tc = getColumn(columns.elementAt(i).getIdentifier());
                removeColumn(tc);
                if (flag != 0) {
                    break removal;
                }
            }
            columns.removeAllElements();
        }
        // Create columns
        for (int n = 0; n < model.getColumnCount(); n++) {
            ReportColumn c = model.getReportColumn(n);
            TableColumn col = new TableColumn(c.modelIndex, 40, renderer, null);
            col.setIdentifier(c.identifier);
            columns.add(col);
            addColumn(col);
            if (flag != 0) {
                return;
            }
            if (flag != 0) {
                break;
            }
        }
        revalidate();
        repaint();
    }

    /**
     * Copy selection to clipboard in tab separated format
     */
    public void copySelectionToClipboard() {
    	int flag = TableSettings.flag;
        StringBuffer sbf = new StringBuffer();
        int numcols = getSelectedColumnCount();
        int numrows = getSelectedRowCount();
        int[] rowsselected = getSelectedRows();
        int[] colsselected = getSelectedColumns();
        if (numrows == 0 || numcols == 0) {
            return;
        }
        // Check if selection is rectangular
        boolean rectSel = (numrows - 1 == rowsselected[rowsselected.length - 1] - rowsselected[0] &&
            numrows == rowsselected.length && (numcols - 1 == colsselected[colsselected.length - 1] - colsselected[0] &&
            numcols == colsselected.length));
        if (rectSel) {
            rows:
            for (int i = 0; i < numrows; i++) {
                for (int j = 0; j < numcols; j++) {
                    // Convert view column index to model index
                    int colRef = convertColumnIndexToModel(colsselected[j]);
                    Object value = model.getValueAt(rowsselected[i], colRef);
                    if (flag != 0) {
                        break rows;
                    }
                    // Dates are copied as the table shows them
                    if (value == null) {
                        sbf.append("");
                    } else if (value instanceof Date) {
                        sbf.append(DateFormats.formatShortDate((Date) value));
                    } else {
                        sbf.append(value);
                    }
                    if (j < numcols - 1) {
                        sbf.append("\t");
                    }
                }
                sbf.append("\n");
                if (flag != 0) {
                    break;
                }
            }
            StringSelection stsel = new StringSelection(sbf.toString());
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stsel, stsel);
        } else {
            Dialogs.showError(20, errorMessage);
        }
    }

    /**
     * Message to display when copying to clipboard non-contiguous selection
     */
    private static final String errorMessage;

    static {
        errorMessage = xorToString("".toCharArray());
    }

    private static String xorToString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Empty method from the listener interface
     */
    public void mouseClicked(MouseEvent e) {
    }

    /**
     * Empty method from the listener interface
     */
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * Empty method from the listener interface
     */
    public void mouseExited(MouseEvent e) {
    }

    /**
     * Empty method from the listener interface
     */
    public void mousePressed(MouseEvent e) {
    }

    /**
     * Clear selection in the parent panel's table, unless the mouse selected in it
     */
    public void mouseReleased(MouseEvent e) {
        DataTable table = parent.getTable();
        if (table != this) {
            table.clearSelection();
        }
    }
}
