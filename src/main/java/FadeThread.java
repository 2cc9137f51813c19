/**
 * Turns a held key into repeats: a held fire flag is consumed and nothing else happens; while left
 * stays held, 23 steps of 60 ms run and from the fifth step each sends onAction(2), and right does
 * the same with onAction(5).
 */
class FadeThread extends Thread {
    private final InputCanvas flags;
    FadeThread(InputCanvas flags) { this.flags = flags; }
    public void run() {
        if (this.flags.fireHeld) { this.flags.fireHeld = false; return; }
        if (this.flags.leftHeld) {
            for (int i = 0; i < 23; ) {
                try { Thread.sleep(60); } catch (InterruptedException e) {}
                // Releasing left ends the thread, so the right branch is skipped.
                if (!this.flags.leftHeld) return;
                if (i > 3) this.flags.onAction(2);
                i++;
            }
        }
        if (this.flags.rightHeld) {
            for (byte i = 0; i < 23; ) {
                try { Thread.sleep(60); } catch (InterruptedException e) {}
                if (!this.flags.rightHeld) break;
                if (i > 3) this.flags.onAction(5);
                i++;
            }
        }
    }
}
