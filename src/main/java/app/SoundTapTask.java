/*
 * Plays one tap sound off the caller's thread by passing its manager to SoundManager.playTapSound.
 */
package app;

final class SoundTapTask implements Runnable {

	private SoundManager manager;
	private final int variant;

	SoundTapTask(SoundManager manager,int variant) {
		this.manager = manager;
		this.variant = variant;
	}

	public final void run() 
	{ 
		SoundManager.playTapSound( manager, variant );
	}
}
