/*
 * Keeps the item despawn time as a volatile static in seconds, read from a properties file in the
 * loader's config directory and rewritten in normalized form after each load and each change. load
 * prefers despawn_seconds, falls back to a despawn_minutes key, and snaps the result to 0 (never)
 * or a 30-second multiple from 30 to 3600. The slider helpers map that value onto indices 0 to
 * sliderMaxIndex, with the top index meaning never. Writes go to a temporary sibling file that is
 * then moved over the target.
 */
package dev.brarira.ndi;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import net.minecraftforge.fml.loading.FMLPaths;

/** Minimal, self-healing config. Stores the despawn time in seconds. */
public final class NDIConfig {
    private static final String FILE_NAME = "nukys-dropped-items.properties";
    public static final int DEFAULT_DESPAWN_SECONDS = 300;
    public static final int MIN_DESPAWN_SECONDS = 30;
    public static final int MAX_DESPAWN_SECONDS = 3600; // one hour, aligned to the 30-second slider
    public static final int DESPAWN_STEP_SECONDS = 30;
    private static final int TICKS_PER_SECOND = 20;
    /**
     * Volatile so that threads reading the value see the latest write, while setDespawnSeconds
     * serializes writers; 0 means never despawn.
     */
    private static volatile int despawnSeconds = DEFAULT_DESPAWN_SECONDS;

    private NDIConfig() {}

    public static void load() {
        Path path = configPath();
        Properties properties = new Properties();

        if (Files.isRegularFile(path)) {
            try (BufferedReader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                properties.load(reader);
            } catch (IOException | IllegalArgumentException exception) {
                properties.clear();
                NukysDroppedItems.LOGGER.warn("Could not read {}. Using defaults.", path, exception);
            }
        }

        String rawSeconds = properties.getProperty("despawn_seconds");
        if (rawSeconds != null) {
            // An unparsable value falls back to 300, which normalizes to itself.
            despawnSeconds = normalizeSeconds(parseInt(rawSeconds, DEFAULT_DESPAWN_SECONDS));
        } else {
            // Fall back to the legacy minute-based setting, capped at 60 minutes.
            String rawMinutes = properties.getProperty("despawn_minutes");
            if (rawMinutes != null) {
                int minutes = parseInt(rawMinutes, 5);
                // Example: despawn_minutes=90 is capped to 60, giving 3600 seconds, and 2 gives
                // 120; zero or negative means never, and an unparsable value uses 5 minutes, which
                // is 300 seconds.
                despawnSeconds = minutes <= 0 ? 0 : normalizeSeconds(Math.min(minutes, 60) * 60);
            } else {
                despawnSeconds = DEFAULT_DESPAWN_SECONDS;
            }
        }

        // Runs even when the file was missing or unreadable, so the file exists in the clean
        // layout after the first load.
        writeNormalized(path); // migrates old keys/invalid values into the clean layout
    }

    /**
     * Both call sites pass a non-null string, and any parse failure yields the caller's fallback.
     */
    private static int parseInt(String raw, int fallback) {
        try {
            return Integer.parseInt(raw.trim());
        } catch (Exception exception) {
            NukysDroppedItems.LOGGER.warn("Invalid NDI despawn value '{}'. Using {}.", raw, fallback);
            return fallback;
        }
    }

    /**
     * Example: 1000 stays within range, 1000/30 rounds to 33, giving 990; 45 gives 1.5, which
     * rounds to 2, giving 60; anything at or below zero becomes never.
     */
    private static int normalizeSeconds(int seconds) {
        if (seconds <= 0) return 0; // never
        int clamped = Math.max(MIN_DESPAWN_SECONDS, Math.min(MAX_DESPAWN_SECONDS, seconds));
        int step = Math.round((float) clamped / DESPAWN_STEP_SECONDS);
        return Math.max(MIN_DESPAWN_SECONDS, Math.min(MAX_DESPAWN_SECONDS, step * DESPAWN_STEP_SECONDS));
    }

    public static synchronized void setDespawnSeconds(int seconds) {
        int normalized = normalizeSeconds(seconds);
        // Skips the disk write and the log line when the normalized value is unchanged, for
        // example while dragging within one step.
        if (despawnSeconds == normalized) return;
        despawnSeconds = normalized;
        writeNormalized(configPath());
        NukysDroppedItems.LOGGER.info("NDI item despawn time set to {}.", describeDespawn());
    }

    public static int getDespawnSeconds() { return despawnSeconds; }
    public static boolean neverDespawn() { return despawnSeconds == 0; }
    /**
     * The largest finite result is 3600 * 20 = 72000, so there is no int overflow; never maps to
     * Integer.MAX_VALUE.
     */
    public static int despawnTicks() { return neverDespawn() ? Integer.MAX_VALUE : despawnSeconds * TICKS_PER_SECOND; }

    public static int sliderIndex() {
        if (neverDespawn()) return sliderMaxIndex();
        // Example: 300 seconds gives 10 - 1 = index 9, and 30 seconds gives index 0.
        return Math.max(0, (despawnSeconds / DESPAWN_STEP_SECONDS) - 1);
    }

    public static int sliderMaxIndex() {
        // (3600 - 30) / 30 + 1 = 120, so indices 0 to 119 cover 30 to 3600 seconds, and 120 is the
        // extra never position.
        return (MAX_DESPAWN_SECONDS - MIN_DESPAWN_SECONDS) / DESPAWN_STEP_SECONDS + 1;
    }

    public static int secondsFromSliderIndex(int index) {
        if (index >= sliderMaxIndex()) return 0; // full right = never despawn
        // Negative indices clamp to 0, which gives 30 seconds; index 119 gives 120 * 30 = 3600.
        return (Math.max(0, index) + 1) * DESPAWN_STEP_SECONDS;
    }

    public static String describeDespawn() {
        if (neverDespawn()) return "never";
        int minutes = despawnSeconds / 60;
        int seconds = despawnSeconds % 60;
        // Example: 90 seconds becomes "1:30".
        return String.format("%d:%02d", minutes, seconds);
    }

    private static Path configPath() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }

    private static void writeNormalized(Path path) {
        try {
            Files.createDirectories(path.getParent());
            // Writing to a .tmp sibling and then moving it avoids leaving a half-written config;
            // the atomic move is tried first, and a plain replacing move is used if that fails.
            Path temp = path.resolveSibling(path.getFileName() + ".tmp");
            try (BufferedWriter writer = Files.newBufferedWriter(temp, StandardCharsets.UTF_8)) {
                writer.write("# Nuky's Dropped Items (NDI)\n");
                writer.write("# 0 = never. Otherwise 30-3600 seconds in 30-second steps.\n");
                writer.write("# Default Minecraft behavior is 300 seconds (5 minutes).\n");
                writer.write("despawn_seconds=" + despawnSeconds + "\n");
            }
            try {
                Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException atomicMoveFailed) {
                Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException | IllegalArgumentException exception) {
            // A failed write is only logged, and the in-memory value stays in effect.
            NukysDroppedItems.LOGGER.warn("Could not write normalized NDI config {}.", path, exception);
        }
    }
}
