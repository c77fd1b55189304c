package app;

import javax.microedition.lcdui.Font;

/**
 * The font of the full-screen messages.
 */
final class FontHolder
{
	static final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
}
