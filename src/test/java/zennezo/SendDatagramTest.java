/*
 * Sends a datagram from its menu and compares the end of the trip report shown in the closing
 * message, on the Loop, Star and Long examples and on small boards built by hand.
 */
package zennezo;

import static org.junit.Assert.*;
import static zennezo.Ui.*;

import zennezo.objects.Datagram;
import zennezo.objects.Host;
import zennezo.objects.Network;

import java.util.Iterator;

import org.junit.Before;
import org.junit.Test;

/**
 * Sending a datagram from the datagram's menu, on the examples and on small boards.
 */
public class SendDatagramTest {
	MainDrawBoard board;

	@Before
	public void open() throws Exception {
		board = start();
	}

	String send(Datagram d) throws Exception {
		// The menu item must be enabled; the report text is returned after pressing OK.
		assertTrue(menu(board, d, "Send Datagram"));
		return answer("OK");
	}

	Datagram example(String name) throws Exception {
		menu(board, 700, 600, name);
		answer("OK");
		return (Datagram) board.datagrams.get(0);
	}

	/**
	 * Linear search over every network's hosts by address text; null when no host has it.
	 */
	Host placed(String ip) {
		for (Iterator it = board.networks.iterator(); it.hasNext();) {
			for (Object h : ((Network) it.next()).hosts) {
				if (((Host) h).getIP().getIPStr().equals(ip)) {
					return (Host) h;
				}
			}
		}
		return null;
	}

	@Test
	public void loopEndsWithTtlExpired() throws Exception {
		Datagram d = example("Loop");
		String report = send(d);
		assertTrue(report, report.endsWith("Router 1.0.0.2\n  network 2.0.0.0 in 2 fragments\nRouter 2.0.0.2\n"
				+ "  network 2.0.0.0 in 2 fragments\nRouter 2.0.0.3\nDiscarded at router 2.0.0.3: TTL expired"));
		// After sending, the datagram's TTL reads 3 and a second send repeats the report word for
		// word.
		assertEquals(3, d.getTTL());
		assertEquals(report, send(d));
	}

	@Test
	public void starDeliversThroughThreeRouters() throws Exception {
		Datagram d = example("Star");
		d.setSource(placed("1.1.0.2"));
		d.setTarget(placed("2.1.0.2"));
		String report = send(d);
		assertTrue(report, report.endsWith("Host 1.1.0.2\n  network 1.1.0.0 in 2 fragments\nRouter 1.1.0.1\n"
				+ "  network 1.0.0.0 in 2 fragments\nRouter 1.0.0.1\n  network 2.0.0.0 in 2 fragments\n"
				+ "Router 2.0.0.2\n  network 2.1.0.0 in 2 fragments\nDelivered to host 2.1.0.2"));
		// A delivered datagram is left just below the target host: at its x and at its y plus its
		// height.
		assertEquals(d.getLocation(), new java.awt.Point(d.getTarget().getX(), d.getTarget().getY() + d.getTarget().getHeight()));
	}

	@Test
	public void longHasNoRouteAtTheFirstRouter() throws Exception {
		Datagram d = example("Long");
		d.setSource(placed("1.0.0.2"));
		d.setTarget(placed("7.0.0.2"));
		assertTrue(send(d).endsWith("Router 1.0.0.1\nNot delivered: router 1.0.0.1 has no route to 7.0.0.2"));
	}

	@Test
	public void sameNetworkIsDeliveredDirectly() throws Exception {
		Network net = network(board, 50, 60, "10.0.0.0", 8);
		Datagram d = datagram(board);
		d.setSource(host(board, net, 10));
		d.setTarget(host(board, net, 80));
		// 400 bytes is under the MTU of 500 that network() sets, so the datagram crosses whole and
		// the report line has no fragment count.
		d.setLength(400);
		assertTrue(send(d).endsWith("Host 10.0.0.1\n  network 10.0.0.0\nDelivered to host 10.0.0.2"));
	}

	@Test
	public void aNetworkWithoutDefaultGatewayEndsTheTrip() throws Exception {
		Datagram d = datagram(board);
		d.setSource(host(board, network(board, 50, 60, "10.0.0.0", 8), 10));
		d.setTarget(host(board, network(board, 300, 60, "20.0.0.0", 8), 80));
		// Neither network has a router, so the trip stops at the source network.
		assertTrue(send(d).endsWith("Not delivered: network 10.0.0.0 has no default gateway"));
	}
}
