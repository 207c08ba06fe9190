package zennezo.objects;

import zennezo.common.IPAddress;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A host drawn as a label, on the one network it was made for.
 */
public class Host extends JLabel implements ZenneZoItem {
	private static final long serialVersionUID = 1L;
	private Network network;

	public Host(Network theNetwork) {
		super("Host", SwingConstants.CENTER);
		setFont(new Font("Tahoma", Font.BOLD, 11));
		network = theNetwork;
	}

	public Network getNetwork() {
		return network;
	}

	/**
	 * The host's address on its network, taken from the pool when the network has none for it.
	 */
	public IPAddress getIP() {
		return network.allocateIP(this);
	}

	public void dispatchEvent() {
	}

	public Component getjComponent() {
		return this;
	}
}
