/*
 * Serializes objects to JSON with one shared Gson instance, which is thread-safe, so the
 * background request tasks can reuse it.
 */
package unnamed;

import com.google.gson.Gson;

/**
 * Turns request objects and lists into JSON text.
 */
public class JsonSerializer {
    private static final Gson GSON = new Gson();

    public String toJson(Object object) {
        return GSON.toJson(object);
    }
}
