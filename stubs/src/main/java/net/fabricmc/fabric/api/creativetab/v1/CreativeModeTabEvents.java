// Stand-in for the host game, not the real thing.
package net.fabricmc.fabric.api.creativetab.v1;

public class CreativeModeTabEvents {
}
