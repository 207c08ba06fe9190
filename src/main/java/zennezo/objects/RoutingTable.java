package zennezo.objects;

import zennezo.common.IPAddress;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

/**
 * A router's routing table, edited in place by RouterProperties. Columns: destination, netmask,
 * next hop, interface and the remove button. What the table holds when the editor opens is what a
 * rollback returns to.
 */
public class RoutingTable extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	public List entries = new ArrayList();
	private List savedEntries = new ArrayList();
	private Router router;
	private JLabel errMsg = null;

	public RoutingTable(Router theRouter) {
		router = theRouter;
	}

	public int getRowCount() {
		return entries.size();
	}

	public int getColumnCount() {
		return 5;
	}

	public Object getValueAt(int row, int column) {
		RoutingTableEntry rte = (RoutingTableEntry) entries.get(row);
		switch (column) {
		case 0:		return rte.net;
		case 1:		return rte.cidr;
		case 2:		return rte.gateway;
		case 3:		return rte.ifc;
		default:	return "Remove";
		}
	}

	public boolean isCellEditable(int row, int column) {
		return true;
	}

	public void setValueAt(Object value, int row, int column) {
		RoutingTableEntry rte = (RoutingTableEntry) entries.get(row);
		String text = (value == null) ? "" : value.toString().trim();
		switch (column) {
		case 0:		rte.net = text; break;
		case 1:		rte.cidr = text; break;
		case 2:		rte.gateway = text; break;
		case 3:		rte.ifc = text; break;
		}
	}

	/**
	 * Keeps the rows as they are now, for rollbackAfterChange; row errors show in theErrMsg.
	 */
	public void openedInEditor(JLabel theErrMsg) {
		errMsg = theErrMsg;
		Iterator it = entries.iterator();
		while (it.hasNext()) {
			((RoutingTableEntry) it.next()).backup();
		}
		savedEntries = new ArrayList(entries);
	}

	/**
	 * Called when the selection moves from row src to row trg: tells whether the row left is valid.
	 */
	public void selectionChanged(int src, int trg) {
		if (src >= 0 && src < entries.size() && !((RoutingTableEntry) entries.get(src)).isValid()) {
			errMsg.setText("Line " + (src + 1) + " is not valid");
		} else {
			errMsg.setText("");
		}
	}

	public void addRow() {
		entries.add(new RoutingTableEntry());
		fireTableDataChanged();
	}

	public void clear() {
		entries.clear();
		fireTableDataChanged();
	}

	/**
	 * One row for each linked network, delivered directly there: the next hop is the router's own
	 * address on that network.
	 */
	public void addEntriesForInterface() {
		Iterator it = router.networks.iterator();
		while (it.hasNext()) {
			Network net = (Network) it.next();
			RoutingTableEntry rte = new RoutingTableEntry();
			rte.net = net.getIP().getIPStr();
			rte.cidr = String.valueOf(net.getIsCIDR() ? net.getCIDR() : net.getIP().getIPClass());
			rte.gateway = router.getIP(net).getIPStr();
			rte.ifc = net.getIP().getIPStr();
			entries.add(rte);
		}
		fireTableDataChanged();
	}

	/**
	 * A row for every destination, 0.0.0.0 / 0; its next hop and interface are left to the user.
	 */
	public void addDefaultEntry() {
		RoutingTableEntry rte = new RoutingTableEntry();
		rte.net = "0.0.0.0";
		rte.cidr = "0";
		entries.add(rte);
		fireTableDataChanged();
	}

	/**
	 * Returns null when every row is valid, else a message naming the first invalid line.
	 */
	public String validateData() {
		for (int i = 0; i < entries.size(); i++) {
			if (!((RoutingTableEntry) entries.get(i)).isValid()) {
				return "Line " + (i + 1) + " is not valid:\n"
						+ "each line needs a network address, a netmask, a next hop and an interface.";
			}
		}
		return null;
	}

	public void commitData() {
		Iterator it = entries.iterator();
		while (it.hasNext()) {
			RoutingTableEntry rte = (RoutingTableEntry) it.next();
			rte.backup();
			rte.commit();
		}
		savedEntries = new ArrayList(entries);
	}

	/**
	 * Brings back the rows kept when the editor opened, with their values as they were then.
	 */
	public void rollbackAfterChange() {
		entries = new ArrayList(savedEntries);
		Iterator it = entries.iterator();
		while (it.hasNext()) {
			((RoutingTableEntry) it.next()).rollback();
		}
		fireTableDataChanged();
	}

	/**
	 * The matching entry with the longest prefix for ip, or null when none matches.
	 */
	public RouteTestResult findRoute(IPAddress ip) {
		RouteTestResult best = null;
		Iterator it = entries.iterator();
		while (it.hasNext()) {
			RouteTestResult rtr = ((RoutingTableEntry) it.next()).findMatch(ip);
			if (rtr != null && (best == null || rtr.bits > best.bits)) {
				best = rtr;
			}
		}
		return best;
	}
}
