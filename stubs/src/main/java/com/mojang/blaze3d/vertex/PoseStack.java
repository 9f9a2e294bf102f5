// Stand-in for the host game, not the real thing.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
