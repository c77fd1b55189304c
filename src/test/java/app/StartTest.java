/*
 * Checks the start of the game, a display turned to landscape, and the exit path, in that order on
 * one MIDlet. Name ordering makes a_ start the MIDlet that b_ uses, and puts c_, which ends the
 * MIDlet, last. All taps are at points of the 240x320 portrait menu.
 */
package app;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest
{
	static StartMidlet midlet;

	@Test
	public void a_splashHandsOverToTheMainMenuWithItsButtons() throws Exception
	{
		midlet = Emu.start();
		assertSame(midlet.mainMenu.screenNames[0], midlet.mainMenu.currentScreen);
		String labels = "";
		// The pointer is set at each point and a snapshot paints the grid, so the selected
		// button's label can be read; (10,48) and (90,48) both fall on Exit.
		for (int[] at : new int[][] {{10, 48}, {90, 48}, {120, 203}, {57, 228}, {128, 228}, {180, 71}, {200, 228}})
		{
			midlet.mainGrid.setPointer(at[0], at[1]);
			Emu.snapshot();
			labels += midlet.mainGrid.selectedLabel() + ",";
		}
		assertEquals("Exit,Exit,Play,Options,UnlockApp,Remove Ads,Free Apps,", labels);
	}

	@Test
	public void b_landscapeIsRefusedUntilPortraitReturns() throws Exception
	{
		DeviceDisplayImpl display = (DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay();
		// A 320x240 display is landscape, and the menu must ignore the Options tap.
		display.setDisplayRectangle(new Rectangle(0, 0, 320, 240));
		Emu.onEvents(() -> Emu.access().sizeChanged());
		Emu.snapshot();
		Emu.tap(57, 228);
		assertSame(midlet.mainMenu.screenNames[0], midlet.mainMenu.currentScreen);
		// 240x300 keeps the width but not the height of 240x320, and is still refused.
		display.setDisplayRectangle(new Rectangle(0, 0, 240, 300));
		Emu.onEvents(() -> Emu.access().sizeChanged());
		Emu.tap(57, 228);
		assertSame("only the height differs", midlet.mainMenu.screenNames[0], midlet.mainMenu.currentScreen);
		// Only the full 240x320 size lets the Options tap through to screenNames[1].
		display.setDisplayRectangle(new Rectangle(0, 0, 240, 320));
		Emu.onEvents(() -> Emu.access().sizeChanged());
		Emu.flush();
		Emu.tap(57, 228);
		assertSame(midlet.mainMenu.screenNames[1], midlet.mainMenu.currentScreen);
	}

	@Test
	public void c_exitShowsTheExitScreenWhoseExitEndsTheGame() throws Exception
	{
		Emu.showMenu(0);
		// (10,48) is Exit; its Form's Exit command ends the MIDlet, so the emulator's current
		// MIDlet changes.
		Emu.tap(10, 48);
		Emu.waitFor(() -> Emu.current() instanceof Form);
		Emu.command("Exit");
		Emu.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
	}
}
