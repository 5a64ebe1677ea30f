// Stand-in for the game host: behaviours, one-shot tasks and their builder, sensors and sensor types.
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

interface BehaviorControl<E extends LivingEntity> {
    Behavior.Status getStatus();

    boolean tryStart(ServerLevel level, E entity, long time);

    void tickOrStop(ServerLevel level, E entity, long time);

    void doStop(ServerLevel level, E entity, long time);

    /** Sets ATTACK_TARGET to the entity the function finds, when the mob may attack it. */
    static <E extends Mob> BehaviorControl<E> triggerIf(BiFunction<ServerLevel, E, Optional<? extends LivingEntity>> targetFinder) {
        return chw.a((level, mob) -> true, (level, mob) -> targetFinder.apply((ServerLevel) level, mob));
    }
}

/** Behaviour control under its short name. */
interface cgv<E extends LivingEntity> extends BehaviorControl<E> {
}

class Behavior<E extends LivingEntity> implements BehaviorControl<E> {
    enum Status { STOPPED, RUNNING }

    final Map<MemoryModuleType<?>, MemoryStatus> entryCondition;
    final int minDuration;
    final int maxDuration;
    Status status = Status.STOPPED;
    long endTimestamp;

    Behavior(Map<? extends MemoryModuleType<?>, MemoryStatus> entryCondition) { this(entryCondition, 60); }

    Behavior(Map<? extends MemoryModuleType<?>, MemoryStatus> entryCondition, int duration) { this(entryCondition, duration, duration); }

    Behavior(Map<? extends MemoryModuleType<?>, MemoryStatus> entryCondition, int minDuration, int maxDuration) {
        this.entryCondition = new HashMap<>(entryCondition);
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
    }

    @Override
    public Status getStatus() { return status; }

    @Override
    public final boolean tryStart(ServerLevel level, E entity, long time) {
        boolean memoriesOk = entryCondition.entrySet().stream().allMatch(e -> entity.getBrain().checkMemory(e.getKey(), e.getValue()));
        if (!memoriesOk || !checkExtraStartConditions(level, entity)) {
            return false;
        }
        status = Status.RUNNING;
        endTimestamp = time + minDuration + level.getRandom().nextInt(maxDuration + 1 - minDuration);
        start(level, entity, time);
        return true;
    }

    @Override
    public final void tickOrStop(ServerLevel level, E entity, long time) {
        if (!timedOut(time) && canStillUse(level, entity, time)) {
            tick(level, entity, time);
        } else {
            doStop(level, entity, time);
        }
    }

    @Override
    public final void doStop(ServerLevel level, E entity, long time) {
        status = Status.STOPPED;
        stop(level, entity, time);
    }

    protected boolean checkExtraStartConditions(ServerLevel level, E entity) { return true; }

    protected boolean canStillUse(ServerLevel level, E entity, long time) { return false; }

    protected boolean timedOut(long time) { return time > endTimestamp; }

    protected void start(ServerLevel level, E entity, long time) {
    }

    protected void tick(ServerLevel level, E entity, long time) {
    }

    protected void stop(ServerLevel level, E entity, long time) {
    }

    @Override
    public String toString() { return getClass().getSimpleName(); }
}

/** Behaviour with short hook names: a = start check / keep running, d = start, c = tick, b = stop. */
class cfk extends Behavior<cdt> {
    cfk(Map<? extends MemoryModuleType<?>, MemoryStatus> entryCondition) { super(entryCondition); }

    cfk(Map<? extends MemoryModuleType<?>, MemoryStatus> entryCondition, int duration) { super(entryCondition, duration); }

    protected boolean a(aws level, cdt entity) { return true; }

    protected boolean a(aws level, cdt entity, long time) { return false; }

    protected boolean a(long time) { return super.timedOut(time); }

    protected void b(aws level, cdt entity, long time) {
    }

    protected void c(aws level, cdt entity, long time) {
    }

    protected void d(aws level, cdt entity, long time) {
    }

    @Override
    protected final boolean checkExtraStartConditions(ServerLevel level, cdt entity) { return a(level, entity); }

    @Override
    protected final boolean canStillUse(ServerLevel level, cdt entity, long time) { return a(level, entity, time); }

    @Override
    protected final boolean timedOut(long time) { return a(time); }

    @Override
    protected final void start(ServerLevel level, cdt entity, long time) { d(level, entity, time); }

    @Override
    protected final void tick(ServerLevel level, cdt entity, long time) { c(level, entity, time); }

    @Override
    protected final void stop(ServerLevel level, cdt entity, long time) { b(level, entity, time); }
}

/** Runs for a drawn number of ticks. */
class TimedBehavior extends Behavior<Mob> {
    TimedBehavior(int minDuration, int maxDuration) { super(Map.of(), minDuration, maxDuration); }

    @Override
    protected boolean canStillUse(ServerLevel level, Mob mob, long time) { return true; }
}

