package zennezo;

import zennezo.common.IPAddress;
import zennezo.listeners.MainMouseListener;
import zennezo.listeners.MenuListener;
import zennezo.listeners.NetworkPlacementListener;
import zennezo.listeners.SelectionMouseListener;
import zennezo.messages.HostSelectionMessage;
import zennezo.messages.NetworkSelectionMessage;
import zennezo.messages.RouterSelectionMessage;
import zennezo.objects.Datagram;
import zennezo.objects.Host;
import zennezo.objects.Network;
import zennezo.objects.Router;
import zennezo.objects.ZenneZoItem;
import zennezo.windows.ChooseDefaultGateway;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * The drawing board. Items are labels placed with setLocation; links are drawn as lines with the
 * router's or host's address on that network. Popup menus carry the commands MenuListener handles.
 */
public class MainDrawBoard extends JPanel {
	private static final long serialVersionUID = 1L;
	public static MainDrawBoard staticInstance = null;
	public ZenneZo zenneZo;
	public List networks = new LinkedList();
	public List routers = new LinkedList();
	public List datagrams = new LinkedList();
	public boolean firstClick = true;
	public JLabel startLabel = new JLabel("Right-click to get started");
	public boolean sourceAndTarget = false;
	public MenuListener menuListener;

	public JPopupMenu main_menu = new JPopupMenu();
	public JPopupMenu network_menu = new JPopupMenu();
	public JPopupMenu router_menu = new JPopupMenu();
	public JPopupMenu host_menu = new JPopupMenu();
	public JPopupMenu datagram_menu = new JPopupMenu();
	public JMenuItem addHost;
	public JMenuItem sendDatagram;

	private MainMouseListener mainMouseListener;
	private SelectionMouseListener selectionMouseListener;
	private JPanel selectionMessage;

	public MainDrawBoard(ZenneZo theZenneZo) {
		super(null);
		staticInstance = this;
		zenneZo = theZenneZo;
		setBackground(Color.WHITE);
		setPreferredSize(new Dimension(800, 640));

		menuListener = new MenuListener(this);
		addItem(main_menu, "Add Network", menuListener);
		addItem(main_menu, "Add Router", menuListener);
		addItem(main_menu, "Add Datagram", menuListener);
		addItem(main_menu, "Remove All", menuListener);
		JMenu examples = new JMenu("Examples");
		NetworkPlacementListener placementListener = new NetworkPlacementListener(this, menuListener);
		addItem(examples, "Star", placementListener);
		addItem(examples, "Loop", placementListener);
		addItem(examples, "Long", placementListener);
		main_menu.add(examples);

		addHost = addItem(network_menu, "Add Host", menuListener);
		addItem(network_menu, "Edit Network", menuListener);
		addItem(network_menu, "Set Default Gateway", menuListener);
		addItem(network_menu, "Remove Network", menuListener);

		addItem(router_menu, "Connect to networks", menuListener);
		addItem(router_menu, "Edit Routing Table", menuListener);
		addItem(router_menu, "Remove Router", menuListener);

		addItem(host_menu, "Remove Host", menuListener);

		addItem(datagram_menu, "Set Source & Target", menuListener);
		addItem(datagram_menu, "Set Source Only", menuListener);
		addItem(datagram_menu, "Set Target Only", menuListener);
		addItem(datagram_menu, "Edit Datagram", menuListener);
		sendDatagram = addItem(datagram_menu, "Send Datagram", menuListener);
		addItem(datagram_menu, "Remove Datagram", menuListener);

		mainMouseListener = new MainMouseListener(this);
		addMouseListener(mainMouseListener);
		addMouseMotionListener(mainMouseListener);
		selectionMouseListener = new SelectionMouseListener(this);

		startLabel.setFont(new Font("Tahoma", Font.BOLD, 14));
		startLabel.setBounds(300, 300, 220, 20);
		add(startLabel);
	}

