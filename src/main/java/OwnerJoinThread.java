class OwnerJoinThread extends Thread {
    private final GameLoop owner;
    OwnerJoinThread(GameLoop owner) { this.owner = owner; }
    public void run() {
        if (owner.helperThread.isAlive()) {
            synchronized (owner.helperThread) {
                try { owner.helperThread.wait(); } catch (InterruptedException e) {}
            }
        }
        owner.workerThread = null;
    }
}
