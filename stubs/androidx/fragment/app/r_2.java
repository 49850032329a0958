// Stand-in for an obfuscated fragment holder of androidx.fragment (not in 1.1.0): k.K() runs its manager's pending transactions.
package androidx.fragment.app;

public class r_2 {
    public final Manager k;

    public r_2(FragmentManager manager) {
        this.k = new Manager(manager);
    }

    public static final class Manager {
        private final FragmentManager manager;

        Manager(FragmentManager manager) {
            this.manager = manager;
        }

        public void K() {
            manager.executePendingTransactions();
        }
    }
}
