/*
 * A board label standing for one network. It holds the network address, either with a CIDR prefix
 * or classful, the hosts and routers linked to it, its default gateway and an address pool.
 * allocateIP gives each linked item one host address, scanning upward from a cursor and skipping
 * illegal or taken addresses. deAllocateIP frees an address and moves the cursor back so that
 * address is offered next. Setting a new address or prefix empties the pool and resets the cursor,
 * so addresses are handed out afresh after it.
 */
package zennezo.objects;

import zennezo.MainDrawBoard;
import zennezo.common.IPAddress;

import java.awt.Component;
import java.awt.Font;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

public class Network extends JLabel implements ZenneZoItem {
    private static final long serialVersionUID = 1L;
    public List hosts = new LinkedList();
    public List routers = new LinkedList();
    private IPAddress netAddress;
    private int cidr = 0;
    private int mtu = 0;
    private boolean isCIDR = false;
    private boolean isAssigned = false;
    public Router defaultGateway = null;
    private MainDrawBoard board;
    /**
     * Maps each linked item to the host address it was given, with one entry per item.
     */
    private Map dhcp = new Hashtable();
    /**
     * Scan cursor: the last address tried or handed out; the next search starts one above it.
     */
    long nextHostIP = -1;



	/**
	 * Starts at nextHostIP + 1 and walks upward, returning a new IPAddress for the first legal
	 * address not already in dhcp and leaving the cursor on it. It returns null once the cursor
	 * comes back round to where it began, that is, when no free legal address is left. Example:
	 * right after setCIDR_IP the cursor is the network address N, so the first call tries N + 1.
	 */
	private IPAddress findNextValidHostIP () {
		long current = nextHostIP ++;
		IPAddress ipAddr = new IPAddress(0L);
		while (nextHostIP != current) {
			if (
					nextHostIP != -0x80000000 &&
					(!isCIDR || netAddress.isLegalHostWithCIDR(nextHostIP, cidr)) &&
					(isCIDR || netAddress.isLegalHostWithClasses(nextHostIP) )
			   )
			{
				ipAddr.setIP(nextHostIP);
				if ( dhcp.containsValue(ipAddr) ) {
					nextHostIP ++;
					continue;
				}
				return ipAddr;
			}
			// An illegal candidate restarts the scan at the first address after the network
			// address. A scan that started at the network address has then come back to its
			// start; a /31 has no host address at all.
			if (current == netAddress.getIPLong()) {
				return null;
			}
			nextHostIP = netAddress.getIPLong() + 1;
		}
		return null;
	}

	/**
	 * Repeated calls for the same item return its existing address. Null means the pool is full,
	 * and then nothing is stored.
	 */
	public IPAddress allocateIP(Object obj) {
		if (! dhcp.containsKey(obj) ) {
			IPAddress ip = findNextValidHostIP();
			if (ip == null) {
				return null;
			}
			dhcp.put(obj, ip);
			return ip;
		} else {
			return (IPAddress) dhcp.get(obj);
		}
	}

	public void deAllocateIP(Object obj) {
		if (dhcp.containsKey(obj) ) {
			// The cursor goes one below the freed address, so the next allocation tries that
			// address first: freeing N + 5 sets the cursor to N + 4, and the next scan starts at N
			// + 5.
			nextHostIP = ((IPAddress) dhcp.remove(obj)).getIPLong() - 1;
		}
	}

	public Router getRouter (IPAddress ip) {
		Iterator it = routers.iterator();
		Router r = null;
		while (it.hasNext()) {
			r = (Router) it.next();
			// A new address or prefix drops the linked routers' allocations, so the router's
			// address is read through getIP, which takes it again from the pool.
			if (ip.equals(r.getIP(this))) {
				return r;
			}
		}
		return null;
	}

    public Network(MainDrawBoard theBoard) {
        super("<HTML>&nbsp;&nbsp;&nbsp;&nbsp;Not assigned</HTML>");
        setFont(new Font("Tahoma", Font.BOLD, 11));
        board = theBoard;
    }

    /**
     * Only a change of address, prefix or mode rebuilds the label and empties the pool; the board
     * is repainted either way.
     */
    public void setCIDR_IP(IPAddress newIP, int _cidr) {
        if (
            !isAssigned
            || netAddress == null
            || !isCIDR
            || cidr != _cidr
            || !newIP.equals(netAddress)
           )
        {
            netAddress = newIP;
            isAssigned = true;
            setText("<HTML><br>" + newIP.getIPStr()
                + "<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;/"
                + _cidr + "</HTML>");
            isCIDR = true;
            cidr = _cidr;
            dhcp.clear();
            nextHostIP = newIP.getIPLong();
        }

        MainDrawBoard.staticInstance.repaint();
    }

    /**
     * Treats its input as a prefix length: 8 gives A, 16 B, 24 C, 32 D, and any other value gives
     * undefined. setCLASS_IP passes the address class to it.
     */
    public static String getClassName (int bits) {
    	switch (bits) {
    	case 8 : 			return "A";
    	case 16 :			return "B";
    	case 24 :			return "C";
    	case 32 :			return "D";
    	default :			return "undefined";
    	}
    }

    public void setCLASS_IP(IPAddress newIP) {
        if ( !isAssigned || netAddress == null
                || isCIDR
                || newIP.getIPClass() != netAddress.getIPClass()
                || !newIP.equals(netAddress)) {

            netAddress = newIP;
            isAssigned = true;
            setText("<HTML><br>" + newIP.getIPStr()
                    + "<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;("
                    + getClassName(netAddress.getIPClass()) + ")</body></HTML>");
            isCIDR = false;
            dhcp.clear();
            nextHostIP = newIP.getIPLong();
        }

        MainDrawBoard.staticInstance.repaint();
    }

    public IPAddress getIP() {
        return netAddress;
    }

    public int getCIDR() {
        return cidr;
    }

    public void setCIDR(Integer theCIDR) {
        cidr = theCIDR.intValue();
    }

    /**
     * Only the stored prefix changes; the label, the pool and the cursor keep their state.
     */
    public void setCIDR(int theCIDR) {
        cidr = theCIDR;
    }

    public void dispatchEvent() {
    }

    public void setMTU(Integer theMTU) {
        mtu = theMTU.intValue();
    }

    public void setMTU(int theMTU) {
        mtu = theMTU;
    }

    public int getMTU() {
        return mtu;
    }

    public boolean getIsCIDR() {
        return isCIDR;
    }

    public boolean isAssigned() {
        return isAssigned;
    }

    public Component getjComponent() {
        return this;
    }

    public void removeAllConnections() {
        board.removeNetworkConnections(this);
    }
}
