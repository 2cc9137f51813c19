/**
 * Thread whose run simply calls the owning GameLoop's startThread.
 */
class TickThread extends Thread {
    private final GameLoop owner;
    TickThread(GameLoop owner) { this.owner = owner; }
    public void run() {
        owner.startThread();
    }
}
