package zennezo;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The main window, holding one drawing board.
 */
public class ZenneZo extends JFrame {
	private static final long serialVersionUID = 1L;
	private MainDrawBoard board;

	public ZenneZo() {
		setTitle("ZenneZo");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		board = new MainDrawBoard(this);
		getContentPane().add(board);
		pack();
	}

	/**
	 * Puts a fresh, empty board in place of old.
	 */
	public void setNewMainBoard(MainDrawBoard old) {
		getContentPane().remove(old);
		board = new MainDrawBoard(this);
		getContentPane().add(board);
		validate();
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new ZenneZo().setVisible(true);
			}
		});
	}
}
