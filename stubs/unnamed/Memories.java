// Stand-in for the game host: memory keys, statuses, activities, poses and the values a brain remembers.
package unnamed;

import java.util.List;

enum Unit { INSTANCE }

/** Short name of the unit value. */
interface bgk {
    Unit INSTANCE = Unit.INSTANCE;
}

enum MemoryStatus { VALUE_PRESENT, VALUE_ABSENT, REGISTERED }

/** Short names of the memory statuses. */
interface cmx {
    MemoryStatus VALUE_PRESENT = MemoryStatus.VALUE_PRESENT;
    MemoryStatus VALUE_ABSENT = MemoryStatus.VALUE_ABSENT;
    MemoryStatus REGISTERED = MemoryStatus.REGISTERED;
}

/** A memory key of a brain; the long names are the same keys as the short ones in {@link cmw}. */
interface MemoryModuleType<U> {
    MemoryModuleType<List<cdt>> NEAREST_LIVING_ENTITIES = cmw.g;
    MemoryModuleType<cmy> NEAREST_VISIBLE_LIVING_ENTITIES = cmw.h;
    MemoryModuleType<cyh> NEAREST_VISIBLE_ATTACKABLE_PLAYER = cmw.l;
    MemoryModuleType<PositionTracker> LOOK_TARGET = cmw.o;
    MemoryModuleType<cdt> ATTACK_TARGET = cmw.p;
    MemoryModuleType<cmz> WALK_TARGET = cmw.n;
    MemoryModuleType<Unit> BREEZE_JUMP_COOLDOWN = cmw.aY;
    MemoryModuleType<Unit> BREEZE_SHOOT = cmw.aZ;
    MemoryModuleType<Unit> BREEZE_SHOOT_CHARGING = cmw.ba;
    MemoryModuleType<Unit> BREEZE_SHOOT_RECOVERING = cmw.bb;
    MemoryModuleType<Unit> BREEZE_SHOOT_COOLDOWN = cmw.bc;
    MemoryModuleType<Unit> BREEZE_JUMP_INHALING = cmw.bd;
    MemoryModuleType<BlockPos> BREEZE_JUMP_TARGET = cmw.be;
    MemoryModuleType<Unit> BREEZE_LEAVING_WATER = cmw.bf;
    MemoryModuleType<DamageSource> HURT_BY = cmw.HURT_BY;
    MemoryModuleType<cdt> HURT_BY_ENTITY = cmw.HURT_BY_ENTITY;
    MemoryModuleType<fff> PATH = cmw.u;

    String name();
}

/** Memory keys with short names. */
class cmw<U> implements MemoryModuleType<U> {
    public static final cmw<jk> b = new cmw<>("home");
    public static final cmw<jk> f = new cmw<>("job_site");
    public static final cmw<List<cdt>> g = new cmw<>("nearest_living_entities");
    public static final cmw<cmy> h = new cmw<>("nearest_visible_living_entities");
    public static final cmw<List<cyh>> j = new cmw<>("nearest_players");
    public static final cmw<cyh> k = new cmw<>("nearest_visible_player");
    public static final cmw<cyh> l = new cmw<>("nearest_visible_attackable_player");
    public static final cmw<List<cyh>> m = new cmw<>("nearest_visible_attackable_players");
    public static final cmw<cmz> n = new cmw<>("walk_target");
    public static final cmw<PositionTracker> o = new cmw<>("look_target");
    public static final cmw<cdt> p = new cmw<>("attack_target");
    public static final cmw<Boolean> q = new cmw<>("attack_cooling_down");
    public static final cmw<Object> r = new cmw<>("interaction_target");
    public static final cmw<Object> s = new cmw<>("breed_target");
    public static final cmw<fff> u = new cmw<>("path");
    public static final cmw<jb> x = new cmw<>("hiding_place");
    public static final cmw<jk> D = new cmw<>("potential_job_site");
    public static final cmw<Long> F = new cmw<>("disable_walk_to_admire_item");
    public static final cmw<Integer> T = new cmw<>("long_jump_cooldown_ticks");
    public static final cmw<Boolean> U = new cmw<>("long_jump_mid_jump");
    public static final cmw<Unit> aY = new cmw<>("breeze_jump_cooldown");
    public static final cmw<Unit> aZ = new cmw<>("breeze_shoot");
    public static final cmw<Unit> ba = new cmw<>("breeze_shoot_charging");
    public static final cmw<Unit> bb = new cmw<>("breeze_shoot_recovering");
    public static final cmw<Unit> bc = new cmw<>("breeze_shoot_cooldown");
    public static final cmw<Unit> bd = new cmw<>("breeze_jump_inhaling");
    public static final cmw<BlockPos> be = new cmw<>("breeze_jump_target");
    public static final cmw<Unit> bf = new cmw<>("breeze_leaving_water");
    static final cmw<DamageSource> HURT_BY = new cmw<>("hurt_by");
    static final cmw<cdt> HURT_BY_ENTITY = new cmw<>("hurt_by_entity");
    private final String name;

