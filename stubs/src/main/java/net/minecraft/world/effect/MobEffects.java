// Stand-in for the host game, not the real thing.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffects {
    public static final Holder<MobEffect> SLOWNESS = register("slowness", false);
    public static final Holder<MobEffect> POISON = register("poison", false);
    public static final Holder<MobEffect> WEAKNESS = register("weakness", false);
    public static final Holder<MobEffect> INVISIBILITY = register("invisibility", true);
    public static final Holder<MobEffect> CONDUIT_POWER = register("conduit_power", true);
    public static final Holder<MobEffect> SLOW_FALLING = register("slow_falling", true);
    public static final Holder<MobEffect> DARKNESS = register("darkness", false);

    /**
     * Makes unregistered direct holders, while the game registers each effect in its registry.
     */
    private static Holder<MobEffect> register(String id, boolean beneficial) {
        return Holder.direct(new MobEffect("effect.minecraft." + id, beneficial));
    }
}
