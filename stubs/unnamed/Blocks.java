// Stand-in for the game host: blocks, block states, fluids, items, tags, particles, sounds and game events.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Tag key: a named set of members. */
class bde<T> {
    final String name;
    final Set<Object> members = new HashSet<>();

    bde(String name) { this.name = name; }

    /** Adds members, as the host's data files would. */
    @SafeVarargs
    public final bde<T> add(T... values) {
        members.addAll(List.of(values));
        return this;
    }

    boolean contains(Object value) { return members.contains(value); }
}

/** Block. */
class dtp {
    static final dtp AIR = new dtp("air", false);
    static final dtp WATER = new dtp("water", false);
    final String name;
    final boolean solid;

    public dtp(String name, boolean solid) {
        this.name = name;
        this.solid = solid;
    }

    /** Default state of the block. */
    public BlockState m() { return new BlockState(this, Map.of()); }

    @Override
    public String toString() { return name; }
}

/** Crop block: the age property grows to 7. */
class dvo extends dtp {
    static final String AGE = "age";

    public dvo(String name) { super(name, false); }

    /** Whether the crop is fully grown. */
    public boolean i(eig state) { return Integer.valueOf(7).equals(state.properties.get(AGE)); }
}

/** Farmland block. */
class dwr extends dtp {
    public dwr(String name) { super(name, true); }
}

/** Host blocks the mob code names. */
class dtr {
    public static final dtp u = new dtp("pale_oak_wood", true);
    public static final dtp cQ = new dtp("creaking_heart", true);
    public static final dtp qg = new dtp("honey_block", true);
}

/** Long names of host blocks. */
interface Blocks {
    dtp COBWEB = new dtp("cobweb", false);
}

/** Block property. */
class dvn {
    public static final String c = "creaking_heart_state";
}

enum eja { AWAKE }

enum RenderShape { INVISIBLE, MODEL }

/** Block state with short member names. */
class eig {
    final dtp block;
    final Map<String, Object> properties;

    eig(dtp block, Map<String, Object> properties) {
        this.block = block;
        this.properties = properties;
    }

    public dtp b() { return block; }

    /** Whether the state is air. */
    public boolean l() { return block == dtp.AIR; }

    /** Whether the state is a solid block. */
    public boolean s() { return block.solid; }

    public boolean a(dtp other) { return block == other; }

    public boolean a(bde<dtp> tag) { return tag.contains(block); }

    /** Copy with one property set. */
    public BlockState b(String property, Object value) {
        Map<String, Object> copy = new HashMap<>(properties);
        copy.put(property, value);
        return new BlockState(block, copy);
    }

    @Override
    public boolean equals(Object o) { return o instanceof eig s && s.block == block && s.properties.equals(properties); }

    @Override
    public int hashCode() { return block.hashCode() * 31 + properties.hashCode(); }

    @Override
    public String toString() { return properties.isEmpty() ? block.name : block.name + properties; }
}

/** Block state with long member names. */
class BlockState extends eig {
    BlockState(dtp block, Map<String, Object> properties) { super(block, properties); }

    public boolean isAir() { return l(); }

    public boolean is(dtp other) { return a(other); }

    /**
     * Every state but air reports MODEL here, whereas the game takes the shape from each block.
     */
    public RenderShape getRenderShape() { return l() ? RenderShape.INVISIBLE : RenderShape.MODEL; }
}

class FluidState {
    final boolean water;

    FluidState(boolean water) { this.water = water; }

    /**
     * Matches only the WATER tag and only for a water state, so every other tag gives false.
     */
    public boolean is(bde<FluidState> tag) { return water && tag == FluidTags.WATER; }
}

interface FluidTags {
    bde<FluidState> WATER = new bde<>("water");
}

/** Block tags. */
class bco {
    public static final bde<dtp> R = new bde<>("melee_target");
}

/** Item tags. */
class bcx {
    public static final bde<Item> cb = new bde<>("villager_plantable_seeds");
}

/** Damage type tags. */
class bcp {
    public static final bde<String> d = new bde<String>("bypasses_invulnerability").add("out_of_world");
}

class Item {
    final String name;

    public Item(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}

/** Item that places a block. */
class der extends Item {
    final dtp block;

    public der(String name, dtp block) {
        super(name);
        this.block = block;
    }

    public dtp c() { return block; }
}

/** Item stack. */
class dgj {
    public static final dgj l = new dgj(null, 0);
    final Item item;
    int count;

    public dgj(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** Whether the stack is empty. */
    public boolean f() { return item == null || count <= 0; }

    public boolean a(bde<Item> tag) { return tag.contains(item); }

    public Item h() { return item; }

    /** Shrinks the stack. */
    public void h(int n) { count -= n; }
}

/** Inventory. */
class caw {
    final dgj[] items;

    public caw(int size) {
        items = new dgj[size];
        java.util.Arrays.fill(items, dgj.l);
    }

    public int b() { return items.length; }

    public dgj a(int i) { return items[i]; }

    public void a(int i, dgj stack) { items[i] = stack; }
}

/** Particle type. */
class mf {
    public static final mf bj = new mf("block");
    final String name;

    mf(String name) { this.name = name; }
}

interface ParticleTypes {
    mf BLOCK = mf.bj;
}

/** Particle with a block state. */
class lw {
    final mf type;
    final eig state;

