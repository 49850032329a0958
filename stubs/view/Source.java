// Stand-in for the core library's ContentInfoCompat.BuilderCompat: builds a content info.
package view;

import android.net.Uri;
import android.os.Bundle;

public interface Source {
    BuilderCompat build();

    void setExtras(Bundle extras);

    void setLink(Uri linkUri);

    void setFlags(int flags);
}
