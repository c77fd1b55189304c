/*
 * Exercises the main menu of one running MIDlet, plus ButtonGrid hit testing on its own. The tests
 * cover the first-Play help pages, tier and mode choice, and the options toggles and About form.
 * They also cover tap sound and vibration, requests to open store pages, the ad bands, and the
 * menu's timer. Emu.showMenu(n) first puts the menu on its screen n. Taps then go to fixed points
 * of the 240x320 portrait screen, and each result is checked against mainMenu.screenNames. Tests
 * change shared flags such as showTutorial or the sound switches themselves, because the MIDlet is
 * not restarted between them.
 */
package app;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

public class MenuTest
{
	static StartMidlet midlet;

	@BeforeClass
	public static void start() throws Exception
	{
		midlet = Emu.start();
	}

	@Test
	public void buttonGridSelectsOnlyUnderThePointer() throws Exception
	{
		// A grid built without the MIDlet, with two 40x20 buttons, where only B also has a 100x30
		// background.
		ButtonGrid grid = new ButtonGrid();
		Image normal = Image.createImage(40, 20), pressed = Image.createImage(40, 20), background = Image.createImage(100, 30);
		grid.configure("A", 0, null, null, pressed, normal, 50, 50);
		grid.configure("B", 1, background, null, pressed, normal, 150, 50);
		grid.finishLayout();
		Image shot = Image.createImage(240, 320);
		grid.setPointer(65, 55);
		// Selection is read only after a paint, never straight after setPointer.
		grid.paint(shot.getGraphics());
		assertEquals("A", grid.selectedLabel());
		grid.dragTo(75, 55);
		grid.paint(shot.getGraphics());
		// Once the pointer has dragged away from its press point, nothing is selected, and the
		// test expects the very same "N/A" constant.
		assertSame("N/A", grid.selectedLabel());
		grid.setPointer(195, 60);
		grid.paint(shot.getGraphics());
		// (195,60) lies outside B's 40x20 image at (150,50) but inside its 100x30 background, so
		// the background sets the hit area.
		assertEquals("the background widens B's touch area", "B", grid.selectedLabel());
		grid.release();
		// Releasing clears the selection to index -1.
		assertEquals(-1, grid.selectedIndex);
		// Configuring after finishLayout starts a new layout, so A and B are gone and only C
		// remains.
		grid.configure("C", 0, null, null, pressed, normal, 50, 50);
		grid.finishLayout();
		grid.paint(shot.getGraphics());
		assertSame("a new layout drops the old buttons", "N/A", grid.selectedLabel());
	}

	@Test
	public void playShowsTheHelpPagesOnlyTheFirstTime() throws Exception
	{
		midlet.settings.showTutorial = true;
		Emu.showMenu(0);
		// (120,203) is Play; with the tutorial on it opens the help pages on screenNames[2].
		Emu.tap(120, 203);
		assertSame(midlet.mainMenu.screenNames[2], midlet.mainMenu.currentScreen);
		for (int page = 1; page < 4; page++)
		{
			// (200,265) is Next, stepping pageIndex through 1, 2 and 3.
			Emu.tap(200, 265);
			assertEquals(page, midlet.mainMenu.pageIndex);
		}
		// A fourth Next leaves the pages for screenNames[3], and (120,265) goes on to the tier
		// list, screenNames[4].
		Emu.tap(200, 265);
		assertSame(midlet.mainMenu.screenNames[3], midlet.mainMenu.currentScreen);
		Emu.tap(120, 265);
		assertSame(midlet.mainMenu.screenNames[4], midlet.mainMenu.currentScreen);
		Emu.showMenu(0);
		// The second Play skips the pages, so finishing them once turned the tutorial off.
		Emu.tap(120, 203);
		assertSame(midlet.mainMenu.screenNames[4], midlet.mainMenu.currentScreen);
	}

	@Test
	public void skipLeavesTheHelpForTheModeScreen() throws Exception
	{
		midlet.settings.showTutorial = true;
		Emu.showMenu(0);
		Emu.tap(120, 203);
		// (57,265) is Skip on the first help page, which also clears showTutorial.
		Emu.tap(57, 265);
		assertSame(midlet.mainMenu.screenNames[4], midlet.mainMenu.currentScreen);
		assertFalse(midlet.settings.showTutorial);
	}

