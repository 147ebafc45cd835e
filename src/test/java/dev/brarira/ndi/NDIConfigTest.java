/*
 * Tests NDIConfig's despawn setting through the real properties file in the config folder. Each
 * case writes the file, loads it and checks the normalized seconds, the migration from the old
 * minutes key, and the mapping between seconds and slider index.
 */
package dev.brarira.ndi;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;

class NDIConfigTest {
    static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("nukys-dropped-items.properties");

    static void write(String properties) throws IOException {
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, properties);
    }

    static int load(String properties) throws IOException {
        write(properties);
        NDIConfig.load();
        return NDIConfig.getDespawnSeconds();
    }

    @Test
    void modStartMigratesLegacyMinutes() throws IOException {
        write("despawn_minutes=7");
        new NukysDroppedItems();
        assertEquals(420, NDIConfig.getDespawnSeconds());
        // Migration rewrites the file so that the seconds key ends it, with 7 minutes stored as
        // 420 seconds.
        assertTrue(Files.readString(FILE).endsWith("\ndespawn_seconds=420\n"));
    }

    @Test
    void valuesAreNormalizedOrFallBack() throws IOException {
        assertEquals(60, load("despawn_seconds=45"));
        assertEquals(3600, load("despawn_seconds=99999"));
        assertEquals(0, load("despawn_seconds=-5"));
        // A seconds value that is not a number falls back to 300 even when a valid minutes key is
        // present.
        assertEquals(300, load("despawn_seconds=abc\ndespawn_minutes=7"));
        assertEquals(3600, load("despawn_minutes=90"));
        assertEquals(0, load("despawn_minutes=0"));
        assertEquals(300, load("despawn_minutes=five"));
    }

    @Test
    void sliderIndexMapsBothWaysWithNeverAtTheRight() throws IOException {
        NDIConfig.setDespawnSeconds(300);
        // 300 seconds sits at index 9, while 0 (never) takes the last index, 120, just right of
        // 3600 at 119; an index below 0 clamps to 30 seconds.
        assertEquals(9, NDIConfig.sliderIndex());
        load("despawn_seconds=0");
        assertEquals(120, NDIConfig.sliderIndex());
        assertEquals(0, NDIConfig.secondsFromSliderIndex(120));
        assertEquals(3600, NDIConfig.secondsFromSliderIndex(119));
        assertEquals(30, NDIConfig.secondsFromSliderIndex(-3));
    }
}
