/*
 * Drives a newly started ZenneZo window through the Ui helpers, as a user would, and checks the
 * board's lists, the objects' addresses and which components are still attached. Each test gets
 * its own board from start(), builds networks, routers, hosts and datagrams through right-click
 * menus, then exercises one command. Steps that open a modal dialog are followed by answer() or
 * press(), which close it so the next step can run.
 */
package zennezo;

import static org.junit.Assert.*;
import static zennezo.Ui.*;

import zennezo.common.IPAddress;
import zennezo.objects.Datagram;
import zennezo.objects.Host;
import zennezo.objects.Network;
import zennezo.objects.Router;

import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;

import org.junit.Before;
import org.junit.Test;

/**
 * The board's jobs, each done through the window's menus and clicks.
 */
public class BoardTest {
	MainDrawBoard board;

	@Before
	public void open() throws Exception {
		board = start();
	}

	@Test
	public void startShowsTheHintUntilTheFirstRightClick() throws Exception {
		assertTrue(board.zenneZo.isShowing());
		assertEquals("Right-click to get started", board.startLabel.getText());
		assertSame(board, board.startLabel.getParent());
		click(board, 10, 10, MouseEvent.BUTTON3, 1);
		assertNull(board.startLabel.getParent());
		assertTrue(board.main_menu.isVisible());
	}

	@Test
	public void addNetworkThenDragIt() throws Exception {
		Network net = network(board, 50, 60, null, 0);
		assertSame(board, net.getParent());
		assertEquals(50, net.getX());
		// Pressing at (55, 65) grabs the network 5 pixels inside its corner at (50, 60); dragging
		// to (205, 165) keeps that offset, so it lands at 205 - 5 = 200 and 165 - 5 = 160.
		run(() -> {
			board.dispatchEvent(new MouseEvent(board, MouseEvent.MOUSE_PRESSED, 0, 0, 55, 65, 1, false, 1));
			board.dispatchEvent(new MouseEvent(board, MouseEvent.MOUSE_DRAGGED, 0, 0, 205, 165, 1, false, 1));
			board.dispatchEvent(new MouseEvent(board, MouseEvent.MOUSE_RELEASED, 0, 0, 205, 165, 1, false, 1));
		});
		assertEquals(200, net.getX());
		assertEquals(160, net.getY());
	}

	/**
	 * Opens the properties frame by double-click, fills the first two octets and, for CIDR, the
	 * prefix, then presses OK through later so a modal error dialog does not block the caller;
	 * such a dialog must then be answered.
	 */
	JFrame editNetwork(Network net, int b3, int b2, boolean cidr, int mask) throws Exception {
		doubleClick(board, net);
		JFrame props = frame("Network Properties");
		JSpinner[] spinners = new JSpinner[6];
		run(() -> {
			int i = 0;
			// Spinners are collected in component order from the content pane's second child; the
			// indexes 0, 1 and 4 used below depend on that order and on there being at most six.
			for (java.awt.Component c : ((java.awt.Container) props.getContentPane().getComponent(1)).getComponents()) {
				if (c instanceof JSpinner) {
					spinners[i++] = (JSpinner) c;
				}
			}
			find(props, JRadioButton.class, cidr ? "CIDR Based" : "Class Based").doClick(0);
			spinners[0].setValue(b3);
			spinners[1].setValue(b2);
			if (cidr) {
				spinners[4].setValue(mask);
			}
		});
		press(props, "OK");
		return props;
	}

	@Test
	public void editNetworkAddressing() throws Exception {
		Network net = network(board, 50, 60, null, 0);
		editNetwork(net, 10, 0, true, 8);
		assertEquals("10.0.0.0", net.getIP().getIPStr());
		assertEquals(8, net.getCIDR());
		assertTrue(net.getIsCIDR());
		assertEquals(500, net.getMTU());
		assertNull(frame("Network Properties"));

		// Class-based mode reads 130 as class B, so the two octets given make up the whole network
		// part: 130.5.0.0.
		editNetwork(net, 130, 5, false, 0);
		assertFalse(net.getIsCIDR());
		assertEquals("130.5.0.0", net.getIP().getIPStr());
	}

