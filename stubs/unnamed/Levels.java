// Stand-in for the game host: the level (blocks, entities, sounds, particles, ray checks), entity types, attributes, synced data, saved data and damage.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/** Read access to a level. */
interface dqn {
}

/** Level under its short name: a block map, entities and what was played or shown. */
class dqk implements dqn {
    /** A sound played at a place. */
    record Sound(String name, SoundSource source, Vec3 at) {
    }

    final boolean clientSide;
    public final RandomSource z_2;
    final Map<jb, BlockState> blocks = new HashMap<>();
    final Map<jb, Object> blockEntities = new HashMap<>();
    final List<ccs> entities = new ArrayList<>();
    final List<ccs> added = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    public final List<String> particles = new ArrayList<>();
    public final List<String> gameEvents = new ArrayList<>();
    long gameTime;

    dqk(boolean clientSide, long seed) {
        this.clientSide = clientSide;
        this.z_2 = new RandomSource(seed);
    }

    public boolean D_() { return clientSide; }

    public boolean isClientSide() { return clientSide; }

    public long getGameTime() { return gameTime; }

    public RandomSource getRandom() { return z_2; }

    public RandomSource J_() { return z_2; }

    public BlockState getBlockState(jb pos) { return blocks.getOrDefault(new jb(pos), dtp.AIR.m()); }

    public eig a_(jb pos) { return getBlockState(pos); }

    public FluidState getFluidState(jb pos) { return new FluidState(getBlockState(pos).a(dtp.WATER)); }

    /** Sets a block; returns whether it changed. */
    public boolean c(jb pos, eig state) {
        return !state.equals(blocks.put(new jb(pos), new BlockState(state.block, state.properties)));
    }

    /** Whether the entity could stand at the position. */
    public boolean a(jb pos, ccs entity) { return a_(pos).l() && a_(pos.e()).s(); }

    /** Whether no solid block lies between the two points. */
    boolean clear(Vec3 from, Vec3 to) {
        return clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, null)).getType() == HitResult.Type.MISS;
    }

    public Object c_(jb pos) { return blockEntities.get(new jb(pos)); }

    public void setBlockEntity(jb pos, Object blockEntity) { blockEntities.put(new jb(pos), blockEntity); }

    public List<ccs> entities() { return entities; }

    public void addFreshEntity(ccs entity) { added.add(entity); }

    /** Ticks every entity once, then takes in the added and drops the removed ones. */
    public void tick() {
        gameTime++;
        for (ccs entity : new ArrayList<>(entities)) {
            if (!entity.isRemoved()) {
                entity.e_();
            }
        }
        entities.addAll(added);
        added.clear();
        entities.removeIf(Entity::isRemoved);
    }

    /** Hands an entity event to the entity, as the host's clients would receive it. */
    public void a(ccs entity, byte event) { entity.b(event); }

    public void playSound(Entity except, Entity at, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new Sound(sound.name, source, at.position()));
    }

    public void playSound(Entity at, SoundEvent sound, SoundSource source, float volume, float pitch) { playSound(null, at, sound, source, volume, pitch); }

    public void a(cyh except, ccs at, bby sound, SoundSource source, float volume, float pitch) { playSound(except, at, sound, source, volume, pitch); }

    public void a(cyh except, double px, double py, double pz, bby sound, SoundSource source, float volume, float pitch) {
        sounds.add(new Sound(sound.name, source, new Vec3(px, py, pz)));
    }

    public void addParticle(lw particle, double px, double py, double pz, double dx, double dy, double dz) { particles.add(particle.toString()); }

    /** Casts a ray and reports the first solid block it meets. */
    public HitResult clip(ClipContext context) {
        Vec3 dir = context.to.add(context.from.scale(-1));
        double length = dir.length();
        Vec3 last = context.from;
        for (double d = 0; d <= length; d += 0.05) {
            Vec3 at = context.from.add(dir.scale(length == 0 ? 0 : d / length));
            if (getBlockState(jb.a(at)).s()) {
                return new HitResult(HitResult.Type.BLOCK, last);
            }
            last = at;
        }
        return new HitResult(HitResult.Type.MISS, context.to);
    }
}

