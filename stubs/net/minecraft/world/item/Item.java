// Stand-in for the game's items: a flat item and a block.
package net.minecraft.world.item;

public record Item(String name, boolean block) {
    public static final Item STICK = new Item("stick", false);
    public static final Item STONE = new Item("stone", true);
}
