/*
 * Single-method callback taking a Task, implemented by CallbackDispatcher, ListenerGuard and
 * SuccessListenerWrapper.
 */
package app.tasks;

public interface TaskListener {
    void onComplete(Task task);
}