	private JMenuItem addItem(JComponent menu, String command, ActionListener listener) {
		JMenuItem item = new JMenuItem(command);
		item.addActionListener(listener);
		menu.add(item);
		return item;
	}

	/**
	 * Gives a new item its look and a size large enough for its text.
	 */
	private void style(JLabel item, int width, int height, Color color) {
		item.setSize(width, height);
		item.setOpaque(true);
		item.setBackground(color);
	}

	public Network createNewNetwork() {
		Network net = new Network(this);
		style(net, 110, 50, new Color(204, 229, 255));
		return net;
	}

	public Router createNewRouter() {
		Router router = new Router();
		style(router, 70, 30, new Color(255, 221, 170));
		return router;
	}

	public Host createNewHost(Network net) {
		Host host = new Host(net);
		style(host, 60, 24, new Color(204, 255, 204));
		return host;
	}

	public Datagram createNewDatagram() {
		Datagram datagram = new Datagram();
		style(datagram, 70, 22, new Color(255, 204, 229));
		return datagram;
	}

	/**
	 * Deletes the network's hosts and unlinks its routers, freeing their addresses.
	 */
	public void removeNetworkConnections(Network net) {
		Iterator it = new ArrayList(net.hosts).iterator();
		while (it.hasNext()) {
			removeHost((Host) it.next());
		}
		it = net.routers.iterator();
		while (it.hasNext()) {
			Router router = (Router) it.next();
			router.networks.remove(net);
			net.deAllocateIP(router);
		}
		net.routers.clear();
		net.defaultGateway = null;
		repaint();
	}

	public void removeNetwork(Network net) {
		removeNetworkConnections(net);
		networks.remove(net);
		remove(net);
		repaint();
	}

	/**
	 * Networks whose default gateway the router is choose another first; then it is unlinked
	 * everywhere, and a network still left with it as gateway has none.
	 */
	public void removeRouter(Router router) {
		Iterator it = router.networks.iterator();
		while (it.hasNext()) {
			Network net = (Network) it.next();
			if (net.defaultGateway == router) {
				new ChooseDefaultGateway(net, router);
			}
		}
		it = router.networks.iterator();
		while (it.hasNext()) {
			Network net = (Network) it.next();
			net.routers.remove(router);
			net.deAllocateIP(router);
			if (net.defaultGateway == router) {
				net.defaultGateway = null;
			}
		}
		router.networks.clear();
		routers.remove(router);
		remove(router);
		repaint();
	}

	/**
	 * The host leaves its network and the board; datagrams lose it as source or target.
	 */
	public void removeHost(Host host) {
		host.getNetwork().hosts.remove(host);
		host.getNetwork().deAllocateIP(host);
		Iterator it = datagrams.iterator();
		while (it.hasNext()) {
			Datagram d = (Datagram) it.next();
			if (d.getSource() == host) {
				d.setSource(null);
			}
			if (d.getTarget() == host) {
				d.setTarget(null);
			}
		}
		remove(host);
		repaint();
	}

	public void removeDatagram(Datagram datagram) {
		datagrams.remove(datagram);
		remove(datagram);
		repaint();
	}

	/**
	 * Shows the message and hands clicks to the selection listener until its Done.
	 */
	private void enterSelection(ZenneZoItem item, Class selectionClass, JPanel message) {
		removeMouseListener(mainMouseListener);
		removeMouseMotionListener(mainMouseListener);
		addMouseListener(selectionMouseListener);
		selectionMouseListener.selectedObject = item;
		selectionMouseListener.selectionClass = selectionClass;
		selectionMessage = message;
		// At the bottom left, where the examples leave room.
		Dimension size = message.getPreferredSize();
		message.setBounds(0, getHeight() - size.height, size.width, size.height);
		add(message, 0);
		revalidate();
		repaint();
	}

