package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The buttons of one screen, addressed by id 0..n-1. configure places a button by its centre,
 * finishLayout works out the touch areas, and paint draws the buttons and selects the one under
 * the stored pointer, drawn in its pressed look.
 */
public final class ButtonGrid
{
	public int pointerX = -100, pointerY = -100;
	/**
	 * Index of the button under the pointer in the last paint, or -1 when none was hit.
	 */
	public int selectedIndex = -1;

	private String[] labels = new String[6];
	private Image[] backgrounds = new Image[6], overlays = new Image[6], pressedImages = new Image[6], normalImages = new Image[6];
	private int[] centerX = new int[6], centerY = new int[6], halfWidth = new int[6], halfHeight = new int[6];
	private int count;

	/**
	 * The ids of one layout run from 0 up, so id 0 starts a new layout.
	 */
	public final void configure(String label, int id, Image background, Image overlay, Image pressed,
			Image normal, int x, int y)
	{
		labels[id] = label;
		backgrounds[id] = background;
		overlays[id] = overlay;
		pressedImages[id] = pressed;
		normalImages[id] = normal;
		centerX[id] = x;
		centerY[id] = y;
		count = id + 1;
	}

	/**
	 * A button answers to touches over its largest image.
	 */
	public final void finishLayout()
	{
		for (int i = 0; i < count; i++)
		{
			Image touched = normalImages[i];
			if (backgrounds[i] != null && backgrounds[i].getWidth() * backgrounds[i].getHeight() > touched.getWidth() * touched.getHeight())
			{
				touched = backgrounds[i];
			}
			halfWidth[i] = touched.getWidth() / 2;
			halfHeight[i] = touched.getHeight() / 2;
		}
		selectedIndex = -1;
	}

	public final void paint(Graphics g)
	{
		selectedIndex = -1;
		for (int i = 0; i < count; i++)
		{
			boolean hit = pointerX > centerX[i] - halfWidth[i] && pointerX < centerX[i] + halfWidth[i]
					&& pointerY > centerY[i] - halfHeight[i] && pointerY < centerY[i] + halfHeight[i];
			if (hit)
			{
				selectedIndex = i;
			}
			if (backgrounds[i] != null)
			{
				g.drawImage(backgrounds[i], centerX[i], centerY[i], Graphics.HCENTER | Graphics.VCENTER);
			}
			if (overlays[i] != null)
			{
				g.drawImage(overlays[i], centerX[i], centerY[i], Graphics.HCENTER | Graphics.VCENTER);
			}
			g.drawImage(hit ? pressedImages[i] : normalImages[i], centerX[i], centerY[i], Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	public final void setPointer(int x, int y)
	{
		pointerX = x;
		pointerY = y;
	}

	/**
	 * The pointer follows the finger, so a drag off a button leaves nothing selected.
	 */
	public final void dragTo(int x, int y)
	{
		setPointer(x, y);
	}

	/**
	 * The label of the selected button, or the literal "N/A" when none is selected.
	 */
	public final String selectedLabel()
	{
		return selectedIndex == -1 ? "N/A" : labels[selectedIndex];
	}

	public final void release()
	{
		selectedIndex = -1;
	}

	public final void reset()
	{
		release();
		setPointer(-100, -100);
	}
}
