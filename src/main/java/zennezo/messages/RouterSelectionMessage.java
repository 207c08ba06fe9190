/*
 * Shared status panel asking the user to choose the default gateway of a network. It is built once
 * on the first getInstance call; later calls return that same panel, whatever board they pass. Its
 * Done button goes through MainDrawBoard.staticInstance to call exitRouterSelectionMode.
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

public class RouterSelectionMessage extends JPanel {
	private static final long serialVersionUID = 1L;
	private static RouterSelectionMessage instance = null;

	public static RouterSelectionMessage getInstance(MainDrawBoard board) {
		if (instance == null) {
			instance = new RouterSelectionMessage(board);
		}
		return instance;
	}

	private RouterSelectionMessage(MainDrawBoard theBoard) {
		FlowLayout fl = new FlowLayout();
		fl.setAlignment(FlowLayout.LEFT);
		setLayout(fl);
		setOpaque(false);
		JLabel label = new JLabel("Select network's default gateway                ");
		label.setHorizontalAlignment(SwingConstants.LEADING);
		label.setFont(new Font("Tahoma", Font.PLAIN, 11));
		add(label);
		
		JButton button = new JButton("Done");
		button.setBackground(new Color(188, 213, 254));
		button.setFont(new Font("Tahoma", Font.PLAIN, 11));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				MainDrawBoard.staticInstance.exitRouterSelectionMode();
			}
		});
		add(button);		
	}
}
