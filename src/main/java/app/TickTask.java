/*
 * Timer task passing each run to the menu canvas's onTick.
 */
package app;

import java.util.TimerTask;

final class TickTask extends TimerTask
{
	private MenuCanvas canvas;

	TickTask(MenuCanvas canvas)
	{
		this.canvas = canvas;
	}

	public final void run()
	{
		canvas.onTick();
	}
}