	@Test
	public void eachTierOffersItsTwoModes() throws Exception
	{
		String[] expected = {"Warm Up", "Dots To Dots", "Double Trouble"};
		// Tier buttons on screenNames[4] at y 85, 175 and 265; the point (120,127) on the next
		// screen is where the first mode's button is read.
		int[] tierY = {85, 175, 265};
		for (int tier = 0; tier < 3; tier++)
		{
			Emu.showMenu(4);
			Emu.tap(120, tierY[tier]);
			assertSame(midlet.mainMenu.screenNames[5], midlet.mainMenu.currentScreen);
			assertEquals(tier, midlet.tierIndex);
			midlet.mainGrid.setPointer(120, 127);
			Emu.snapshot();
			assertEquals(expected[tier], midlet.mainGrid.selectedLabel());
		}
		// (20,49) steps back to the tier list, and (20,15) steps back from there to the main
		// screen.
		Emu.tap(20, 49);
		assertSame(midlet.mainMenu.screenNames[4], midlet.mainMenu.currentScreen);
		Emu.tap(20, 15);
		assertSame(midlet.mainMenu.screenNames[0], midlet.mainMenu.currentScreen);
	}

	@Test
	public void optionsToggleSoundAndVibrationAndShowAbout() throws Exception
	{
		Emu.showMenu(0);
		// (57,228) is Options; on it, (180,76), (180,132), (180,188) and (180,244) are Sound,
		// Vibration, About and Back.
		Emu.tap(57, 228);
		assertSame(midlet.mainMenu.screenNames[1], midlet.mainMenu.currentScreen);
		int soundOn = Emu.pixel(Emu.snapshot(), 180, 76);
		Emu.tap(180, 76);
		assertFalse(midlet.mainMenu.soundEnabled);
		// The toggle's look changes, so the pixel at the button differs from the "on" colour.
		assertNotEquals(soundOn, Emu.pixel(Emu.snapshot(), 180, 76));
		Emu.tap(180, 76);
		assertTrue(midlet.mainMenu.soundEnabled);
		Emu.tap(180, 132);
		assertFalse(midlet.mainMenu.vibrationEnabled);
		Emu.tap(180, 132);
		assertTrue(midlet.mainMenu.vibrationEnabled);
		Emu.tap(180, 188);
		Emu.waitFor(() -> Emu.current() instanceof Form);
		Emu.command("Back");
		Emu.waitFor(() -> Emu.current() == midlet.mainMenu);
		assertSame(midlet.mainMenu.screenNames[1], midlet.mainMenu.currentScreen);
		Emu.flush();
		Emu.tap(180, 244);
		assertSame(midlet.mainMenu.screenNames[0], midlet.mainMenu.currentScreen);
	}

