// Stand-in for an inlined constants holder of a library; callers load its shared instance.
package params;

public final class Constants {
    public static final Constants instance = new Constants();
}
