package app;

/**
 * The level being played: its mode, its clock and the line animation that ends it.
 */
final class GameState
{
	int gameMode;
	/**
	 * Seconds left to join the dots, or -1 when the clock is not counted.
	 */
	int timeLeft = -1;
	/**
	 * While set, GameTimerTask does not count down; it clears the hold once timeLeft equals
	 * holdUntilTime.
	 */
	boolean timerHeld;
	int holdUntilTime;
	LineAnimation lineAnimation = new LineAnimation();
}
