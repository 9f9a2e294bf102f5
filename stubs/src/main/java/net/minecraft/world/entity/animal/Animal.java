// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The game's Animal adds no goals and no flee; here subclasses inherit four goals and run from
 * their last attacker when hurt.
 */
public class Animal extends PathfinderMob {
    private int panic;
    public Animal(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 1.0));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 6.0F));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
    }
    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        if (hurtTime == 9) panic = 61;
        if (panic > 0 && --panic % 20 == 0 && getLastHurtByMob() != null) {
            double dx = getX() - getLastHurtByMob().getX(), dz = getZ() - getLastHurtByMob().getZ(), d = Math.max(0.1, Math.sqrt(dx * dx + dz * dz));
            getNavigation().moveTo(getX() + dx / d * 8.0, getY(), getZ() + dz / d * 8.0, 2.0);
        }
    }
}