class Level extends dqk {
    Level(boolean clientSide, long seed) { super(clientSide, seed); }
}

/** Server level under its short name. */
class aws extends Level {
    final coz pointsOfInterest = new coz();
    final dqh gameRules = new dqh();
    bao difficulty = bao.NORMAL;

    aws(boolean clientSide, long seed) { super(clientSide, seed); }

    public bao an() { return difficulty; }

    public coz B() { return pointsOfInterest; }

    public String aj() { return "overworld"; }

    public dqh P() { return gameRules; }

    /** Sends block particles to the clients. */
    public void a(lw particle, double px, double py, double pz, int count, double dx, double dy, double dz, double speed) {
        for (int i = 0; i < count; i++) {
            particles.add(particle.toString());
        }
    }

    /** Breaks the block. */
    public boolean a(jb pos, boolean drop, ccs breaker) { return c(pos, dtp.AIR.m()); }

    public void a(enh event, jb pos, enh.a context) { gameEvents.add(event + "@" + pos); }

    /** Whether the block at the position is solid. */
    public boolean h(jb pos) { return a_(pos).s(); }


    /** Whether the entity overlaps no solid block. */
    public boolean g(ccs entity) { return !a_(entity.dz()).s(); }
}

/** The level that runs the mobs: the place the example and tests create. */
class ServerLevel extends aws {
    public ServerLevel(boolean clientSide, long seed) { super(clientSide, seed); }

    /** Fills the box of blocks with the state. */
    public void fill(int x1, int y1, int z1, int x2, int y2, int z2, eig state) { jb.a(x1, y1, z1, x2, y2, z2).forEach(p -> c(p, state)); }
}

class ClipContext {
    enum Block { COLLIDER }

    enum Fluid { NONE }

    final Vec3 from;
    final Vec3 to;

    ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
    }
}

class HitResult {
    enum Type { MISS, BLOCK }

    final Type type;
    final Vec3 location;

    HitResult(Type type, Vec3 location) {
        this.type = type;
        this.location = location;
    }

    public Type getType() { return type; }

    public Vec3 getLocation() { return location; }
}

/** Entity type under its short name. */
class cdb<T> {
    final String name;

    cdb(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}

class EntityType<T> extends cdb<T> {
    public static final EntityType<Projectile> ARROW = new EntityType<>("arrow", 0.5f, 0.5f, new cey.a());
    public static final EntityType<czu> WIND_CHARGE = new EntityType<>("wind_charge", 0.3125f, 0.3125f, new cey.a());
    public static final EntityType<cyh> PLAYER = new EntityType<>("player", 0.6f, 1.8f, Mob.createMobAttributes());
    public static final EntityType<Mob> IRON_GOLEM = new EntityType<>("iron_golem", 1.4f, 2.7f, Mob.createMobAttributes());
    final float width;
    final float height;
    final cey.a attributes;
    final Set<dtp> blockedBy = new HashSet<>();

    public EntityType(String name, float width, float height, cey.a attributes) {
        super(name);
        this.width = width;
        this.height = height;
        this.attributes = attributes;
    }

    public boolean is(bde<EntityType<?>> tag) { return tag.contains(this); }

    public boolean isBlockedBy(BlockState state) { return blockedBy.contains(state.block); }
}

interface EntityTypeTags {
    bde<EntityType<?>> DEFLECTS_PROJECTILES = new bde<>("deflects_projectiles");
}

/** Attribute. */
class cez {
    public static final cez t = new cez("max_health");
    public static final cez w = new cez("movement_speed");
    public static final cez c = new cez("attack_damage");
    public static final cez n = new cez("follow_range");
    public static final cez C = new cez("step_height");
    public static final cez p = new cez("jump_strength");
    final String name;

