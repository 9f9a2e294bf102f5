// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.monster.illager;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.CrossbowAttackMob;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.level.Level;

public class Pillager extends Raider implements CrossbowAttackMob {
    private boolean chargingCrossbow;

    public Pillager(EntityType<? extends Pillager> type, Level level) { super(type, level); }

    public boolean isChargingCrossbow() { return chargingCrossbow; }

    @Override
    public void setChargingCrossbow(boolean charging) { this.chargingCrossbow = charging; }

    @Override
    public void onCrossbowAttackPerformed() {}

    @Override
    public void performRangedAttack(LivingEntity target, float power) {}
}
