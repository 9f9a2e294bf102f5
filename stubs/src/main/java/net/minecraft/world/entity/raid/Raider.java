// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.raid;

import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class Raider extends Monster {
    protected Raider(EntityType<? extends Raider> type, Level level) { super(type, level); }
    /**
     * This is always true in this stub; the game reads a per-raider flag that is set at spawn.
     */
    public boolean canJoinRaid() { return true; }
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, SpawnGroupData groupData) {
        populateDefaultEquipmentSlots(getRandom(), difficulty);
        return super.finalizeSpawn(level, difficulty, reason, groupData);
    }
}