    cez(String name) { this.name = name; }
}

interface Attributes {
    cez MAX_HEALTH = cez.t;
    cez MOVEMENT_SPEED = cez.w;
    cez ATTACK_DAMAGE = cez.c;
    cez FOLLOW_RANGE = cez.n;
}

/** Attribute values of an entity type. */
class cey {
    static class a {
        final Map<cez, Double> values = new HashMap<>();

        public a a(cez attribute, double value) {
            values.put(attribute, value);
            return this;
        }
    }
}

class AttributeSupplier {
    static class Builder extends cey.a {
        public Builder add(cez attribute, double value) {
            a(attribute, value);
            return this;
        }
    }
}

/** Serializer of a synced data value. */
class amb<T> {
    public static final amb<Boolean> k = new amb<>();
    public static final amb<Optional<jb>> p = new amb<>();
    static final amb<Pose> POSE = new amb<>();
}

/** Key of a synced data value. */
class alz<T> {
    final int id;

    alz(int id) { this.id = id; }
}

class EntityDataAccessor<T> extends alz<T> {
    EntityDataAccessor(int id) { super(id); }
}

/** Synced data of an entity; a change tells the entity through onDataUpdated. */
class amd {
    private static int nextId;
    final Entity entity;
    final Map<alz<?>, Object> values;

    amd(Entity entity, Map<alz<?>, Object> values) {
        this.entity = entity;
        this.values = values;
    }

    public static <T> alz<T> a(Class<?> owner, amb<T> serializer) { return new EntityDataAccessor<>(nextId++); }

    @SuppressWarnings("unchecked")
    public <T> T a(alz<T> key) { return (T) values.get(key); }

    public <T> void a(alz<T> key, T value) {
        if (!value.equals(values.put(key, value))) {
            entity.onDataUpdated((EntityDataAccessor<?>) key);
        }
    }

    /** Defines the values and their defaults. */
    static class a {
        final Entity entity;
        final Map<alz<?>, Object> values = new LinkedHashMap<>();

        a(Entity entity) { this.entity = entity; }

        public <T> a a(alz<T> key, T value) {
            values.put(key, value);
            return this;
        }

        amd build() { return new amd(entity, values); }
    }
}

/** Saved data being written. */
class fhi {
    final Map<String, Object> values = new HashMap<>();

    public <T> void b(String key, com.mojang.serialization.Codec<T> codec, T value) {
        if (value != null) {
            values.put(key, value);
        }
    }
}

/** Saved data being read. */
class fhg {
    final Map<String, Object> values;

    fhg(fhi saved) { this.values = saved.values; }

    @SuppressWarnings("unchecked")
    public <T> Optional<T> a(String key, com.mojang.serialization.Codec<T> codec) { return Optional.ofNullable((T) values.get(key)); }
}

class DamageSource {
    final String type;
    final Entity entity;

    DamageSource(String type, Entity entity) {
        this.type = type;
        this.entity = entity;
    }

    public Entity getEntity() { return entity; }

    public boolean is(bde<String> tag) { return tag.contains(type); }
}

/** Damage source under its short name. */
class cbg extends DamageSource {
    cbg(String type, Entity entity) { super(type, entity); }

    public ccs c() { return (ccs) entity; }

    public boolean a(bde<String> tag) { return is(tag); }
}

class DamageSources {
    public cbg p() { return new cbg("generic", null); }

    public cbg fall() { return new cbg("fall", null); }
}

class EntityAnchorArgument {
    enum Anchor { FEET, EYES }
}

/** Short names of the entity anchors. */
class ex {
    interface a {
        EntityAnchorArgument.Anchor EYES = EntityAnchorArgument.Anchor.EYES;
    }
}

/** Look control: turns the head toward a wanted point. */
class cjs {
    final Mob mob;
    Vec3 wanted;

    cjs(Mob mob) { this.mob = mob; }

    public void setLookAt(Vec3 target) { wanted = target; }

    public void a() {
        if (wanted != null) {
            double dx = wanted.x - mob.getX(), dz = wanted.z - mob.getZ();
            float want = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0f;
            float turn = Math.max(-mob.getHeadRotSpeed(), Math.min(mob.getHeadRotSpeed(), ((want - mob.bs) % 360 + 540) % 360 - 180));
            mob.bs += turn;
            wanted = null;
        }
    }
}

/** Move control: walks toward a wanted point. */
class cjt {
    final Mob mob;
    Vec3 wanted;
    double speed;

