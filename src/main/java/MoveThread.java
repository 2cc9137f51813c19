/*
 * Runs one player shot on its own thread: the shot sprite climbs 4 px every GameCanvas.speed ms,
 * and each tick tests every non-null GameLoop entry for a hit, removing a hit entry through the
 * director and stopping. Reaching the top band (y at or below 15) also stops it. Clearing worker
 * through release or clearThread is what ends the loop.
 */
import javax.microedition.lcdui.Image;

class MoveThread implements Runnable {

	void release() {
		sprite = null;
		worker = null;
	}

	Thread worker;
    Sprite sprite;
    boolean paused = true;
    int height;

    MoveThread(int x) {
        Image image = GameCanvas.shotImage;
        sprite = new Sprite(image);
        height = image.getHeight();
        // Centres the shot on a sprite whose left edge is x, starting just above ground level.
        sprite.x = x + GameCanvas.spriteWidth / 2;
        sprite.y = GameCanvas.groundY - GameCanvas.spriteHeight;
        GameCanvas.renderer.addNode(sprite);
        start();
    }

    void start() {
        if (worker == null) {
            worker = new Thread(this);
        }
        worker.start();
        paused = false;
    }

    void stop() {
        if (worker != null && worker.isAlive()) {
            sprite.setVisible(false);
            // Parking at -66 keeps the top-band branch true, so later ticks call stop again while
            // the thread idles until worker is cleared.
            sprite.y = -66;
            paused = true;
        }
    }

    public void run() {
        while (true) {
            // the thread ends once the worker reference is cleared
            if (worker == null) {
                return;
            }

            if (sprite.y <= 15) {
                // reached top
                stop();
            } else {
                // collision check with items
                for (int i = 0; i < GameLoop.entries.length; i++) {
                    MenuItem e = GameLoop.entries[i];
                    int cx, cy;
                    int width, height;
                    int dist;
                    if (e != null) {
                        cx = e.sprite.x;
                        cy = e.sprite.y;
                        Point p = new Point(cx, cy);

                        width = e.sprite.image.getWidth();
						height = e.sprite.image.getHeight();
                        // Hit radius from the mean half-size: a 16x16 item gives (16+16)/4 = 8,
                        // and move turns its top-left corner into its centre.
                        dist = (width + height) / 4;
                        p.move(width / 2, height / 2);

                        if ((p.y + (height / 2) >= sprite.y
                			&& Math.abs(p.x - sprite.x) <= dist
                			&& MathUtils.distance(p,
        						new Point(sprite.x + 1,
        						sprite.y)) <= dist)
                			|| (sprite.y < p.y
                			&& Math.abs(p.x - sprite.x) <= dist))
                        {
                        	// While the game is paused a hit is ignored and the shot keeps flying.
                        	if (!GameCanvas.paused) {
								GameCanvas.director.removeEntry(i);
                        		stop();
                        		return;
							}
                       }
                   }
               }

                // moving up
                if (GameCanvas.stickyShot && sprite.y - 5 <= 15) {
                    sprite.y = 16;
                } else {
                    sprite.y -= 4;
                }
            }

            try {
                Thread.sleep(GameCanvas.speed);
            } catch (InterruptedException e) {
            }
        }
    }

    void clearThread() {
        worker = null;
    }

    void ensureStarted() {
        if (worker == null) {
            start();
        }
    }
}
