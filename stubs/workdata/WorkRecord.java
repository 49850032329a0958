// Stand-in for the work library's WorkSpec: a stored work item and its constraint.
package workdata;

public final class WorkRecord {
    public final String id;
    public final boolean requiresNetwork;

    public WorkRecord(String id, boolean requiresNetwork) {
        this.id = id;
        this.requiresNetwork = requiresNetwork;
    }
}
