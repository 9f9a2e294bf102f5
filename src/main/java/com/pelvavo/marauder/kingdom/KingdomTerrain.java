package com.pelvavo.marauder.kingdom;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.synth.SimplexNoise;

/**
 * Height and water for the kingdom, evaluated per block.
 *
 * Heights come from a bilinear upsample of per-class base and roughness tables,
 * blurred across class boundaries, plus fbm noise scaled by the local roughness
 * and, for the roughest classes, ridged noise.
 */
public final class KingdomTerrain {
    public static final int SEA_LEVEL = 63;
    public static final int WATER_TOP = SEA_LEVEL - 1; // top water block
    /** The castle plateau. Everything in the box below sits flat at this height. */
    public static final int CASTLE_Y = 68;
    public static final int CASTLE_X0 = -140, CASTLE_Z0 = -470;
    public static final int CASTLE_X1 = 150, CASTLE_Z1 = -110;
    /** Within this many blocks outside the box the terrain blends into the castle height. */
    private static final int CASTLE_BLEND = 16;

    /**
     * Layout cells are 4 blocks wide, so 512 cells span 2048 blocks, from x or z -1024 to 1023.
     */
    private static final int N = 512;

    // Per-class surface height, roughness and bed height (bottom of any water).
    private static final float[] BASE = new float[KingdomLayout.CLASS_COUNT];
    private static final float[] ROUGH = new float[KingdomLayout.CLASS_COUNT];
    private static final float[] BED = new float[KingdomLayout.CLASS_COUNT];

    // The field grid is the layout grid plus a margin on every side.
    private static final int PAD = 16;
    /**
     * 512 + 2 * 16 = 544 cells per side.
     */
    private static final int G = N + 2 * PAD;

    private static void set(int cls, float base, float rough, float bed) {
        BASE[cls] = base;
        ROUGH[cls] = rough;
        BED[cls] = bed;
    }

    static {
        set(KingdomLayout.DEEP_OCEAN, 34, 3, 30);
        set(KingdomLayout.OCEAN, 46, 3, 44);
        set(KingdomLayout.BEACH, 63.6f, 0.6f, 62);
        set(KingdomLayout.RIVER, 58, 0, 56);
        set(KingdomLayout.LAKE, 54, 0, 52);
        set(KingdomLayout.SWAMP, 62.6f, 1.2f, 62);
        set(KingdomLayout.SWAMP_WATER, 60, 0, 60);
        set(KingdomLayout.PLAINS, 67, 2.5f, 62);
        set(KingdomLayout.MEADOW, 68, 3, 62);
        set(KingdomLayout.FOREST, 69, 4.5f, 62);
        set(KingdomLayout.DARK_FOREST, 70, 5.5f, 62);
        set(KingdomLayout.DESERT, 67, 3, 62);
        set(KingdomLayout.MESA, 70, 4, 62);
        set(KingdomLayout.SNOW, 75, 8, 62);
        set(KingdomLayout.SNOW_PEAKS, 92, 30, 62);
        set(KingdomLayout.HILLS, 78, 13, 62);
        set(KingdomLayout.MOUNTAINS, 108, 55, 62);
        set(KingdomLayout.CASTLE, 68, 0, 62);
        set(KingdomLayout.ROAD, 68, 0.5f, 62);
        set(KingdomLayout.ISLAND, 72, 10, 62);
        set(KingdomLayout.VILLAGE, 68, 1.5f, 62);
    }

    private static final float[] baseField = new float[G * G];
    private static final float[] roughField = new float[G * G];
    private static final float[] waterField = new float[G * G]; // 1 on water cells
    private static final float[] bedField = new float[G * G];   // bed height
    private static final float[] mesaField = new float[G * G];  // 1 on mesa cells

    static {
        for (int gz = 0; gz < G; gz++) {
            for (int gx = 0; gx < G; gx++) {
                // Margin cells pass layout coordinates below 0 or at N and above.
                int cls = KingdomLayout.classOfCell(gx - PAD, gz - PAD);
                boolean water = KingdomLayout.isWater(cls);
                // Water cells store their bed height as base, so the blurred surface dips toward
                // the bed near water.
                baseField[gz * G + gx] = water ? BED[cls] : BASE[cls];
                roughField[gz * G + gx] = ROUGH[cls];
                waterField[gz * G + gx] = water ? 1 : 0;
                bedField[gz * G + gx] = BED[cls];
                mesaField[gz * G + gx] = cls == KingdomLayout.MESA ? 1 : 0;
            }
        }
        // Radius 3 averages 7 cells per axis. Two passes smear class edges over roughly 6 cells,
        // about 24 blocks.
        blur(baseField, 3, 2);
        blur(roughField, 3, 2);
        blur(waterField, 1, 2);
        blur(bedField, 1, 2);
        blur(mesaField, 1, 1);
    }

