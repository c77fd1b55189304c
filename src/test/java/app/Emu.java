package app;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts StartMidlet in MicroEmulator's headless host and drives it as a finger would. */
final class Emu
{
	static StartMidlet midlet;

	/** Starts the game and waits until the splash has handed over to the main menu. */
	static StartMidlet start() throws Exception
	{
		Headless.main(new String[] {"--device", "org/microemu/device/large/device.xml",
				"--appclassloader", "system", "app.StartMidlet"});
		midlet = (StartMidlet) MIDletBridge.getCurrentMIDlet();
		waitFor(() -> current() == midlet.mainMenu);
		flush();
		return midlet;
	}

	/** Shows MenuCanvas's screen n, laid out as its own buttons would leave it. */
	static void showMenu(int n) throws Exception
	{
		onEvents(() -> {
			midlet.mainMenu.currentScreen = midlet.mainMenu.screenNames[n];
			midlet.mainMenu.layoutMainMenu();
			// Showing the shown canvas again would hide it after showing it.
			if (current() != midlet.mainMenu) Display.getDisplay(midlet).setCurrent(midlet.mainMenu);
		});
		waitFor(() -> current() == midlet.mainMenu);
		flush();
		snapshot();
	}

	/** Taps the centre of the grid's button of that label. */
	static void tapButton(ButtonGrid grid, String label) throws Exception
	{
		String[] labels = (String[]) field(grid, "labels");
		for (int i = 0; i < (Integer) field(grid, "count"); i++)
		{
			if (label.equals(labels[i]))
			{
				tap(((int[]) field(grid, "centerX"))[i], ((int[]) field(grid, "centerY"))[i]);
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}

	/** From the mode screen, picks a tier and one of its modes: the level screen shows. */
	static void openMode(String tier, String mode) throws Exception
	{
		showMenu(4);
		tapButton(midlet.mainGrid, tier);
		tapButton(midlet.mainGrid, mode);
		waitFor(() -> current() == midlet.gameCanvas);
		flush();
		snapshot();
	}

	/** Taps level index on an unscrolled level grid of four columns of 45 px rows. */
	static void tapLevel(int index) throws Exception
	{
		tap(47 + 45 * (index % 4), midlet.gridTop + 22 + 45 * (index / 4));
	}

	/** Opens level index of the shown level screen and taps to play it. */
	static void play(int index) throws Exception
	{
		tapLevel(index);
		tap(120, 160);
		if (midlet.gameCanvas.currentScreen != midlet.gameCanvas.screenNames[5]) throw new AssertionError("not playing");
	}

	static void tapDot(int i) throws Exception
	{
		int[] dot = midlet.gameCanvas.game.lineAnimation.points[i];
		tap(dot[0], dot[1]);
	}

	interface Action { void run() throws Exception; }

	/** The pages the phone was asked to open while the action ran. */
	static java.util.List<String> pagesOpenedBy(Action action) throws Exception
	{
		org.microemu.MicroEmulator emulator = MIDletBridge.getMicroEmulator();
		java.util.List<String> opened = new java.util.ArrayList<>();
		MIDletBridge.setMicroEmulator((org.microemu.MicroEmulator) java.lang.reflect.Proxy.newProxyInstance(
				org.microemu.MicroEmulator.class.getClassLoader(), new Class<?>[] {org.microemu.MicroEmulator.class},
				(proxy, method, args) -> {
					if (method.getName().equals("platformRequest")) opened.add((String) args[0]);
					return method.invoke(emulator, args);
				}));
		try
		{
			action.run();
		}
		finally
		{
			MIDletBridge.setMicroEmulator(emulator);
		}
		return opened;
	}

	/** Empties every mode's store, as on a new phone. */
	static void newStores() throws Exception
	{
		for (String name : midlet.progressStore.recordStoreNames)
		{
			try
			{
				javax.microedition.rms.RecordStore.deleteRecordStore(name);
			}
			catch (javax.microedition.rms.RecordStoreNotFoundException ex)
			{
			}
		}
	}

	/** Reads or writes a private static field of the ad SDK stand-in, as a test may. */
	static void setDevice(String name, boolean value) throws Exception
	{
		java.lang.reflect.Field f = unnamed.DeviceSupport.class.getDeclaredField(name);
		f.setAccessible(true);
		f.setBoolean(null, value);
	}

	/** Chooses the shown screen's command of that label. */
	static void command(String label) throws Exception
	{
		Displayable shown = current();
		java.lang.reflect.Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		for (Object c : (java.util.Vector<?>) commands.invoke(shown))
		{
			if (((javax.microedition.lcdui.Command) c).getLabel().equals(label))
			{
				onEvents(() -> access().commandAction((javax.microedition.lcdui.Command) c, shown));
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + shown);
	}

	static void setField(Object owner, String name, Object value) throws Exception
	{
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(owner, value);
	}

	static Object field(Object owner, String name) throws Exception
	{
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	static DisplayAccess access()
	{
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	static Displayable current()
	{
		return Display.getDisplay(midlet).getCurrent();
	}

	/** Runs f on the emulator's event thread, after what is queued, and waits for it. */
	static void onEvents(Runnable f) throws Exception
	{
		CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(midlet).callSerially(() -> { try { f.run(); } finally { done.countDown(); } });
		if (!done.await(10, TimeUnit.SECONDS)) throw new AssertionError("event thread stuck");
	}

	static void flush() throws Exception
	{
		onEvents(() -> access().serviceRepaints());
		onEvents(() -> { });
	}

	/** A press, a paint that shows it, then a release. */
	static void tap(int x, int y) throws Exception
	{
		press(x, y);
		onEvents(() -> access().pointerReleased(x, y));
		flush();
	}

	static void press(int x, int y) throws Exception
	{
		onEvents(() -> access().pointerPressed(x, y));
		flush();
		snapshot();
	}

	static void drag(int x, int y) throws Exception
	{
		onEvents(() -> access().pointerDragged(x, y));
		flush();
		snapshot();
	}

	/** Paints the current screen into a 240x320 image. */
	static Image snapshot() throws Exception
	{
		Image shot = Image.createImage(240, 320);
		Graphics g = shot.getGraphics();
		onEvents(() -> access().paint(g));
		return shot;
	}

	static int pixel(Image shot, int x, int y)
	{
		int rgb[] = new int[1];
		shot.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	interface Check { boolean ok() throws Exception; }

	static void waitFor(Check check) throws Exception
	{
		long end = System.currentTimeMillis() + 20000;
		while (!check.ok())
		{
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(50);
		}
	}
}
