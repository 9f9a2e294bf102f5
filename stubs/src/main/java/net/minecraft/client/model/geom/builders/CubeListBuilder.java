// Stand-in for the host game, not the real thing.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;

public class CubeListBuilder {
    private final List<ModelPart.Cube> cubes = new ArrayList<>();
    private int u, v;
    private boolean mirror;
    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }
    public CubeListBuilder texOffs(int u, int v) {
        this.u = u; this.v = v;
        return this;
    }
    public CubeListBuilder mirror() {
        return mirror(true);
    }
    public CubeListBuilder mirror(boolean mirror) {
        this.mirror = mirror;
        return this;
    }
    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d) {
        return addBox(x, y, z, w, h, d, CubeDeformation.NONE);
    }
    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d, boolean mirror) {
        boolean old = this.mirror;
        this.mirror = mirror;
        addBox(x, y, z, w, h, d);
        this.mirror = old;
        return this;
    }
    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d, CubeDeformation g) {
        cubes.add(new ModelPart.Cube(x - g.growX, y - g.growY, z - g.growZ, x + w + g.growX, y + h + g.growY, z + d + g.growZ, u, v, mirror));
        return this;
    }
    public List<ModelPart.Cube> getCubes() {
        return List.copyOf(cubes);
    }
}
