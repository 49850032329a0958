// Stand-in for a library's deferred call: holds an action to run later.
package callbacks;

public final class DeferredCall {
    public final Runnable call;

    public DeferredCall(Runnable call) {
        this.call = call;
    }

    public void invoke() {
        call.run();
    }
}
