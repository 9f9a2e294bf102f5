// Stand-in for the host game, not the real thing.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public interface Explosion {
    Vec3 center();
    float radius();
    Entity getDirectSourceEntity();
    Entity getIndirectSourceEntity();
}
