// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ, speedModifier;
    protected boolean hasWanted;

    public MoveControl(Mob mob) { this.mob = mob; }

    public void setWantedPosition(double x, double y, double z, double speedModifier) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        this.speedModifier = speedModifier;
        hasWanted = true;
    }

    public boolean hasWanted() { return hasWanted; }

    public void tick() {
        if (!hasWanted) return;
        hasWanted = false;
        double dx = wantedX - mob.getX(), dz = wantedZ - mob.getZ(), d = Math.sqrt(dx * dx + dz * dz);
        if (d < 1.0E-4) return;
        double speed = speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED), s = Math.min(d, speed * speed * 2.86);
        double vy = mob.getDeltaMovement().y;
        if (mob.horizontalCollision && mob.onGround() && s > 0.0 && !mob.onClimbable()) vy = 0.42;
        // Sets velocity directly, unlike the game, which sets the mob's speed and forward input
        // for its travel step.
        mob.setDeltaMovement(dx / d * s, vy, dz / d * s);
        mob.setYRot((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F);
    }
}
