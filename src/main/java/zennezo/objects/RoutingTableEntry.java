/*
 * One editable row of the routing table of a router, kept as text: destination network, mask or
 * prefix, gateway and interface. backup and rollback copy the four fields to and from their shadow
 * copies so an edit can be undone. findMatch tests an address against the row.
 */
package zennezo.objects;

import zennezo.common.IPAddress;

public class RoutingTableEntry {
	public String net = "", ifc = "", gateway = "", cidr = "";
	public String net_backup = "", ifc_backup = "", gateway_backup = "",
			cidr_backup = "";

	public boolean isNew = true;

	/**
	 * cidr passes as any integer or as a dotted mask; the other three fields must be valid
	 * addresses.
	 */
	public boolean isValid() {
		try {
			Integer.parseInt(cidr);
		} catch (Throwable e) {
			if (!IPAddress.isValidAddress(cidr)) {
				return false;
			}
		}

		if (!IPAddress.isValidAddress(net) || !IPAddress.isValidAddress(ifc)
				|| !IPAddress.isValidAddress(gateway)) {
			return false;
		}
		return true;
	}

	public void backup() {
		net_backup = net;
		ifc_backup = ifc;
		gateway_backup = gateway;
		cidr_backup = cidr;
	}

	public void rollback() {
		net = net_backup;
		ifc = ifc_backup;
		gateway = gateway_backup;
		cidr = cidr_backup;
	}

	public void commit() {
		isNew = false;
	}

	/**
	 * A numeric cidr compares the network of ip under that prefix with net. Otherwise cidr is read
	 * as a mask, ANDed with ip, and its length taken from getMinimalMask. Returns null when there
	 * is no match or a field does not parse.
	 */
	public RouteTestResult findMatch(IPAddress ip) {

		IPAddress netIP = null;
		int intCIDR = -1;
		boolean matches = false;

		try {
			netIP = new IPAddress(net);
		} catch (Throwable e) {
			return null;
		}

		try {
			intCIDR = Integer.parseInt(cidr);
			if (ip.getNetworkIPByCIDR(intCIDR).equals(netIP)) {
				matches = true;
			}
		} catch (Throwable e) {
			long netmask = -1;

			try {
				netmask = (new IPAddress(cidr)).getIPLong();
			} catch (Throwable ee) {
				return null;
			}

			if (new IPAddress(ip.getIPLong() & netmask).equals(netIP)) {
				matches = true;
				try {
					intCIDR = (new IPAddress(cidr)).getMinimalMask();
				} catch (Throwable ee) {
					return null; // just in case (shouldn't happen)
				}
			}

		}
		if (matches) {
			RouteTestResult rtr = new RouteTestResult(this);
			try {
				rtr.ifc = new IPAddress(ifc);
				rtr.nextHop = new IPAddress(gateway);
			} catch (Throwable e) {
				return null; // just in case (shouldn't happen)
			}
			rtr.bits = intCIDR;
			return rtr;
		}
		return null;
	}

	public String toString() {
		return net + " / " + cidr + " / " + gateway + " / " + ifc;
	}
}
