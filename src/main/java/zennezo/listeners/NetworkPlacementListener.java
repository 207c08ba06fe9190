/*
 * Builds the Star, Loop and Long example layouts on the drawing board by replaying menu commands
 * through the shared MenuListener. Each place helper fakes a click event at given coordinates,
 * fires the matching Add command and fetches the created item with getLastItem, so it relies on
 * that listener updating its last item on every add. The layout methods then give networks CIDR
 * addresses, link them to routers with connectNetworkToRouter, write some routing tables directly,
 * repaint and show a description. Any exception thrown while building is caught and dropped,
 * leaving whatever was already placed on the board.
 */
package zennezo.listeners;

import zennezo.MainDrawBoard;
import zennezo.common.IPAddress;
import zennezo.objects.Datagram;
import zennezo.objects.Host;
import zennezo.objects.Network;
import zennezo.objects.Router;
import zennezo.objects.RoutingTableEntry;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

/*
 * This class control the automatic network examples placement to main board 
 */

public class NetworkPlacementListener implements ActionListener
{
    private MainDrawBoard board;
    // The position in which item was selected
    private MouseEvent mouseEvent;
    private Component selectedComponent = null;
    /**
     * Shared with the board's own menus, so items added here land in the same board lists and the
     * same last-item slot.
     */
    private MenuListener menuListener = null;
    
    public NetworkPlacementListener(MainDrawBoard newBoard, MenuListener newMenuListener)
    {
        board = newBoard;
        menuListener = newMenuListener;
    }
    
    public void setSelectedComponent(MouseEvent newEvent)
    {
        this.mouseEvent = newEvent;
        this.selectedComponent = board.getComponentAt(mouseEvent.getPoint());
    }
    
    public void actionPerformed(ActionEvent event)
    {
        // Action text is matched without regard to case; any other command does nothing.
        if(event.getActionCommand().equalsIgnoreCase("Star"))
        {
            placeStar();
        }
        else if(event.getActionCommand().equalsIgnoreCase("Loop"))
        {
            placeLoop();
        }
        else if(event.getActionCommand().equalsIgnoreCase("Long"))
        {
            placeLong();
        }
        return;
    }
    
