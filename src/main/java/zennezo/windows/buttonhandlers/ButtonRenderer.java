/*
 * Renders the routing table's button column: one shared button takes each cell's value as its text
 * and is returned for painting every such cell.
 */
package zennezo.windows.buttonhandlers;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws the cell's value as a button.
 */
public class ButtonRenderer extends JButton implements TableCellRenderer {
	private static final long serialVersionUID = 1L;

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		setText(String.valueOf(value));
		return this;
	}
}
