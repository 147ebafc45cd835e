// Stand-in for the game's save writer, over a plain map.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

public class ValueOutput {
    public final Map<String, Object> values = new HashMap<>();

    public void putInt(String key, int value) { values.put(key, value); }

    public void putShort(String key, short value) { values.put(key, value); }

    public void putBoolean(String key, boolean value) { values.put(key, value); }
}
