// Stand-in for the game's dropped item: gravity, ground at y = 0 and friction; its age counts up, it is removed at its lifespan and merges with equal stacks.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * Saves only the age and checks no blocks, unlike the game's item entity, which also stores its
 * stack and collides with the world.
 */
public class ItemEntity {
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private final ItemStack item;
    private double x, y, z;
    public double xo, yo, zo;
    private Vec3 deltaMovement = Vec3.ZERO;
    public boolean verticalCollisionBelow;
    private boolean removed;
    private int age;
    public int lifespan = 6000;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this.level = level;
        this.x = xo = x;
        this.y = yo = y;
        this.z = zo = z;
        this.item = item;
    }

    public Level level() { return level; }

    public UUID getUUID() { return uuid; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }

    public boolean onGround() { return verticalCollisionBelow; }

    public boolean isRemoved() { return removed; }

    public void discard() { removed = true; }

    public ItemStack getItem() { return item; }

    public int getAge() { return age; }

    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        deltaMovement = deltaMovement.add(0, -0.04, 0);
        x += deltaMovement.x;
        z += deltaMovement.z;
        verticalCollisionBelow = y + deltaMovement.y <= 0;
        y = Math.max(0, y + deltaMovement.y);
        double friction = verticalCollisionBelow ? 0.6 * 0.98 : 0.98;
        deltaMovement = deltaMovement.multiply(friction, verticalCollisionBelow ? 0 : 0.98, friction);
        ++age;
        if (!level.isClientSide()) {
            if (age >= lifespan) discard();
            else mergeWithNeighbours();
        }
    }

    private void mergeWithNeighbours() {
        if (!isMergable()) return;
        for (ItemEntity other : level.entities) {
            // The cap here is a fixed 64, while the game uses the stack's own maximum size.
            if (other != this && other.isMergable() && other.item.getItem() == item.getItem()
                    && item.getCount() + other.item.getCount() <= 64
                    && Math.abs(other.x - x) <= 0.5 && Math.abs(other.y - y) <= 0.5 && Math.abs(other.z - z) <= 0.5) {
                item.grow(other.item.getCount());
                age = Math.min(age, other.age);
                other.discard();
            }
        }
    }

    private boolean isMergable() { return !removed && age < 6000 && item.getCount() < 64; }

    public void makeFakeItem() { age = lifespan - 1; }

    public void saveWithoutId(ValueOutput output) { addAdditionalSaveData(output); }

    public void load(ValueInput input) { readAdditionalSaveData(input); }

    protected void addAdditionalSaveData(ValueOutput output) { output.putShort("Age", (short) age); }

    protected void readAdditionalSaveData(ValueInput input) { age = input.getShortOr("Age", (short) 0); }
}
