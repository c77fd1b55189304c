package app;

import java.io.InputStream;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.DeviceSupport;

/**
 * Full-screen canvas of a mode's level screen and of play. Its buttons are in midlet.mainGrid and
 * its level grid is midlet.levelGrid. GameTimerTask ticks it once a second while it is shown.
 */
public final class GameCanvas extends Canvas
{
	private StartMidlet midlet;
	private ImageBank images;

	/**
	 * Compared with ==, like MenuCanvas's screens. 2 is the level screen, 5 play, 6 the line
	 * animation; 3 follows a wrong dot and 4 a clock run out.
	 */
	public String screenNames[] = {"TapToPlayScreen", "WellDoneScreen", "LevelScreen", "FailedScreen",
			"TimeUpScreen", "GameScreen", "LineDrawScreen"};
	public String currentScreen;
	/**
	 * What the reset popup's Yes shows: this canvas, still at the level screen.
	 */
	public GameCanvas levelScreen = this;
	public int levelNameY;
	/**
	 * The level's best completion time in seconds, 0 while it has none.
	 */
	public int bestTime;
	/**
	 * Hints left while ads are on; without ads hints are unlimited.
	 */
	public int hintsLeft = 3;
	public Font infoFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	public boolean paused;
	public GameState game = new GameState();

	/**
	 * Each level as read from /levels.txt: its seconds, then its dots as x, y pairs.
	 */
	private int levels[][];
	private int level;
	private int joined;
	private int hintedDot = -1;
	private long startTime;
	private int dragY;
	private Timer timer;

	public GameCanvas(StartMidlet midlet, ImageBank images)
	{
		setFullScreenMode(true);
		this.midlet = midlet;
		this.images = images;
		loadLevels();
	}

	/**
	 * Every mode plays the same levels, one line of whole numbers each, at most 90.
	 */
	private void loadLevels()
	{
		Vector lines = new Vector();
		int numbers[] = new int[256];
		int count = 0, value = -1;
		try
		{
			InputStream in = getClass().getResourceAsStream("/levels.txt");
			for (int c = in.read(); ; c = in.read())
			{
				if (c >= '0' && c <= '9')
				{
					value = (value < 0 ? 0 : value * 10) + c - '0';
					continue;
				}
				if (value >= 0)
				{
					numbers[count++] = value;
					value = -1;
				}
				if ((c == '\n' || c == -1) && count > 0)
				{
					int line[] = new int[count];
					System.arraycopy(numbers, 0, line, 0, count);
					lines.addElement(line);
					count = 0;
				}
				if (c == -1)
				{
					break;
				}
			}
			in.close();
		}
		catch (Exception ex)
		{
			System.out.println("Problem in loadLevels=" + ex);
		}
		lines.setSize(Math.min(lines.size(), 90));
		levels = new int[lines.size()][];
		lines.copyInto(levels);
		for (int mode = 0; mode < 6; mode++)
		{
			midlet.levelCounts[mode] = levels.length;
		}
	}

	protected final void showNotify()
	{
		startTimer();
	}

	protected final void hideNotify()
	{
		stopTimer();
	}

	final void startTimer()
	{
		if (timer == null)
		{
			timer = new Timer();
			timer.schedule(new GameTimerTask(this), 1000, 1000);
		}
	}