	@Test
	public void editNetworkRefusesBadAddresses() throws Exception {
		Network net = network(board, 50, 60, null, 0);
		// 224 starts class D, which is refused; the network keeps no address and the properties
		// frame stays open, so it must be cancelled.
		editNetwork(net, 224, 0, false, 0);
		assertTrue(answer("OK").contains("Class D is not supported"));
		assertNull(net.getIP());
		press(frame("Network Properties"), "Cancel");

		// With prefix 1 only the top bit of the first octet is network part, and 1 has that bit
		// clear, so the network number is all zeros.
		editNetwork(net, 1, 0, true, 1);
		assertTrue(answer("OK").contains("all zeros"));
		press(frame("Network Properties"), "Cancel");

		// Class A masks only the first octet, so the 1 in the second octet falls in the host part.
		editNetwork(net, 10, 1, false, 0);
		assertTrue(answer("OK").contains("does not fit class A"));
		press(frame("Network Properties"), "Cancel");

		network(board, 300, 60, "10.0.0.0", 8);
		editNetwork(net, 10, 0, true, 8);
		assertTrue(answer("OK").contains("same address already exists"));
		assertNull(net.getIP());
		press(frame("Network Properties"), "Cancel");
	}

	@Test
	public void shrinkingANetworkAsksWhatToDoWithItsHosts() throws Exception {
		Network net = network(board, 50, 60, "10.0.0.0", 24);
		Host h1 = host(board, net, 10), h2 = host(board, net, 80), h3 = host(board, net, 150);
		// A /30 has room for only two hosts (see the pool test below), so three hosts no longer
		// fit and the program asks; keeping the previous configuration keeps /24 and all three
		// hosts.
		editNetwork(net, 10, 0, true, 30);
		answer("Use previous configuration");
		assertEquals(24, net.getCIDR());
		assertEquals(3, net.hosts.size());

		editNetwork(net, 10, 0, true, 30);
		answer("Use new configuration");
		assertEquals(30, net.getCIDR());
		// The new configuration leaves the network with no hosts at all, and h1 is detached from
		// the board.
		assertTrue(net.hosts.isEmpty());
		assertNull(h1.getParent());
	}

	@Test
	public void removeNetworkDeletesHostsAndUnlinksRouters() throws Exception {
		Network net = network(board, 50, 60, "10.0.0.0", 8);
		Router r = router(board, 300, 60, net);
		Host h = host(board, net, 10);
		menu(board, net, "Remove Network");
		assertFalse(board.networks.contains(net));
		assertNull(net.getParent());
		assertNull(h.getParent());
		assertTrue(r.networks.isEmpty());
		assertTrue(board.routers.contains(r));
	}

	@Test
	public void addRouter() throws Exception {
		Router r = router(board, 100, 200);
		assertSame(board, r.getParent());
		assertEquals(100, r.getX());
	}

	@Test
	public void linkAndUnlinkARouter() throws Exception {
		Network n1 = network(board, 50, 60, "10.0.0.0", 8);
		Network n2 = network(board, 300, 60, "20.0.0.0", 8);
		Network unassigned = network(board, 50, 400, null, 0);
		// Each linked router takes the network's first address, .1, and the first router linked
		// becomes the default gateway.
		Router r = router(board, 100, 200, n1, n2);
		assertEquals(2, r.networks.size());
		assertEquals("10.0.0.1", r.getIP(n1).getIPStr());
		assertEquals("20.0.0.1", r.getIP(n2).getIPStr());
		assertSame(r, n1.defaultGateway);

		// In connect mode a click on an already linked network unlinks it both ways and clears the
		// gateway it provided; a network with no address is refused with a message.
		menu(board, r, "Connect to networks");
		click(board, n1);
		assertFalse(r.networks.contains(n1));
		assertFalse(n1.routers.contains(r));
		assertNull(n1.defaultGateway);
		click(board, unassigned);
		assertTrue(answer("OK").contains("haven't defined"));
		press(board, "Done");
		assertEquals(1, r.networks.size());
		Host h = host(board, n1, 10);
		assertEquals("10.0.0.1", h.getIP().getIPStr());
		run(() -> {
			n2.setCIDR_IP(new IPAddress("30.0.0.0"), 8);
			assertSame(r, n2.getRouter(new IPAddress("30.0.0.1")));
		});
	}

	@Test
	public void chooseDefaultGateway() throws Exception {
		Network net = network(board, 50, 60, "10.0.0.0", 8);
		Router r1 = router(board, 100, 200, net), r2 = router(board, 300, 200, net);
		assertSame(r1, net.defaultGateway);
		menu(board, net, "Set Default Gateway");
		click(board, r2);
		press(board, "Done");
		assertSame(r2, net.defaultGateway);
		assertEquals(0, r1.getBorder().getBorderInsets(r1).top);
	}

	@Test
	public void removeRouterHandsOnTheDefaultGateway() throws Exception {
		Network net = network(board, 50, 60, "10.0.0.0", 8);
		Router r1 = router(board, 100, 200, net), r2 = router(board, 300, 200, net);
		menu(board, r1, "Remove Router");
		assertSame(r2, net.defaultGateway);
		assertEquals(1, net.routers.size());
		assertNull(r1.getParent());

		// removeRouter is called directly through later because it ends with a modal message,
		// which answer() then closes.
		later(() -> board.removeRouter(r2));
		assertTrue(answer("OK").contains("now has no default gateway"));
		assertNull(net.defaultGateway);
		assertTrue(net.routers.isEmpty());
	}

