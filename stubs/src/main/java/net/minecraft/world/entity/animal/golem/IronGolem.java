// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.animal.golem;

public class IronGolem {
}
