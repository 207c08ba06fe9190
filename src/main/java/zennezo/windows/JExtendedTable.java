/*
 * A JTable over a RoutingTable model that reports each multi-row selection move to the model as a
 * source row and a target row.
 */
package zennezo.windows;

import zennezo.objects.RoutingTable;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;

public class JExtendedTable extends JTable {
	
	private static final long serialVersionUID = 1L;
	private RoutingTable routingTable;
	
	public JExtendedTable(RoutingTable theRoutingTable){
		super(theRoutingTable);
		routingTable = theRoutingTable;
	}
	
	public void valueChanged(ListSelectionEvent e){
		super.valueChanged(e);
		// A change covering a single index is ignored. Otherwise the end that is now selected is
		// the target: moving the selection from row 2 to row 5 gives first 2, last 5, selected 5,
		// so src is 2 and trg is 5.
		if (e.getFirstIndex() == e.getLastIndex())
			return;
		int src,trg;
		if (e.getFirstIndex() == getSelectedRow()){
			src = e.getLastIndex();
			trg = e.getFirstIndex();
		}else{
			trg = e.getLastIndex();
			src = e.getFirstIndex();
		}
		routingTable.selectionChanged(src,trg);
	}
	
}
