package zennezo.common;

/**
 * An IPv4 address held as an unsigned value in a long. Octet 3 is the most significant one.
 * Addresses are equal when their values are.
 */
public class IPAddress {
	private long ip;

	public IPAddress(long theIP) {
		setIP(theIP);
	}

	/**
	 * Parses dotted text such as "1.0.0.0"; anything else throws IllegalArgumentException.
	 */
	public IPAddress(String theIP) {
		if (!isValidAddress(theIP)) {
			throw new IllegalArgumentException("Not a valid IP address: " + theIP);
		}
		String[] parts = theIP.split("\\.");
		setIP(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
				Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
	}

	/**
	 * True for four whole numbers from 0 to 255 separated by dots.
	 */
	public static boolean isValidAddress(String theIP) {
		if (theIP == null || !theIP.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
			return false;
		}
		String[] parts = theIP.split("\\.");
		for (int i = 0; i < parts.length; i++) {
			if (Integer.parseInt(parts[i]) > 255) {
				return false;
			}
		}
		return true;
	}

	public void setIP(long theIP) {
		ip = theIP & 0xFFFFFFFFL;
	}

	public void setIP(int b3, int b2, int b1, int b0) {
		setIP(((long) b3 << 24) | (b2 << 16) | (b1 << 8) | b0);
	}

	public long getIPLong() {
		return ip;
	}

	public int getIPByteInt(int i) {
		return (int) ((ip >> (8 * i)) & 0xFF);
	}

	public String getIPStr() {
		return getIPByteInt(3) + "." + getIPByteInt(2) + "." + getIPByteInt(1) + "." + getIPByteInt(0);
	}

	/**
	 * Each octet as eight binary digits, for example "00000001.00000000.00000000.00000000".
	 */
	public String getBinStrIP() {
		StringBuffer sb = new StringBuffer();
		for (int i = 3; i >= 0; i--) {
			String bits = Integer.toBinaryString(getIPByteInt(i));
			sb.append("00000000".substring(bits.length())).append(bits);
			if (i > 0) {
				sb.append(".");
			}
		}
		return sb.toString();
	}

	/**
	 * The classful prefix length: 8 for class A, 16 for B, 24 for C and 32 for D and above.
	 */
	public int getIPClass() {
		int first = getIPByteInt(3);
		if (first < 128) {
			return 8;
		} else if (first < 192) {
			return 16;
		} else if (first < 224) {
			return 24;
		}
		return 32;
	}

	private static long maskOf(int bits) {
		if (bits < 0 || bits > 32) {
			throw new IllegalArgumentException("Not a prefix length: " + bits);
		}
		return (0xFFFFFFFFL << (32 - bits)) & 0xFFFFFFFFL;
	}

	/**
	 * This address with its host bits cleared, for a prefix of 0 to 32 bits.
	 */
	public IPAddress getNetworkIPByCIDR(int bits) {
		return new IPAddress(ip & maskOf(bits));
	}

	/**
	 * The shortest prefix that covers every set bit: 32 less the trailing zero bits.
	 */
	public int getMinimalMask() {
		return ip == 0 ? 0 : 32 - Long.numberOfTrailingZeros(ip);
	}

	/**
	 * True when host lies in this network of cidr bits and is neither its network nor its
	 * broadcast address.
	 */
	public boolean isLegalHostWithCIDR(long host, int cidr) {
		// The upper half of the mask keeps values beyond 32 bits out of the network.
		long mask = maskOf(cidr) | 0xFFFFFFFF00000000L;
		long net = ip & mask;
		return (host & mask) == net && host != net && host != (net | ~mask);
	}

	public boolean isLegalHostWithClasses(long host) {
		return isLegalHostWithCIDR(host, getIPClass());
	}

	public boolean equals(Object obj) {
		return (obj instanceof IPAddress) && ((IPAddress) obj).ip == ip;
	}

	public int hashCode() {
		return (int) (ip ^ (ip >>> 32));
	}
}
