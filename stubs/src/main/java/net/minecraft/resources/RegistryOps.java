// Stand-in for the host game, not the real thing.
package net.minecraft.resources;

public class RegistryOps {
}