/** One-shot task: its trigger runs on each tick its memory conditions hold. */
class cfl<E extends LivingEntity> implements cgv<E> {
    final ciy.b<E> builder;
    final List<ciy.c<?>> accessors;
    final ciy.t<E> trigger;

    cfl(ciy.b<E> builder, List<ciy.c<?>> accessors, ciy.t<E> trigger) {
        this.builder = builder;
        this.accessors = accessors;
        this.trigger = trigger;
    }

    /**
     * This stub always reports STOPPED and ignores tickOrStop and doStop, while the game's
     * one-shot task reports RUNNING from a trigger that fires until its next tickOrStop, which
     * stops it.
     */
    @Override
    public Behavior.Status getStatus() { return Behavior.Status.STOPPED; }

    @Override
    public boolean tryStart(ServerLevel level, E entity, long time) {
        if (!accessors.stream().allMatch(a -> entity.getBrain().checkMemory(a.type, a.mode))) {
            return false;
        }
        builder.brain = entity.getBrain();
        return trigger.a(level, entity, time);
    }

    @Override
    public void tickOrStop(ServerLevel level, E entity, long time) {
    }

    @Override
    public void doStop(ServerLevel level, E entity, long time) {
    }
}

/** Builder of one-shot tasks from memory accessors. */
class ciy {
    interface t<E> {
        boolean a(aws level, E entity, long time);
    }

    interface F4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }

    interface F7<A, B, C, D, E, F, G, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g);
    }

    /** Accessor of one memory of the running mob's brain. */
    static class c<U> {
        final b<?> owner;
        final MemoryModuleType<U> type;
        final MemoryStatus mode;

        c(b<?> owner, MemoryModuleType<U> type, MemoryStatus mode) {
            this.owner = owner;
            this.type = type;
            this.mode = mode;
        }

        public void a(U value) { owner.brain.setMemory(type, value); }

        public void b() { owner.brain.eraseMemory(type); }
    }

    static class b<E extends LivingEntity> {
        Brain<?> brain;

        public <U> c<U> a(MemoryModuleType<U> type) { return new c<>(this, type, MemoryStatus.REGISTERED); }

        public <U> c<U> b(MemoryModuleType<U> type) { return new c<>(this, type, MemoryStatus.VALUE_PRESENT); }

        public <U> c<U> c(MemoryModuleType<U> type) { return new c<>(this, type, MemoryStatus.VALUE_ABSENT); }

        public <U> Optional<U> a(c<U> accessor) { return brain.getMemory(accessor.type); }

        public <U> U b(c<U> accessor) { return brain.getMemory(accessor.type).orElseThrow(); }

        public <A> G1<E, A> group(c<A> a) { return new G1<>(a); }

        public <A, B, C, D> G4<E, A, B, C, D> group(c<A> a, c<B> b, c<C> c, c<D> d) { return new G4<>(a, b, c, d); }

        public <A, B, C, D, F, G, H> G7<E, A, B, C, D, F, G, H> group(c<A> a, c<B> b, c<C> c, c<D> d, c<F> f, c<G> g, c<H> h) { return new G7<>(a, b, c, d, f, g, h); }
    }

    record G1<E extends LivingEntity, A>(c<A> a) {
        public cfl<E> apply(b<E> builder, Function<c<A>, t<E>> f) { return new cfl<>(builder, List.of(a), f.apply(a)); }
    }

    record G4<E extends LivingEntity, A, B, C, D>(c<A> a, c<B> b, c<C> c, c<D> d) {
        public cfl<E> apply(b<E> builder, F4<c<A>, c<B>, c<C>, c<D>, t<E>> f) { return new cfl<>(builder, List.of(a, b, c, d), f.apply(a, b, c, d)); }
    }

    record G7<E extends LivingEntity, A, B, C, D, F, G, H>(c<A> a, c<B> b, c<C> c, c<D> d, c<F> f, c<G> g, c<H> h) {
        public cfl<E> apply(b<E> builder, F7<c<A>, c<B>, c<C>, c<D>, c<F>, c<G>, c<H>, t<E>> fn) { return new cfl<>(builder, List.of(a, b, c, d, f, g, h), fn.apply(a, b, c, d, f, g, h)); }
    }

    public static <E extends LivingEntity> cfl<E> a(Function<b<E>, cfl<E>> build) { return build.apply(new b<>()); }
}

/** Sensor with its short name: fills memories of the brain it belongs to. */
abstract class cod<E extends LivingEntity> {
    abstract Set<MemoryModuleType<?>> requires();

    abstract void tick(ServerLevel level, E entity);
}

abstract class Sensor<E extends LivingEntity> extends cod<E> {
    static final double RANGE = 16.0;
    private static final Map<LivingEntity, Long> LAST_ATTACKABLE = new WeakHashMap<>();

    static boolean isEntityAttackable(LivingEntity mob, LivingEntity target) {
        return mob.c((cdt) target) && mob.hasLineOfSight(target);
    }

