/*
 * On each timer tick, steps the owner's line animation forward by one point while one screen is
 * showing, and counts the remaining time down by one on another screen in three of the game modes.
 * It then repaints the owner canvas.
 */
package app;

import java.util.TimerTask;

final class GameTimerTask extends TimerTask 
{
	private GameCanvas owner;

	public GameTimerTask(GameCanvas owner) 
	{
		this.owner = owner;
	}

	public final void run() 
	{ 
			if(owner.currentScreen==owner.screenNames[6] && owner.game.lineAnimation.running){
				System.out.println("drawLine inside timer..... is "+owner.game.lineAnimation.drawLine);
				// drawLine stops at points.length - 2; with 5 points it climbs to 3 and stays.
				if(owner.game.lineAnimation.drawLine < owner.game.lineAnimation.points.length -2)
				owner.game.lineAnimation.drawLine++;
			}

			// counts the remaining time down once per tick unless paused or held
			if(owner.currentScreen == owner.screenNames[5]){
				if((owner.game.gameMode == 3)||(owner.game.gameMode == 4)||(owner.game.gameMode == 5)){
					// A timeLeft of -1 leaves the clock untouched.
					if(owner.game.timeLeft != -1){
						if(!owner.game.timerHeld && !owner.paused)
						owner.game.timeLeft -=1;
						if(owner.game.timerHeld && owner.game.timeLeft == owner.game.holdUntilTime)
						owner.game.timerHeld = false;
					}
				}
			}

			owner.repaint();
	}
}
