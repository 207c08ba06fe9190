package zennezo.windows.buttonhandlers;

import zennezo.objects.RoutingTable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

/**
 * A button cell whose click removes its row from the routing table.
 */
public class ButtonEditor extends DefaultCellEditor implements ActionListener {
	private static final long serialVersionUID = 1L;
	private JButton button = new JButton();
	private RoutingTable routingTable;
	private int row;

	public ButtonEditor(JCheckBox checkBox, JTable table, RoutingTable theRoutingTable) {
		super(checkBox);
		routingTable = theRoutingTable;
		button.addActionListener(this);
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int theRow, int column) {
		row = theRow;
		button.setText(String.valueOf(value));
		return button;
	}

	public Object getCellEditorValue() {
		return button.getText();
	}

	public void actionPerformed(ActionEvent e) {
		// Editing stops first, so the table writes this cell before its row goes.
		fireEditingStopped();
		routingTable.entries.remove(row);
		routingTable.fireTableDataChanged();
	}
}
