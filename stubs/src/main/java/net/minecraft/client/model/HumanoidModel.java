// Stand-in for the host game, not the real thing.
package net.minecraft.client.model;

public class HumanoidModel<T> {
}
