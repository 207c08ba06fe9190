/*
 * Turns mouse input on the drawing board into actions. A right click records the click in the
 * board's menu listener and opens the popup menu for the component under the pointer, and a left
 * double click opens a properties window. Press, drag and release move a component: pressing
 * stores the component and its offset from the pointer, dragging reuses that offset, and releasing
 * clears both, so the three must run in that order.
 */
package zennezo.listeners;

import zennezo.MainDrawBoard;
import zennezo.objects.Datagram;
import zennezo.objects.Host;
import zennezo.objects.Network;
import zennezo.objects.Router;
import zennezo.windows.DatagramProperties;
import zennezo.windows.NetworkProperties;
import zennezo.windows.RouterProperties;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JLabel;

public class MainMouseListener implements MouseListener, MouseMotionListener 
{
    /**
     * True only between a press on a movable component and the next release; mouseDragged does
     * nothing while it is false.
     */
    private boolean inDrag = false;
    
    /**
     * Offset from the pointer to the dragged component's top-left corner at press time, e.g. a
     * component at (100, 50) pressed at (110, 60) gives -10, -10.
     */
    int dX, dY;
    MainDrawBoard board;
    Component draggedComp = null;
    boolean selectMode;
    Class selectionClass;
    
    public MainMouseListener(MainDrawBoard newBoard) 
    {
        this.board = newBoard;
    }
    
    public void mouseClicked(MouseEvent event) 
    {
        //Right click menu
        if(event.getButton() == MouseEvent.BUTTON3)
        {
            if(board.firstClick)
            {
                board.firstClick = false;
                
                board.remove(board.startLabel);
                board.updateUI();
            }
            
            // Must run before the menu appears, because the chosen menu item acts on the component
            // and position saved here.
            board.menuListener.setSelectedComponent(event);
            Component comp = board.getComponentAt(event.getPoint());
            if (comp instanceof Network)
            {
            	// A network without addresses cannot allocate host IPs, so the Add Host entry is
            	// greyed out.
            	if (((Network) comp).getIP() == null)
            		board.addHost.setEnabled(false);
            	else
            		board.addHost.setEnabled(true);
            	
                board.network_menu.show(board, event.getX(), event.getY());
            }
            else if(comp instanceof Datagram)
            {
            	// Enable datagram sending only in the case the datagram's has both source and target  
            	if(((Datagram) comp).getTarget() != null && ((Datagram) comp).getSource() != null)
            		board.sendDatagram.setEnabled(true);
            	else
            		board.sendDatagram.setEnabled(false);
            	
                board.datagram_menu.show(board, event.getX(), event.getY());
            }
            else if(comp instanceof Router)
            {
                board.router_menu.show(board, event.getX(), event.getY());
            }
            else if(comp instanceof Host)
            {
                board.host_menu.show(board, event.getX(), event.getY());
            }
            else
            {
                // Clicks on empty space land here, since getComponentAt returns the board itself
                // when no child is under the point.
                board.main_menu.show(board, event.getX(), event.getY());
            }
        }
        //Network, datagram, router properties
        else if(event.getButton() == MouseEvent.BUTTON1)
        {
            if(event.getClickCount() == 2)
            {
                Component comp = board.getComponentAt(event.getPoint());
                if (comp instanceof Network)
                {
                	// Network and router windows are shown explicitly; the datagram window is only
                	// constructed.
                	new NetworkProperties((Network) comp).show();
                }
                
                if(comp instanceof Datagram)
                {
                	new DatagramProperties((Datagram) comp);
                }
                
                if(comp instanceof Router)
                {
                	new RouterProperties((Router) comp).show();
                }
            }
        }
    }
    
    public void mouseEntered(MouseEvent event){}
    
    public void mouseExited(MouseEvent event){}
    
    public void mousePressed(MouseEvent event)
    {
        Point p = event.getPoint();        
        Component comp = board.getComponentAt(event.getPoint());
        //if trying to drag the initial label
        if(comp instanceof JLabel && ((JLabel) comp).getText().equals("Right-click to get started"))
            return;
        
        // Pressing empty board space starts no drag, and the inDrag check keeps a second press
        // from replacing the component already being dragged.
        if(!inDrag && comp != null && comp != board)
        {
            inDrag = true;
            draggedComp = comp;
            
            //drag the selected component to the front (show only component over other components)
            board.remove(comp);
            // Index 0 is first in Swing's z-order, so the component paints on top and is the one
            // getComponentAt finds where components overlap.
            board.add(comp, 0);
            
            dX = comp.getX() - p.x;
            dY = comp.getY() - p.y;
        }
    }

    public void mouseReleased(MouseEvent event)
    {
        inDrag = false;
        draggedComp = null;
        
    }

    public void mouseDragged(MouseEvent event)
    {
        Point p = event.getPoint();
        // Pointer positions on or past the board edge are ignored, so the component waits until
        // the pointer returns; with the example offset, dragging to (200, 120) moves it to (190,
        // 110).
        if(!inDrag || !(p.x > 0 && p.x < board.getWidth()) || !(p.y > 0 && p.y < board.getHeight()))
            return;
        draggedComp.setLocation(dX + p.x, dY +p.y);
        board.repaint();
    }
    
    public void mouseMoved(MouseEvent event){}
}
