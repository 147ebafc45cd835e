// Stand-in for the game's level: it holds entities, ticks them and drops the removed ones.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.item.ItemEntity;

public class Level {
    public final List<ItemEntity> entities = new ArrayList<>();
    private final boolean clientSide;

    public Level(boolean clientSide) { this.clientSide = clientSide; }

    public boolean isClientSide() { return clientSide; }

    public void addFreshEntity(ItemEntity entity) { entities.add(entity); }

    public void tick() {
        for (ItemEntity entity : List.copyOf(entities)) if (!entity.isRemoved()) entity.tick();
        entities.removeIf(ItemEntity::isRemoved);
    }
}