	@Test
	public void addHostTakesAnAddressFromThePool() throws Exception {
		Network unassigned = network(board, 300, 60, null, 0);
		assertFalse(menu(board, unassigned, "Add Host"));
		Network net = network(board, 50, 60, "10.0.0.0", 30);
		// A /30 holds four addresses; leaving out the first and last leaves .1 and .2, so the
		// third request finds the pool empty.
		assertEquals("10.0.0.1", host(board, net, 10).getIP().getIPStr());
		assertEquals("10.0.0.2", host(board, net, 80).getIP().getIPStr());
		menu(board, net, "Add Host");
		assertTrue(answer("OK").contains("pool is empty"));
		assertEquals(2, net.hosts.size());
	}

	@Test
	public void removeHostFreesItsAddress() throws Exception {
		Network net = network(board, 50, 60, "10.0.0.0", 8);
		Host h1 = host(board, net, 10);
		menu(board, h1, "Remove Host");
		assertNull(h1.getParent());
		assertTrue(net.hosts.isEmpty());
		assertEquals("10.0.0.1", host(board, net, 80).getIP().getIPStr());
	}

	@Test
	public void setDatagramSourceAndTarget() throws Exception {
		Network net = network(board, 50, 60, "10.0.0.0", 8);
		Host h1 = host(board, net, 10), h2 = host(board, net, 80);
		Datagram d = datagram(board);
		assertFalse(menu(board, d, "Send Datagram"));
		// This command takes two picks, each closed by Done: first the source host, then the
		// target; the sourceAndTarget flag is cleared after the second.
		menu(board, d, "Set Source & Target");
		click(board, h1);
		press(board, "Done");
		click(board, h2);
		press(board, "Done");
		assertSame(h1, d.getSource());
		assertSame(h2, d.getTarget());
		assertFalse(board.sourceAndTarget);

		menu(board, d, "Set Source Only");
		click(board, h2);
		press(board, "Done");
		assertSame(h2, d.getSource());
		menu(board, d, "Set Target Only");
		// Picking the source host as target leaves the target unset.
		click(board, h2);
		press(board, "Done");
		assertNull(d.getTarget());

		menu(board, h2, "Remove Host");
		assertNull(d.getSource());
	}

	@Test
	public void editDatagram() throws Exception {
		Datagram d = datagram(board);
		assertEquals(64, d.getTTL());
		doubleClick(board, d);
		JFrame props = frame("Datagram Properties");
		run(() -> {
			find(props, JSpinner.class, null).setValue(1500);
		});
		press(props, "OK");
		assertEquals(1500, d.getLength());
		assertNull(frame("Datagram Properties"));
	}

	@Test
	public void removeDatagram() throws Exception {
		Datagram d = datagram(board);
		menu(board, d, "Remove Datagram");
		assertTrue(board.datagrams.isEmpty());
		assertNull(d.getParent());
	}

	@Test
	public void removeAllGivesAFreshBoard() throws Exception {
		network(board, 50, 60, "10.0.0.0", 8);
		menu(board, 400, 400, "Remove All");
		// Remove All replaces MainDrawBoard.staticInstance; this polls up to 50 times at 50 ms,
		// about 2.5 s, for the swap, and the empty run then lets queued events finish.
		for (int i = 0; i < 50 && MainDrawBoard.staticInstance == board; i++) {
			Thread.sleep(50);
		}
		run(() -> { });
		MainDrawBoard fresh = MainDrawBoard.staticInstance;
		assertNotSame(board, fresh);
		assertTrue(fresh.networks.isEmpty());
		assertSame(fresh, board.zenneZo.getContentPane().getComponent(0));
		assertNull(board.getParent());
	}

	@Test
	public void placeTheExamples() throws Exception {
		// Each example is placed at the click point and ends with a message to close; Star brings
		// 9 networks and 4 routers, Loop and Long bring 2 and 7 more networks, leaving 12 routers
		// and 3 datagrams on the board.
		menu(board, 700, 600, "Star");
		answer("OK");
		assertEquals(9, board.networks.size());
		assertEquals(4, board.routers.size());
		menu(board, 700, 600, "Loop");
		answer("OK");
		assertEquals(11, board.networks.size());
		menu(board, 700, 600, "Long");
		answer("OK");
		assertEquals(18, board.networks.size());
		assertEquals(12, board.routers.size());
		assertEquals(3, board.datagrams.size());
	}
}