	/**
	 * Clears the outlines, hides the message and gives clicks back to the main listener.
	 */
	private void exitSelection() {
		Component[] comps = getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof ZenneZoItem) {
				((JLabel) comps[i]).setBorder(BorderFactory.createEmptyBorder());
			}
		}
		removeMouseListener(selectionMouseListener);
		addMouseListener(mainMouseListener);
		addMouseMotionListener(mainMouseListener);
		remove(selectionMessage);
		repaint();
	}

	/**
	 * Linking the router to networks: those already linked are outlined green.
	 */
	public void enterSelectionMode(Router router) {
		enterSelection(router, Network.class, NetworkSelectionMessage.getInstance());
		Iterator it = router.networks.iterator();
		while (it.hasNext()) {
			((Network) it.next()).setBorder(BorderFactory.createLineBorder(Color.GREEN));
		}
	}

	public void exitSelectionMode() {
		exitSelection();
	}

	/**
	 * Choosing the network's default gateway: its routers outlined, the gateway green.
	 */
	public void enterSelectionMode(Network net) {
		enterSelection(net, Router.class, RouterSelectionMessage.getInstance(this));
		Iterator it = net.routers.iterator();
		while (it.hasNext()) {
			Router router = (Router) it.next();
			router.setBorder(BorderFactory.createLineBorder(router == net.defaultGateway ? Color.GREEN : Color.BLUE));
		}
	}

	public void exitRouterSelectionMode() {
		exitSelection();
	}

	/**
	 * Choosing the datagram's source or target host: the current one is outlined green.
	 */
	public void enterSelectionMode(Datagram datagram, boolean source) {
		selectionMouseListener.source = source;
		enterSelection(datagram, Host.class, HostSelectionMessage.getInstance(source));
		Host host = source ? datagram.getSource() : datagram.getTarget();
		if (host != null) {
			host.setBorder(BorderFactory.createLineBorder(Color.GREEN));
		}
	}

	/**
	 * After the source of Set Source & Target, goes on to choosing the target.
	 */
	public void exitHostSelectionMode() {
		Datagram datagram = (Datagram) selectionMouseListener.selectedObject;
		exitSelection();
		if (sourceAndTarget) {
			sourceAndTarget = false;
			enterSelectionMode(datagram, false);
		}
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		drawLinks(g, false);
	}

	/**
	 * The addresses are written over the items, so that a short link still shows its own.
	 */
	protected void paintChildren(Graphics g) {
		super.paintChildren(g);
		drawLinks(g, true);
	}

	/**
	 * The router-network and host-network links: their lines, or their addresses, read at each
	 * paint.
	 */
	private void drawLinks(Graphics g, boolean addresses) {
		Iterator it = routers.iterator();
		while (it.hasNext()) {
			Router router = (Router) it.next();
			Iterator nIt = router.networks.iterator();
			while (nIt.hasNext()) {
				Network net = (Network) nIt.next();
				drawLink(g, router, net, addresses ? router.getIP(net) : null);
			}
		}
		it = networks.iterator();
		while (it.hasNext()) {
			Network net = (Network) it.next();
			Iterator hIt = net.hosts.iterator();
			while (hIt.hasNext()) {
				Host host = (Host) hIt.next();
				drawLink(g, host, net, addresses ? host.getIP() : null);
			}
		}
	}

	/**
	 * A line between the centres of item and net, or, given ip, that address near the item.
	 */
	private void drawLink(Graphics g, Component item, Network net, IPAddress ip) {
		int x1 = item.getX() + item.getWidth() / 2, y1 = item.getY() + item.getHeight() / 2;
		int x2 = net.getX() + net.getWidth() / 2, y2 = net.getY() + net.getHeight() / 2;
		if (ip == null) {
			g.setColor(Color.GRAY);
			g.drawLine(x1, y1, x2, y2);
		} else {
			g.setColor(Color.BLACK);
			g.setFont(new Font("Tahoma", Font.PLAIN, 10));
			g.drawString(ip.getIPStr(), x1 + (x2 - x1) * 2 / 5, y1 + (y2 - y1) * 2 / 5);
		}
	}
}