    /** Separable box blur, repeated for the given number of passes. */
    private static void blur(float[] field, int radius, int passes) {
        // The horizontal pass writes to tmp and the vertical pass writes back, so the field is
        // overwritten. At the edges the border cell is repeated.
        float[] tmp = new float[field.length];
        for (int pass = 0; pass < passes; pass++) {
            for (int z = 0; z < G; z++) {
                for (int x = 0; x < G; x++) {
                    float sum = 0;
                    int count = 0;
                    for (int k = -radius; k <= radius; k++) {
                        int xx = Mth.clamp(x + k, 0, G - 1);
                        sum += field[z * G + xx];
                        count++;
                    }
                    tmp[z * G + x] = sum / count;
                }
            }
            for (int z = 0; z < G; z++) {
                for (int x = 0; x < G; x++) {
                    float sum = 0;
                    int count = 0;
                    for (int k = -radius; k <= radius; k++) {
                        int zz = Mth.clamp(z + k, 0, G - 1);
                        sum += tmp[zz * G + x];
                        count++;
                    }
                    field[z * G + x] = sum / count;
                }
            }
        }
    }

    private KingdomTerrain() {}

    /**
     * Fixed seeds make the terrain and caves the same in every world, whatever the world seed.
     */
    private static final SimplexNoise HILLS_NOISE = new SimplexNoise(RandomSource.create(20260928L));
    private static final SimplexNoise RIDGE_NOISE = new SimplexNoise(RandomSource.create(20260929L));
    private static final SimplexNoise DETAIL_NOISE = new SimplexNoise(RandomSource.create(20260930L));
    private static final SimplexNoise CAVE_A = new SimplexNoise(RandomSource.create(20261001L));
    private static final SimplexNoise CAVE_B = new SimplexNoise(RandomSource.create(20261002L));
    private static final SimplexNoise CAVERN = new SimplexNoise(RandomSource.create(20261003L));

    // Bilinear sampling of a per-cell field at continuous block coordinates. A cell
    // is 4 blocks wide and its value sits at its centre.
    private static float sample(float[] field, double x, double z) {
        // Block x to grid coordinate. For example, x = 0.5 gives 1024.5 / 4 - 0.5 + 16 = 271.625.
        // x = -1024 gives 15.5.
        double gx = (x + 1024.0) / 4.0 - 0.5 + PAD;
        double gz = (z + 1024.0) / 4.0 - 0.5 + PAD;
        // Clamping to G - 2 keeps x0 + 1 in range. With the fraction clamped too, points off the
        // grid take the edge cell's value.
        int x0 = Mth.clamp(Mth.floor(gx), 0, G - 2);
        int z0 = Mth.clamp(Mth.floor(gz), 0, G - 2);
        float fx = (float) Mth.clamp(gx - x0, 0, 1);
        float fz = (float) Mth.clamp(gz - z0, 0, 1);
        float a = Mth.lerp(fx, field[z0 * G + x0], field[z0 * G + x0 + 1]);
        float b = Mth.lerp(fx, field[(z0 + 1) * G + x0], field[(z0 + 1) * G + x0 + 1]);
        return Mth.lerp(fz, a, b);
    }

    /** Fractal sum in roughly [-1, 1]. */
    private static double fbm(SimplexNoise noise, double x, double z, double scale, int octaves) {
        // freq divides the coordinate, so halving it doubles the detail while the amplitude
        // halves. Dividing by norm keeps the sum within the noise's range.
        double sum = 0, freqAmp = 1, norm = 0;
        double freq = scale;
        for (int i = 0; i < octaves; i++) {
            sum += noise.getValue(x / freq, z / freq) * freqAmp;
            norm += freqAmp;
            freq *= 0.5;
            freqAmp *= 0.5;
        }
        return sum / norm;
    }

    private static double ridges(double x, double z) {
        double sum = 0, freqAmp = 1, norm = 0;
        double scale = 160;
        for (int i = 0; i < 4; i++) {
            // 1 - |n| peaks where the noise crosses zero, and squaring narrows those peaks into
            // sharp crests.
            double r = 1 - Math.abs(RIDGE_NOISE.getValue(x / scale, z / scale));
            sum += r * r * freqAmp;
            norm += freqAmp;
            scale *= 0.5;
            freqAmp *= 0.5;
        }
        return sum / norm;
    }

    /** 0 dry .. 1 water, at a block column. */
    public static float wetness(int x, int z) {
        return sample(waterField, x + 0.5, z + 0.5);
    }

