/*
 * Carries out popup menu commands on the drawing board, matching each item's action text without
 * regard to case. setSelectedComponent must be called first with the right click event: add
 * commands place the new item at that click, and edit, remove and selection commands cast the
 * component found there to their menu's type. Each add command stores its new item so getLastItem
 * can return it, which NetworkPlacementListener uses when it builds sample layouts by calling this
 * listener directly.
 */
package zennezo.listeners;

import zennezo.MainDrawBoard;
import zennezo.common.BoardCleaner;
import zennezo.objects.Datagram;
import zennezo.objects.Host;
import zennezo.objects.ZenneZoItem;
import zennezo.objects.Network;
import zennezo.objects.Router;
import zennezo.windows.DatagramProperties;
import zennezo.windows.NetworkProperties;
import zennezo.windows.RouterProperties;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

/*
 * This class controls menu item clicks
 */

public class MenuListener implements ActionListener
{
    private MainDrawBoard board;
    // Mouse click position
    private MouseEvent mouseEvent;
    /**
     * Whatever getComponentAt returned for the recorded click; it is the board itself if the click
     * hit empty space.
     */
    private Component selectedComponent = null;
    // Reference to the item which created by menu item
    private ZenneZoItem item = null;
    
    public MenuListener(MainDrawBoard newBoard)
    {
        board = newBoard;
    }
    
    public void setSelectedComponent(MouseEvent newEvent)
    {
        this.mouseEvent = newEvent;
        // The lookup happens once here, so a later menu action still targets this component even
        // after the pointer has moved.
        this.selectedComponent = board.getComponentAt(mouseEvent.getPoint());
    }
    
    public void actionPerformed(ActionEvent event)
    {
    	if (event.getActionCommand().equalsIgnoreCase("Add Network"))
        {
            Network network = board.createNewNetwork();
            item = network;
            board.networks.add(network);
            
            network.setLocation(this.mouseEvent.getPoint());
            //drag the selected component to the front (show only component over other components)
            board.add(network, 0);
        }
    	else if (event.getActionCommand().equalsIgnoreCase("Remove Network"))
    	{
    		board.removeNetwork((Network) selectedComponent);
    	}
        else if(event.getActionCommand().equalsIgnoreCase("Add Router"))
        {
            Router router = board.createNewRouter();
            item = router;
            router.setLocation(this.mouseEvent.getPoint());
            board.routers.add(router);
   
            board.add(router, 0);
        }
        
        // A plain if rather than else-if, but no earlier command text can also equal Add Host, so
        // at most one branch runs.
        if(event.getActionCommand().equalsIgnoreCase("Add Host"))
        {
        	Network net = (Network) selectedComponent;
        	// A network without IP settings gets a message and nothing is created; item keeps its
        	// previous value.
        	if (net.getIP() == null)
        	{
        		JOptionPane.showMessageDialog(board, "Unable adding a host while network's IP addresses haven't defined.\nDefine network's IP addresses before adding a host to it.");
        		return;
        	}
        	Host host = board.createNewHost(net);
        	item = host;
        	// When the pool is empty the host is still created and left in item, but it is neither
        	// listed in the network nor placed on the board.
        	if (net.allocateIP(host) == null)
        	{
        		JOptionPane.showMessageDialog(board, "Unable adding new host: IP addresses pool is empty.");
			}
        	else
        	{
        		net.hosts.add(host);
        		host.setLocation(mouseEvent.getPoint());
            
        		board.add(host, 0);
        	}
        }
        else if(event.getActionCommand().equalsIgnoreCase("Edit Network"))
        {
            new NetworkProperties((Network) selectedComponent).show();
        }
        else if(event.getActionCommand().equalsIgnoreCase("Edit Routing Table"))
        {
            new RouterProperties((Router) selectedComponent).show();
        }
        else if(event.getActionCommand().equalsIgnoreCase("Set Default Gateway"))
        {
            // The gateway, router links and datagram endpoints are chosen by a later click,
            // handled through enterSelectionMode.
            board.enterSelectionMode((Network) selectedComponent);
        }
        else if(event.getActionCommand().equalsIgnoreCase("Remove Router"))
        {
            board.removeRouter((Router) selectedComponent);
        }
        else if(event.getActionCommand().equalsIgnoreCase("Remove Host"))
        {
            board.removeHost((Host) selectedComponent);
        }
        else if(event.getActionCommand().equalsIgnoreCase("Connect to networks"))
        {
            board.enterSelectionMode((Router) selectedComponent);
        }
        else if(event.getActionCommand().equalsIgnoreCase("Add Datagram"))
        {
        	Datagram datagram = board.createNewDatagram();
        	item = datagram;
        	board.datagrams.add(datagram);
        	datagram.setLocation(this.mouseEvent.getPoint());
        	board.add(datagram, 0);
        }
        else if(event.getActionCommand().equalsIgnoreCase("Send Datagram"))
        {
        	((Datagram) selectedComponent).send();
        }
        else if(event.getActionCommand().equalsIgnoreCase("Edit Datagram"))
        {
            new DatagramProperties((Datagram) selectedComponent);
        }
        else if(event.getActionCommand().equalsIgnoreCase("Remove Datagram"))
        {
            board.removeDatagram((Datagram) selectedComponent);
        }
        else if(event.getActionCommand().equalsIgnoreCase("Set Source & Target"))
        {
        	// The sourceAndTarget flag is what sets this command apart from Set Source Only, which
        	// passes the same true argument; Set Target Only passes false.
        	board.sourceAndTarget = true;
            board.enterSelectionMode((Datagram) selectedComponent, true);
        }
        else if(event.getActionCommand().equalsIgnoreCase("Set Source Only"))
        {
            board.enterSelectionMode((Datagram) selectedComponent, true);
        }
        else if(event.getActionCommand().equalsIgnoreCase("Set Target Only"))
        {
            board.enterSelectionMode((Datagram) selectedComponent, false);
        }
        else if (event.getActionCommand().equalsIgnoreCase("Remove All"))
        {
        	// A separate thread waits a short delay, then has the event thread set a new
        	// MainDrawBoard to the ZenneZo
        	new Thread(new BoardCleaner(this.board)).start();
        	// Return early: the board is about to be replaced, and the cleaner repaints the window
        	// itself.
        	return;
        }
        // Every command except Remove All ends here, including unmatched ones, so added or removed
        // items show at once.
        board.repaint();
    }
    
    // Retreiving the last object which was created by menu item
    public ZenneZoItem getLastItem()
    {
    	// Null until an add command runs; afterwards it keeps the last created item even when
    	// later commands create nothing.
    	return item;
    }
    
}
