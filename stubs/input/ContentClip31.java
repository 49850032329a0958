// Stand-in for the core library's InputContentInfoCompat API 25 impl: wraps the platform InputContentInfo.
package input;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class ContentClip31 {
    public final InputContentInfo info;

    public ContentClip31(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.info = new InputContentInfo(contentUri, description, linkUri);
    }
}
