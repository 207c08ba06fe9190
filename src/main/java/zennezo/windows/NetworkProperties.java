/*
 * Window for setting a network's address, addressing mode (class based or CIDR), CIDR mask and
 * MTU. Editing any octet recomputes the smallest allowed mask and the binary display. OK checks
 * the address against the mask or class, then rejects a duplicate of another assigned network with
 * the same prefix length. For an already assigned network whose new size cannot hold its hosts and
 * routers, it asks whether to keep the old settings, force the new ones, or keep editing. Only
 * after these checks are the IP, mode and MTU written to the Network and the window closed.
 */
package zennezo.windows;

import zennezo.MainDrawBoard;
import zennezo.common.IPAddress;
import zennezo.objects.Network;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class NetworkProperties extends JFrame implements ActionListener {
	private static final long serialVersionUID = 1L;

	/**
	 * The mask spinner and slash label are enabled only in CIDR mode; the two radio button
	 * listeners toggle them.
	 */
	private JSpinner mask = null;
	/**
	 * Kept separately so updateMaskSpinner can raise the minimum mask as the octets change.
	 */
	private SpinnerNumberModel maskModel = null;
	private JLabel slash = null;

	private JSpinner ip1 = null;
	private JSpinner ip2 = null;
	private JSpinner ip3 = null;
	private JSpinner ip4 = null;

	private ButtonGroup group = null;
	private JRadioButton _CIDR = null;
	private JRadioButton _class = null;

	private JSpinner MTU = null;
	
	private JLabel bin = null;
	
	private Network network;
	
	public NetworkProperties(Network theNetwork){	
		network = theNetwork;
		
		setTitle("Network Properties");
		Container c = getContentPane();
		c.setLayout(new GridLayout(0, 1));
		setSize(new Dimension(450, 200));
		setResizable(false);

		JPanel addressing_panel = new JPanel();
		c.add(addressing_panel);
		JLabel addressing = new JLabel("Addressing Type: ");
		addressing_panel.add(addressing);

		_class = new JRadioButton("Class Based", true);
		addressing_panel.add(_class);
		_class.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// mask and slash are created later in this constructor, hence the null checks.
				if (mask != null)
					mask.setEnabled(false);
				if (slash != null)
					slash.setEnabled(false);
			}
		});
		_CIDR = new JRadioButton("CIDR Based");
		addressing_panel.add(_CIDR);
		_CIDR.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (mask != null)
					mask.setEnabled(true);
				if (slash != null)
					slash.setEnabled(true);
			}
		});

		group = new ButtonGroup();
		group.add(_CIDR);
		group.add(_class);

		JPanel IPPanel = new JPanel();
		c.add(IPPanel);
		IPPanel.add(new JLabel("Network IP Address:"));

		// IP
		ip1 = new JSpinner(new SpinnerNumberModel(1, 1, 255, 1));
		// ip1 above allows 1 to 255 and the other octets 0 to 255, so the first octet is never
		// zero.
		ip1.setPreferredSize(new Dimension(40, 20));
		ip2 = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
		ip2.setPreferredSize(new Dimension(40, 20));
		ip3 = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
		ip3.setPreferredSize(new Dimension(40, 20));
		ip4 = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
		ip4.setPreferredSize(new Dimension(40, 20));

		// Every octet change recomputes the mask minimum and the binary label.
		ip1.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateMaskSpinner();
			}
		});

		ip2.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateMaskSpinner();
			}
		});

		ip3.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateMaskSpinner();
			}
		});

		ip4.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateMaskSpinner();
			}
		});

		IPPanel.add(ip1);
		IPPanel.add(new JLabel("."));
		IPPanel.add(ip2);
		IPPanel.add(new JLabel("."));
		IPPanel.add(ip3);
		IPPanel.add(new JLabel("."));
		IPPanel.add(ip4);

		slash = new JLabel("/");
		slash.setEnabled(false);
		// The mask starts at 1 to 31; updateMaskSpinner later raises the minimum, and 32 is never
		// allowed.
		maskModel = new SpinnerNumberModel(1, 1, 31, 1);
		mask = new JSpinner(maskModel);
		mask.setPreferredSize(new Dimension(40, 20));
		mask.setEnabled(false);
		IPPanel.add(slash);
		IPPanel.add(mask);

		JPanel binPresentation = new JPanel();
		bin = new JLabel(
				"Binary Representation: 00000001.00000000.00000000.00000000");
		binPresentation.add(bin);
		c.add(binPresentation);

		JPanel MTUPanel = new JPanel();
		MTUPanel.add(new JLabel("MTU: "));
		MTU = new JSpinner(new SpinnerNumberModel(500, 1, Integer.MAX_VALUE, 1));
		MTU.setPreferredSize(new Dimension(70, 20));
		MTUPanel.add(MTU);
		c.add(MTUPanel);

		JPanel buttons = new JPanel();
		JButton btn = new JButton("OK");
		btn.addActionListener(this);
		buttons.add(btn);
		btn = new JButton("Cancel");
		btn.addActionListener(this);
		buttons.add(btn);
		c.add(buttons);

		// if network already assigned, set the properties of the network.
		if (network.isAssigned()) {
			// getIPByteInt(3) fills ip1 and getIPByteInt(0) fills ip4.
			IPAddress netIP = network.getIP();

			// Each setValue that changes a value fires the change listener, so the mask minimum
			// and the binary label follow the stored address before the mask value is restored
			// below.
			ip1.setValue(netIP.getIPByteInt(3));
			ip2.setValue(netIP.getIPByteInt(2));
			ip3.setValue(netIP.getIPByteInt(1));
			ip4.setValue(netIP.getIPByteInt(0));

			MTU.setValue(network.getMTU());
			// Class-based networks keep the default radio selection and the disabled mask.
			if (network.getIsCIDR()) {
				_CIDR.setSelected(true);
				mask.setValue(network.getCIDR());
				mask.setEnabled(true);
			}
		}
	}

	/**
	 * Builds an address from the four octets and asks IPAddress for its minimal mask. It then
	 * raises the mask spinner's minimum, and if needed its value, to that mask. A result of 32 is
	 * capped at 31 to stay within the model's maximum.
	 */
	public void updateMaskSpinner() {
		IPAddress ip = new IPAddress(0L);
		ip.setIP((Integer) ip1.getValue(), (Integer) ip2.getValue(),
				(Integer) ip3.getValue(), (Integer) ip4.getValue());
		int minimalMask = ip.getMinimalMask();
		if(minimalMask==32) minimalMask=31;
		maskModel.setMinimum(minimalMask);
		// setMinimum does not move the current value, so a value below the new minimum is pushed
		// up explicitly.
		if (((Integer) maskModel.getValue()).intValue() < minimalMask)
			maskModel.setValue(minimalMask);
		bin.setText("Binary Representation: " + ip.getBinStrIP());
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("OK"))
			okPressed();
		else
			cancelPressed();
	}

	/**
	 * Checks run in order: address against mask or class, then duplicates, then capacity. Each
	 * failure shows a dialog and returns with the window still open.
	 */
	public void okPressed() {
		IPAddress ip = new IPAddress(0L);
		ip.setIP((Integer) ip1.getValue(), (Integer) ip2.getValue(),
				(Integer) ip3.getValue(), (Integer) ip4.getValue());

		// Validate address.

		boolean invalidAddress = false;
		String msg = null;

		// check if address is equal to zero or not covered by the mask
		if (_CIDR.isSelected()) {
			int cidr = (Integer) mask.getValue();
			// CIDR mode: the result of getNetworkIPByCIDR for the chosen mask must be nonzero and
			// must equal the entered address.
			if (ip.getNetworkIPByCIDR(cidr).getIPLong() == 0) {
				invalidAddress = true;
				msg = "Network address consist of all zeros";
			} else if ((ip.getNetworkIPByCIDR(cidr).getIPLong()) != ip
					.getIPLong()) {
				invalidAddress = true;
				msg = "Network IP does not fit to CIDR \n(CIDR mask does not cover network IP)";
			}
		} else {
			// CLASS based addresses
			if (((Integer) ip1.getValue()).intValue() >= 224) {
				invalidAddress = true;
				msg = "Class D is not supported";
			} else if ((ip.getNetworkIPByCIDR(ip.getIPClass())).getIPLong() != ip
					.getIPLong()) {
				invalidAddress = true;
				String className = Network.getClassName(ip.getIPClass());
				msg = "Network address does not fit class " + className + "\n"
						+ "Maximum number of bits alloscated for network at class "
						+ className + " is " + ip.getIPClass() + " bits";
			}
		}

		if (invalidAddress) {
			JOptionPane.showMessageDialog(this, "Address is not valid: " + msg, "Error",
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// check if there already exists a network with that address.
		Iterator it = MainDrawBoard.staticInstance.networks.iterator();
		Network compNet = null;
		while (it.hasNext()) {
			compNet = (Network) it.next();
			// The reference comparison skips the network being edited.
			if (compNet != network && compNet.isAssigned()) {
				if (ip.equals(compNet.getIP())) {
					int c1, c2;
					if (_CIDR.isSelected())
						c1 = ((Integer) mask.getValue()).intValue();
					else
						c1 = ip.getIPClass();

					if (compNet.getIsCIDR())
						c2 = compNet.getCIDR();
					else
						c2 = compNet.getIP().getIPClass();
					if (c1 == c2) {
						JOptionPane
								.showMessageDialog(
										this,
										"Address is not valid: network with same address already exists",
										"Error", JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
			}
		}
		// Only an already assigned network gets the capacity check; an unassigned one has its
		// settings written straight away.
		if (network.isAssigned()) {
			// look at the new amount of hosts that can fit in the network.
			// see if there are hosts \ routers that now don't fit in the
			// network.
			int maxHosts = 0;
			// Shifting a long avoids int overflow. Mask 24 gives 2^8 - 2 = 254, as the network and
			// broadcast addresses are no hosts'. An unrecognised class leaves maxHosts at 0.
			if (_CIDR.isSelected())
				maxHosts = (int) ((1L << (32 - ((Integer) mask.getValue()).intValue())) - 2);
			else {
				// Each class follows 2^(32-n)-2: 8 gives 16777214, 16 gives 65534 and 24 gives
				// 254, while 32 leaves no hosts.
				switch (ip.getIPClass()) {
				case 8:
					maxHosts = 16777214;
					break;
				case 16:
					maxHosts = 65534;
					break;
				case 24:
					maxHosts = 254;
					break;
				case 32:
					maxHosts = 0;
					break;
				}
			}

			// Hosts and routers are counted together. For example, a /30 gives 4-2 = 2, so three
			// attached devices bring up the dialog.
			if (maxHosts < (network.hosts.size() + network.routers.size())) {
				String[] options = { "Use previous configuration",
						"Use new configuration", "Edit current configuration" };
				int selected = JOptionPane
						.showOptionDialog(
								null,
								"The new configuration of the network doesn't allow connecting\nall the hosts \\ routers that were already allocated.\n\n"
										+ "Warning: Using the new configuration will result in deleting all the\n"
										+ "network's hosts and disconnecting from all its routers!\n\n"
										+ "What would you like to do?",
								"Properties Update Confirmation",
								JOptionPane.YES_NO_CANCEL_OPTION,
								JOptionPane.QUESTION_MESSAGE, null, options,
								null);

				// The dialog returns the index of the chosen option, or -1 when it is closed. -1
				// falls to the default case and keeps the window open.
				switch (selected) {
				case 0: // Use previous configuration
					this.dispose();
					return;
				case 1: // Use new configuration
					network.removeAllConnections();
					if (_CIDR.isSelected())
						network.setCIDR_IP(ip, ((Integer) mask.getValue())
								.intValue());
					else
						network.setCLASS_IP(ip);

					network.setMTU(((Integer) MTU.getValue()).intValue());
					this.dispose();
					return;
				default: // Edit current configuration, or dialog closed
					return;
				}
			}
		}
	
		// Reached when validation passed and the network was either unassigned or still has room
		// for its hosts and routers.
		if (_CIDR.isSelected())
			network.setCIDR_IP(ip, ((Integer) mask.getValue()).intValue());
		else
			network.setCLASS_IP(ip);

		network.setMTU(((Integer) MTU.getValue()).intValue());

		this.dispose();

	}

	public void cancelPressed() {
		this.dispose();

	}

}
