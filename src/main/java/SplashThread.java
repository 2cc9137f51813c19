// Initial “show main canvas, wait, then build GameCanvas and create menu”
class SplashThread extends Thread {
    private final MyMIDlet midlet;
    SplashThread(MyMIDlet midlet) { this.midlet = midlet; }
    public void run() {
        this.midlet.display.setCurrent(this.midlet.splash);
        try { Thread.sleep(2000); } catch (InterruptedException e) {}
        this.midlet.game = new GameCanvas(this.midlet.display, this.midlet);
        GameCanvas.menuItems[0] = null;
        this.midlet.game.openMenu();
        this.midlet.splash = null;
    }
}