	@Test
	public void everyButtonTapsAndVibratesWhileItsOptionIsOn() throws Exception
	{
		Device device = DeviceFactory.getDevice();
		List<Integer> vibrations = new ArrayList<>();
		// A proxy records each vibrate duration and forwards every call to the real device, so the
		// emulator behaves as before.
		DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class<?>[] {Device.class},
				(proxy, method, args) -> {
					if (method.getName().equals("vibrate")) vibrations.add((Integer) args[0]);
					return method.invoke(device, args);
				}));
		try
		{
			Emu.showMenu(1);
			Thread.sleep(500); // lets the tap sounds of earlier taps finish loading
			// Clears the private tapPlayer so that its presence after a tap proves a tap sound was
			// started.
			Emu.setField(midlet.sounds, "tapPlayer", null);
			midlet.mainMenu.soundEnabled = false;
			midlet.mainMenu.vibrationEnabled = false;
			Emu.tap(180, 244);
			Thread.sleep(300);
			// With both options off, a tap creates no player and no vibration, even after a 300 ms
			// wait.
			assertNull(Emu.field(midlet.sounds, "tapPlayer"));
			assertTrue(vibrations.isEmpty());
			midlet.mainMenu.soundEnabled = true;
			midlet.mainMenu.vibrationEnabled = true;
			Emu.tap(57, 228);
			Emu.waitFor(() -> Emu.field(midlet.sounds, "tapPlayer") != null && vibrations.size() == 1);
			// With both on, one tap gives exactly one vibration of 100.
			assertEquals(Integer.valueOf(100), vibrations.get(0));
		}
		finally
		{
			// Restores the real device and both switches even when an assertion fails, since later
			// tests share the MIDlet.
			DeviceFactory.setDevice(device);
			midlet.mainMenu.soundEnabled = midlet.mainMenu.vibrationEnabled = true;
		}
	}

	@Test
	public void unlockRemoveAdsAndFreeAppsAskThePhoneToOpenTheirPages() throws Exception
	{
		Emu.showMenu(0);
		List<String> opened = Emu.pagesOpenedBy(() -> {
			// UnlockApp, Remove Ads and Free Apps: the first two ask for the same page, and Free
			// Apps for a different one.
			Emu.tap(128, 228);
			Emu.tap(180, 71);
			Emu.tap(200, 228);
		});
		assertEquals(3, opened.size());
		assertEquals(opened.get(0), opened.get(1));
		assertNotEquals(opened.get(0), opened.get(2));
		assertTrue(opened.get(2).contains("www.gamestudio.example"));
		assertSame(midlet.mainMenu, Emu.current());

		// With purchase unavailable, UnlockApp shows an Alert instead of asking for a page; Ok
		// returns to the menu.
		Emu.setDevice("purchaseAvailable", false);
		try
		{
			opened = Emu.pagesOpenedBy(() -> {
				Emu.tap(128, 228);
				Emu.waitFor(() -> Emu.current() instanceof Alert);
			});
			assertTrue(opened.isEmpty());
			Emu.command("Ok");
			Emu.waitFor(() -> Emu.current() == midlet.mainMenu);
		}
		finally
		{
			Emu.setDevice("purchaseAvailable", true);
		}
	}

	@Test
	public void adBandsAreDrawnAndOpenedWithoutFiringAButton() throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		for (int screen = 0; screen < 6; screen++)
		{
			Emu.showMenu(screen);
			Image shot = Emu.snapshot();
			// hitTop and hitBottom are the menu's private bounds of its button area, read for each
			// of the six screens.
			int top = (Integer) Emu.field(midlet.mainMenu, "hitTop"), bottom = (Integer) Emu.field(midlet.mainMenu, "hitBottom");
			// Unpressed bands paint 0xC0C0C0; the probe rows are clamped to 0..319 so they stay on
			// screen.
			assertEquals(0xC0C0C0, Emu.pixel(shot, 120, Math.max(top + 5, 0)));
			assertEquals(0xC0C0C0, Emu.pixel(shot, 120, Math.min(bottom + 25, 319)));
		}
		Emu.showMenu(0);
		// Captures standard output to catch the messages printed when a band is opened, and
		// restores it in finally.
		System.setOut(new PrintStream(printed, true));
		try
		{
			Emu.tap(120, 100);
			Emu.tap(120, 280);
		}
		finally
		{
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("top ad opened"));
		assertTrue(printed.toString().contains("bottom ad opened"));
		// Tapping the bands at y 100 and 280 fired no button, so the menu is still on its main
		// screen.
		assertSame(midlet.mainMenu.screenNames[0], midlet.mainMenu.currentScreen);
	}

	@Test
	public void theMenuTicksOnceASecondWhileShown() throws Exception
	{
		Emu.showMenu(0);
		int before = (Integer) Emu.field(midlet.mainMenu, "tickCount");
		Thread.sleep(2500);
		// The private tickCount is expected to cycle through 5 values, so adding 5 before the
		// modulo keeps the difference non-negative. For example, 4 before and 1 after gives (1 - 4
		// + 5) % 5 = 2 ticks in 2.5 s.
		int ticks = ((Integer) Emu.field(midlet.mainMenu, "tickCount") - before + 5) % 5;
		assertTrue("ticks " + ticks, ticks >= 1 && ticks <= 3);
	}
}
