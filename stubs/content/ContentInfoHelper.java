// Stand-in for the core library's ContentInfoCompat API 31 helpers over the platform ContentInfo.Builder.
package content;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public final class ContentInfoHelper {
    public static ContentInfo.Builder build(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static void setExtras(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }

    public static void setLinkUri(ContentInfo.Builder builder, Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    public static void setFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }
}
