// Stand-in for a library's timing event listener: an operation finished (with an optional label).
package events;

public interface EventListener {
    void b(int operation, long startedAt);

    void l(int operation, long startedAt, String label);
}
