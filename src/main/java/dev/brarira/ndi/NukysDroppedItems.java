/*
 * Mod entry point: its constructor loads the config before anything reads it and logs the
 * resulting despawn time, and LOGGER is the shared logger the other classes use.
 */
package dev.brarira.ndi;

import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(NukysDroppedItems.MOD_ID)
public final class NukysDroppedItems {
    public static final String MOD_ID = "nukys_dropped_items";
    public static final Logger LOGGER = LoggerFactory.getLogger("Nuky's Dropped Items");
    public NukysDroppedItems() { NDIConfig.load(); LOGGER.info("NDI initialized: {}", NDIConfig.describeDespawn()); }
}
