// Stand-in for the game host: positions, vectors, boxes and random numbers that the mob code uses.
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** A position with three coordinates. */
interface jv {
    double a();

    double b();

    double c();
}

/** Host vector with short member names; every instance the stand-in makes is a {@link Vec3}. */
class fmy implements jv {
    public final double g;
    public final double h;
    public final double i;

    fmy(double x, double y, double z) {
        this.g = x;
        this.h = y;
        this.i = z;
    }

    public double a() { return g; }

    public double b() { return h; }

    public double c() { return i; }

    /** Bottom centre of a block. */
    public static fmy b(kg pos) { return new Vec3(pos.u() + 0.5, pos.v(), pos.w() + 0.5); }

    public fmy d(fmy o) { return new Vec3(g - o.g, h - o.h, i - o.i); }

    public fmy e(fmy o) { return new Vec3(g + o.g, h + o.h, i + o.i); }

    public fmy d(double x, double y, double z) { return new Vec3(g * x, h * y, i * z); }

    public fmy c(double f) { return d(f, f, f); }

    public fmy d() {
        double l = g();
        return l < 1.0E-5 ? Vec3.ZERO : new Vec3(g / l, h / l, i / l);
    }

    public double g() { return Math.sqrt(g * g + h * h + i * i); }

    public double g(fmy o) {
        double x = g - o.g, y = h - o.h, z = i - o.i;
        return x * x + y * y + z * z;
    }

    @Override
    public boolean equals(Object o) {
        // Compares coordinates with ==, so 0.0 and -0.0 count as equal and a vector holding NaN
        // never equals itself, unlike the game's Vec3, which compares each coordinate with
        // Double.compare.
        return o instanceof fmy v && v.g == g && v.h == h && v.i == i;
    }

    @Override
    public int hashCode() { return Double.hashCode(g) * 31 * 31 + Double.hashCode(h) * 31 + Double.hashCode(i); }

    @Override
    public String toString() { return String.format("(%.2f, %.2f, %.2f)", g, h, i); }
}

/** Host vector with long member names. */
class Vec3 extends fmy {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        super(x, y, z);
        this.x = x;
        this.y = y;
        this.z = z;
    }

    static Vec3 of(fmy v) { return v instanceof Vec3 w ? w : new Vec3(v.g, v.h, v.i); }

    /** Unit vector for a pitch and yaw in degrees. */
    public static Vec3 directionFromRotation(float xRot, float yRot) {
        double yaw = Math.toRadians(-yRot) - Math.PI, pitch = Math.toRadians(-xRot);
        double c = -Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * c, Math.sin(pitch), Math.cos(yaw) * c);
    }

    public Vec3 add(fmy o) { return add(o.g, o.h, o.i); }

    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }

    public Vec3 scale(double f) { return new Vec3(x * f, y * f, z * f); }

    public Vec3 normalize() { return of(d()); }

    public double length() { return g(); }

    public double distanceToSqr(fmy o) { return g(o); }

    public double distanceTo(fmy o) { return Math.sqrt(g(o)); }

    public Vec3 relative(Direction dir, double n) { return add(dir.x * n, dir.y * n, dir.z * n); }

    public boolean closerThan(fmy o, double horizontal, double vertical) {
        double dx = o.g - x, dz = o.i - z;
        return dx * dx + dz * dz < horizontal * horizontal && Math.abs(o.h - y) < vertical;
    }
}

enum Direction {
    /**
     * Only DOWN and UP exist in this stub, unlike the game's Direction, which also has the four
     * horizontal directions.
     */
    DOWN(0, -1, 0), UP(0, 1, 0);

    final int x;
    final int y;
    final int z;

    Direction(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}

/** Short names of the directions. */
interface jh {
    Direction DOWN = Direction.DOWN;
    Direction UP = Direction.UP;
}

/** Integer position. */
class kg {
    protected int x;
    protected int y;
    protected int z;

    public kg(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int u() { return x; }

    public int v() { return y; }

    public int w() { return z; }

    /** Squared distance between the two positions. */
    public double j(kg o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof kg p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override
    public String toString() { return "[" + x + ", " + y + ", " + z + "]"; }
}

/** Block position with short member names. */
class jb extends kg {
    /** Codec of a block position, for saved data. */
    public static final com.mojang.serialization.Codec<jb> a_4 = new com.mojang.serialization.Codec<>();

    public jb(int x, int y, int z) { super(x, y, z); }

    public jb(kg o) { this(o.x, o.y, o.z); }

    /** Block that holds the point. */
    public static jb a(jv p) { return new BlockPos((int) Math.floor(p.a()), (int) Math.floor(p.b()), (int) Math.floor(p.c())); }

    /**
     * Builds every position up front as a separate BlockPos, so callers may keep the elements as
     * they are. The game's matching stream is lazy and hands out one mutable position that is
     * reused for each step, so code written against this stub may keep elements without copying
     * them, which is not correct for the real class.
     */
    public static Stream<jb> a(int x1, int y1, int z1, int x2, int y2, int z2) {
        List<jb> all = new ArrayList<>();
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                for (int z = z1; z <= z2; z++) {
                    all.add(new BlockPos(x, y, z));
                }
            }
        }
        return all.stream();
    }

