package zennezo.objects;

import zennezo.common.IPAddress;

/**
 * A matching routing table entry: its interface, its next hop and its prefix length.
 */
public class RouteTestResult {
	public RoutingTableEntry entry;
	public IPAddress ifc;
	public IPAddress nextHop;
	public int bits;

	public RouteTestResult(RoutingTableEntry theEntry) {
		entry = theEntry;
	}
}
