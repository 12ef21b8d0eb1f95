package clean;

/**
 * A one-shot signal between scan threads: await blocks (under the signal's lock) until signal is
 * called or the time is up. waiting tells whether anyone should wait for it at all.
 */
public class ScanSignal {
    public boolean waiting;
    private boolean signalled;

    public synchronized void signal() {
        signalled = true;
        notifyAll();
    }

    public synchronized boolean isSignalled() {
        return signalled;
    }

    public synchronized void await(int timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!signalled) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
