/*
 * Picks a replacement default gateway for a network when router r is removed: with exactly two
 * routers the other one is taken, with three or more the user picks one by its IP on this network,
 * and with fewer a notice says the network has no gateway. All the work happens in the
 * constructor, which writes net.defaultGateway directly.
 */
package zennezo.windows;

import zennezo.objects.Network;
import zennezo.objects.Router;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class ChooseDefaultGateway implements ActionListener{
	@SuppressWarnings("unchecked")
	public ChooseDefaultGateway(Network net , Router r){
				
		// With exactly two routers no dialog is shown: if r is not the first router, the first one
		// is chosen.
		if(net.routers.size()==2){
			if (r.equals(net.routers.get(0)))
				net.defaultGateway = (Router) net.routers.get(1);
			else
				net.defaultGateway = (Router) net.routers.get(0);
		}
		else if (net.routers.size() > 1) {
			// Sized for every router but r, so r must be in net.routers; with four routers, three
			// IP strings fill it.
			String[] box = new String[net.routers.size() - 1];
			Iterator it = net.routers.iterator();
			Router router;
			int i = 0;
			while (it.hasNext()) {
				router = (Router) it.next();
				if (!router.equals(r)) {
					box[i] = router.getIP(net).getIPStr();
					i++;
				}
			}
			// Returns the chosen IP string, or null on cancel; box[0] is preselected.
			String chosen = (String) JOptionPane
			.showInputDialog(null,
					"<HTML>The Router you are removing is a default gateway for<BR>network "
							+ net.getIP().getIPStr() + ".<BR><BR>"
							+ "Please choose an alternative default gateway for the network:</HTML>",
							"Default Gateway Removal",
							JOptionPane.QUESTION_MESSAGE, null, box,
							box[0]);
		
			// If the dialog is cancelled, chosen is null, nothing matches, and defaultGateway is left
			// unchanged.
			it = net.routers.iterator();
			while (it.hasNext()) {
				router = (Router) it.next();
				// Matching by IP string finds the router the user picked, and the first match
				// returns at once.
				if (router.getIP(net).getIPStr().equals(chosen)) {
					net.defaultGateway = router;
					return;
				}
			}
		}else{
			// Zero or one router remains, so there is no alternative and defaultGateway is not
			// changed here.
			JOptionPane.showMessageDialog(null,
					"<HTML>Attention: You have just removed the default gateway of<BR>network "
					+ net.getIP().getIPStr() + ".<BR><BR>"
					+ "Notice that the network now has no default gateway.</HTML>", "Default Gateway Removal",
					JOptionPane.INFORMATION_MESSAGE, null);
		}
	}
	public void actionPerformed(ActionEvent e) {
	}
}
