// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.monster;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Vex extends Monster {
    private Mob owner;
    private BlockPos boundOrigin;
    private int limitedLifeTicks = -1;
    public Vex(EntityType<? extends Vex> type, Level level) {
        super(type, level);
        moveControl = new FlyingMoveControl(this, 20, true);
        noPhysics = true;
    }
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(4, new MeleeAttackGoal(this, 1.0, true));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }
    public Mob getOwner() { return owner; }
    public void setOwner(Mob owner) { this.owner = owner; }
    public BlockPos getBoundOrigin() { return boundOrigin; }
    public void setBoundOrigin(BlockPos boundOrigin) { this.boundOrigin = boundOrigin; }
    public void setLimitedLife(int ticks) { this.limitedLifeTicks = ticks; }
    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        if (owner != null && owner.getTarget() != null && getTarget() == null) setTarget(owner.getTarget());
    }
    @Override
    public void tick() {
        super.tick();
        // The vex dies at once from 1000 generic damage here; in the game, once its time runs out,
        // it takes 1 starvation damage every second until it dies.
        if (limitedLifeTicks > 0 && --limitedLifeTicks == 0 && level() instanceof ServerLevel level) hurtServer(level, damageSources().generic(), 1000.0F);
    }
}
