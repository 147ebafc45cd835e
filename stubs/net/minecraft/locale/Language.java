// Stand-in for the game's language: the en_us files of the game and of each loaded mod.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> STRINGS = new HashMap<>();

    static { load("minecraft"); }

    public static void load(String namespace) {
        InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + namespace + "/lang/en_us.json");
        if (in == null) return;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(entry -> STRINGS.put(entry.getKey(), entry.getValue().getAsString()));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /**
     * A static lookup here; vanilla looks keys up through Language.getInstance().getOrDefault.
     */
    public static String get(String key) { return STRINGS.getOrDefault(key, key); }
}
