package app;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest
{
	@Test
	public void splashHandsOverToTheMainMenuWithItsButtons() throws Exception
	{
		StartMidlet midlet = Emu.start();
		assertSame(midlet.mainMenu.screenNames[0], midlet.mainMenu.currentScreen);
		Emu.snapshot();
		String labels = "";
		for (int[] at : new int[][] {{5, 48}, {120, 195}, {57, 225}, {128, 225}, {180, 71}, {200, 225}})
		{
			midlet.mainGrid.setPointer(at[0], at[1]);
			Emu.snapshot();
			labels += midlet.mainGrid.selectedLabel() + ",";
		}
		assertEquals("Exit,Play,Options,UnlockApp,Remove Ads,Free Apps,", labels);
	}
}
