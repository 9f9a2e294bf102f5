// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    @Override
    public void tick() {
        if (!hasWanted) {
            mob.setNoGravity(hoversInPlace);
            if (hoversInPlace) mob.setDeltaMovement(0.0, 0.0, 0.0);
            return;
        }
        mob.setNoGravity(true);
        hasWanted = false;
        double dx = wantedX - mob.getX(), dy = wantedY - mob.getY(), dz = wantedZ - mob.getZ();
        double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (d < 1.0E-4) return;
        double s = Math.min(d, 0.22 * Math.min(1.0, speedModifier * mob.getAttributeValue(Attributes.FLYING_SPEED)));
        mob.setDeltaMovement(dx / d * s, dy / d * s, dz / d * s);
        // Sets yaw at once and never uses maxTurn, unlike the game, which turns gradually and
        // limits pitch change by maxTurn.
        mob.setYRot((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F);
    }
}
