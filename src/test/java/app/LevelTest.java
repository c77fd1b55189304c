/*
 * Drives the level-select screen of one running MIDlet through the Emu helper. The tests cover
 * opening a mode from its tier, visiting help and coming back, tapping locked and open levels, and
 * drag scrolling of the level grid. They also check how the grid paints locked and completed
 * levels, and how a mode's progress is saved, reloaded and reset. The MIDlet starts once per
 * class, and Emu.newStores runs before every test. After that, each test expects a freshly opened
 * mode to have one level unlocked and an attempt count of 1 per level. Checks read public fields,
 * private fields through Emu.field, and pixels of Emu.snapshot images.
 */
package app;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class LevelTest
{
	/**
	 * Shared by every test in the class and changed in place, so each test leans on newGame to
	 * start from empty stores.
	 */
	static StartMidlet midlet;

	@BeforeClass
	public static void start() throws Exception
	{
		midlet = Emu.start();
		// With the tutorial on, Play leads to the help pages first (see MenuTest), so switching it
		// off keeps Emu.openMode's path to the mode screens direct.
		midlet.settings.showTutorial = false;
	}

	@Before
	public void newGame() throws Exception
	{
		Emu.newStores();
	}

	@Test
	public void aModeOpensItsLevelScreenAndBackLeadsToItsTier() throws Exception
	{
		Emu.openMode("Challenger", "Deadly Dots");
		GameCanvas game = midlet.gameCanvas;
		// Challenger's Deadly Dots is mode index 3, and screenNames[2] is the game canvas's
		// level-select screen.
		assertEquals(3, midlet.currentMode);
		assertSame(game.screenNames[2], game.currentScreen);
		// The grid's private count must equal the mode's level count, so the grid is sized from
		// levelCounts and not from a fixed number.
		assertEquals(midlet.levelCounts[3], Emu.field(midlet.levelGrid, "count"));
		assertTrue(midlet.levelCounts[3] > 12 && midlet.levelCounts[3] <= 90);
		// 0xD08A2A is the colour expected at x 60 on the levelNameY row, where the mode title is
		// drawn.
		assertEquals("the mode's title on its plate", 0xD08A2A, Emu.pixel(Emu.snapshot(), 60, game.levelNameY));
		Emu.tapButton(midlet.mainGrid, "Back");
		Emu.waitFor(() -> Emu.current() == midlet.mainMenu);
		// Back lands on the menu's screenNames[5], the mode list of a tier, and tierIndex 1 shows
		// it is Challenger's tier.
		assertSame(midlet.mainMenu.screenNames[5], midlet.mainMenu.currentScreen);
		assertEquals(1, midlet.tierIndex);
	}

	@Test
	public void helpFromTheLevelScreenComesBackToIt() throws Exception
	{
		Emu.openMode("Begginer", "Warm Up");
		Emu.tapButton(midlet.mainGrid, "Help");
		Emu.waitFor(() -> Emu.current() == midlet.helpCanvas);
		// While help is up, the menu canvas is on its help-page screen, screenNames[2].
		assertSame(midlet.mainMenu.screenNames[2], midlet.mainMenu.currentScreen);
		Emu.tapButton(midlet.mainGrid, "Skip");
		Emu.waitFor(() -> Emu.current() == midlet.gameCanvas);
		assertSame(midlet.gameCanvas.screenNames[2], midlet.gameCanvas.currentScreen);
		// Lets queued events settle before tapping on the screen just shown.
		Emu.flush();
		Emu.tapButton(midlet.mainGrid, "Help");
		Emu.waitFor(() -> Emu.current() == midlet.helpCanvas);
		// Four Next taps pass the last help page, where Ok then returns to the level screen and
		// not to the menu.
		for (int page = 0; page < 4; page++) Emu.tapButton(midlet.mainGrid, "Next");
		Emu.tapButton(midlet.mainGrid, "Ok");
		Emu.waitFor(() -> Emu.current() == midlet.gameCanvas);
		assertSame(midlet.gameCanvas.screenNames[2], midlet.gameCanvas.currentScreen);
	}

	@Test
	public void onlyUnlockedLevelsOpen() throws Exception
	{
		Emu.openMode("Begginer", "Warm Up");
		// One level unlocked means index 0 is the only level that opens.
		assertEquals(1, midlet.levelsUnlocked[0]);
		// Level index 1 is locked, so tapping it must leave the level screen showing; tapping
		// index 0 then starts play on screenNames[0].
		Emu.tapLevel(1);
		assertSame(midlet.gameCanvas.screenNames[2], midlet.gameCanvas.currentScreen);
		Emu.tapLevel(0);
		assertSame(midlet.gameCanvas.screenNames[0], midlet.gameCanvas.currentScreen);
	}

	@Test
	public void onlyADragOfMoreThanAQuarterRowScrollsAndItOpensNothing() throws Exception
	{
		Emu.openMode("Begginer", "Warm Up");
		// topY is the grid's private scroll offset.
		int top = (Integer) Emu.field(midlet.levelGrid, "topY");
		Emu.press(47, 200);
		// An 8-pixel drag (200 to 192) is below the scroll threshold, so topY stays put.
		Emu.drag(47, 192);
		assertEquals(top, Emu.field(midlet.levelGrid, "topY"));
		Emu.drag(47, 150);
		Emu.drag(47, 110);
		// Once past the threshold, the grid follows the finger from the press point: 200 down to
		// 110 is 90 pixels, so topY drops by exactly 90.
		assertEquals(top - 90, Emu.field(midlet.levelGrid, "topY"));
		// Releasing at the end of a scroll must not open the level under the finger.
		Emu.onEvents(() -> Emu.access().pointerReleased(47, 110));
		Emu.flush();
		assertSame(midlet.gameCanvas.screenNames[2], midlet.gameCanvas.currentScreen);

		// Reconfigures the grid with the same images and bounds but a last argument of 4, which
		// the test expects to give a grid no taller than its view.
		Emu.onEvents(() -> midlet.levelGrid.configure(midlet.images.levelSelectBgImage, midlet.images.lockImage,
				240, 320, midlet.gridTop, midlet.gridBottom, 4));
		top = (Integer) Emu.field(midlet.levelGrid, "topY");
		Emu.press(47, 200);
		Emu.drag(47, 150);
		assertEquals("a grid shorter than its view stays put", top, Emu.field(midlet.levelGrid, "topY"));
		// Ends the press begun above so no gesture is left open.
		Emu.onEvents(() -> Emu.access().pointerReleased(47, 150));
	}

	@Test
	public void theGridLocksLevelsPastTheUnlockedOnesAndLabelsCompletedOnes() throws Exception
	{
		Emu.openMode("Begginer", "Warm Up");
		// Index of the mode's final level.
		int last = midlet.levelCounts[0] - 1;
		// Three levels open; level 1 gets one attempt and level 2 a five-digit count, while level
		// 3 is left untouched.
		midlet.levelsUnlocked[0] = 3;
		midlet.levelAttempts[0][0] = 1;
		midlet.levelAttempts[0][1] = 99999;
		Image shot = Emu.snapshot();
		// gridTop + 22 is taken as the top of the first row's label band, which redIn scans 16
		// rows deep.
		int rowY = midlet.gridTop + 22;
		assertTrue("level 1 labelled", redIn(shot, 25, 70, rowY));
		// Red in x 0 to 24 would mean level 1's label spilled left of its cell.
		assertFalse("its label centred on its own width", redIn(shot, 0, 25, rowY));
		assertFalse("level 3 open, not done", redIn(shot, 115, 160, rowY));
		assertNotEquals(0x202020, Emu.pixel(shot, 137 + 10, rowY + 10));
		// Cells sit 45 pixels apart, so x 192 falls inside level 4, and 0x202020 is the locked
		// fill there; at x 147, level 3 must not show it.
		assertEquals("level 4 locked", 0x202020, Emu.pixel(shot, 182 + 10, rowY + 10));

		// An unlocked count one past the last level is the state where every level counts as done.
		midlet.levelsUnlocked[0] = last + 2;
		midlet.levelAttempts[0][last] = 7;
		shot = Emu.snapshot();
		// With all done, level 3 is labelled too and level 4 is no longer locked.
		assertTrue("all done, all labelled", redIn(shot, 115, 160, rowY));
		assertNotEquals(0x202020, Emu.pixel(shot, 182 + 10, rowY + 10));
	}

	/**
	 * Scans columns fromX to toX-1 and 16 rows down from y for a strong red: red above 0xC0, green
	 * and blue below 0x40. For example, 0xDC1E1E passes.
	 */
	private static boolean redIn(Image shot, int fromX, int toX, int y)
	{
		for (int x = fromX; x < toX; x++)
			for (int dy = 0; dy < 16; dy++)
			{
				int rgb = Emu.pixel(shot, x, y + dy);
				if (rgb >> 16 > 0xC0 && (rgb >> 8 & 0xFF) < 0x40 && (rgb & 0xFF) < 0x40) return true;
			}
		return false;
	}

	@Test
	public void theModeStoreReadsBackWhatWasSavedAndANewOneStartsAtLevelOne() throws Exception
	{
		// Master Pro's Time Trouble is mode index 4.
		Emu.openMode("Master Pro", "Time Trouble");
		assertEquals(1, midlet.levelsUnlocked[4]);
		assertEquals(1, midlet.levelAttempts[4][5]);
		midlet.levelsUnlocked[4] = 6;
		midlet.levelAttempts[4][5] = 4;
		midlet.progressStore.bestTimes[4][2] = 17;
		midlet.progressStore.save();
		// Clears the in-memory values so that only loadGridData can bring them back; the attempts
		// array is even dropped to null.
		midlet.levelsUnlocked[4] = 0;
		midlet.levelAttempts[4] = null;
		midlet.progressStore.loadGridData();
		assertEquals(6, midlet.levelsUnlocked[4]);
		assertEquals(4, midlet.levelAttempts[4][5]);
		// Level 7 was never saved with a count, yet the rebuilt array holds the starting value 1
		// there.
		assertEquals(1, midlet.levelAttempts[4][6]);
		assertEquals(17, midlet.progressStore.bestTimes[4][2]);
	}

	@Test
	public void resetYesStartsTheModeAgainAndNoLeavesIt() throws Exception
	{
		// Warm Up Timer is mode index 5; the progress is saved so Reset has a store to clear.
		Emu.openMode("Begginer", "Warm Up Timer");
		midlet.levelsUnlocked[5] = 4;
		midlet.levelAttempts[5][1] = 3;
		midlet.progressStore.save();
		Emu.tapButton(midlet.mainGrid, "Reset");
		Emu.waitFor(() -> Emu.current() == midlet.mainMenu);
		// Reset shows a confirmation on the menu's screenNames[6], whose buttons sit in
		// levelLayout and not in mainGrid.
		assertSame(midlet.mainMenu.screenNames[6], midlet.mainMenu.currentScreen);
		Emu.flush();
		Emu.tapButton(midlet.levelLayout, "No");
		Emu.waitFor(() -> Emu.current() == midlet.gameCanvas);
		// No goes back to the game canvas with the progress left as it was.
		assertEquals(4, midlet.levelsUnlocked[5]);
		assertEquals(3, midlet.levelAttempts[5][1]);

		Emu.flush();
		Emu.tapButton(midlet.mainGrid, "Reset");
		Emu.waitFor(() -> Emu.current() == midlet.mainMenu);
		Emu.flush();
		Emu.tapButton(midlet.levelLayout, "Yes");
		Emu.waitFor(() -> Emu.current() == midlet.gameCanvas);
		assertSame(midlet.gameCanvas.screenNames[2], midlet.gameCanvas.currentScreen);
		assertEquals(1, midlet.levelsUnlocked[5]);
		assertEquals(1, midlet.levelAttempts[5][1]);
		// Reloading proves Yes emptied the saved store as well as the in-memory arrays.
		midlet.progressStore.loadGridData();
		assertEquals("the store is empty", 1, midlet.levelsUnlocked[5]);
		assertEquals(1, midlet.levelAttempts[5][1]);
	}
}
