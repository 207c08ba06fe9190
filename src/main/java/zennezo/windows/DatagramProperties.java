/*
 * Shows a small window for editing a datagram's length and TTL, with its source and target host
 * IPs shown read-only. The constructor builds and shows the window. OK writes both spinner values
 * back into the Datagram and closes. Cancel closes without writing anything.
 */
package zennezo.windows;

import zennezo.objects.Datagram;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class DatagramProperties extends JFrame implements ActionListener{
	
	private static final long serialVersionUID = 1L;
	private Datagram datagram;
	private JSpinner ttl;
	private JSpinner length;
	
	public DatagramProperties(Datagram thedatagram) {
		datagram = thedatagram;
		
		setTitle("Datagram Properties");
		Container c = getContentPane();
		c.setLayout(new GridLayout(0, 1));
		setSize(new Dimension(250, 200));
		setResizable(false);
		
		JPanel sourcePanel = new JPanel();
		c.add(sourcePanel);
		// A missing source or target shows "Not Assigned" instead of dereferencing null.
		String s = (datagram.getSource() == null)?"Not Assigned":datagram.getSource().getIP().getIPStr();
		sourcePanel.add(new JLabel("Source Host:   " + s));
		
		JPanel targetPanel = new JPanel();
		c.add(targetPanel);
		s = (datagram.getTarget() == null)?"Not Assigned":datagram.getTarget().getIP().getIPStr();
		targetPanel.add(new JLabel("Target Host:   " + s));
		
		JPanel lengthPanel = new JPanel();
		c.add(lengthPanel);
		lengthPanel.add(new JLabel("Length: "));
		// The spinner starts at the datagram's current length and allows 1 up to
		// Integer.MAX_VALUE. SpinnerNumberModel throws IllegalArgumentException if that current
		// value is below 1; the same holds for the TTL spinner.
		length = new JSpinner(new SpinnerNumberModel(datagram.getLength(), 1, Integer.MAX_VALUE, 1));
		length.setPreferredSize(new Dimension(80,20));
		lengthPanel.add(length);
		
		JPanel ttlPanel = new JPanel();
		c.add(ttlPanel);
		ttlPanel.add(new JLabel("TTL: "));
		ttl = new JSpinner(new SpinnerNumberModel(datagram.getTTL(), 1, Integer.MAX_VALUE, 1));
		ttl.setPreferredSize(new Dimension(50,20));
		ttlPanel.add(ttl);
		
		JPanel buttons = new JPanel();
		JButton btn = new JButton("OK");
		btn.addActionListener(this);
		buttons.add(btn);
		btn = new JButton("Cancel");
		btn.addActionListener(this);
		buttons.add(btn);
		
		c.add(buttons);
		show();
	}

	public void actionPerformed(ActionEvent e) {
		// Any command other than OK, including Cancel, just closes the window.
		if(e.getActionCommand().equals("OK"))
			okPressed();
		else
			cancelPressed();
	}

	public void okPressed(){
		// The spinner values are Integers because the models were built from ints. TTL and length
		// are written to the datagram only here, so Cancel leaves it untouched.
		datagram.setTTL((Integer)ttl.getValue());
		datagram.setLength((Integer)length.getValue());
		dispose();
	}
	
	public void cancelPressed(){
		dispose();
	}
	
}
