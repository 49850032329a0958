// Stand-in for the core library's InputContentInfoCompat base impl (before API 25): holds the content uri, description, link.
package clip;

import android.content.ClipDescription;
import android.net.Uri;

public final class ContentClip {
    public final Uri contentUri;
    public final ClipDescription description;
    public final Uri linkUri;
    public final int mode;

    public ContentClip(Uri contentUri, ClipDescription description, Uri linkUri, int mode) {
        this.contentUri = contentUri;
        this.description = description;
        this.linkUri = linkUri;
        this.mode = mode;
    }
}
