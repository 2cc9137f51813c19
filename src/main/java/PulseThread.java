// Pulses player visibility, then spawns next-step threads
class PulseThread extends Thread {
    private final GameLoop owner;
    PulseThread(GameLoop owner) { this.owner = owner; }
    public void run() {
        // Twelve toggles, an even count, at 180 ms leave visibility as it began after about 2.2 s.
        for (int i = 0; i < 12; i++) {
            this.owner.owner.player.setVisible(!this.owner.owner.player.isVisible());
            this.owner.owner.repaint();
            try { Thread.sleep(180); } catch (InterruptedException e) {}
        }
        this.owner.owner.restartItems();
        this.owner.owner.removeLife();
        // FlashThread reaches the owner through getOwner, since the field is private.
        new FlashThread(this).start();
    }

    static GameLoop getOwner(PulseThread pulse) {
        return pulse.owner;
    }
}