    // This network is for showing non-trivial routing table configuration
    public void placeStar()
    {
    	// Reused for each route; a new object is created before every add so the table never holds
    	// one entry twice.
    	RoutingTableEntry rte;
    	
    	try
        {
            // Main router
            Router mainRouter = placeRouter(215, 320);
            rte = new RoutingTableEntry();
            rte.net = "1.0.0.0"; rte.cidr = "8"; rte.gateway = "1.0.0.2";
            rte.ifc = "1.0.0.0"; rte.isNew = false;
            mainRouter.routingTable.entries.add(rte);
            rte = new RoutingTableEntry();
            rte.net = "2.0.0.0"; rte.cidr = "8"; rte.gateway = "2.0.0.2";
            rte.ifc = "2.0.0.0"; rte.isNew = false;
            mainRouter.routingTable.entries.add(rte);
            rte = new RoutingTableEntry();
            rte.net = "3.0.0.0"; rte.cidr = "8"; rte.gateway = "3.0.0.2";
            rte.ifc = "3.0.0.0"; rte.isNew = false;
            mainRouter.routingTable.entries.add(rte);
            
            // First sub-network
            Network net1 = placeNetwork(70, 250);
            net1.setCIDR_IP(new IPAddress("1.0.0.0"),  16);
            Router router1 = placeRouter(85, 150);
            Network net11 = placeNetwork(0, 0);
            net11.setCIDR_IP(new IPAddress("1.1.0.0"),  24);
            Network net12 = placeNetwork(140, 0);
            net12.setCIDR_IP(new IPAddress("1.2.0.0"),  24);
            // Connecting first sub-network to main and first routers and first routers to
            // existing networks
            connectNetworkToRouter(net1, mainRouter);
            // Connection order sets default gateways: net1 gets mainRouter because it is linked to
            // it first, while net11 and net12 get router1.
            connectNetworkToRouter(net1, router1);
            connectNetworkToRouter(net11, router1);
            connectNetworkToRouter(net12, router1);
            // Hosts take addresses from their network's pool through Add Host, so the network's
            // CIDR must already be set when this runs.
            placeHost(net11, 11, 58);
            placeHost(net11, 100, 58);
            placeHost(net12, 201, 58);
            
            rte = new RoutingTableEntry();
            rte.net = "1.1.0.0"; rte.cidr = "24"; rte.gateway = "1.1.0.1"; rte.ifc = "1.1.0.0"; rte.isNew = false;
            router1.routingTable.entries.add(rte);            
            rte = new RoutingTableEntry();
            rte.net = "1.2.0.0"; rte.cidr = "24"; rte.gateway = "1.2.0.1"; rte.ifc = "1.2.0.0"; rte.isNew = false;
            router1.routingTable.entries.add(rte);
            rte = new RoutingTableEntry();
            rte.net = "0.0.0.0"; rte.cidr = "0"; rte.gateway = "1.0.0.1"; rte.ifc = "1.0.0.0"; rte.isNew = false;
            router1.routingTable.entries.add(rte);           
            
            
            // Second network
            Network net2 = placeNetwork(330, 250);
            // The second branch repeats the first with 2.x addresses and two hosts instead of
            // three.
            net2.setCIDR_IP(new IPAddress("2.0.0.0"),  16);
            Router router2 = placeRouter(340, 150);
            Network net21 = placeNetwork(260, 0);
            net21.setCIDR_IP(new IPAddress("2.1.0.0"),  24);
            Network net22 = placeNetwork(380, 0);
            net22.setCIDR_IP(new IPAddress("2.2.0.0"),  24);
            // Connecting second network to main and second router and second router to
            // existing networks
            connectNetworkToRouter(net2, mainRouter);
            connectNetworkToRouter(net2, router2);
            connectNetworkToRouter(net21, router2);
            connectNetworkToRouter(net22, router2);
            placeHost(net21, 291, 58);
            placeHost(net22, 455, 58);
            
            rte = new RoutingTableEntry();
            rte.net = "2.1.0.0"; rte.cidr = "24"; rte.gateway = "2.1.0.1";  rte.ifc = "2.1.0.0"; rte.isNew = false;
            router2.routingTable.entries.add(rte);            
            rte = new RoutingTableEntry();
            rte.net = "2.2.0.0"; rte.cidr = "24"; rte.gateway = "2.2.0.1";  rte.ifc = "2.2.0.0"; rte.isNew = false;
            router2.routingTable.entries.add(rte);
            rte = new RoutingTableEntry();
            rte.net = "0.0.0.0"; rte.cidr = "0"; rte.gateway = "2.0.0.1";  rte.ifc = "2.0.0.0"; rte.isNew = false;
            router2.routingTable.entries.add(rte);  

            // Third network
            Network net3 = placeNetwork(195, 389);
            // The third branch uses 3.x addresses and is laid out below the main router rather
            // than above it.
            net3.setCIDR_IP(new IPAddress("3.0.0.0"),  16);
            Router router3 = placeRouter(210, 480);
            Network net31 = placeNetwork(13, 529);
            net31.setCIDR_IP(new IPAddress("3.1.0.0"),  24);
            Network net32 = placeNetwork(378, 529);
            net32.setCIDR_IP(new IPAddress("3.2.0.0"),  24);
            // Connecting third network to main and third router and third router to
            // existing networks
            connectNetworkToRouter(net3 , mainRouter);
            connectNetworkToRouter(net3 , router3);
            connectNetworkToRouter(net31 , router3);
            connectNetworkToRouter(net32 , router3);
            placeHost(net31, 139, 549);
            placeHost(net31, 13, 484);
            placeHost(net32, 318, 549);
            placeHost(net32, 443, 484);
            
            rte = new RoutingTableEntry();
            rte.net = "3.1.0.0"; rte.cidr = "24"; rte.gateway = "3.1.0.1";  rte.ifc = "3.1.0.0"; rte.isNew = false;
            router3.routingTable.entries.add(rte);            
            rte = new RoutingTableEntry();
            rte.net = "3.2.0.0"; rte.cidr = "24"; rte.gateway = "3.2.0.1";  rte.ifc = "3.2.0.0"; rte.isNew = false;
            router3.routingTable.entries.add(rte);
            rte = new RoutingTableEntry();
            rte.net = "0.0.0.0"; rte.cidr = "0"; rte.gateway = "3.0.0.1";  rte.ifc = "3.0.0.0"; rte.isNew = false;
            router3.routingTable.entries.add(rte);
            
            // This datagram has no source or target yet, so the user must pick them before Send
            // Datagram is enabled in its menu.
            placeDatagram(221, 221);
            
            board.repaint();
            // The modal dialog appears after the repaint, so the finished layout is visible behind
            // it.
            JOptionPane.showMessageDialog(board,
                    "<html>" +
                    "<b>Star</b> - This network is constructed of three main networks connected using<br> \t\t" +
                    "<br>a router to each other. Each of these main networks is connected to another two<br> \t\t" +
                    "<br>\"sub-networks\".<br> \t\t" +
                    "<br>Hosts are allocated only in the \"sub-networks\".<br> \t\t" +
                    "<br>All routers are already configured to transfer datagrams between the hosts.<br> \t\t" +
                    "<br>Determine datagram's source and target, and send it</html>");
        }
        catch(Throwable e){}
        return;
        
    }
    
