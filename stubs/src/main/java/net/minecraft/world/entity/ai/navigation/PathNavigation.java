// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

/**
 * Searches its own grid of standable blocks with a simple best-first search, rather than the
 * game's path finder and node evaluators, and moveTo only records the goal for tick.
 */
public class PathNavigation {
    private static final int[][] DIRS = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {1, -1}, {-1, 1}, {-1, -1}};
    protected final Mob mob;
    protected final Level level;
    protected Vec3 target;
    protected Entity targetEntity;
    protected double speedModifier;
    protected boolean canOpenDoors;
    protected boolean canFloat;
    private List<BlockPos> path;
    private BlockPos pathGoal;
    private int pathIndex, recomputeIn, stuckTicks;
    private boolean partial;
    private Vec3 lastPos = Vec3.ZERO;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }
    /**
     * Always returns true and builds no path yet, where the game returns false when it finds no
     * path.
     */
    public boolean moveTo(double x, double y, double z, double speedModifier) {
        target = new Vec3(x, y, z);
        targetEntity = null;
        this.speedModifier = speedModifier;
        return true;
    }
    public boolean moveTo(Entity entity, double speedModifier) {
        targetEntity = entity;
        target = entity.position();
        this.speedModifier = speedModifier;
        return true;
    }
    public void stop() {
        target = null;
        targetEntity = null;
        path = null;
        pathGoal = null;
    }
    public boolean isDone() { return target == null; }
    public boolean isInProgress() { return target != null; }
    public boolean canOpenDoors() { return canOpenDoors; }
    public void setCanOpenDoors(boolean canOpenDoors) { this.canOpenDoors = canOpenDoors; }
    /**
     * Stored but never read, so floating does not change the search, unlike the game's node
     * evaluator.
     */
    public void setCanFloat(boolean canFloat) { this.canFloat = canFloat; }
    protected boolean usesPaths() { return true; }

    public void tick() {
        if (targetEntity != null) target = targetEntity.isAlive() ? targetEntity.position() : null;
        if (target == null) return;
        double dx = target.x - mob.getX(), dz = target.z - mob.getZ();
        if (dx * dx + dz * dz < 0.25 && (!usesPaths() || Math.abs(target.y - mob.getY()) < 1.5)) {
            stop();
            return;
        }
        stuckTicks = mob.position().distanceToSqr(lastPos) < 0.0025 ? stuckTicks + 1 : 0;
        lastPos = mob.position();
        if (stuckTicks > 60) {
            stuckTicks = 0;
            if (targetEntity == null) { stop(); return; }
            path = null;
        }
        // Navigations that use no paths, as the flying one here, head straight at the target,
        // where the game plans flying paths as well.
        Vec3 next = usesPaths() ? nextWaypoint() : target;
        if (next == null) { stop(); return; }
        mob.getMoveControl().setWantedPosition(next.x, next.y, next.z, speedModifier);
    }

    private Vec3 nextWaypoint() {
        BlockPos goal = BlockPos.containing(target);
        if (path == null || !goal.equals(pathGoal) && --recomputeIn <= 0) {
            pathGoal = goal;
            recomputeIn = 10;
            path = findPath(mob.blockPosition(), goal);
            pathIndex = 0;
        }
        if (path.isEmpty()) return target;
        BlockPos here = mob.blockPosition();
        for (int i = path.size() - 1; i > pathIndex; i--) if (path.get(i).equals(here)) { pathIndex = i; break; }
        while (pathIndex < path.size()) {
            BlockPos p = path.get(pathIndex);
            double px = p.getX() + 0.5 - mob.getX(), pz = p.getZ() + 0.5 - mob.getZ();
            if (px * px + pz * pz > 0.3 * 0.3 || Math.abs(p.getY() - mob.getY()) > 0.6) break;
            pathIndex++;
        }
        if (pathIndex >= path.size()) return partial && targetEntity == null ? null : target;
        BlockPos p = path.get(pathIndex);
        return new Vec3(p.getX() + 0.5, p.getY(), p.getZ() + 0.5);
    }

    private boolean passable(BlockPos p) {
        BlockState s = level.getBlockState(p);
        if (s.isAir()) return true;
        // Treats every closed door as passable when doors may be opened, iron doors included,
        // which the game blocks.
        if (s.getBlock() instanceof DoorBlock) return canOpenDoors || s.getValue(DoorBlock.OPEN);
        return s.getCollisionShape(level, p).isEmpty() && !s.getFluidState().is(Fluids.LAVA) && !s.is(net.minecraft.world.level.block.Blocks.FIRE);
    }

    /** Whether the mob's box, standing centred on p, meets only passable blocks; a box up to 1 wide and 2 tall always fits (the old two-block rule). */
    private boolean room(BlockPos p) {
        double r = mob.getBbWidth() / 2.0;
        int lo = (int) Math.floor(0.5 - r + 1.0E-7), hi = (int) Math.ceil(0.5 + r - 1.0E-7) - 1, top = (int) Math.ceil(mob.getBbHeight() - 1.0E-7) - 1;
        if (lo >= 0 && hi <= 0 && top <= 1) return true;
        for (int x = lo; x <= hi; x++) for (int y = 0; y <= top; y++) for (int z = lo; z <= hi; z++) if (!passable(p.offset(x, y, z))) return false;
        return true;
    }

    private boolean standable(BlockPos p) {
        if (!passable(p) || !passable(p.above()) || !room(p)) return false;
        BlockPos below = p.below();
        BlockState s = level.getBlockState(below);
        return !s.getCollisionShape(level, below).isEmpty() || !level.getBlockState(p).getFluidState().isEmpty();
    }

    private record Node(BlockPos pos, double g, double f, Node parent) {}

    protected List<BlockPos> findPath(BlockPos start, BlockPos goal) {
        partial = false;
        List<BlockPos> out = new ArrayList<>();
        // Bounds the search by 96 blocks of distance and 3000 expanded nodes, where the game
        // bounds it by the mob's follow range.
        if (manhattan(start, goal) > 96 || level == null) return out;
        PriorityQueue<Node> open = new PriorityQueue<>((a, b) -> Double.compare(a.f, b.f));
        Map<Long, Double> best = new HashMap<>();
        Node first = new Node(start, 0, dist(start, goal), null), closest = first;
        open.add(first);
        best.put(start.asLong(), 0.0);
        int expanded = 0;
        while (!open.isEmpty() && expanded++ < 3000) {
            Node n = open.poll();
            if (n.g > best.getOrDefault(n.pos.asLong(), Double.MAX_VALUE)) continue;
            BlockPos p = n.pos;
            if (Math.abs(p.getX() - goal.getX()) <= 1 && Math.abs(p.getZ() - goal.getZ()) <= 1 && Math.abs(p.getY() - goal.getY()) <= 1) { closest = n; break; }
            if (dist(p, goal) < dist(closest.pos, goal)) closest = n;
            for (int[] d : DIRS) {
                if (d[0] != 0 && d[1] != 0 && (!passable(p.offset(d[0], 0, 0)) || !passable(p.offset(0, 0, d[1])) || !room(p.offset(d[0], 0, 0)) || !room(p.offset(0, 0, d[1])))) continue;
                for (int dy : new int[] {0, 1, -1, -2, -3}) {
                    BlockPos q = p.offset(d[0], dy, d[1]);
                    if (dy == 1 && (!passable(p.above(2)) || !room(p.above()))) continue;
                    if (dy < 0 && (!passable(p.offset(d[0], 0, d[1])) || !room(p.offset(d[0], dy + 1, d[1])))) break;
                    if (!standable(q)) continue;
                    double g = n.g + (d[0] != 0 && d[1] != 0 ? 1.414 : 1.0) + (dy > 0 ? 0.5 : 0.0);
                    if (g < best.getOrDefault(q.asLong(), Double.MAX_VALUE)) {
                        best.put(q.asLong(), g);
                        open.add(new Node(q, g, g + dist(q, goal), n));
                    }
                    break;
                }
            }
        }
        partial = manhattan(closest.pos, goal) > 3;
        for (Node n = closest; n != null && n.parent != null; n = n.parent) out.add(n.pos);
        Collections.reverse(out);
        return out;
    }

    private static int manhattan(BlockPos a, BlockPos b) { return Math.abs(a.getX() - b.getX()) + Math.abs(a.getY() - b.getY()) + Math.abs(a.getZ() - b.getZ()); }
    private static double dist(BlockPos a, BlockPos b) {
        double x = a.getX() - b.getX(), y = a.getY() - b.getY(), z = a.getZ() - b.getZ();
        return Math.sqrt(x * x + y * y + z * z);
    }
}
