// Stand-in for a library's request-params writer.
package params;

import android.util.JsonWriter;

import java.io.IOException;

public interface ParamWriter {
    void writeParams(JsonWriter jsonWriter) throws IOException;
}
