// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.Holder;

public record VillagerData(Holder<VillagerProfession> profession, int level) {
    public VillagerData withLevel(int level) { return new VillagerData(profession, level); }
}