    public void placeLoop()
    {
        try
        {
        	// Networks
            Network net1 = placeNetwork(22, 292);
            // Both /16 networks are linked to both routers, which gives two paths between them.
            net1.setCIDR_IP(new IPAddress("1.0.0.0"),  16);
            Network net2 = placeNetwork(324, 292);
            net2.setCIDR_IP(new IPAddress("2.0.0.0"),  16);
            // Routers
            Router router1 = placeRouter(206, 84);
            Router router2 = placeRouter(206, 489);
            // Hosts
            Host h1 = placeHost(net1, 162, 310);
            Host h2 = placeHost(net2, 264, 310);
            // Connecting first network to second and first router and second network to first 
            // and second router
            connectNetworkToRouter(net1, router1);
            connectNetworkToRouter(net2, router2);
            // net1 reaches router1 first and net2 reaches router2 first, so those become their
            // default gateways before the cross links are added.
            connectNetworkToRouter(net1, router2);
            connectNetworkToRouter(net2, router1);
            
            RoutingTableEntry rte;
            rte = new RoutingTableEntry();
            rte.net = "2.0.0.0"; rte.cidr = "255.0.0.0"; rte.gateway = "2.0.0.2"; rte.ifc = "2.0.0.0"; rte.isNew = false;
            router1.routingTable.entries.add(rte);
            rte = new RoutingTableEntry();
            rte.net = "1.0.0.0"; rte.cidr = "255.0.0.0"; rte.gateway = "1.0.0.3"; rte.ifc = "1.0.0.0"; rte.isNew = false;
            router1.routingTable.entries.add(rte);           
            rte = new RoutingTableEntry();
            rte.net = "1.0.0.0"; rte.cidr = "255.0.0.0"; rte.gateway = "1.0.0.2"; rte.ifc = "1.0.0.0"; rte.isNew = false;
            router2.routingTable.entries.add(rte);
            rte = new RoutingTableEntry();
            rte.net = "2.0.0.0"; rte.cidr = "255.0.0.0"; rte.gateway = "2.0.0.3"; rte.ifc = "2.0.0.0"; rte.isNew = false;
            router2.routingTable.entries.add(rte);
            
            Datagram d = placeDatagram(221, 221);
            // Unlike the other layouts, this datagram comes with TTL 3, source h1 and target h2
            // already set, so Send Datagram is available at once.
            d.setTTL(3);
            d.setSource(h1);
            d.setTarget(h2);
            
            board.repaint();
            JOptionPane.showMessageDialog(board,
                    "<html>" +
                    "<b>Loop</b> - This network simulates an error in the configuration of the routers.<br> \t\t" +
                    "<br>The source and the target of the datagram are already determined.<br> \t\t" +
                    "<br>Simply send the datagram and watch what happens.<br></html>");
        }
        catch(Throwable e){}
        return;
    }
    
