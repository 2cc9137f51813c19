/**
 * Blocks until the owner's helper thread finishes, then clears the owner's worker thread
 * reference.
 */
class OwnerJoinThread extends Thread {
    private final GameLoop owner;
    OwnerJoinThread(GameLoop owner) { this.owner = owner; }
    public void run() {
        try { owner.helperThread.join(); } catch (InterruptedException e) {}
        owner.workerThread = null;
    }
}
