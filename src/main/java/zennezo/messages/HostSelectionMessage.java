/*
 * Status panel shown while the user picks the source or target host of a datagram. One shared
 * instance is built on the first call. Each getInstance call rewrites its label for the requested
 * end. The Done button calls exitHostSelectionMode on MainDrawBoard.staticInstance.
 */
package zennezo.messages;

import zennezo.MainDrawBoard;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class HostSelectionMessage extends JPanel {
	private static final long serialVersionUID = 1L;
	private static HostSelectionMessage instance = null;
	private static JLabel label = null;

	public static HostSelectionMessage getInstance(boolean source) {
		if (instance == null) {
			instance = new HostSelectionMessage(source);
			
		}
		// Rewritten on every call, because the constructor runs only once and the same panel
		// serves both ends.
		label.setText("<html>Select <b>" + (source ? "source" : "target") + "</b> host of datagram      <html>");
		return instance;
	}

	private HostSelectionMessage(boolean source) {
		FlowLayout fl = new FlowLayout();
		fl.setAlignment(FlowLayout.LEFT);
		setLayout(fl);
		setOpaque(false);
		label = new JLabel("<html>Select <b>" + (source ? "source" : "target") + "</b> host of datagram      <html>");
		label.setHorizontalAlignment(SwingConstants.LEADING);
		label.setFont(new Font("Tahoma", Font.PLAIN, 11));
		add(label);
		
		JButton button = new JButton("Done");
		button.setBackground(new Color(188, 213, 254));
		button.setFont(new Font("Tahoma", Font.PLAIN, 11));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				MainDrawBoard.staticInstance.exitHostSelectionMode();
			}
		});
		add(button);		
	}
}
