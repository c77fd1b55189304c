package app;

/**
 * The level's dots, and the replay of its lines once all are joined: lines 0 to drawLine show,
 * one more each tick while running.
 */
final class LineAnimation
{
	boolean running;
	int drawLine;
	/**
	 * Each dot as {x, y}, in joining order.
	 */
	int points[][];
}
