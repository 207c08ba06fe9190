/*
 * Checks the address rules the simulator relies on: parsing and validating dotted addresses,
 * classful and minimal prefixes, excluding network and broadcast addresses, per-network address
 * allocation and longest-prefix route lookup. Each test builds its own objects, and only the
 * allocation test needs a board.
 */
package zennezo;

import static org.junit.Assert.*;

import zennezo.common.IPAddress;
import zennezo.objects.Network;
import zennezo.objects.Router;
import zennezo.objects.RoutingTableEntry;

import org.junit.Test;

/**
 * The address rules that addressing, allocation and routing rest on.
 */
public class AddressingRulesTest {

	@Test
	public void addressTextAndParts() {
		assertTrue(IPAddress.isValidAddress("255.0.10.1"));
		assertFalse(IPAddress.isValidAddress("256.0.0.1"));
		assertFalse(IPAddress.isValidAddress("1.2.3"));
		assertFalse(IPAddress.isValidAddress("a.b.c.d"));
		assertFalse(IPAddress.isValidAddress(""));
		IPAddress ip = new IPAddress("192.168.1.0");
		assertEquals(192, ip.getIPByteInt(3));
		assertEquals("11000000.10101000.00000001.00000000", ip.getBinStrIP());
		assertEquals(24, ip.getIPClass());
		assertEquals(24, ip.getMinimalMask());
		assertEquals(8, new IPAddress("1.0.0.0").getMinimalMask());
		assertEquals(new IPAddress("192.168.0.0"), ip.getNetworkIPByCIDR(16));
		// A zero-bit prefix clears every bit, while a 32-bit one keeps the address whole.
		assertEquals(0L, ip.getNetworkIPByCIDR(0).getIPLong());
		assertEquals(ip, ip.getNetworkIPByCIDR(32));
		try {
			new IPAddress("1.2.3.400");
			fail();
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void classesByFirstOctet() {
		assertEquals(8, new IPAddress("127.0.0.0").getIPClass());
		assertEquals(16, new IPAddress("128.0.0.0").getIPClass());
		assertEquals(24, new IPAddress("223.0.0.0").getIPClass());
		assertEquals(32, new IPAddress("224.0.0.0").getIPClass());
	}

	@Test
	public void legalHostsExcludeNetworkAndBroadcast() {
		IPAddress net = new IPAddress("10.1.0.0");
		assertTrue(net.isLegalHostWithCIDR(new IPAddress("10.1.0.1").getIPLong(), 24));
		assertFalse(net.isLegalHostWithCIDR(new IPAddress("10.1.0.0").getIPLong(), 24));
		assertFalse(net.isLegalHostWithCIDR(new IPAddress("10.1.0.255").getIPLong(), 24));
		assertFalse(net.isLegalHostWithCIDR(new IPAddress("10.1.1.1").getIPLong(), 24));
		assertTrue(net.isLegalHostWithClasses(new IPAddress("10.200.0.1").getIPLong()));
		assertFalse(net.isLegalHostWithClasses(new IPAddress("10.255.255.255").getIPLong()));
	}

	@Test
	public void allocationReusesFreedAddressesAndRestartsOnReaddressing() throws Exception {
		MainDrawBoard board = Ui.start();
		Network net = new Network(board);
		Ui.run(() -> net.setCLASS_IP(new IPAddress("200.0.0.0")));
		Object a = new Object(), b = new Object(), c = new Object();
		assertEquals("200.0.0.1", net.allocateIP(a).getIPStr());
		assertEquals("200.0.0.2", net.allocateIP(b).getIPStr());
		// Asking again for the same owner gives back its existing address rather than a new one.
		assertEquals("200.0.0.1", net.allocateIP(a).getIPStr());
		net.deAllocateIP(a);
		// The freed lowest address goes to the next newcomer, so a, coming back after b and c,
		// gets 200.0.0.3.
		assertEquals("200.0.0.1", net.allocateIP(c).getIPStr());
		assertEquals("200.0.0.3", net.allocateIP(a).getIPStr());
		// Readdressing to /30 restarts allocation; that network has only two host addresses, so
		// the third owner gets null.
		Ui.run(() -> net.setCIDR_IP(new IPAddress("200.0.0.0"), 30));
		assertEquals("200.0.0.1", net.allocateIP(b).getIPStr());
		assertEquals("200.0.0.2", net.allocateIP(a).getIPStr());
		assertNull(net.allocateIP(c));
		// A /31 leaves no address that is neither the network nor the broadcast address.
		Ui.run(() -> net.setCIDR_IP(new IPAddress("200.0.0.0"), 31));
		assertNull(net.allocateIP(a));
	}

	RoutingTableEntry entry(String net, String cidr, String gateway) {
		RoutingTableEntry rte = new RoutingTableEntry();
		rte.net = net;
		rte.cidr = cidr;
		rte.gateway = gateway;
		rte.ifc = "1.0.0.0";
		return rte;
	}

	@Test
	public void routeLookupTakesTheLongestMatchingPrefix() {
		Router router = new Router();
		router.routingTable.entries.add(entry("0.0.0.0", "0", "1.0.0.1"));
		router.routingTable.entries.add(entry("2.1.0.0", "255.255.0.0", "1.0.0.3"));
		router.routingTable.entries.add(entry("2.0.0.0", "8", "1.0.0.2"));
		// The row with an unreadable netmask never wins these lookups, and it is the row that
		// validateData rejects.
		router.routingTable.entries.add(entry("2.1.0.0", "nonsense", "1.0.0.4"));
		assertEquals("1.0.0.3", router.routingTable.findRoute(new IPAddress("2.1.5.5")).nextHop.getIPStr());
		assertEquals(16, router.routingTable.findRoute(new IPAddress("2.1.5.5")).bits);
		assertEquals("1.0.0.2", router.routingTable.findRoute(new IPAddress("2.2.0.1")).nextHop.getIPStr());
		assertEquals("1.0.0.1", router.routingTable.findRoute(new IPAddress("9.9.9.9")).nextHop.getIPStr());
		router.routingTable.entries.remove(0);
		assertNull(router.routingTable.findRoute(new IPAddress("9.9.9.9")));
		assertNotNull(router.routingTable.validateData());
		router.routingTable.entries.remove(2);
		assertNull(router.routingTable.validateData());
	}
}