    cjt(Mob mob) { this.mob = mob; }

    public void setWantedPosition(Vec3 pos, double speed) {
        this.wanted = pos;
        this.speed = speed;
    }

    public void a() {
        if (wanted == null) {
            return;
        }
        double dx = wanted.x - mob.getX(), dz = wanted.z - mob.getZ();
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist < 0.1) {
            wanted = null;
            return;
        }
        double step = Math.min(dist, mob.getAttributeValue(cez.w) * speed);
        mob.yRot = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0f;
        mob.o(dx / dist * step, mob.getDeltaMovement().y, dz / dist * step);
        if (wanted.y > mob.getY() + 0.5 && mob.isOnGround()) {
            mob.R().a();
        }
        wanted = null;
    }
}

/** Body control: turns the body with the head. */
class cjr {
    final Mob mob;

    cjr(Mob mob) { this.mob = mob; }

    public void b() {
        if (mob.bodyTurning) {
            mob.yRot = mob.bs;
        }
    }
}

/** Jump control. */
class cjo {
    final Mob mob;
    boolean jump;

    cjo(Mob mob) { this.mob = mob; }

    /** Asks for a jump on the next tick. */
    public void a() { jump = true; }

    void tick() {
        mob.jumping = jump;
        jump = false;
    }
}

enum ffi { BLOCKED, OPEN, WALKABLE, WATER, DAMAGE_OTHER, POWDER_SNOW, LAVA, DAMAGE_FIRE, DANGER_FIRE, DANGER_TRAPDOOR }

interface PathType {
    ffi DANGER_TRAPDOOR = ffi.DANGER_TRAPDOOR;
    ffi DAMAGE_FIRE = ffi.DAMAGE_FIRE;
}

/** Context of a path search. */
class ffk {
    final Mob mob;

    ffk(Mob mob) { this.mob = mob; }

    public jb b() { return mob.dz(); }
}

/** Node evaluator: the kind of each cell a path may cross. */
class ffn {
    boolean canPassDoors;

    public void a(boolean canPassDoors) { this.canPassDoors = canPassDoors; }

    public ffi a(ffk context, int x, int y, int z) { return typeAt(context.mob.ai(), new jb(x, y, z)); }

    public static ffi b(cdv mob, jb pos) { return typeAt(mob.ai(), pos); }

    static ffi typeAt(dqk level, jb pos) {
        eig state = level.a_(pos);
        if (state.s()) {
            return ffi.BLOCKED;
        }
        if (state.a(dtp.WATER)) {
            return ffi.WATER;
        }
        return level.a_(pos.e()).s() ? ffi.WALKABLE : ffi.OPEN;
    }
}

/** Path finder: a straight line of cells, cut at the first blocked one. */
class ffh {
    final ffn evaluator;
    final int maxNodes;

    ffh(ffn evaluator, int maxNodes) {
        this.evaluator = evaluator;
        this.maxNodes = maxNodes;
    }

    fff find(Mob mob, jb target, int reach) {
        List<jb> nodes = new ArrayList<>();
        ffk context = new ffk(mob);
        jb start = mob.dz();
        int steps = (int) Math.ceil(Math.sqrt(start.j(target)) * 2);
        for (int i = 1; i <= Math.min(steps, maxNodes); i++) {
            double f = (double) i / steps;
            jb node = jb.a(new Vec3(start.u() + 0.5 + (target.u() - start.u()) * f, start.v() + (target.v() - start.v()) * f, start.w() + 0.5 + (target.w() - start.w()) * f));
            ffi kind = evaluator.a(context, node.u(), node.v(), node.w());
            if (kind == ffi.BLOCKED || mob.a(kind) < 0) {
                return new fff(nodes, false);
            }
            if (nodes.isEmpty() || !nodes.get(nodes.size() - 1).equals(node)) {
                nodes.add(node);
            }
        }
        return new fff(nodes, Math.sqrt(start.j(target)) <= reach + steps / 2.0);
    }
}

