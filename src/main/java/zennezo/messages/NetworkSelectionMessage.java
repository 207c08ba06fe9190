/*
 * Shared status panel telling the user to click networks, built once on the first getInstance call
 * and returned unchanged after that. Its Done button calls exitSelectionMode on
 * MainDrawBoard.staticInstance.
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

public class NetworkSelectionMessage extends JPanel {
	private static final long serialVersionUID = 1L;
	private static NetworkSelectionMessage instance = null;

	public static NetworkSelectionMessage getInstance() {
		if (instance == null) {
			instance = new NetworkSelectionMessage();
		}
		return instance;
	}

	private NetworkSelectionMessage() {
		FlowLayout fl = new FlowLayout();
		fl.setAlignment(FlowLayout.LEFT);
		setLayout(fl);
		setOpaque(false);
		// The text is fixed; unlike the host panel, nothing changes this label after construction.
		JLabel label = new JLabel("Select networks by mouse left button                ");
		label.setHorizontalAlignment(SwingConstants.LEADING);
		label.setFont(new Font("Tahoma", Font.PLAIN, 11));
		add(label);
		
		JButton button = new JButton("Done");
		button.setBackground(new Color(188, 213, 254));
		button.setFont(new Font("Tahoma", Font.PLAIN, 11));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				MainDrawBoard.staticInstance.exitSelectionMode();
			}
		});
		add(button);		
	}
}
