package zennezo;

import static org.junit.Assert.*;
import static zennezo.Ui.*;

import zennezo.objects.Network;
import zennezo.objects.Router;
import zennezo.objects.RoutingTableEntry;

import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

/**
 * The routing table editor, opened on a router linked to two networks.
 */
public class RouterPropertiesTest {
	MainDrawBoard board;
	Router router;
	JFrame props;
	JTable table;

	@Before
	public void open() throws Exception {
		board = start();
		Network n1 = network(board, 50, 60, "10.0.0.0", 8);
		Network n2 = network(board, 300, 60, "20.0.0.0", 16);
		router = router(board, 100, 200, n1, n2);
		router(board, 300, 200, n2);
	}

	/**
	 * Must run before choose() or press(props, ...), since it sets props and table.
	 */
	void edit() throws Exception {
		doubleClick(board, router);
		props = frame("Router Properties");
		table = find(props, JTable.class, null);
	}

	/** Picks a value from the cell's list, as the user does. */
	void choose(int row, int column, String value) throws Exception {
		run(() -> {
			// Choosing from the combo box commits the value and ends editing, which the assertion
			// checks.
			table.editCellAt(row, column);
			((JComboBox) table.getEditorComponent()).setSelectedItem(value);
			assertFalse(table.isEditing());
		});
	}

	String row(int i) {
		return ((RoutingTableEntry) router.routingTable.entries.get(i)).toString();
	}

	@Test
	public void editLinesAndSave() throws Exception {
		edit();
		press(props, "Add new Line");
		run(() -> {
			table.setValueAt("30.0.0.0", 0, 0);
			table.setValueAt("255.0.0.0", 0, 1);
		});
		choose(0, 2, "20.0.0.2");
		choose(0, 3, "20.0.0.0");
		press(props, "Add entries for each interface");
		assertEquals("10.0.0.0 / 8 / 10.0.0.1 / 10.0.0.0", row(1));
		assertEquals("20.0.0.0 / 16 / 20.0.0.1 / 20.0.0.0", row(2));
		press(props, "Add default entry");
		assertEquals(4, table.getRowCount());

		press(props, "Save");
		// Save refuses the still empty default entry, counting lines from 1, and leaves the frame
		// open.
		assertTrue(answer("OK").contains("Line 4 is not valid"));
		assertTrue(props.isShowing());
		run(() -> {
			// Column 4's editor is a button that deletes its row, and the deletion is already in
			// entries before Save.
			table.editCellAt(3, 4);
			((JButton) table.getEditorComponent()).doClick(0);
		});
		assertEquals(3, router.routingTable.entries.size());
		press(props, "Save");
		assertFalse(props.isShowing());

		edit();
		assertEquals(3, table.getRowCount());
		assertEquals("30.0.0.0", table.getValueAt(0, 0));
		assertEquals("20.0.0.2", table.getValueAt(0, 2));
		assertEquals("20.0.0.0", table.getValueAt(0, 3));
	}

	@Test
	public void cancelAndClosingRollBack() throws Exception {
		edit();
		press(props, "Add entries for each interface");
		press(props, "Save");

		edit();
		// Clear and a new line are both undone by Cancel, back to the two saved interface entries.
		press(props, "Clear");
		assertEquals(0, table.getRowCount());
		press(props, "Add new Line");
		press(props, "Cancel");
		assertEquals(2, router.routingTable.entries.size());

		edit();
		run(() -> table.setValueAt("99.0.0.0", 0, 0));
		press(props, "Add new Line");
		later(() -> props.dispatchEvent(new WindowEvent(props, WindowEvent.WINDOW_CLOSING)));
		// Closing with unsaved changes asks first; No keeps the frame and the edits, Yes discards
		// them and restores row 0.
		assertTrue(answer("No").contains("discarted"));
		assertTrue(props.isShowing());
		assertEquals(3, router.routingTable.entries.size());
		later(() -> props.dispatchEvent(new WindowEvent(props, WindowEvent.WINDOW_CLOSING)));
		answer("Yes");
		assertFalse(props.isShowing());
		assertEquals(2, router.routingTable.entries.size());
		assertEquals("10.0.0.0 / 8 / 10.0.0.1 / 10.0.0.0", row(0));
	}

	@Test
	public void leavingAnInvalidLineShowsItsError() throws Exception {
		edit();
		press(props, "Add new Line");
		press(props, "Add entries for each interface");
		JLabel errMsg = find(props, JLabel.class, null);
		// Row 0 is the blank added line: leaving it puts its error in the label, and then leaving
		// the valid row 1 empties the label again.
		run(() -> table.setRowSelectionInterval(0, 0));
		run(() -> table.setRowSelectionInterval(1, 1));
		assertEquals("Line 1 is not valid", errMsg.getText());
		run(() -> table.setRowSelectionInterval(2, 2));
		assertEquals("", errMsg.getText());
	}
}
