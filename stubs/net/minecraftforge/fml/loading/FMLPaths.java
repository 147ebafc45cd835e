// Stand-in for Forge's paths: the game directory is the setting forge.gameDir, else the working directory.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() { return Path.of(System.getProperty("forge.gameDir", "")).resolve("config"); }
}