    public void placeLong()
    {
        try
        {
        	// Seven /8 networks form one chain, each router joining a network to the next: net1,
        	// router1, net2, router2 and so on through router6 and net7.
        	Network net1 = placeNetwork(0, 0);
	        net1.setCIDR_IP(new IPAddress("1.0.0.0"), 8);
	        Router router1 = placeRouter(32, 120);
	        connectNetworkToRouter(net1, router1);
	        placeHost(net1, 150, 12);
	        Network net2 = placeNetwork(0, 215);
	        net2.setCIDR_IP(new IPAddress("2.0.0.0"), 8);
	        Router router2 = placeRouter(32, 335);
	        connectNetworkToRouter(net2, router2);
	        // net2 is linked to router2 before router1, so router2 becomes its default gateway;
	        // the same order holds for net3 through net6, while net1 gets router1 and net7 gets
	        // router6.
	        connectNetworkToRouter(net2, router1);
	        placeHost(net2, 150, 225);
	        Network net3 = placeNetwork(0, 430);
	        net3.setCIDR_IP(new IPAddress("3.0.0.0"), 8);
	        Router router3 = placeRouter(32, 550);
	        connectNetworkToRouter(net3, router3);
	        connectNetworkToRouter(net3, router2);
	        placeHost(net3, 150, 438);
	        Network net4 = placeNetwork(202, 540);
	        net4.setCIDR_IP(new IPAddress("4.0.0.0"), 8);
	        Router router4 = placeRouter(412, 550);
	        connectNetworkToRouter(net4, router4);
	        connectNetworkToRouter(net4, router3);
	        placeHost(net4, 242, 483);
	        Network net5 = placeNetwork(380, 430);
	        net5.setCIDR_IP(new IPAddress("5.0.0.0"), 8);
	        Router router5 = placeRouter(412, 335);
	        connectNetworkToRouter(net5, router5);
	        connectNetworkToRouter(net5, router4);
	        placeHost(net5, 312, 438);
	        Network net6 = placeNetwork(380, 215);
	        net6.setCIDR_IP(new IPAddress("6.0.0.0"), 8);
	        Router router6 = placeRouter(412, 120);
	        connectNetworkToRouter(net6, router6);
	        connectNetworkToRouter(net6, router5);
	        placeHost(net6, 312, 225);
	        Network net7 = placeNetwork(380, 0);
	        net7.setCIDR_IP(new IPAddress("7.0.0.0"), 8);
	        connectNetworkToRouter(net7, router6);
	        placeHost(net7, 312, 12);
	
	        // No routing table entries are written anywhere in this layout.
	        placeDatagram(241, 120);
	        
            board.repaint();
            JOptionPane.showMessageDialog(board,
                    "<html><b>Long</b> - This network is constructed of a list of routers and networks.<br><br>" +
                    "Routers are not configured.<br><br>" +
                    "You may add networks, hosts, routers, datagrams and configure them as you like.<br></html>");
        }
        catch(Throwable e){}
        return;
    }
    
    public Network placeNetwork(int x, int y)
    {
    	// Every layout x coordinate is shifted right by 125 pixels, e.g. placeNetwork(70, 250)
    	// puts the network at (195, 250).
    	x += 125;
        // The synthetic MouseEvent only carries a position; MenuListener reads its point as board
        // coordinates and records the component found there.
        this.menuListener.setSelectedComponent(new MouseEvent(this.board, 0, 0, 0, x, y, 1, false));
        this.menuListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Add Network"));
        Network net = (Network) menuListener.getLastItem();
        // Each example network gets an MTU of 500.
        net.setMTU(500);
        return net;
    }
    
    public Router placeRouter(int x, int y)
    {
    	x += 125;
        this.menuListener.setSelectedComponent(new MouseEvent(this.board, 0, 0, 0, x, y, 1, false));
        this.menuListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Add Router"));
        // The cast depends on Add Router having just stored its router as the last item.
        return (Router) menuListener.getLastItem();
    }
    
    public Datagram placeDatagram(int x, int y)
    {
    	x += 125;
        this.menuListener.setSelectedComponent(new MouseEvent(this.board, 0, 0, 0, x, y, 1, false));
        this.menuListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Add Datagram"));
        return (Datagram) menuListener.getLastItem();
    }
    
    public Host placeHost(Network net, int x, int y)
    {
    	x += 125;
    	// The fake click sits on the network's own top-left corner, and MenuListener looks up the
    	// board component at that point, which Add Host then casts to Network.
    	this.menuListener.setSelectedComponent(new MouseEvent(net, 0, 0, 0, (int) net.getLocation().getX(), (int) net.getLocation().getY(), 1, false));
        this.menuListener.actionPerformed(new ActionEvent(net, ActionEvent.ACTION_PERFORMED, "Add Host"));
        // If Add Host created nothing, getLastItem still returns the item stored before this call.
        Host host = (Host) menuListener.getLastItem();
        // Add Host first puts the host at the network's corner; this moves it to the shifted
        // layout position, also when an empty pool kept it off the board.
        host.setLocation(x, y);
        return host;
    }
        
    public void connectNetworkToRouter(Network net, Router router)
    {
        // The network joins the router's list before router.getIP(net) is called, and the router
        // joins the network's list afterwards.
        router.networks.add(net);
        router.getIP(net);
        net.routers.add(router);
        
        // If the default gateway hadn't defined to this network, it choice is current
        // router (first router which added to the network is becoming network's default
        // gateway
        if(net.defaultGateway == null)
            net.defaultGateway = router;
    }
}
