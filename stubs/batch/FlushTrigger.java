// Stand-in for a library's flush trigger: names the batcher a posted flush works on.
package batch;

public final class FlushTrigger {
    public final Batcher batcher;

    public FlushTrigger(Batcher batcher) {
        this.batcher = batcher;
    }
}