    cmw(String name) { this.name = name; }

    @Override
    public String name() { return name; }

    @Override
    public String toString() { return name; }
}

class Activity {
    public static final Activity CORE = new Activity("core");
    public static final Activity IDLE = new Activity("idle");
    public static final Activity FIGHT = new Activity("fight");
    final String name;

    Activity(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}

/** Short names of the activities. */
interface dab {
    Activity a = Activity.CORE;
    Activity b = Activity.IDLE;
    Activity k = Activity.FIGHT;
}

/**
 * The stub has six poses; the game's Pose enum has more, such as SWIMMING, SLEEPING and CROUCHING,
 * so code that needs one of those has nothing to name here.
 */
enum Pose { STANDING, SHOOTING, INHALING, SLIDING, LONG_JUMPING, DYING }

/** Short names of the poses. */
interface cef {
    Pose STANDING = Pose.STANDING;
    Pose SHOOTING = Pose.SHOOTING;
    Pose LONG_JUMPING = Pose.LONG_JUMPING;
}

/** Something to look or walk at. */
interface PositionTracker {
    Vec3 currentPosition();

    default jb currentBlockPosition() { return jb.a(currentPosition()); }

    boolean isVisibleBy(cdt entity);
}

/** Tracks a block. */
record cfn(jb pos) implements PositionTracker {
    public Vec3 currentPosition() { return ((BlockPos) pos.j()).center(); }

    public boolean isVisibleBy(cdt entity) { return true; }
}

/** Tracks an entity, at its eyes or its feet. */
record cfv(ccs entity, boolean eyes) implements PositionTracker {
    public Vec3 currentPosition() { return eyes ? entity.getEyePosition() : entity.position(); }

    public boolean isVisibleBy(cdt viewer) { return entity.isAlive() && viewer.hasLineOfSight(entity); }
}

/** Walk target: where to, how fast, and how close counts as reached. */
class cmz {
    final PositionTracker target;
    final float speed;
    final int closeEnough;

    public cmz(PositionTracker target, float speed, int closeEnough) {
        this.target = target;
        this.speed = speed;
        this.closeEnough = closeEnough;
    }

    public cmz(jb pos, float speed, int closeEnough) { this(new cfn(pos), speed, closeEnough); }

    @Override
    public String toString() { return "walk to " + target.currentBlockPosition() + " at " + speed; }
}

/** Nearest visible living entities, closest first. */
class cmy {
    final List<cdt> entities;

    cmy(List<cdt> entities) { this.entities = entities; }

    /** Whether any entity matches. */
    public boolean d(java.util.function.Predicate<cdt> test) { return entities.stream().anyMatch(test); }

    /** Closest matching entity. */
    public java.util.Optional<cdt> a(java.util.function.Predicate<cdt> test) { return entities.stream().filter(test).findFirst(); }

    @Override
    public String toString() { return entities.toString(); }
}
