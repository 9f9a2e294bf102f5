// Stand-in for the host game, not the real thing.
package com.mojang.math;

public interface Axis {
}
