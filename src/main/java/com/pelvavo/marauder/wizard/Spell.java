/*
 * Lists the nine spells, each pairing a string id with a Tier of numeric stats and an Element. A
 * spell is stored and sent as its ordinal, and byOrdinal turns that number back into a spell.
 * Because of this, reordering or inserting constants changes which spell a saved or synced number
 * decodes to.
 */
package com.pelvavo.marauder.wizard;

/**
 * The spell catalogue. A spell is identified by its ordinal; see {@link #byOrdinal}.
 */
public enum Spell {
    FIRE_WAND("wand_of_fire", Tier.WAND, Element.FIRE),
    ICE_WAND("wand_of_ice", Tier.WAND, Element.ICE),
    POWER_WAND("wand_of_power", Tier.WAND, Element.POWER),
    POWER_ROD("rod_of_power", Tier.ROD, Element.POWER),
    SNOW_ROD("rod_of_snow", Tier.ROD, Element.SNOW),
    LIGHTNING_ROD("rod_of_lightning", Tier.ROD, Element.LIGHTNING),
    FIRE_STAFF("staff_of_fire", Tier.STAFF, Element.FIRE),
    POWER_STAFF("staff_of_power", Tier.STAFF, Element.POWER),
    SAND_STAFF("staff_of_sand", Tier.STAFF, Element.SAND);

    private final String id;
    private final Tier tier;
    private final Element element;

    public enum Tier {
        /**
         * Columns follow the constructor: charges, damage, ball scale, ball speed, cooldown ticks,
         * melee damage. For example, ROD has 25 charges, 9 damage, scale 0.8, speed 1.8, a 15-tick
         * cooldown and 5 melee damage.
         */
        WAND(25, 7F, 0.5F, 1.6F, 10, 0F),
        ROD(25, 9F, 0.8F, 1.8F, 15, 5F),
        STAFF(50, 11F, 1.2F, 2F, 20, 7F);

        public final int charges;
        public final float damage;
        public final float ballScale;
        public final float ballSpeed;

        /** Ticks between casts. */
        public final int cooldownTicks;
        /** Bonus melee damage when swinging the item; 0 for wands. */
        public final float meleeDamage;

        Tier(int charges, float damage, float ballScale, float ballSpeed, int cooldownTicks,
                float meleeDamage) {
            this.charges = charges;
            this.damage = damage;
            this.ballScale = ballScale;
            this.ballSpeed = ballSpeed;
            this.cooldownTicks = cooldownTicks;
            this.meleeDamage = meleeDamage;
        }
    }

    /** The spell's element, which decides how its bolt looks and what it does on arrival. */
    public enum Element { FIRE, ICE, POWER, SNOW, LIGHTNING, SAND }

    Spell(String id, Tier tier, Element element) {
        this.id = id;
        this.tier = tier;
        this.element = element;
    }

    public String id() {
        return id;
    }

    public Tier tier() {
        return tier;
    }

    public Element element() {
        return element;
    }

    /**
     * Any number outside 0 to 8, such as -1 or 9, falls back to FIRE_WAND rather than throwing.
     */
    public static Spell byOrdinal(int ordinal) {
        Spell[] values = values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : FIRE_WAND;
    }
}
