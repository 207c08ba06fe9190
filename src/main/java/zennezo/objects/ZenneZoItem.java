/*
 * Contract for board items: an event hook and the Swing component drawn for the item.
 */
package zennezo.objects;

import java.awt.Component;

public interface ZenneZoItem {
	public abstract void dispatchEvent();
	public abstract Component getjComponent();
}
