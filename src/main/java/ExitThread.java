/**
 * Plays the end-of-run sequence: the player blinks sixteen times at 180 ms, about 2.9 s, then the
 * renderer, overlay, player and owner's worker thread are cleared. The score store is opened if
 * needed; when the score qualifies, rankOf picks a decoded name for ranks 1 to 3 (any other rank
 * leaves it null) and a NameInputBox is shown instead of relaunching, with the store reference
 * dropped first. Otherwise launchRunner starts the next run.
 */
class ExitThread extends Thread {
    private final GameLoop owner;
    ExitThread(GameLoop owner) { this.owner = owner; }
    public void run() {
        for (int i = 0; i < 16; i++) {
            this.owner.owner.player.setVisible(!this.owner.owner.player.isVisible());
            this.owner.owner.repaint();
            try { Thread.sleep(180); } catch (InterruptedException e) {}
        }
        GameCanvas.renderer.clear();
        GameCanvas.overlayImage = null;
        this.owner.owner.player = null;
        this.owner.workerThread = null;
        {
            if (GameCanvas.recordStore == null) {
                GameCanvas.recordStore = new ScoreStore();
            }
            String name = null;
            if (GameCanvas.recordStore.isHighScore(GameCanvas.score)) {
                switch (GameCanvas.recordStore.rankOf(GameCanvas.score)) {
                    case 1: name = xorDecode(""); break;
                    case 2: name = xorDecode(""); break;
                    case 3: name = xorDecode(""); break;
                }
                GameCanvas.recordStore = null;
                GameCanvas.display.setCurrent(new NameInputBox(name));
                return;
            }
        }
        this.owner.launchRunner();
    }
    /**
     * XOR with a five-value key chosen by position modulo 5; since XOR is its own inverse, the
     * same routine also encodes.
     */
    private static String xorDecode(String src) {
        char[] chars = src.toCharArray();
        for (int i = 0, l = chars.length; i < l; i++) {
            switch (i % 5) {
                case 0: chars[i] ^= 108; break;
                case 1: chars[i] ^= 43;  break;
                case 2: chars[i] ^= 25;  break;
                case 3: chars[i] ^= 93;  break;
                default: chars[i] ^= 126; break;
            }
        }
        return new String(chars);
    }
}
