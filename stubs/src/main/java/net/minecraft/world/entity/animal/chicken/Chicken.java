// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.animal.chicken;

public class Chicken {
}
