// Stand-in for emoji2's EmojiCompat (not served): k is the instance once set up, a() returns it, c() loads it.
package androidx.emoji2.text;

public class k_2 {
    public static volatile k_2 k;
    public volatile boolean loaded;

    public static k_2 a() {
        k_2 instance = k;
        if (instance == null) {
            throw new IllegalStateException("EmojiCompat is not initialized.");
        }
        return instance;
    }

    public void c() {
        loaded = true;
    }
}
