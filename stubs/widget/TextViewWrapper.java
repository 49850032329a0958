// Stand-in for emoji2's EmojiTextViewHelper: holds the text view it helps.
package widget;

import android.widget.TextView;

public final class TextViewWrapper {
    public final TextView textView;

    public TextViewWrapper(TextView textView) {
        this.textView = textView;
    }
}
