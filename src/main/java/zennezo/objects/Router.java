package zennezo.objects;

import zennezo.common.IPAddress;

import java.awt.Component;
import java.awt.Font;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A router drawn as a label. It is linked to networks and takes an address from each one's pool.
 */
public class Router extends JLabel implements ZenneZoItem {
	private static final long serialVersionUID = 1L;
	public List networks = new LinkedList();
	public RoutingTable routingTable = new RoutingTable(this);

	public Router() {
		super("Router", SwingConstants.CENTER);
		setFont(new Font("Tahoma", Font.BOLD, 11));
	}

	/**
	 * The router's address on net, taken from the network's pool on the first call.
	 */
	public IPAddress getIP(Network net) {
		return net.allocateIP(this);
	}

	public void dispatchEvent() {
	}

	public Component getjComponent() {
		return this;
	}
}
