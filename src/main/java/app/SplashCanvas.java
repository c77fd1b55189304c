/*
 * Plays a timed splash sequence on a full-screen canvas: a repeating timer drives frames, and each
 * paint draws the current frame's screen and advances the counter. Frames 0 and 1 show the studio
 * logo, frames 2 to 5 the splash art, and later paints hand off and stop the timer.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.DeviceSupport;

public final class SplashCanvas extends Canvas {
    private StartMidlet midlet;

    private Font font;
    /**
     * Counts paint calls, not timer ticks, so an extra system repaint also advances the sequence.
     */
    private int frame = 0;
    public boolean finished = false;
    private Timer timer;

    public SplashCanvas(StartMidlet midlet) {
        this.setFullScreenMode(true);
        this.midlet = midlet;
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    }

    /**
     * Cancelling and nulling lets showNotify start a fresh timer when the canvas is shown again.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    protected void showNotify() {
        if (timer == null) {
            timer = new Timer();
            // Schedules RepaintTask at once, then every 1000 ms.
            timer.schedule(new RepaintTask(this), 0, 1000);
        }
    }

    /**
     * Stops ticking while hidden; frame is kept, so the sequence resumes where it left off.
     */
    protected void hideNotify() {
        stopTimer();
    }

    protected void paint(Graphics g) {
        g.setFont(font);

        if (frame < 2) {

            g.setColor(0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.drawImage(midlet.images.studioLogoImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            g.setColor(255, 255, 255);
            g.drawString("www.gamestudio.example", this.getWidth() / 2,
                    this.getHeight() - 50,
                    Graphics.TOP | Graphics.HCENTER);
        } else if (frame >= 2 && frame < 6) {
            g.drawImage(midlet.images.levelBgImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(midlet.images.splashImage, this.getWidth() / 2,
                    45 * this.getHeight() / 100,
                    Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(midlet.images.copyrightImage, this.getWidth() / 2, this.getHeight() - midlet.images.copyrightImage.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);

        } else {
             // Runs on frame 6 or any later paint: it calls onSplashFinished, sets finished and
             // stops the timer.
             unnamed.DeviceSupport.onSplashFinished();
            finished = true;
            stopTimer();
        }

        frame++;

    }
}
