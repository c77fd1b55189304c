/*
 * Plays three WAV clips (tap, game over and level complete), each through its own Player that is
 * built on first use and then reused. Starting a clip first stops whichever of the other two is
 * running. The tap clip is played on a new thread through SoundTapTask and the static synchronized
 * playTapSound. Only the tap player has this manager as its listener, so only tap events change
 * the finished flag.
 */
package app;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

final class SoundManager implements PlayerListener
{
	/**
	 * Set to false when the tap player reports STARTED and back to true at END_OF_MEDIA.
	 */
	public boolean finished = true;
	private Player tapPlayer;

    private Player gameOverPlayer;
    private Player levelCompletePlayer;

	/**
	 * The midlet argument is not kept.
	 */
	public SoundManager(StartMidlet midlet){
		
	}
	public final void playLevelComplete()
	{
		try
		{
			stopGameOver();
			stopTap();

			if (levelCompletePlayer == null)
			{
				try
				{
					levelCompletePlayer = Manager.createPlayer(getClass().getResourceAsStream("/level complete.wav"), "audio/x-wav");
					// Creation errors are swallowed here. If the player is still null, start below
					// throws, the outer catch prints it, and the next call tries to create the
					// player again.
					if (levelCompletePlayer != null)
					{
						levelCompletePlayer.setLoopCount(1);
						levelCompletePlayer.realize();
						levelCompletePlayer.prefetch();
					}
				}
				catch (Exception ex)
				{
				}
			}

			levelCompletePlayer.start();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Stops the other two clips on the caller's thread, then hands the tap to a new thread so the
	 * caller does not wait on the player.
	 */
	public final void playTapSoundAsync(int variant)
	{
		stopGameOver();
		stopLevelComplete();
		new Thread(new SoundTapTask(this, 1)).start();
	}

	public final void playGameOver()
	{
		try
		{
			stopTap();
			stopLevelComplete();
			if (gameOverPlayer == null)
			{
				try
				{
					gameOverPlayer = Manager.createPlayer(getClass().getResourceAsStream("/game over.wav"), "audio/x-wav");
					if (gameOverPlayer != null)
					{
						gameOverPlayer.setLoopCount(1);
						gameOverPlayer.realize();
						gameOverPlayer.prefetch();
					}
				}
				catch (Exception ex)
				{
				}
			}
			gameOverPlayer.start();
		}
		catch (Exception ex)
		{
		}
	}

	public final void stopGameOver()
	{
		try
		{
			if (gameOverPlayer != null &&
				gameOverPlayer.getState() == Player.STARTED)
			{
				gameOverPlayer.stop();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public final void stopLevelComplete()
	{
		try
		{
			if (levelCompletePlayer != null &&
				levelCompletePlayer.getState() == Player.STARTED)
			{
				levelCompletePlayer.stop();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public final void stopTap()
	{
		try
		{
			if (tapPlayer != null &&
				tapPlayer.getState() == Player.STARTED)
			{
				tapPlayer.stop();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public final void playerUpdate(Player player, String event, Object eventData){
		if(event == PlayerListener.END_OF_MEDIA){
			finished=true;
		}
		else if(event == PlayerListener.STARTED){
			finished=false;
		}
	}

	/**
	 * Builds the player once with this manager as its listener, then on each call stops it and
	 * starts it again. One call at a time, so two quick taps build one player.
	 */
	static synchronized void playTapSound(SoundManager manager, int variant)
	{
		try
		{
			if ( manager.tapPlayer == null )
			{
				try
				{
					manager.tapPlayer = Manager.createPlayer( manager.getClass().getResourceAsStream("/Tap.wav"), "audio/x-wav" );
					if ( manager.tapPlayer != null )
					{
						manager.tapPlayer.setLoopCount(1);
						manager.tapPlayer.addPlayerListener(manager);
						manager.tapPlayer.realize();
						manager.tapPlayer.prefetch();
					}
				}
				catch ( Exception ex )
				{
				}
			} 

			if ( manager.tapPlayer != null )
			{
				// Stops a tap still in progress before starting again; realize and prefetch return
				// at once when the player is already in those states.
				manager.tapPlayer.stop();
				manager.tapPlayer.setLoopCount(1);
				manager.tapPlayer.realize();
				manager.tapPlayer.prefetch();
				manager.tapPlayer.start();
			} 
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	
}
