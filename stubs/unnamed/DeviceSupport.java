package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the phone's ad and app-store SDK, which is not available here. It is not the SDK:
 * ads are plain filled bands, nothing is loaded from or opened on a network, and it always
 * answers as an unpaid copy (ads on, purchase and free apps offered).
 */
public final class DeviceSupport
{
	private static boolean adEnabled = true, purchaseAvailable = true, freeAppsAvailable = true;
	private static boolean topAdPressed, bottomAdPressed;
	private static int topAdWidth = 216, topAdHeight = 30, bottomAdWidth = 216, bottomAdHeight = 30;
	private static int areaWidth = 240, areaTop = 0, areaBottom = 320;
	private static MIDlet midlet;
	private static Form exitScreen;

	/** The MIDlet that the exit screen ends and whose display shows screens. */
	public static void init(MIDlet owner) { midlet = owner; }

	public static boolean isAdEnabled() { return adEnabled; }
	public static boolean isPurchaseAvailable() { return purchaseAvailable; }
	public static boolean isFreeAppsAvailable() { return freeAppsAvailable; }

	public static int getTopAdWidth() { return topAdWidth; }
	public static int getTopAdHeight() { return topAdHeight; }
	public static int getBottomAdWidth() { return bottomAdWidth; }
	public static int getBottomAdHeight() { return bottomAdHeight; }
	public static void setTopAdSize(int w, int h) { topAdWidth = w; topAdHeight = h; }
	public static void setBottomAdSize(int w, int h) { bottomAdWidth = w; bottomAdHeight = h; }

	public static boolean isTopAdPressed() { return topAdPressed; }
	public static boolean isBottomAdPressed() { return bottomAdPressed; }
	public static void setTopAdPressed(boolean pressed) { topAdPressed = pressed; }
	public static void setBottomAdPressed(boolean pressed) { bottomAdPressed = pressed; }

	/** The top band starts at top, the bottom band ends at bottom, both centred in width. */
	public static void setAdArea(int width, int height, int top, int bottom)
	{
		areaWidth = width; areaTop = top; areaBottom = bottom;
	}

	public static void paintTopAd(Graphics g) { paintBand(g, topAdWidth, areaTop, topAdHeight, topAdPressed); }
	public static void paintBottomAd(Graphics g) { paintBand(g, bottomAdWidth, areaBottom - bottomAdHeight, bottomAdHeight, bottomAdPressed); }

	private static void paintBand(Graphics g, int w, int y, int h, boolean pressed)
	{
		g.setColor(pressed ? 0x808080 : 0xC0C0C0);
		g.fillRect(areaWidth / 2 - w / 2, y, w, h);
	}

	/** Would open the advertiser's page; this stand-in opens nothing outside the machine. */
	public static void openTopAd() { System.out.println("ad stand-in: top ad opened"); }
	public static void openBottomAd() { System.out.println("ad stand-in: bottom ad opened"); }

	public static int getRefreshTicks() { return 5; }
	/** The bands are never loaded from anywhere, so there is nothing to refresh. */
	public static void setAdLoaded(boolean loaded) { }
	public static void onSplashFinished() { }

	public static void showScreen(Displayable screen) { Display.getDisplay(midlet).setCurrent(screen); }

	/** A plain screen whose Exit command ends the MIDlet. */
	public static Displayable getExitScreen()
	{
		if (exitScreen == null)
		{
			exitScreen = new Form("Exit");
			exitScreen.append("Thanks for playing.");
			exitScreen.addCommand(new Command("Exit", Command.EXIT, 1));
			exitScreen.setCommandListener(new CommandListener() {
				public void commandAction(Command c, Displayable d)
				{
					midlet.notifyDestroyed();
				}
			});
		}
		return exitScreen;
	}
}
