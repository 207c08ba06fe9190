package zennezo.objects;

import zennezo.MainDrawBoard;
import zennezo.common.IPAddress;

import java.awt.Component;
import java.awt.Font;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * A datagram drawn as a label: its source and target hosts, TTL and length. Sending it walks the
 * route the board's networks and routing tables give, from its source host.
 */
public class Datagram extends JLabel implements ZenneZoItem {
	private static final long serialVersionUID = 1L;
	private Host source = null;
	private Host target = null;
	private int ttl = 64;
	private int length = 1000;

	public Datagram() {
		super("Datagram", SwingConstants.CENTER);
		setFont(new Font("Tahoma", Font.BOLD, 11));
	}

	/**
	 * Works out the route, moves the label along it off the event thread, then shows the hops, the
	 * fragments and the outcome. The datagram's own TTL is left as it was.
	 */
	public void send() {
		final List hops = new LinkedList();
		final StringBuffer report = new StringBuffer("Route of the datagram:\n");
		IPAddress targetIP = target.getIP();
		Network net = source.getNetwork();
		hops.add(source);
		report.append("Host ").append(source.getIP().getIPStr()).append("\n");
		Router router = net.defaultGateway;
		// Only the source's own network, or a router's direct delivery, hands it to the target.
		boolean deliver = target.getNetwork() == net;
		int hopsLeft = ttl;
		String outcome = null;
		while (outcome == null) {
			if (!deliver && router == null) {
				outcome = "Not delivered: network " + net.getIP().getIPStr() + " has no default gateway";
				break;
			}
			cross(net, report);
			if (deliver) {
				hops.add(target);
				outcome = "Delivered to host " + targetIP.getIPStr();
				break;
			}
			hops.add(router);
			String routerStr = router.getIP(net).getIPStr();
			report.append("Router ").append(routerStr).append("\n");
			if (--hopsLeft <= 0) {
				outcome = "Discarded at router " + routerStr + ": TTL expired";
				break;
			}
			RouteTestResult route = router.routingTable.findRoute(targetIP);
			Network out = null;
			Iterator it = router.networks.iterator();
			while (route != null && it.hasNext()) {
				Network n = (Network) it.next();
				if (route.ifc.equals(n.getIP())) {
					out = n;
				}
			}
			if (out == null) {
				outcome = "Not delivered: router " + routerStr + " has no route to " + targetIP.getIPStr();
			} else if (route.nextHop.equals(router.getIP(out))) {
				deliver = target.getNetwork() == out;
				if (!deliver) {
					outcome = "Not delivered: the target is not on network " + out.getIP().getIPStr()
							+ " of router " + routerStr;
				}
			} else {
				router = out.getRouter(route.nextHop);
				if (router == null) {
					outcome = "Not delivered: no router has next hop address " + route.nextHop.getIPStr()
							+ " on network " + out.getIP().getIPStr();
				}
			}
			net = out;
		}
		report.append(outcome);
		new Thread(new Runnable() {
			public void run() {
				Iterator it = hops.iterator();
				while (it.hasNext()) {
					final Component hop = (Component) it.next();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							setLocation(hop.getX(), hop.getY() + hop.getHeight());
							MainDrawBoard.staticInstance.repaint();
						}
					});
					try {
						Thread.sleep(400);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						JOptionPane.showMessageDialog(MainDrawBoard.staticInstance, report.toString(),
								"Datagram Sent", JOptionPane.INFORMATION_MESSAGE);
					}
				});
			}
		}).start();
	}

	/**
	 * Notes the network crossed, and the fragments when the datagram is longer than its MTU.
	 */
	private void cross(Network net, StringBuffer report) {
		report.append("  network ").append(net.getIP().getIPStr());
		if (length > net.getMTU()) {
			report.append(" in ").append((length + net.getMTU() - 1) / net.getMTU()).append(" fragments");
		}
		report.append("\n");
	}

	public Host getSource() {
		return source;
	}

	public void setSource(Host theSource) {
		source = theSource;
	}

	public Host getTarget() {
		return target;
	}

	public void setTarget(Host theTarget) {
		target = theTarget;
	}

	public int getTTL() {
		return ttl;
	}

	public void setTTL(int theTTL) {
		ttl = theTTL;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int theLength) {
		length = theLength;
	}

	public void dispatchEvent() {
	}

	public Component getjComponent() {
		return this;
	}
}
