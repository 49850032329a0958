// Stand-in for a library's disposable handle, passed to a host listener when it is let go.
package host;

public interface Disposable {
    void dispose();
}
