package zennezo.common;

import zennezo.ZenneZo;
import zennezo.MainDrawBoard;

import javax.swing.SwingUtilities;

public class BoardCleaner implements Runnable
{
	private ZenneZo zenneZo;
	private MainDrawBoard board;
	
	
	public BoardCleaner(MainDrawBoard _board)
	{
		this.zenneZo = _board.zenneZo;
		this.board = _board;
	}
	
	@Override
	public void run()
	{
		try
		{
			// Short pause before replacing the board; an interrupt is only printed and replacement
			// still happens.
			Thread.sleep(100);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		
		// The board is swapped on the event dispatch thread, not on this one.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				zenneZo.setNewMainBoard(board);
				zenneZo.repaint();
			}
		});
	}

}
