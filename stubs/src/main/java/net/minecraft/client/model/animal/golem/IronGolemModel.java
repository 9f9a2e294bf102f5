// Stand-in for the host game, not the real thing.
package net.minecraft.client.model.animal.golem;

public class IronGolemModel {
}