    public static Stream<jb> d(jb a, jb b) {
        return a(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.min(a.z, b.z), Math.max(a.x, b.x), Math.max(a.y, b.y), Math.max(a.z, b.z));
    }

    public BlockPos b(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }

    public BlockPos e() { return b(0, -1, 0); }

    public BlockPos j() { return new BlockPos(x, y, z); }

    public jb.a k() { return new jb.a(x, y, z); }

    /** Whether the block centre is closer than the distance to the point. */
    public boolean a(jv p, double distance) {
        double dx = x + 0.5 - p.a(), dy = y + 0.5 - p.b(), dz = z + 0.5 - p.c();
        return dx * dx + dy * dy + dz * dz < distance * distance;
    }

    /** Mutable block position. */
    static class a extends jb {
        public a() { super(0, 0, 0); }

        a(int x, int y, int z) { super(x, y, z); }

        public a b(double nx, double ny, double nz) {
            x = (int) Math.floor(nx);
            y = (int) Math.floor(ny);
            z = (int) Math.floor(nz);
            return this;
        }

        public a a(kg pos, Direction dir) { return b((double) pos.x + dir.x, pos.y + dir.y, pos.z + dir.z); }
    }
}

/** Block position with long member names. */
class BlockPos extends jb {
    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public static BlockPos containing(fmy p) { return (BlockPos) jb.a(p); }

    public BlockPos immutable() { return j(); }

    public BlockPos below() { return e(); }

    public BlockPos above(int n) { return b(0, n, 0); }

    public BlockPos relative(Direction dir, int n) { return b(dir.x * n, dir.y * n, dir.z * n); }

    public Vec3 center() { return new Vec3(x + 0.5, y + 0.5, z + 0.5); }
}

/** A position in a dimension. */
record jk(String dimension, jb b) {
    public static jk a(String dimension, jb pos) { return new jk(dimension, pos); }
}

/** Axis-aligned box. */
class fmt {
    final double minX, minY, minZ, maxX, maxY, maxZ;

    fmt(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    public Vec3 f() { return new Vec3((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2); }

    public Vec3 getCenter() { return f(); }

    public double b() { return maxX - minX; }

    public double c() { return maxY - minY; }

    public double d() { return maxZ - minZ; }

    /** Whether the boxes overlap. */
    public boolean d(fmt o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }
}

/** Random source of the host, seeded. */
class RandomSource {
    final Random random;

    public RandomSource(long seed) { random = new Random(seed); }

    public int nextInt() { return random.nextInt(); }

    public int nextInt(int bound) { return random.nextInt(bound); }

    public float nextFloat() { return random.nextFloat(); }

    public int nextIntBetweenInclusive(int min, int max) { return min + random.nextInt(max - min + 1); }

    public int a(int bound) { return nextInt(bound); }

    public int a(int min, int max) { return nextIntBetweenInclusive(min, Math.max(min, max)); }

    public boolean h() { return random.nextBoolean(); }

    public float i() { return nextFloat(); }

    public double j() { return random.nextDouble(); }
}

/** Math helpers. */
class Mth {
    public static float randomBetween(float delta, float min, float max) { return min + delta * (max - min); }
}

/** Math helpers with short names. */
class bfb {
    public static int c(double v) { return (int) Math.floor(v); }

    /** Linear interpolation. */
    public static double d(double delta, double start, double end) { return start + delta * (end - start); }
}

/** Uniform integer range. */
class bzz {
    final int min;
    final int max;

    bzz(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public static bzz a(int min, int max) { return new bzz(min, max); }

    public int a(RandomSource random) { return random.a(min, max); }
}

/** Weighted random choice. */
class byz {
    public static <T> java.util.Optional<T> a(RandomSource random, List<T> items, java.util.function.ToIntFunction<T> weight) {
        int total = items.stream().mapToInt(weight).sum();
        if (total <= 0) {
            return java.util.Optional.empty();
        }
        int pick = random.a(total);
        for (T item : items) {
            pick -= weight.applyAsInt(item);
            if (pick < 0) {
                return java.util.Optional.of(item);
            }
        }
        return java.util.Optional.empty();
    }
}

/** Collection helpers. */
class Util {
    public static <T> List<T> shuffledCopy(List<T> items, RandomSource random) {
        List<T> copy = new ArrayList<>(items);
        java.util.Collections.shuffle(copy, random.random);
        return copy;
    }
}

/** Collector helpers with short names. */
class ag {
    public static <T> java.util.stream.Collector<T, ?, List<T>> b() { return Collectors.toCollection(ArrayList::new); }
}
