// Stand-in for the host game, not the real thing.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import org.joml.Quaternionf;

/**
 * Parts keep bare cube bounds and have no render method; the game's parts hold textured polygons
 * and draw themselves.
 */
public final class ModelPart {
    public float x, y, z;
    public float xRot, yRot, zRot;
    public float xScale = 1, yScale = 1, zScale = 1;
    public boolean visible = true;
    public boolean skipDraw;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;
    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }
    public List<Cube> cubes() {
        return cubes;
    }
    public Map<String, ModelPart> children() {
        return children;
    }
    public boolean hasChild(String name) {
        return children.containsKey(name);
    }
    public ModelPart getChild(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }
    public PartPose storePose() {
        return new PartPose(x, y, z, xRot, yRot, zRot, xScale, yScale, zScale);
    }
    public PartPose getInitialPose() {
        return initialPose;
    }
    public void setInitialPose(PartPose pose) {
        initialPose = pose;
    }
    public void resetPose() {
        loadPose(initialPose);
    }
    public void loadPose(PartPose p) {
        x = p.x(); y = p.y(); z = p.z();
        xRot = p.xRot(); yRot = p.yRot(); zRot = p.zRot();
        xScale = p.xScale(); yScale = p.yScale(); zScale = p.zScale();
    }
    public void setPos(float x, float y, float z) {
        this.x = x; this.y = y; this.z = z;
    }
    public void setRotation(float xRot, float yRot, float zRot) {
        this.xRot = xRot; this.yRot = yRot; this.zRot = zRot;
    }
    public boolean isEmpty() {
        return cubes.isEmpty();
    }
    public void translateAndRotate(PoseStack pose) {
        pose.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0 || yRot != 0 || zRot != 0) pose.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        if (xScale != 1 || yScale != 1 || zScale != 1) pose.scale(xScale, yScale, zScale);
    }
    public List<ModelPart> getAllParts() {
        List<ModelPart> all = new ArrayList<>();
        all.add(this);
        for (ModelPart child : children.values()) all.addAll(child.getAllParts());
        return all;
    }
    public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ, int u, int v, boolean mirror) {
    }
}
