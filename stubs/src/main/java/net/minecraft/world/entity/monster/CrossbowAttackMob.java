// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.monster;

public interface CrossbowAttackMob extends RangedAttackMob {
    void setChargingCrossbow(boolean charging);
    void onCrossbowAttackPerformed();
}
