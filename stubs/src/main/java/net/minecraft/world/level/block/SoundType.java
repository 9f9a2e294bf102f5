// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType STONE = new SoundType("stone"), WOOD = new SoundType("wood"), GRASS = new SoundType("grass"),
            SAND = new SoundType("sand"), COBWEB = new SoundType("cobweb"), GLASS = new SoundType("glass"), POWDER_SNOW = new SoundType("powder_snow");
    private final SoundEvent placeSound;
    /**
     * Only a place sound is kept, built from the name; the game's sound types also hold break,
     * step, hit and fall sounds with volume and pitch.
     */
    public SoundType(String name) { placeSound = SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("block." + name + ".place")); }
    public SoundEvent getPlaceSound() { return placeSound; }
}
