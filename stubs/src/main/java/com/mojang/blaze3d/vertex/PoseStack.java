// Stand-in for the host game, not the real thing.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionfc;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();
    public PoseStack() {
        poses.addLast(new Pose(new Matrix4f(), new Matrix3f()));
    }
    public void translate(float x, float y, float z) {
        poses.getLast().pose.translate(x, y, z);
    }
    public void scale(float x, float y, float z) {
        Pose p = poses.getLast();
        p.pose.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0) p.normal.scale(-1);
            return;
        }
        p.normal.scale(1 / x, 1 / y, 1 / z);
    }
    public void mulPose(Quaternionfc q) {
        Pose p = poses.getLast();
        p.pose.rotate(q);
        p.normal.rotate(q);
    }
    public void pushPose() {
        poses.addLast(poses.getLast().copy());
    }
    public void popPose() {
        poses.removeLast();
    }
    public Pose last() {
        return poses.getLast();
    }
    public boolean isEmpty() {
        return poses.size() == 1;
    }
    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;
        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }
        public Matrix4f pose() {
            return pose;
        }
        public Matrix3f normal() {
            return normal;
        }
        public Pose copy() {
            return new Pose(new Matrix4f(pose), new Matrix3f(normal));
        }
    }
}
