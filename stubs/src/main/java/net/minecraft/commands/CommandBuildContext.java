// Stand-in for the host game, not the real thing.
package net.minecraft.commands;

public interface CommandBuildContext {
}