	final void stopTimer()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Lays out the current screen's buttons in one row above the bottom ad.
	 */
	public final void layoutSubMenu()
	{
		levelNameY = midlet.mainMenu.topMargin + images.levelNameImage.getHeight() / 2;
		String labels[] = {};
		Image pressed[] = {}, normal[] = {};
		if (currentScreen == screenNames[2])
		{
			labels = new String[] {"Back", "Help", "Reset"};
			pressed = new Image[] {images.resetBackSImage, images.helpSImage, images.resetButtonSImage};
			normal = new Image[] {images.resetBackUSImage, images.helpUSImage, images.resetButtonUSImage};
		}
		else if (currentScreen == screenNames[5])
		{
			Image clock = paused ? images.timerPlayImage : images.timerPauseImage;
			labels = new String[] {"Menu", "Hints", "Information", "Pause"};
			pressed = new Image[] {images.menuSImage, images.hints2Image, images.information2Image, clock};
			normal = new Image[] {images.menuUSImage, images.hints1Image, images.information1Image, clock};
		}
		else if (currentScreen == screenNames[1])
		{
			labels = new String[] {"Next", "Replay", "Menu"};
			pressed = new Image[] {images.nextSImage, images.replaySImage, images.menuSImage};
			normal = new Image[] {images.nextUSImage, images.replayUSImage, images.menuUSImage};
		}
		else if (currentScreen == screenNames[3] || currentScreen == screenNames[4])
		{
			labels = new String[] {"Replay", "Menu"};
			pressed = new Image[] {images.replaySImage, images.menuSImage};
			normal = new Image[] {images.replayUSImage, images.menuUSImage};
		}
		for (int i = 0; i < labels.length; i++)
		{
			midlet.mainGrid.configure(labels[i], i, null, null, pressed[i], normal[i],
					(2 * i + 1) * getWidth() / (2 * labels.length),
					midlet.gridBottom + images.resetBackSImage.getHeight() / 2);
		}
		midlet.mainGrid.finishLayout();
		midlet.mainGrid.reset();
	}

