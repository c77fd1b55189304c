package app;

/**
 * Play shows the help pages while tutorialSeen is true; passing them once clears it.
 */
final class Settings
{
	boolean tutorialSeen = true;
}