    public static int height(int x, int z) {
        double bx = x + 0.5, bz = z + 0.5;
        float base = sample(baseField, bx, bz);
        float rough = sample(roughField, bx, bz);

        // Small detail always; very rough ground gets ridges on top.
        double h = base + rough * fbm(HILLS_NOISE, bx, bz, 96, 4);
        // Ridges start at roughness 12 and reach full weight at 37. Subtracting 0.35 lets them cut
        // below the base as well as rise above it.
        if (rough > 12) {
            double ridgeWeight = Mth.clamp((rough - 12) / 25, 0, 1);
            h += rough * 1.1 * ridgeWeight * (ridges(bx, bz) - 0.35);
        }
        // Mesa cells rise to stepped tables, terraced every 3 blocks.
        float mesa = sample(mesaField, bx, bz);
        if (mesa > 0.3f) {
            // Mesa weight from 0.3 to 0.6 ramps the rise from 0 to 22. For example, 0.45 gives 11,
            // so 67 + 11 = 78 plus up to ±3 noise, floored to a multiple of 3. The max only ever
            // raises ground.
            double rise = 22 * Mth.clamp((mesa - 0.3f) / 0.3f, 0, 1);
            h = Math.max(h, Math.floor((SEA_LEVEL + 4 + rise + 3 * DETAIL_NOISE.getValue(bx / 30, bz / 30)) / 3) * 3);
        }
        // Class 11 gets broad, long-wave swells.
        if (KingdomLayout.classAt(x, z) == KingdomLayout.DESERT) {
            h += 2.5 * Math.abs(DETAIL_NOISE.getValue(bx / 40, bz / 22));
        }

        // Under water the floor sinks toward the bed (smoothstep keeps the banks
        // smooth); near the shore it is pulled down toward sea level.
        float wet = sample(waterField, bx, bz);
        // At wet 0.5 the floor is 61.4, under the top water block at 62. At wet 1 it reaches the
        // bed; for bed 30 that is 61.4 - 32 = 29.4.
        if (wet >= 0.5f) {
            float bed = sample(bedField, bx, bz);
            double depth = Mth.smoothstep(Mth.clamp((wet - 0.5f) / 0.5f, 0, 1));
            h = Math.min(h, (WATER_TOP - 0.6) - (WATER_TOP - bed) * depth);
        } else if (wet > 0.15f) {
            double t = (wet - 0.15f) / 0.35f;
            h = Math.min(h, Mth.lerp(t, h, SEA_LEVEL + 0.4));
        }

        // Applied last, so the castle height overrides mesas, swells and water.
        h = flattenForCastle(x, z, h);
        return Mth.floor(h);
    }

    /** Flattens the castle box to CASTLE_Y and blends the terrain around it. */
    private static double flattenForCastle(int x, int z, double h) {
        // Distance outside the box along each axis, 0 inside. The box is inclusive, as in
        // inCastleGrounds.
        int dx = Math.max(CASTLE_X0 - x, Math.max(0, x - CASTLE_X1));
        int dz = Math.max(CASTLE_Z0 - z, Math.max(0, z - CASTLE_Z1));
        int outside = Math.max(dx, dz);
        if (outside >= CASTLE_BLEND) return h;
        // smoothstep(0) = 0 gives CASTLE_Y at the box edge. At 8 blocks out the weight is 0.5,
        // halfway between CASTLE_Y and h.
        return Mth.lerp(Mth.smoothstep(outside / (double) CASTLE_BLEND), CASTLE_Y, h);
    }

    public static boolean inCastleGrounds(int x, int z) {
        return x >= CASTLE_X0 && x <= CASTLE_X1 && z >= CASTLE_Z0 && z <= CASTLE_Z1;
    }

    /** Noise tunnels, plus caverns below y 40, between y -59 and a few blocks
     * under the surface. */
    public static boolean isCave(int x, int y, int z, int surface, boolean mountains) {
        // Mountain caves may open within 3 blocks of the surface, others within 7.
        if (y < -59 || y > surface - (mountains ? 3 : 7)) return false;
        double a = CAVE_A.getValue(x / 56.0, y / 28.0, z / 56.0);
        double b = CAVE_B.getValue(x / 56.0, y / 28.0, z / 56.0);
        double tunnel = mountains ? 0.012 : 0.007; // a and b both near zero → tunnel
        // Two noise fields near zero at once meet along a line, so this carves tubes. The
        // threshold is a squared radius.
        if (a * a + b * b < tunnel) return true;
        if (y < 40) {
            double cavern = CAVERN.getValue(x / 70.0, y / 36.0, z / 70.0);
            // Mountains use a lower threshold, so more caverns open there.
            return cavern > (mountains ? 0.52 : 0.6);
        }
        return false;
    }

    /** Fine surface noise. */
    public static double detail(int x, int z) {
        return DETAIL_NOISE.getValue(x / 9.0, z / 9.0);
    }
}
