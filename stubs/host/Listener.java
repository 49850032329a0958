// Stand-in for a library's host listener: told when a handle is disposed.
package host;

public interface Listener {
    void dispose(Disposable disposable);
}
