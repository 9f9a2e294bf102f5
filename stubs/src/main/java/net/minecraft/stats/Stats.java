// Stand-in for the host game, not the real thing.
package net.minecraft.stats;

public class Stats {
}
