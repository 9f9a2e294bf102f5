// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EnderMan extends VanillaMonster {
    public EnderMan(EntityType<? extends EnderMan> type, Level level) { super(type, level); }
}
