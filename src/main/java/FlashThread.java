/**
 * Second blink phase after PulseThread: fourteen toggles at 180 ms, then the player is forced
 * visible and hit testing is switched back on unless the owner is frozen.
 */
class FlashThread extends Thread {
    private final PulseThread owner;
    FlashThread(PulseThread owner) { this.owner = owner; }
    public void run() {
        for (int i = 0; i < 14; i++) {
            PulseThread.getOwner(this.owner).owner.player.setVisible(!PulseThread.getOwner(this.owner).owner.player.isVisible());
            PulseThread.getOwner(this.owner).owner.repaint();
            try { Thread.sleep(180); } catch (InterruptedException e) {}
        }
        PulseThread.getOwner(this.owner).owner.player.setVisible(true);
        if (!PulseThread.getOwner(this.owner).frozen) {
            PulseThread.getOwner(this.owner).hitTesting = true;
        }
    }
}
