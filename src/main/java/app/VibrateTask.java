package app;

final class VibrateTask implements Runnable {

	private MenuCanvas owner;
	
	VibrateTask(MenuCanvas owner) {
		this.owner = owner;
	}

	/**
	 * Vibrates for 100 milliseconds, and only while settings allow vibration.
	 */
	public final void run() 
	{ 
		synchronized(this){
					
	    //check if Vibration is allowed....
		if (owner.vibrationEnabled)
		{	
		owner.midlet.display.vibrate(100);
		}
		}
	}//end of run
	
}//end of class Vibrate task
