/*
 * Window for editing a router's routing table, shown through a JExtendedTable over the router's
 * own RoutingTable model. The Next Hop and Interface cells are edited through combo boxes filled
 * from the router's networks, and the last column holds a remove-line button. Edits go straight
 * into the model. Save ends any open cell edit, validates and commits the table. Cancel, or a
 * confirmed window close, calls rollbackAfterChange. The remaining buttons add, clear or generate
 * rows directly in the model.
 */
package zennezo.windows;

import zennezo.objects.Network;
import zennezo.objects.Router;
import zennezo.objects.RoutingTable;
import zennezo.windows.buttonhandlers.ButtonEditor;
import zennezo.windows.buttonhandlers.ButtonRenderer;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Iterator;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class RouterProperties extends JFrame implements ActionListener,	WindowListener {

	private static final long serialVersionUID = 1L;

	private Router router;
	private JComboBox interfaces;
	private JComboBox gateways;

	private JTable routing_table;
	private RoutingTable tableModel;

	/**
	 * Red label handed to the model through openedInEditor.
	 */
	private JLabel errMsg = null;

	public RouterProperties(Router theRouter) {
		init(theRouter);
	}

	private void init(Router theRouter) {
		router = theRouter;

		setTitle("Router Properties");
		Container c = getContentPane();
		c.setLayout(new GridLayout(0, 1));
		setSize(new Dimension(480, 310));
		setResizable(false);

		JPanel routing_table_panel = new JPanel();
		routing_table_panel.setSize(new Dimension(480, 270));
		c.add(routing_table_panel);

		errMsg = new JLabel("");
		Font font = new Font("Tahoma", Font.BOLD, 12);
		errMsg.setFont(font);
		errMsg.setForeground(Color.red);
		errMsg.setSize(errMsg.getPreferredSize());
		errMsg.setLocation(1, 1);
		routing_table_panel.add(errMsg);

		// create table and assign table model
		tableModel = router.routingTable;
		// The model is the router's own table object, so edits reach it at once; Cancel and a
		// confirmed close undo them through rollbackAfterChange.
		tableModel.openedInEditor(errMsg);
		routing_table = new JExtendedTable(tableModel);
		JScrollPane scrollpane = new JScrollPane(routing_table);
		scrollpane.setPreferredSize(new Dimension(450, 180));
		scrollpane.setMaximumSize(new Dimension(450, 180));
		routing_table_panel.add(scrollpane);

		// table column model
		TableColumn column = null;
		column = routing_table.getColumnModel().getColumn(0);
		column.setHeaderValue("Network Destination");

		column = routing_table.getColumnModel().getColumn(1);
		column.setHeaderValue("Netmask");
		
		gateways = new JComboBox();
		interfaces = new JComboBox();

		// The interface choices are each attached network's IP. The gateway choices are the IP
		// that allocateIP returns for every router of every attached network.
		Iterator it = router.networks.iterator();
		while (it.hasNext()) {
			Network net = (Network) it.next();
			interfaces.addItem(net.getIP().getIPStr());
			
			Iterator rIt = net.routers.iterator();
			while(rIt.hasNext()){
				Router netRouter = (Router)rIt.next();
				gateways.addItem(net.allocateIP(netRouter).getIPStr());
			}
				
		}
		
		
		column = routing_table.getColumnModel().getColumn(2);
		column.setHeaderValue("Next Hop");
		column.setCellEditor(new DefaultCellEditor(gateways));

		column = routing_table.getColumnModel().getColumn(3);
		column.setHeaderValue("Interface");
		column.setCellEditor(new DefaultCellEditor(interfaces));

		column = routing_table.getColumnModel().getColumn(4);
		column.setHeaderValue("Remove line");
		column.setCellEditor(new ButtonEditor(new JCheckBox(),
				routing_table, tableModel));
		column.setCellRenderer(new ButtonRenderer());

		// buttons
		JButton btn = new JButton("Save");
		btn.addActionListener(this);
		routing_table_panel.add(btn);

		btn = new JButton("Cancel");
		btn.addActionListener(this);
		routing_table_panel.add(btn);

		btn = new JButton("Clear");
		btn.addActionListener(this);
		routing_table_panel.add(btn);

		btn = new JButton("Add new Line");
		btn.addActionListener(this);
		routing_table_panel.add(btn);
		
		// The two generating buttons appear only when the router has at least one network.
		if (router.networks.size() != 0){
			btn = new JButton("Add entries for each interface");
			btn.addActionListener(this);
			routing_table_panel.add(btn);
			
			btn = new JButton("Add default entry");
			btn.addActionListener(this);
			routing_table_panel.add(btn);
		}	
		
		addWindowListener(this);
		// DO_NOTHING_ON_CLOSE leaves closing to windowClosing, which asks before discarding the
		// changes.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		// Commands are the button labels, compared ignoring case.
		if (command.equalsIgnoreCase("Add new Line")) {
			tableModel.addRow();
		} else if (command.equalsIgnoreCase("Cancel")) {
			tableModel.rollbackAfterChange();
			this.dispose();
		} else if (command.equalsIgnoreCase("Save")) {
			// validate and save table info.
			if (routing_table.isEditing()) {
				int row = routing_table.getSelectedRow();
				int column = routing_table.getSelectedColumn();
				TableCellEditor tce = routing_table.getCellEditor(row, column);
				tce.stopCellEditing();
			}
			// validateData returns null for a valid table and a message otherwise; on an error the
			// window stays open.
			String msg = tableModel.validateData();
			if (msg != null)
				JOptionPane.showMessageDialog(this, msg, "Error",
						JOptionPane.ERROR_MESSAGE);
			else {
				tableModel.commitData();
				dispose();
			}
		} else if (command.equalsIgnoreCase("Clear")) {
			router.routingTable.clear();
		} else if (command.equalsIgnoreCase("Add entries for each interface")) {
			router.routingTable.addEntriesForInterface();
		} else if (command.equalsIgnoreCase("Add default entry")) {
			router.routingTable.addDefaultEntry();
		}
	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowClosing(WindowEvent event) {
		if (JOptionPane
				.showConfirmDialog(this,
						"All changes are going to be discarted. Are you sure?",
						"Close window", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			tableModel.rollbackAfterChange();
			this.dispose();
		} else {
			// Answering No leaves the window open, because the close operation does nothing by
			// itself.
			event.setSource(null);
		}
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

}
