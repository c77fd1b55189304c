package app;

/**
 * Play shows the help pages while showTutorial is true; passing them once clears it.
 */
final class Settings
{
	boolean showTutorial = true;
}
