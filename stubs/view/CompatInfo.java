// Stand-in for the core library's ContentInfoCompat.Compat: read access to a content info.
package view;

import android.content.ClipData;
import android.view.ContentInfo;

public interface CompatInfo {
    ClipData getClip();

    int getFlags();

    int getSource();

    ContentInfo getContentInfo();
}
