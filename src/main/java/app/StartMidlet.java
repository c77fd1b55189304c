package app;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import unnamed.DeviceSupport;

/**
 * The start: builds the art, the grids and the canvases, shows the splash and then the main menu.
 */
public final class StartMidlet extends MIDlet implements Runnable, CommandListener
{
	/**
	 * The studio's pages that the phone is asked to open, on the domain the splash shows.
	 */
	private static final String REMOVE_ADS_URL = "http://www.gamestudio.example/remove-ads";
	private static final String FREE_APPS_URL = "http://www.gamestudio.example/free-apps";
	private static StartMidlet instance;

	Display display;
	ImageBank images;
	Settings settings;
	/**
	 * Bottom and top of the level grid's area, set by MenuCanvas.
	 */
	int gridBottom, gridTop;
	ButtonGrid mainGrid, levelLayout;
	MenuCanvas mainMenu, helpCanvas;
	GameCanvas gameCanvas;
	ScrollImageGrid levelGrid;
	SoundManager sounds;
	/**
	 * The game mode 0..5: Warm Up, Dots To Dots, Double Trouble, Deadly Dots, Time Trouble, Warm Up
	 * Timer.
	 */
	int currentMode;
	/**
	 * The tier 0..2 whose two modes the sub-mode screen offers.
	 */
	int tierIndex;
	int levelCounts[] = new int[6];
	ProgressStore progressStore;
	/**
	 * Per mode: levels unlocked, and each level's attempts, as ProgressStore reads them.
	 */
	int levelsUnlocked[] = new int[6];
	int levelAttempts[][] = new int[6][];

	private SplashCanvas splash;
	private Form aboutScreen;

	protected final void startApp()
	{
		// A resume after pauseApp keeps what was built and restarts the shown canvas's timer.
		if (display != null)
		{
			if (display.getCurrent() == mainMenu && DeviceSupport.isAdEnabled())
			{
				mainMenu.startTimer();
			}
			else if (display.getCurrent() == gameCanvas)
			{
				gameCanvas.startTimer();
			}
			return;
		}
		instance = this;
		DeviceSupport.init(this);
		display = Display.getDisplay(this);
		images = new ImageBank();
		settings = new Settings();
		mainGrid = new ButtonGrid();
		levelLayout = new ButtonGrid();
		progressStore = new ProgressStore(this);
		sounds = new SoundManager(this);
		levelGrid = new ScrollImageGrid(images, this);
		gameCanvas = new GameCanvas(this, images);
		mainMenu = new MenuCanvas(this, images);
		helpCanvas = mainMenu;
		splash = new SplashCanvas(this);
		display.setCurrent(splash);
		new Thread(this).start();
	}

	/**
	 * Waits for the splash to finish, then shows the main menu.
	 */
	public final void run()
	{
		while (!splash.finished)
		{
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException ex)
			{
			}
		}
		mainMenu.currentScreen = mainMenu.screenNames[0];
		mainMenu.layoutMainMenu();
		display.setCurrent(mainMenu);
	}

	protected final void pauseApp()
	{
		stop();
	}

	protected final void destroyApp(boolean unconditional)
	{
		stop();
	}

	private void stop()
	{
		if (mainMenu != null)
		{
			mainMenu.stopTimer();
			gameCanvas.stopTimer();
			sounds.stopTap();
			sounds.stopGameOver();
			sounds.stopLevelComplete();
		}
	}

	/**
	 * A plain about screen whose Back returns to the options.
	 */
	final void showAbout()
	{
		if (aboutScreen == null)
		{
			aboutScreen = new Form("About");
			aboutScreen.append("Join the dots in their order to draw each level's picture.\nwww.gamestudio.example");
			aboutScreen.addCommand(new Command("Back", Command.BACK, 1));
			aboutScreen.setCommandListener(this);
		}
		display.setCurrent(aboutScreen);
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		display.setCurrent(mainMenu);
	}

	static void openRemoveAds()
	{
		open(REMOVE_ADS_URL);
	}

	static void openFreeApps()
	{
		open(FREE_APPS_URL);
	}

	/**
	 * Asks the phone to open the page.
	 */
	private static void open(String url)
	{
		try
		{
			instance.platformRequest(url);
		}
		catch (ConnectionNotFoundException ex)
		{
			System.out.println("Cannot open " + url + ": " + ex);
		}
	}
}
