/*
 * Checks the server-side changes to item entities through the stub Level. An item despawns after
 * the configured seconds or never, and stacks older than the vanilla age limit still merge. A fake
 * item is discarded on its next server tick, and the full age survives save and load in
 * NDI_AgeTicks while the short Age tag saturates.
 */
package dev.brarira.ndi.mixin;

import static org.junit.jupiter.api.Assertions.*;

import dev.brarira.ndi.NDIConfig;

import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.junit.jupiter.api.Test;

class ItemEntityMixinTest {
    /**
     * The saved tags are loaded before the item joins the level, so a test can start it at any
     * age; an empty map keeps the defaults.
     */
    static ItemEntity drop(Level level, Map<String, Object> saved) {
        ItemEntity item = new ItemEntity(level, 0, 0, 0, new ItemStack(Item.STONE, 1));
        item.load(new ValueInput(saved));
        level.addFreshEntity(item);
        return item;
    }

    static void tick(Level level, int ticks) {
        for (int tick = 0; tick < ticks; tick++) level.tick();
    }

    @Test
    void itemDespawnsAtTheConfiguredTimeOrNever() {
        NDIConfig.setDespawnSeconds(30);
        Level level = new Level(false);
        ItemEntity item = drop(level, Map.of());
        // 30 seconds is 600 ticks at 20 per second, so the item survives 599 ticks and is removed
        // on the 600th.
        tick(level, 599);
        assertFalse(item.isRemoved());
        tick(level, 1);
        assertTrue(item.isRemoved());

        NDIConfig.setDespawnSeconds(0);
        item = drop(level, Map.of());
        tick(level, 7000);
        // With 0 (never), the second item outlives 7000 ticks and is the only entity left, since
        // the first was removed earlier.
        assertEquals(List.of(item), level.entities);
        ItemEntity oldest = drop(new Level(false), Map.of("NDI_AgeTicks", Integer.MAX_VALUE));
        tick(oldest.level(), 2);
        // Two ticks from Integer.MAX_VALUE do not wrap the age to a negative value.
        assertEquals(Integer.MAX_VALUE - 1, oldest.getAge());
    }

    @Test
    void stacksOlderThanVanillaLimitStillMerge() {
        NDIConfig.setDespawnSeconds(600);
        Level level = new Level(false);
        // Both stacks are 7000 ticks old, under the 12000-tick (600 s) despawn time, and one tick
        // merges them into the first.
        ItemEntity first = drop(level, Map.of("NDI_AgeTicks", 7000));
        drop(level, Map.of("NDI_AgeTicks", 7000));
        level.tick();
        assertEquals(List.of(first), level.entities);
        assertEquals(2, first.getItem().getCount());
    }

    @Test
    void fakeItemIsDiscardedOnItsNextServerTickEvenAfterSaveAndLoad() {
        NDIConfig.setDespawnSeconds(0);
        ValueOutput saved = new ValueOutput();
        for (Level level : List.of(new Level(true), new Level(false))) {
            ItemEntity item = drop(level, Map.of());
            item.makeFakeItem();
            item.saveWithoutId(saved);
            level.tick();
            // The client level keeps the fake item through its tick; the server level removes it.
            assertEquals(level.isClientSide(), !level.entities.isEmpty());
        }
        // Both passes wrote into the same output, so the server pass's tags are loaded here; one
        // server tick still removes the item, which shows the fake mark is saved.
        ItemEntity loaded = drop(new Level(false), saved.values);
        tick(loaded.level(), 1);
        assertTrue(loaded.isRemoved());
    }

    @Test
    void fullAgeSurvivesSaveAndLoad() {
        ValueOutput saved = new ValueOutput();
        drop(new Level(false), Map.of("NDI_AgeTicks", 40000)).saveWithoutId(saved);
        // 40000 does not fit a short, so Age is stored as 32767, while the full 40000 comes back
        // from NDI_AgeTicks; with only an Age tag, the age is read from that tag.
        assertEquals((short) 32767, saved.values.get("Age"));
        assertEquals(40000, drop(new Level(false), saved.values).getAge());
        assertEquals(1200, drop(new Level(false), Map.of("Age", (short) 1200)).getAge());
    }
}
