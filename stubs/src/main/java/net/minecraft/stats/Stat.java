// Stand-in for the host game, not the real thing.
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value) {}
