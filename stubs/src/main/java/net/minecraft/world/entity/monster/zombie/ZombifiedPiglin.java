// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.monster.zombie;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.VanillaMonster;
import net.minecraft.world.level.Level;

public class ZombifiedPiglin extends VanillaMonster {
    public ZombifiedPiglin(EntityType<? extends ZombifiedPiglin> type, Level level) { super(type, level); }
}
