/*
 * Holds the per-item spin and settling state that render code reads. Each tick first copies
 * current values into the previous fields for interpolation; the very first tick only records the
 * position. While moving, yaw, pitch and roll advance in proportion to the distance travelled.
 * After SLEEP_TICKS consecutive stable ticks the item sleeps, anchors its position and sets blend
 * to 1. A sleeping item wakes on a clear step or a drift from its anchor. While awake, blend
 * tracks stableTicks / SLEEP_TICKS, rising at once and falling by at most 0.2 per tick.
 */
package dev.brarira.ndi.client.render;

/** Client-only visual animation state. It never alters collision or pickup behavior. */
public final class ItemVisualMotion {
    public static final int SLEEP_TICKS = 10;

    public final int seed;
    public boolean initialized;
    public boolean sleeping;
    public int stableTicks;
    public double lastX;
    public double lastY;
    public double lastZ;
    public double anchorX;
    public double anchorY;
    public double anchorZ;
    public float yaw;
    public float pitch;
    public float roll;
    public float previousYaw;
    public float previousPitch;
    public float previousRoll;
    public float blend;
    public float previousBlend;

    public ItemVisualMotion(long identity) {
        // Folds the 64-bit identity into 32 bits before hashing.
        int mixed = (int) (identity ^ (identity >>> 32));
        this.seed = mix(mixed);
        // The starting yaw covers a full turn, and pitch and roll start within about ±0.35 and
        // ±0.25 radians.
        this.yaw = unit(seed) * (float) Math.TAU;
        this.pitch = (unit(mix(seed + 1)) - 0.5f) * 0.70f;
        this.roll = (unit(mix(seed + 2)) - 0.5f) * 0.50f;
    }

    public void tick(double x, double y, double z, double velocityX,
                     double velocityY, double velocityZ, boolean grounded) {
        previousYaw = yaw;
        previousPitch = pitch;
        previousRoll = roll;
        previousBlend = blend;

        if (!initialized) {
            initialized = true;
            anchorX = lastX = x;
            anchorY = lastY = y;
            anchorZ = lastZ = z;
            return;
        }

        double deltaX = x - lastX, deltaY = y - lastY, deltaZ = z - lastZ;
        double horizontalSquared = deltaX * deltaX + deltaZ * deltaZ;

        if (sleeping) {
            // Wake up once the item clearly moves or drifts away from where it settled.
            double anchorOffsetX = x - anchorX, anchorOffsetY = y - anchorY, anchorOffsetZ = z - anchorZ;
            // The squared thresholds correspond to 0.08 blocks per tick for movement or velocity
            // and 0.12 blocks for horizontal drift from the anchor.
            boolean awake = horizontalSquared > 0.0064
                    || Math.abs(deltaY) > 0.055
                    || velocityX * velocityX + velocityZ * velocityZ > 0.0064
                    || (velocityY > 0.1 && deltaY > 0.012)
                    || Math.abs(anchorOffsetY) > 0.055
                    || anchorOffsetX * anchorOffsetX + anchorOffsetZ * anchorOffsetZ > 0.0144;
            if (awake) {
                sleeping = false;
                stableTicks = 0;
            }
        }

        if (!sleeping) {
            // Quiet means less than 0.015 blocks of horizontal movement and less than 0.025 of
            // horizontal speed, with vertical motion small or the item grounded.
            boolean quiet = horizontalSquared < 0.000225
                    && Math.abs(deltaY) < 0.012
                    && velocityX * velocityX + velocityZ * velocityZ < 0.000625
                    && (grounded || Math.abs(velocityY) < 0.08 || (Math.abs(deltaY) < 0.002 && velocityY <= 0.0));
            boolean clearlyStable = quiet && (grounded || Math.abs(deltaY) < 0.006);
            // Any tick that is not clearly stable restarts the count, so the ten stable ticks must
            // be consecutive.
            stableTicks = clearlyStable ? stableTicks + 1 : 0;

            if (stableTicks >= SLEEP_TICKS) {
                sleeping = true;
                anchorX = x;
                anchorY = y;
                anchorZ = z;
                blend = 1.0f;
            } else {
                // Rotation speed follows the distance moved this tick, capped at 0.8, so a fast
                // fall does not spin wildly.
                float nominalMotion = (float) Math.min(0.8, Math.sqrt(horizontalSquared + deltaY * deltaY));
                yaw = wrap(yaw + nominalMotion * 0.5f);
                pitch = wrap(pitch + nominalMotion * 1.8f);
                roll = wrap(roll + nominalMotion * 0.9f);
                float targetBlend = stableTicks / (float) SLEEP_TICKS;
                // Example: with blend at 1.0, a reset to zero stable ticks gives 0.8, then 0.6,
                // and so on, while an increase in stable ticks raises blend at once.
                blend = targetBlend > blend ? targetBlend : Math.max(targetBlend, blend - 0.20f);
            }
        }

        lastX = x;
        lastY = y;
        lastZ = z;
    }

    public static float interpolate(float previous, float current, float partialTick) {
        // Interpolating over the wrapped difference takes the short way around; for example, from
        // 3.1 to -3.1 it moves about +0.08 instead of -6.2.
        return previous + wrap(current - previous) * partialTick;
    }

    public static float wrap(float radians) {
        // IEEEremainder by 2π keeps angles within roughly -π to π.
        return (float) Math.IEEEremainder(radians, Math.TAU);
    }

    /**
     * Integer bit mixing that turns nearby seeds such as seed + 1 into unrelated values.
     */
    public static int mix(int value) {
        value ^= value >>> 16;
        value *= 0x7feb352d;
        value ^= value >>> 15;
        value *= 0x846ca68b;
        return value ^ (value >>> 16);
    }

    public static float unit(int value) {
        // Takes the low 16 bits and scales them to the range 0 to 1 inclusive.
        return (value & 0xffff) / 65535.0f;
    }
}