    public lw(mf type, eig state) {
        this.type = type;
        this.state = state;
    }

    @Override
    public String toString() { return type.name + ":" + state; }
}

class BlockParticleOption extends lw {
    public BlockParticleOption(mf type, eig state) { super(type, state); }
}

class SoundEvent {
    final String name;

    SoundEvent(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}

/** Sound event with a short type name. */
class bby extends SoundEvent {
    bby(String name) { super(name); }
}

enum SoundSource { HOSTILE, NEUTRAL, BLOCKS }

/** Short names of sound sources. */
interface bca {
    SoundSource NEUTRAL = SoundSource.NEUTRAL;
    SoundSource BLOCKS = SoundSource.BLOCKS;
}

interface SoundEvents {
    SoundEvent BREEZE_DEFLECT = new SoundEvent("breeze.deflect");
    SoundEvent BREEZE_CHIRP = new SoundEvent("breeze.chirp");
    SoundEvent BREEZE_IDLE = new SoundEvent("breeze.idle");
    SoundEvent BREEZE_HURT = new SoundEvent("breeze.hurt");
    SoundEvent BREEZE_INHALE = new SoundEvent("breeze.inhale");
    SoundEvent BREEZE_IDLE_AIR = new SoundEvent("breeze.idle_air");
    SoundEvent BREEZE_LAND = new SoundEvent("breeze.land");
    SoundEvent BREEZE_SLIDE = new SoundEvent("breeze.slide");
    SoundEvent BREEZE_INHALE_START = new SoundEvent("breeze.inhale_start");
    SoundEvent BREEZE_JUMP = new SoundEvent("breeze.jump");
}

/** Sound events with short names. */
class bbz {
    public static final bby cH = new bby("breeze.charge");
    public static final bby cK = new bby("breeze.shoot");
    public static final bby gR = new bby("creaking.ambient");
    public static final bby gS = new bby("creaking.activate");
    public static final bby gT = new bby("creaking.deactivate");
    public static final bby gU = new bby("creaking.attack");
    public static final bby gV = new bby("creaking.death");
    public static final bby gW = new bby("creaking.step");
    public static final bby gX = new bby("creaking.freeze");
    public static final bby gY = new bby("creaking.unfreeze");
    public static final bby ha = new bby("creaking.sway");
    public static final bby hb = new bby("creaking.twitch");
    public static final bby ho = new bby("crop.planted");
    static final bby HURT = new bby("generic.hurt");
    static final bby DEATH = new bby("generic.death");
}

/** Game event. */
class enh {
    public static final enh u = new enh("entity_action");
    public static final enh i = new enh("block_place");
    final String name;

    enh(String name) { this.name = name; }

    @Override
    public String toString() { return name; }

    /** Context of a game event. */
    record a(ccs entity, eig state) {
        public static a a(ccs entity, eig state) { return new a(entity, state); }
    }
}

/** Mob effect. */
class cbx {
    public static final cbx y = new cbx("levitation");
    final String name;

    cbx(String name) { this.name = name; }
}

interface MobEffects {
    cbx JUMP_BOOST = new cbx("jump_boost");
}

/** Game rule keys. */
class dqg {
    public static final dqg d_2 = new dqg("mob_griefing");
    final String name;

    dqg(String name) { this.name = name; }
}

/** Game rules. */
class dqh {
    final Map<dqg, Boolean> values = new HashMap<>();

    /**
     * A rule with no stored value reads as true, whereas the game gives each rule its own declared
     * default.
     */
    public boolean c(dqg rule) { return values.getOrDefault(rule, true); }
}

/** Difficulty. */
enum bao {
    PEACEFUL, EASY, NORMAL, HARD;

    public int a() { return ordinal(); }
}

/** Point-of-interest type key. */
class cpd {
    public static final cpd n = new cpd("meeting");
    final String name;

    cpd(String name) { this.name = name; }

    public boolean a(cpd other) { return this == other; }
}

/** Points of interest of a level. */
class coz {
    final Map<jb, cpd> points = new HashMap<>();

    enum b { ANY }

    private List<jb> matching(java.util.function.Predicate<cpd> type, java.util.function.Predicate<jb> pos, jb origin, int range) {
        List<jb> found = new ArrayList<>();
        points.forEach((p, t) -> {
            if (type.test(t) && pos.test(p) && Math.abs(p.u() - origin.u()) <= range && Math.abs(p.v() - origin.v()) <= range && Math.abs(p.w() - origin.w()) <= range) {
                found.add(p);
            }
        });
        return found;
    }

    /** Closest point of the type within the range. */
    public java.util.Optional<jb> d(java.util.function.Predicate<cpd> type, java.util.function.Predicate<jb> pos, jb origin, int range, b occupancy) {
        // Ignores the occupancy argument and checks the range per axis, so matches fill a cube
        // around the origin, while the game keeps points within a spherical distance.
        return matching(type, pos, origin, range).stream().min(java.util.Comparator.comparingDouble(p -> p.j(origin)));
    }

    /** A random point of the type within the range. */
    public java.util.Optional<jb> a(java.util.function.Predicate<cpd> type, java.util.function.Predicate<jb> pos, b occupancy, jb origin, int range, RandomSource random) {
        List<jb> found = matching(type, pos, origin, range);
        return found.isEmpty() ? java.util.Optional.empty() : java.util.Optional.of(found.get(random.a(found.size())));
    }
}
