// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParams {
}
