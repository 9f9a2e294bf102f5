// Stand-in for the host game, not the real thing.
package net.minecraft.core.registries;

public class BuiltInRegistries {
}
