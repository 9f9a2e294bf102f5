// Stand-in for the host game, not the real thing.
package net.fabricmc.fabric.api.loot.v3;

public class LootTableEvents {
}
