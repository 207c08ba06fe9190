/*
 * Drives the real Swing window from the test thread: each helper turns a user action into events
 * or button clicks on the event thread and finds the created object as the last entry of the
 * board's list. run() waits for a step to finish, later() returns once the step is done or has
 * opened a modal dialog, and answer() then finds that dialog and closes it, so a step that opens a
 * dialog must be followed by answer() or press().
 */
package zennezo;

import zennezo.common.IPAddress;
import zennezo.objects.Datagram;
import zennezo.objects.Host;
import zennezo.objects.Network;
import zennezo.objects.Router;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

/**
 * Drives the real window as a user does: clicks on the board, menu items, buttons and the dialogs
 * that the program shows.
 */
public class Ui {
	/**
	 * Like Runnable but may throw checked exceptions, which run() hands back to the test thread.
	 */
	public interface Task {
		void run() throws Exception;
	}

	public static Network network(MainDrawBoard board, int x, int y, String ip, int cidr) throws Exception {
		menu(board, x, y, "Add Network");
		Network net = (Network) board.networks.get(board.networks.size() - 1);
		if (ip != null) {
			run(() -> net.setCIDR_IP(new IPAddress(ip), cidr));
			// Only networks given an address get MTU 500.
			net.setMTU(500);
		}
		return net;
	}

	public static Router router(MainDrawBoard board, int x, int y, Network... nets) throws Exception {
		menu(board, x, y, "Add Router");
		Router router = (Router) board.routers.get(board.routers.size() - 1);
		if (nets.length > 0) {
			// All networks are linked in one connect session closed by a single Done.
			menu(board, router, "Connect to networks");
			for (Network net : nets) {
				click(board, net);
			}
			press(board, "Done");
		}
		return router;
	}

	public static Host host(MainDrawBoard board, Network net, int x) throws Exception {
		menu(board, net, "Add Host");
		Host host = (Host) net.hosts.get(net.hosts.size() - 1);
		// Each host gets its own x at y 300 so later clicks at its corner hit that host.
		run(() -> host.setLocation(x, 300));
		return host;
	}

	public static Datagram datagram(MainDrawBoard board) throws Exception {
		menu(board, 400, 400, "Add Datagram");
		return (Datagram) board.datagrams.get(board.datagrams.size() - 1);
	}

	public static MainDrawBoard start() throws Exception {
		// Closing every window first keeps frame() and answer() from finding leftovers of an
		// earlier test.
		for (Window w : Window.getWindows()) {
			run(() -> w.dispose());
		}
		run(() -> new ZenneZo().setVisible(true));
		return MainDrawBoard.staticInstance;
	}

	/** Runs on the event thread and waits: for steps that open no modal dialog. */
	public static void run(Task task) throws Exception {
		// The exception is carried out of the event thread in a one-element array and rethrown on
		// the caller's thread.
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				task.run();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	/** Runs on the event thread; returns when it is done or has opened a modal dialog. */
	public static void later(Runnable task) throws Exception {
		SwingUtilities.invokeLater(task);
		// The empty invokeAndWait is queued behind the task, so it runs when the task ends or, if
		// the task opened a modal dialog, from that dialog's own event loop, letting this return
		// while the dialog shows.
		run(() -> { });
	}

	public static void click(Component board, int x, int y, int button, int count) throws Exception {
		later(() -> {
			// Press, release and click are sent in that order with the same count, so a count of 2
			// reads as a double-click.
			board.dispatchEvent(new MouseEvent(board, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, count, false, button));
			board.dispatchEvent(new MouseEvent(board, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, count, false, button));
			board.dispatchEvent(new MouseEvent(board, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, count, false, button));
		});
	}

	public static void click(MainDrawBoard board, Component item) throws Exception {
		click(board, item.getX() + 2, item.getY() + 2, MouseEvent.BUTTON1, 1);
	}

	public static void doubleClick(MainDrawBoard board, Component item) throws Exception {
		click(board, item.getX() + 2, item.getY() + 2, MouseEvent.BUTTON1, 2);
	}

	/** Right-clicks at (x, y) and picks the command from the menu shown; false when it is disabled. */
	public static boolean menu(MainDrawBoard board, int x, int y, String command) throws Exception {
		click(board, x, y, MouseEvent.BUTTON3, 1);
		// Only the first showing popup is used; it is hidden before its item is clicked so the
		// next menu() call does not find it still open.
		for (JPopupMenu popup : new JPopupMenu[] { board.main_menu, board.network_menu, board.router_menu,
				board.host_menu, board.datagram_menu }) {
			if (popup.isVisible()) {
				AbstractButton item = item(popup, command);
				run(() -> popup.setVisible(false));
				if (item != null && item.isEnabled()) {
					later(() -> item.doClick(0));
				}
				return item != null && item.isEnabled();
			}
		}
		throw new AssertionError("no menu shown");
	}

	public static boolean menu(MainDrawBoard board, Component item, String command) throws Exception {
		return menu(board, item.getX() + 2, item.getY() + 2, command);
	}

	private static AbstractButton item(MenuElement menu, String command) {
		for (MenuElement e : menu.getSubElements()) {
			// Menu titles are not matched but searched into, so commands inside submenus are
			// found.
			if (e instanceof AbstractButton && !(e instanceof JMenu) && ((AbstractButton) e).getText().equals(command)) {
				return (AbstractButton) e;
			}
			AbstractButton found = item(e, command);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The showing message or option dialog: its text, after pressing the button named. */
	public static String answer(String button) throws Exception {
		// Polls every 50 ms for up to 15 s, since the dialog is opened on the event thread.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				JOptionPane pane = w instanceof JDialog && w.isShowing() ? find((JDialog) w, JOptionPane.class, null) : null;
				if (pane != null) {
					AbstractButton b = find(w, AbstractButton.class, button);
					later(() -> b.doClick(0));
					// The button click is queued with later before the message is read, and the
					// message is returned as text.
					return String.valueOf(pane.getMessage());
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog shown");
	}

	public static JFrame frame(String title) {
		for (Window w : Window.getWindows()) {
			// Null when no showing frame has the title, which tests use to check that a frame
			// closed.
			if (w instanceof JFrame && w.isShowing() && title.equals(((JFrame) w).getTitle())) {
				return (JFrame) w;
			}
		}
		return null;
	}

	/** The first component of that type inside c, with that text when text is given. */
	public static <T> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			// Depth-first in component order; when text is given the match is cast to
			// AbstractButton, so text works only with button types.
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static void press(Container c, String button) throws Exception {
		AbstractButton b = find(c, AbstractButton.class, button);
		later(() -> b.doClick(0));
	}
}
