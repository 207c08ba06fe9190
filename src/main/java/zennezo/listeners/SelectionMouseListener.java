/*
 * Handles clicks on the drawing board while an item waits for partners. A selected router is
 * linked to or unlinked from networks, a selected datagram gets its source or target host, and a
 * selected network gets its default gateway. The caller sets selectedObject, selectionClass and
 * source first. mouseClicked then finds the component under the pointer, edits the shared lists
 * and fields of Network, Router and Datagram directly, and marks the current choices with borders.
 */
package zennezo.listeners;

import zennezo.MainDrawBoard;
import zennezo.common.IPAddress;
import zennezo.objects.Datagram;
import zennezo.objects.Host;
import zennezo.objects.ZenneZoItem;
import zennezo.objects.Network;
import zennezo.objects.Router;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;

public class SelectionMouseListener implements MouseListener {
	MainDrawBoard board = null;
	/**
	 * Exact class a clicked component must have to be linked to a selected router; a subclass does
	 * not match.
	 */
	public Class selectionClass;
	public ZenneZoItem selectedObject = null;
	/**
	 * True when a datagram click sets the source host, false when it sets the target.
	 */
	public boolean source;

	public SelectionMouseListener(MainDrawBoard theBoard) {
		board = theBoard;
	}

	public void mouseClicked(MouseEvent event) {
		Component comp = board.getComponentAt(event.getPoint());
		if (selectedObject instanceof Router) {
			Router router = (Router) selectedObject;
			// The cast below needs selectionClass to be Network; clicks on other components are
			// ignored.
			if (!comp.getClass().equals(selectionClass)) {
				return;
			}
			Network net = (Network) comp;

			if (net.getIP() == null) {
				JOptionPane
						.showMessageDialog(
								board,
								"Unable connecting to router while network's IP addresses haven't defined.\nDefine network's IP addresses before connecting it to a router.",
								"Warning", JOptionPane.WARNING_MESSAGE);

				return;
			}

			// Clicking a network that is already linked unlinks it and frees the router's address
			// there; a network whose default gateway it was is left with none.
			if (router.networks.contains(comp)) {
				net.setBorder(BorderFactory.createEmptyBorder());

				router.networks.remove(comp);
				
				net.routers.remove(selectedObject);
				
				net.deAllocateIP(selectedObject);
				if (net.defaultGateway == selectedObject) {
					net.defaultGateway = null;
				}
			} else {
				IPAddress ip = net.allocateIP(selectedObject);
				if (ip != null) {
					net.setBorder(BorderFactory.createLineBorder(Color.GREEN));
					router.networks.add(comp);
					net.routers.add(selectedObject);
					// Only the first router linked to a network becomes its default gateway; later
					// links leave the gateway unchanged.
					if (net.routers.size() == 1) {
						net.defaultGateway = router;
					}
				} else {					
					JOptionPane
					.showMessageDialog(
							board,
							"Unable to connect router to selected network: IP addresses pool is empty.");
				}
			}
		} else if (selectedObject instanceof Datagram) {
			if (comp instanceof Host) {
				Datagram dg = (Datagram) selectedObject;
				Host oldHost = source ? dg.getSource() : dg.getTarget();
				if (oldHost != null)
					oldHost.setBorder(BorderFactory.createEmptyBorder());
				
				Host newHost = (Host) comp;
				
				// Clicking the host already chosen for this end clears it, so the datagram is left
				// with no host at that end.
				if (newHost.equals(oldHost)) {
					newHost.setBorder(BorderFactory.createEmptyBorder());
					newHost = null;
				} else {					
					newHost.setBorder(BorderFactory.createLineBorder(Color.GREEN));
				}
				
				if (source) {
					dg.setSource(newHost);
				} else {
					dg.setTarget(newHost);
				}
			}
		} else if (selectedObject instanceof Network) {
			Network net = (Network) selectedObject;
			Router defaultGateway = net.defaultGateway;
			// The current gateway is marked green on every click, even one that lands on a host or
			// on empty space.
			if (defaultGateway != null)
				defaultGateway.setBorder(BorderFactory
						.createLineBorder(Color.GREEN));

			if (comp instanceof Router) {
				Router r = (Router) comp;
				// Routers not linked to this network are ignored; when the gateway changes, the
				// old one goes back to blue.
				if (net.routers.contains(r)) {
					if (defaultGateway != null)
						defaultGateway.setBorder(BorderFactory
								.createLineBorder(Color.BLUE));

					r.setBorder(BorderFactory.createLineBorder(Color.GREEN));
					net.defaultGateway = r;
				}
			}
		}
	}

	public void mouseEntered(MouseEvent event) {
	}

	public void mouseExited(MouseEvent event) {
	}

	public void mousePressed(MouseEvent event) {
	}

	public void mouseReleased(MouseEvent event) {
	}

}