/** Path. */
class fff {
    final List<jb> nodes;
    final boolean reaches;
    int next;

    fff(List<jb> nodes, boolean reaches) {
        this.nodes = nodes;
        this.reaches = reaches;
    }

    /** Whether the path reaches its target. */
    public boolean j() { return reaches; }
}

/** Navigation: follows a path by setting the move control's wanted point. */
class cne {
    final Mob mob;
    final dqk level;
    protected ffn o;
    ffh pathFinder;
    fff path;
    double speed;

    cne(Mob mob, dqk level) {
        this.mob = mob;
        this.level = level;
    }

    protected ffh a(int maxNodes) {
        o = new ffn();
        return new ffh(o, maxNodes);
    }

    /** Path to the position, or null. */
    public fff a(jb target, int reach, int maxDistance) {
        if (pathFinder == null) {
            pathFinder = a(768);
        }
        return pathFinder.find(mob, target, reach);
    }

    public void moveTo(jb target, double speed) {
        if (path == null || path.nodes.isEmpty() || !path.nodes.get(path.nodes.size() - 1).equals(target)) {
            path = a(target, 0, 32);
        }
        this.speed = speed;
    }

    public void n() { path = null; }

    public void d() {
        if (path == null || path.next >= path.nodes.size()) {
            return;
        }
        jb node = path.nodes.get(path.next);
        Vec3 wanted = Vec3.of(fmy.b(node));
        if (Math.abs(wanted.x - mob.getX()) < 0.5 && Math.abs(wanted.z - mob.getZ()) < 0.5) {
            path.next++;
        }
        mob.cf.setWantedPosition(wanted, speed);
    }
}

/** Ground navigation. */
class cnd extends cne {
    boolean canFloat;

    cnd(Mob mob, dqk level) { super(mob, level); }

    public void a(boolean canFloat) { this.canFloat = canFloat; }
}

/** Animation state: when it started, or -1 while stopped. */
class cci {
    int startTick = -1;

    public void a(boolean running, int tick) {
        if (!running) {
            startTick = -1;
        } else if (startTick < 0) {
            startTick = tick;
        }
    }

    public boolean isStarted() { return startTick >= 0; }
}

class WalkAnimationState {
    float speed;

    public void a(float moved, float scale, float max) { speed += (Math.min(moved * 4.0f, max) - speed) * scale; }
}

/** Block entity that protects one mob: damage to the mob is its concern. */
class efr {
    final ccs protector;
    int hurtCount;

    efr(ccs protector) { this.protector = protector; }

    /** Whether the mob is the one it protects. */
    public boolean b(ccs mob) { return protector == mob; }

    /** Notes a hit on the protected mob by a player. */
    public void c() { hurtCount++; }
}

/** The host's debug view of mob brains. */
class aib {
    public static void a(cdt mob) { DebugPackets.send("brain", mob.aq() + " " + mob.getBrain()); }
}

/** The host's channel of debug data to its clients; the stand-in keeps what was sent. */
class DebugPackets {
    static final List<String> sent = new ArrayList<>();

    public static void send(String channel, String payload) { sent.add(channel + ": " + payload); }
}

interface ProfilerFiller {
    void push(String name);

    void popPush(String name);

    void pop();
}

class Profiler {
    static final List<String> sections = new ArrayList<>();

    public static ProfilerFiller get() {
        return new ProfilerFiller() {
            public void push(String name) { sections.add(name); }

            public void popPush(String name) { sections.add(name); }

            public void pop() {
            }
        };
    }
}

/** Profiler under its short name. */
class bwx {
    public static bwy a() { return new bwy(Profiler.get()); }
}

class bwy {
    final ProfilerFiller filler;

    bwy(ProfilerFiller filler) { this.filler = filler; }

    public void a(String name) { filler.push(name); }

    public void c() { filler.pop(); }
}