	protected final void paint(Graphics g)
	{
		if (currentScreen == screenNames[5] && game.timeLeft == 0)
		{
			fail(screenNames[4]);
		}
		if (currentScreen == screenNames[2])
		{
			g.drawImage(images.backgroundImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			midlet.levelGrid.paintGrid(g);
			g.drawImage(images.levelNameImage, getWidth() / 4, levelNameY, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(images.modeImages[midlet.currentMode], getWidth() / 4, levelNameY, Graphics.HCENTER | Graphics.VCENTER);
		}
		else
		{
			paintGrid(g);
		}
		if (currentScreen == screenNames[0])
		{
			g.drawImage(images.dotsIconImages[level], getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(images.tapToPlayImage, getWidth() / 2, getHeight() / 2 + images.dotsIconImages[level].getHeight(), Graphics.HCENTER | Graphics.VCENTER);
		}
		else if (currentScreen == screenNames[1])
		{
			g.drawImage(images.wellDoneImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
		else if (currentScreen == screenNames[3] || currentScreen == screenNames[4])
		{
			g.drawImage(images.failedImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			if (currentScreen == screenNames[4])
			{
				g.setColor(0xFFFFFF);
				g.setFont(infoFont);
				g.drawString("Time Up", getWidth() / 2, getHeight() / 2 + images.failedImage.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
			}
		}
		if (currentScreen != screenNames[0] && currentScreen != screenNames[6])
		{
			midlet.mainGrid.paint(g);
		}
		if (DeviceSupport.isAdEnabled())
		{
			DeviceSupport.setAdArea(getWidth(), getHeight(), 0, getHeight());
			DeviceSupport.paintTopAd(g);
			DeviceSupport.paintBottomAd(g);
		}
		// Once the last line has been shown, the level is done.
		if (currentScreen == screenNames[6] && game.lineAnimation.drawLine >= game.lineAnimation.points.length - 2)
		{
			game.lineAnimation.running = false;
			currentScreen = screenNames[1];
			layoutSubMenu();
			if (midlet.mainMenu.soundEnabled)
			{
				midlet.sounds.playLevelComplete();
			}
		}
	}

	/**
	 * The play area: the paper, the lines joined so far (during the line animation, up to
	 * drawLine), the numbered dots and the clock.
	 */
	public final void paintGrid(Graphics g)
	{
		g.drawImage(images.backgroundImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(images.blankPaperImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		int points[][] = game.lineAnimation.points;
		int lines = currentScreen == screenNames[6] ? game.lineAnimation.drawLine + 1 : joined - 1;
		g.setColor(0);
		for (int i = 0; i < lines; i++)
		{
			g.drawLine(points[i][0], points[i][1], points[i + 1][0], points[i + 1][1]);
		}
		g.setFont(midlet.levelGrid.plainFont);
		for (int i = 0; i < points.length; i++)
		{
			Sprite dot = i == hintedDot ? images.redDotSprite : (i < joined ? images.secondBlueDotSprite : images.blueDotSprite);
			dot.setPosition(points[i][0] - dot.getWidth() / 2, points[i][1] - dot.getHeight() / 2);
			dot.paint(g);
			g.drawString("" + (i + 1), points[i][0] + dot.getWidth() / 2, points[i][1], Graphics.LEFT | Graphics.BOTTOM);
		}
		if (game.timeLeft != -1)
		{
			g.setFont(infoFont);
			g.drawString(game.timeLeft + "", getWidth() - 10, levelNameY, Graphics.RIGHT | Graphics.BASELINE);
		}
	}

	/**
	 * Shows level index of the current mode with its dots unjoined, waiting for a tap.
	 */
	private void openLevel(int index)
	{
		level = index;
		int mode = midlet.currentMode;
		game.gameMode = mode;
		game.timeLeft = -1;
		game.timerHeld = false;
		game.lineAnimation.running = false;
		game.lineAnimation.points = new int[(levels[index].length - 1) / 2][];
		for (int i = 0; i < game.lineAnimation.points.length; i++)
		{
			game.lineAnimation.points[i] = new int[] {levels[index][2 * i + 1], levels[index][2 * i + 2]};
		}
		bestTime = index + 1 < midlet.levelsUnlocked[mode] ? midlet.progressStore.bestTimes[mode][index] : 0;
		joined = 0;
		hintedDot = -1;
		paused = false;
		currentScreen = screenNames[0];
	}

	/**
	 * Starts the clock: timed modes count the level's seconds while ads are on.
	 */
	private void startPlay()
	{
		if (game.gameMode >= 3 && DeviceSupport.isAdEnabled())
		{
			game.timeLeft = levels[level][0];
		}
		startTime = System.currentTimeMillis();
		currentScreen = screenNames[5];
		layoutSubMenu();
	}

	/**
	 * The next dot joins a line; a dot further on fails the attempt; joined dots and taps off
	 * the dots are ignored.
	 */
	private void tapDot(int x, int y)
	{
		int points[][] = game.lineAnimation.points;
		int reach = images.blueDotImage.getWidth();
		for (int i = joined; i < points.length; i++)
		{
			if (Math.abs(x - points[i][0]) <= reach && Math.abs(y - points[i][1]) <= reach)
			{
				if (i > joined)
				{
					fail(screenNames[3]);
					return;
				}
				joined++;
				hintedDot = -1;
				if (joined == points.length)
				{
					complete();
				}
				return;
			}
		}
	}

	/**
	 * Saves the level as done: the next level unlocks and the best time is kept. Then the line
	 * animation runs.
	 */
	private void complete()
	{
		int mode = midlet.currentMode;
		int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
		int best[] = midlet.progressStore.bestTimes[mode];
		if (level + 1 >= midlet.levelsUnlocked[mode] || seconds < best[level])
		{
			best[level] = seconds;
		}
		bestTime = best[level];
		if (level + 2 > midlet.levelsUnlocked[mode])
		{
			midlet.levelsUnlocked[mode] = level + 2;
		}
		midlet.progressStore.save();
		game.lineAnimation.drawLine = 0;
		game.lineAnimation.running = true;
		currentScreen = screenNames[6];
	}

	/**
	 * Counts one more attempt of the level and saves it.
	 */
	private void fail(String screen)
	{
		midlet.levelAttempts[midlet.currentMode][level]++;
		midlet.progressStore.save();
		currentScreen = screen;
		layoutSubMenu();
		if (midlet.mainMenu.soundEnabled)
		{
			midlet.sounds.playGameOver();
		}
	}

	private void showLevelScreen()
	{
		currentScreen = screenNames[2];
		layoutSubMenu();
	}

	private void handleButton(String label)
	{
		if (midlet.mainMenu.soundEnabled)
		{
			midlet.sounds.playTapSoundAsync(1);
		}
		midlet.mainMenu.startVibration();
		MenuCanvas menu = midlet.mainMenu;
		if (label == "Back")
		{
			menu.currentScreen = menu.screenNames[5];
			menu.layoutMainMenu();
			midlet.display.setCurrent(menu);
		}
		else if (label == "Help")
		{
			midlet.helpCanvas.currentScreen = midlet.helpCanvas.screenNames[2];
			midlet.helpCanvas.pageIndex = 0;
			midlet.helpCanvas.layoutMainMenu();
			midlet.display.setCurrent(midlet.helpCanvas);
		}
		else if (label == "Reset" || label == "Information")
		{
			menu.currentScreen = menu.screenNames[label == "Reset" ? 6 : 7];
			menu.layoutSubMenu();
			midlet.display.setCurrent(menu);
		}
		else if (label == "Menu")
		{
			showLevelScreen();
		}
		else if (label == "Hints")
		{
			if (!DeviceSupport.isAdEnabled() || hintsLeft > 0)
			{
				hintedDot = joined;
				game.timerHeld = true;
				game.holdUntilTime = game.timeLeft;
				if (DeviceSupport.isAdEnabled())
				{
					hintsLeft--;
				}
			}
		}
		else if (label == "Pause")
		{
			paused = !paused;
			layoutSubMenu();
		}
		else if (label == "Next" && level + 1 < levels.length)
		{
			openLevel(level + 1);
		}
		else if (label == "Next")
		{
			showLevelScreen();
		}
		else if (label == "Replay")
		{
			openLevel(level);
		}
	}

	public final void pointerPressed(int x, int y)
	{
		midlet.mainGrid.setPointer(x, y);
		if (currentScreen == screenNames[2])
		{
			midlet.levelGrid.setPointer(x, y);
			dragY = y;
		}
		repaint();
	}

	/**
	 * On the level screen a drag scrolls the grid; the grid measures each move from the last
	 * pointer it was given, so it is given a new one after every move that scrolled it.
	 */
	public final void pointerDragged(int x, int y)
	{
		midlet.mainGrid.dragTo(x, y);
		if (currentScreen == screenNames[2])
		{
			midlet.levelGrid.dragTo(y);
			if (Math.abs(y - dragY) > (images.levelSelectBgImage.getHeight() + 5) / 4)
			{
				midlet.levelGrid.setPointer(x, y);
				dragY = y;
			}
		}
		repaint();
	}

	public final void pointerReleased(int x, int y)
	{
		String label = midlet.mainGrid.selectedLabel();
		int mode = midlet.currentMode;
		if (DeviceSupport.isAdEnabled() && (y < midlet.mainMenu.topMargin || y > getHeight() - midlet.mainMenu.bottomMargin))
		{
			if (y < midlet.mainMenu.topMargin)
			{
				DeviceSupport.openTopAd();
			}
			else
			{
				DeviceSupport.openBottomAd();
			}
		}
		else if (label != "N/A")
		{
			handleButton(label);
		}
		else if (currentScreen == screenNames[2])
		{
			// Only an unlocked level opens; the grid shows the lock on the others.
			int index = midlet.levelGrid.selectedIndex;
			if (index != -1 && index < midlet.levelsUnlocked[mode])
			{
				openLevel(index);
			}
			midlet.levelGrid.reset();
		}
		else if (currentScreen == screenNames[0])
		{
			startPlay();
		}
		else if (currentScreen == screenNames[5] && !paused)
		{
			tapDot(x, y);
		}
		midlet.mainGrid.reset();
		repaint();
	}
}
