// Stand-in for a library's gate: flush opens it and wakes the threads waiting on it.
package sync;

public final class Gate {
    public boolean pending;

    public synchronized void flush() {
        pending = false;
        notifyAll();
    }
}
