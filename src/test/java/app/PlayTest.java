/*
 * Plays levels on the game canvas and checks winning by joining dots in order, losing on a wrong
 * dot, timed and untimed clocks, pause, hints and the information screen. Each test opens a mode,
 * then starts a level with Emu.tapLevel or Emu.play and taps dots by index with Emu.tapDot. The
 * round's state sits in game.game: the dot points of lineAnimation, timeLeft, and the timer hold
 * set by a hint. Stores are renewed and hints set to 3 before each test, and ads are switched back
 * on after each because one test turns them off.
 */
package app;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class PlayTest
{
	static StartMidlet midlet;
	static GameCanvas game;

	@BeforeClass
	public static void start() throws Exception
	{
		midlet = Emu.start();
		midlet.settings.showTutorial = false;
		game = midlet.gameCanvas;
	}

	@Before
	public void newGame() throws Exception
	{
		Emu.newStores();
		// The hint count lives on the canvas and is not part of the renewed stores, so it is reset
		// here by hand.
		game.hintsLeft = 3;
	}

	@After
	public void adsBackOn() throws Exception
	{
		Emu.setDevice("adEnabled", true);
	}

	private static String screen()
	{
		return game.currentScreen;
	}

	@Test
	public void dotsJoinedInOrderEndTheLevelWithTheLineAnimationAndWellDone() throws Exception
	{
		Emu.openMode("Begginer", "Warm Up");
		Emu.tapLevel(0);
		assertSame(game.screenNames[0], screen());
		assertEquals(0, game.game.gameMode);
		// screenNames[0] waits before play; a tap at (120,160) starts the round on screenNames[5].
		Emu.tap(120, 160);
		assertSame(game.screenNames[5], screen());
		int[][] points = game.game.lineAnimation.points;
		assertEquals(4, points.length);
		// A tap at (5,150), away from every dot, must not count as a join or a fault before the
		// dots are tapped in order.
		Emu.tap(5, 150);
		for (int i = 0; i < points.length; i++) Emu.tapDot(i);
		assertSame(game.screenNames[6], screen());
		assertTrue(game.game.lineAnimation.running);
		// After the last dot, screenNames[6] runs the line animation, which sets drawLine to 1 and
		// then 2, ending on the well-done screen, screenNames[1].
		Emu.waitFor(() -> game.game.lineAnimation.drawLine == 1);
		Emu.waitFor(() -> screen() == game.screenNames[1]);
		assertEquals(2, game.game.lineAnimation.drawLine);
		assertNotNull("level complete sound", Emu.field(midlet.sounds, "levelCompletePlayer"));
		assertEquals(2, midlet.levelsUnlocked[0]);
		midlet.progressStore.loadGridData();
		assertEquals("saved", 2, midlet.levelsUnlocked[0]);
		// The win unlocks level 2, saves it, and stores the canvas's bestTime as level 1's best
		// time.
		assertEquals(game.bestTime, midlet.progressStore.bestTimes[0][0]);
		Emu.flush();
		Emu.tapButton(midlet.mainGrid, "Next");
		assertSame(game.screenNames[0], screen());
		// Next starts level 2, which has 5 dots against level 1's 4.
		assertEquals(5, game.game.lineAnimation.points.length);
		Emu.tap(120, 160);
		Emu.tapButton(midlet.mainGrid, "Menu");
		assertSame(game.screenNames[2], screen());
	}

	@Test
	public void aDotOutOfOrderFailsTheAttempt() throws Exception
	{
		Emu.openMode("Challenger", "Dots To Dots");
		Emu.play(0);
		Emu.tapDot(0);
		Emu.tapDot(0);
		// Tapping the dot just joined is ignored and play goes on.
		assertSame("a joined dot again is no fault", game.screenNames[5], screen());
		Emu.tapDot(2);
		// Dot 2 after dot 0 skips dot 1, so the round fails on the game-over screen,
		// screenNames[3], and level 1's attempts rise from 1 to 2.
		assertSame(game.screenNames[3], screen());
		assertNotNull("game over sound", Emu.field(midlet.sounds, "gameOverPlayer"));
		assertEquals(2, midlet.levelAttempts[1][0]);
		midlet.progressStore.loadGridData();
		assertEquals("saved", 2, midlet.levelAttempts[1][0]);
		Emu.tapButton(midlet.mainGrid, "Replay");
		assertSame(game.screenNames[0], screen());
		Emu.tap(120, 160);
		Emu.tapDot(3);
		Emu.tapButton(midlet.mainGrid, "Menu");
		assertSame(game.screenNames[2], screen());
		// Replay and a second wrong dot leave level 2 still locked.
		assertEquals(1, midlet.levelsUnlocked[1]);
	}

	@Test
	public void timedModesCountTheLevelsSecondsDownAndFailAtZero() throws Exception
	{
		Emu.openMode("Challenger", "Deadly Dots");
		Emu.play(0);
		// Deadly Dots level 1 starts with 22 seconds and counts down one per second.
		assertEquals(22, game.game.timeLeft);
		Emu.waitFor(() -> game.game.timeLeft == 21);
		game.game.timeLeft = 1;
		// Reaching zero gives the time-up screen, screenNames[4], and counts an attempt.
		Emu.waitFor(() -> screen() == game.screenNames[4]);
		assertEquals(2, midlet.levelAttempts[3][0]);
	}

	@Test
	public void untimedModesDoNotCount() throws Exception
	{
		Emu.openMode("Begginer", "Warm Up");
		Emu.play(0);
		// -1 marks a level with no clock.
		assertEquals(-1, game.game.timeLeft);
	}

	@Test
	public void pauseStopsTheClockAndTheDots() throws Exception
	{
		Emu.openMode("Master Pro", "Time Trouble");
		Emu.play(0);
		Emu.tapButton(midlet.mainGrid, "Pause");
		assertTrue(game.paused);
		int left = game.game.timeLeft;
		Thread.sleep(1500);
		assertEquals(left, game.game.timeLeft);
		Emu.tapDot(0);
		Emu.tapDot(2);
		assertSame("no dot taken", game.screenNames[5], screen());
		// Dot taps while paused are ignored, so the private joined count stays 0.
		assertEquals(0, Emu.field(game, "joined"));
		Emu.tapButton(midlet.mainGrid, "Pause");
		assertFalse(game.paused);
		Emu.waitFor(() -> game.game.timeLeft < left);
	}

	@Test
	public void hintsMarkTheNextDotHoldTheClockAndRunOut() throws Exception
	{
		Emu.openMode("Begginer", "Warm Up Timer");
		Emu.play(0);
		game.hintsLeft = 1;
		Emu.tapDot(0);
		Emu.tapButton(midlet.mainGrid, "Hints");
		assertTrue(game.game.timerHeld);
		// A hint holds the clock until timeLeft comes back to holdUntilTime, which at the moment
		// of the hint equals the current time.
		assertEquals(game.game.timeLeft, game.game.holdUntilTime);
		assertEquals(0, game.hintsLeft);
		int[] next = game.game.lineAnimation.points[1];
		// The next dot to join, index 1, is painted 0xDC1E1E.
		assertEquals("the next dot is red", 0xDC1E1E, Emu.pixel(Emu.snapshot(), next[0], next[1]));
		int held = game.game.timeLeft;
		Emu.waitFor(() -> !game.game.timerHeld);
		// The held seconds were not counted down.
		assertEquals(held, game.game.timeLeft);
		Emu.tapDot(1);
		Emu.tapButton(midlet.mainGrid, "Hints");
		// With no hints left, Hints neither holds the clock nor colours the next dot.
		assertFalse("no hints left", game.game.timerHeld);
		int[] after = game.game.lineAnimation.points[2];
		assertNotEquals(0xDC1E1E, Emu.pixel(Emu.snapshot(), after[0], after[1]));
	}

	@Test
	public void withoutAdsTheClockIsNotCountedAndHintsDoNotRunOut() throws Exception
	{
		Emu.setDevice("adEnabled", false);
		Emu.openMode("Challenger", "Deadly Dots");
		Emu.play(0);
		// With ads off, even a timed mode runs without a clock (-1), and Hints works with the
		// count at 0 and leaves it at 0.
		assertEquals(-1, game.game.timeLeft);
		game.hintsLeft = 0;
		Emu.tapButton(midlet.mainGrid, "Hints");
		assertTrue(game.game.timerHeld);
		assertEquals(0, game.hintsLeft);
	}

	@Test
	public void informationShowsOverTheGameAndGoesBackToTheSameGame() throws Exception
	{
		Emu.openMode("Challenger", "Deadly Dots");
		Emu.play(0);
		Emu.tapDot(0);
		Emu.tapButton(midlet.mainGrid, "Information");
		Emu.waitFor(() -> Emu.current() == midlet.mainMenu);
		// Information opens the menu canvas on screenNames[7], and the game clock waits meanwhile.
		assertSame(midlet.mainMenu.screenNames[7], midlet.mainMenu.currentScreen);
		Emu.flush();
		int left = game.game.timeLeft;
		Thread.sleep(1500);
		assertEquals("the clock waits", left, game.game.timeLeft);

		List<String> opened = Emu.pagesOpenedBy(() -> Emu.tapButton(midlet.levelLayout, "Unlock"));
		assertEquals(1, opened.size());
		Emu.tapButton(midlet.levelLayout, "Back To Game Play");
		Emu.waitFor(() -> Emu.current() == game);
		assertSame(game.screenNames[5], screen());
		// Back To Game Play resumes the same round: one dot is still joined, and the next tap
		// makes two.
		assertEquals(1, Emu.field(game, "joined"));
		Emu.flush();
		Emu.tapDot(1);
		assertEquals(2, Emu.field(game, "joined"));
	}
}
