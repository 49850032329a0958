// Stand-in for the core library's ContentInfoCompat: wraps the compat that holds the content info.
package view;

public final class BuilderCompat {
    public final CompatInfo compat;

    public BuilderCompat(CompatInfo compat) {
        this.compat = compat;
    }
}