    /** True while the target was attackable by the mob within the last ticks. */
    public static Predicate<LivingEntity> wasEntityAttackableLastNTicks(LivingEntity mob, int ticks) {
        // This stub keeps the last attackable game tick per target in one map shared by every mob
        // and predicate; the game instead keeps a countdown inside each returned predicate, reset
        // on a hit and lowered by one on each miss.
        return target -> {
            long now = mob.level().getGameTime();
            if (isEntityAttackable(mob, target)) {
                LAST_ATTACKABLE.put(target, now);
                return true;
            }
            Long last = LAST_ATTACKABLE.get(target);
            return last != null && now - last <= ticks;
        };
    }

    static List<cdt> nearby(ServerLevel level, LivingEntity mob, double range) {
        List<cdt> found = new ArrayList<>();
        for (ccs e : level.entities()) {
            if (e != mob && e instanceof cdt living && living.isAlive() && living.distanceTo(mob) <= range) {
                found.add(living);
            }
        }
        found.sort(Comparator.comparingDouble(e -> e.distanceToSqr(mob)));
        return found;
    }
}

class NearestLivingEntitySensor extends Sensor<LivingEntity> {
    Set<MemoryModuleType<?>> requires() { return Set.of(cmw.g, cmw.h); }

    void tick(ServerLevel level, LivingEntity mob) {
        List<cdt> all = nearby(level, mob, RANGE);
        mob.getBrain().setMemory(cmw.g, all);
        mob.getBrain().setMemory(cmw.h, new cmy(all.stream().filter(mob::hasLineOfSight).toList()));
    }
}

class PlayerSensor extends Sensor<LivingEntity> {
    Set<MemoryModuleType<?>> requires() { return Set.of(cmw.j, cmw.k, cmw.l, cmw.m); }

    boolean attackable(LivingEntity mob, cyh player) { return isEntityAttackable(mob, player); }

    void tick(ServerLevel level, LivingEntity mob) {
        List<cyh> players = nearby(level, mob, RANGE).stream().filter(e -> e instanceof cyh).map(e -> (cyh) e).toList();
        List<cyh> visible = players.stream().filter(mob::hasLineOfSight).toList();
        List<cyh> attackable = visible.stream().filter(p -> attackable(mob, p)).toList();
        Brain<?> brain = mob.getBrain();
        brain.setMemory(cmw.j, players);
        brain.setMemory(cmw.k, visible.isEmpty() ? null : visible.get(0));
        brain.setMemory(cmw.l, attackable.isEmpty() ? null : attackable.get(0));
        brain.setMemory(cmw.m, attackable);
    }
}

/** Players the mob may attack within its follow range. */
class BreezeAttackTargetSensor extends PlayerSensor {
    @Override
    boolean attackable(LivingEntity mob, cyh player) {
        return super.attackable(mob, player) && player.distanceTo(mob) <= mob.getAttributeValue(Attributes.FOLLOW_RANGE);
    }
}

/** Remembers the last damage taken, for 100 ticks. */
class HurtBySensor extends Sensor<LivingEntity> {
    Set<MemoryModuleType<?>> requires() { return Set.of(cmw.HURT_BY, cmw.HURT_BY_ENTITY); }

    void tick(ServerLevel level, LivingEntity mob) {
        DamageSource source = mob.getLastDamageSource();
        if (source != null && level.getGameTime() - mob.lastHurtTime <= 100) {
            mob.getBrain().setMemory(cmw.HURT_BY, source);
            mob.getBrain().setMemory(cmw.HURT_BY_ENTITY, source.getEntity() instanceof cdt living ? living : null);
        } else {
            mob.getBrain().eraseMemory(cmw.HURT_BY);
            mob.getBrain().eraseMemory(cmw.HURT_BY_ENTITY);
        }
    }
}

/** Sensor type with its short name. */
class coe<U extends cod<?>> {
    public static final coe<NearestLivingEntitySensor> c = new coe<>(NearestLivingEntitySensor::new);
    public static final coe<PlayerSensor> d = new coe<>(PlayerSensor::new);
    final Supplier<U> factory;

    coe(Supplier<U> factory) { this.factory = factory; }

    U create() { return factory.get(); }
}

class SensorType<U extends Sensor<?>> extends coe<U> {
    public static final SensorType<NearestLivingEntitySensor> NEAREST_LIVING_ENTITIES = new SensorType<>(NearestLivingEntitySensor::new);
    public static final SensorType<HurtBySensor> HURT_BY = new SensorType<>(HurtBySensor::new);
    public static final SensorType<PlayerSensor> NEAREST_PLAYERS = new SensorType<>(PlayerSensor::new);
    public static final SensorType<BreezeAttackTargetSensor> BREEZE_ATTACK_TARGET = new SensorType<>(BreezeAttackTargetSensor::new);

    SensorType(Supplier<U> factory) { super(factory); }
}
