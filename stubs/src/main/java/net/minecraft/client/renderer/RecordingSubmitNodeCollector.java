// Stand-in for the host game, not the real thing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Vector3f;

/**
 * Writes each submission as a text line describing the model, parts, pose and light instead of
 * queuing it for drawing as the game's collector does.
 */
public class RecordingSubmitNodeCollector implements SubmitNodeCollector {
    private final List<String> lines = new ArrayList<>();
    public List<String> lines() {
        return lines;
    }
    public void add(String line) {
        lines.add(line);
    }
    @Override
    public <S> void submitModel(Model<? super S> model, S state, PoseStack pose, Identifier texture, int light, int overlay, int outlineColor) {
        lines.add("model " + model.getClass().getSimpleName() + " texture " + texture + at(pose) + light(light) + " parts " + parts(model.root()));
    }
    @Override
    public void submitModelPart(ModelPart part, PoseStack pose, Identifier texture, int light, int overlay, boolean foil) {
        lines.add("model part texture " + texture + at(pose) + light(light) + (foil ? " foil" : "") + " parts " + parts(part));
    }
    @Override
    public void submitItem(PoseStack pose, ItemStack stack, ItemDisplayContext context, int light, int overlay, int outlineColor) {
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        lines.add("item " + id + " x" + stack.getCount() + " " + (context == null ? "none" : context.name().toLowerCase())
                + " model " + ItemModelResolver.describe(id) + (ItemModelResolver.hasFoil(stack) ? " foil" : "") + at(pose) + light(light));
    }
    @Override
    public void submitBlockModel(PoseStack pose, BlockState state, int light, int overlay, int outlineColor) {
        String s = state.toString();
        int i = s.indexOf('[');
        lines.add("block " + BuiltInRegistries.BLOCK.getKey(state.getBlock()) + (i < 0 ? "" : s.substring(i)) + at(pose) + light(light));
    }
    private static String light(int light) {
        return " light " + (light >> 4 & 15) + "/" + (light >> 20 & 15);
    }
    private static String at(PoseStack pose) {
        Vector3f t = pose.last().pose().getTranslation(new Vector3f());
        Vector3f s = pose.last().pose().getScale(new Vector3f());
        return String.format(" at (%.2f %.2f %.2f) scale %.2f", t.x, t.y, t.z, (s.x + s.y + s.z) / 3);
    }
    private static String parts(ModelPart root) {
        StringBuilder b = new StringBuilder();
        part(b, "root", root);
        return b.length() == 0 ? "(none)" : b.substring(1);
    }
    private static void part(StringBuilder b, String name, ModelPart p) {
        if (!p.visible) {
            b.append(' ').append(name).append("[hidden]");
            return;
        }
        if (!p.skipDraw && !p.cubes().isEmpty()) {
            b.append(' ').append(name);
            String rot = rot("x", p.xRot) + rot("y", p.yRot) + rot("z", p.zRot);
            if (!rot.isEmpty()) b.append('[').append(rot.substring(1)).append(']');
        }
        for (Map.Entry<String, ModelPart> e : p.children().entrySet()) part(b, e.getKey(), e.getValue());
    }
    private static String rot(String axis, float r) {
        int deg = Math.round((float) Math.toDegrees(r));
        return deg == 0 ? "" : " " + axis + deg;
    }
}
