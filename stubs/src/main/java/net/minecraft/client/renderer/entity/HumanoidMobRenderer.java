// Stand-in for the host game, not the real thing.
package net.minecraft.client.renderer.entity;

public class HumanoidMobRenderer<T, S> {
}
