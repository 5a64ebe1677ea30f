// Stand-in for the game host: the host's own behaviours and position finders that the brains name, each doing what its name says.
package unnamed;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

/** Counts an integer cooldown memory down by one each tick and forgets it at zero. */
class CountDownCooldownTicks extends Behavior<LivingEntity> {
    final MemoryModuleType<Integer> cooldown;

    CountDownCooldownTicks(MemoryModuleType<Integer> cooldown) {
        super(Map.of(cooldown, MemoryStatus.VALUE_PRESENT));
        this.cooldown = cooldown;
    }

    @Override
    protected void start(ServerLevel level, LivingEntity entity, long time) {
        int left = entity.getBrain().getMemory(cooldown).orElse(0) - 1;
        if (left > 0) {
            entity.getBrain().setMemory(cooldown, left);
        } else {
            entity.getBrain().eraseMemory(cooldown);
        }
    }
}

/** Swims: jumps while the mob is in water. */
class cie<E extends Mob> extends Behavior<E> {
    final float chance;

    cie(float chance) {
        super(Map.of());
        this.chance = chance;
    }

    protected boolean a(aws level, E mob) { return BehaviorSwim.shouldSwim(mob); }

    @Override
    protected final boolean checkExtraStartConditions(ServerLevel level, E mob) { return a(level, mob); }

    @Override
    protected boolean canStillUse(ServerLevel level, E mob, long time) { return BehaviorSwim.shouldSwim(mob); }

    @Override
    protected boolean timedOut(long time) { return false; }

    @Override
    protected void tick(ServerLevel level, E mob, long time) {
        if (mob.getRandom().nextFloat() < chance) {
            mob.R().a();
        }
    }
}

class BehaviorSwim extends cie<Mob> {
    BehaviorSwim(float chance) { super(chance); }

    /**
     * The 0.4 here is fixed for every mob. The game instead compares the fluid height with the
     * mob's own jump threshold, which is 0.4 for most mobs but lower for very short ones.
     */
    public static boolean shouldSwim(Mob mob) { return mob.isInWater() && mob.getFluidHeight() > 0.4 || mob.bC(); }
}

/** Turns the head to the LOOK_TARGET while it stays visible. */
class LookAtTargetSink extends Behavior<Mob> {
    LookAtTargetSink(int minDuration, int maxDuration) { super(Map.of(cmw.o, MemoryStatus.VALUE_PRESENT), minDuration, maxDuration); }

    @Override
    protected boolean canStillUse(ServerLevel level, Mob mob, long time) {
        return mob.getBrain().getMemory(cmw.o).filter(t -> t.isVisibleBy(mob)).isPresent();
    }

    @Override
    protected void stop(ServerLevel level, Mob mob, long time) { mob.getBrain().eraseMemory(cmw.o); }

    @Override
    protected void tick(ServerLevel level, Mob mob, long time) {
        mob.getBrain().getMemory(cmw.o).ifPresent(t -> mob.ce.setLookAt(t.currentPosition()));
    }
}

class cgq extends LookAtTargetSink {
    cgq(int minDuration, int maxDuration) { super(minDuration, maxDuration); }
}

/** Runs while there is a WALK_TARGET; the mob's server step hands it to the navigation each tick. */
class cgu extends Behavior<Mob> {
    /**
     * This stub's body is empty beyond the memory check. The game's version works out a path and
     * hands it to the navigation itself. It also erases WALK_TARGET once the mob is within the
     * close-enough distance, whereas here the target stays until other code forgets it.
     */
    cgu() { super(Map.of(cmw.n, MemoryStatus.VALUE_PRESENT), 150, 250); }

    @Override
    protected boolean canStillUse(ServerLevel level, Mob mob, long time) { return mob.getBrain().hasMemoryValue(cmw.n); }
}

/** Picks a random standable spot nearby as the WALK_TARGET. */
class RandomStroll {
    public static cfl<Mob> stroll(float speed) {
        return ciy.a(b -> b.group(b.c(cmw.n)).apply(b, walkTarget -> (level, mob, time) -> {
            RandomSource random = mob.getRandom();
            for (int i = 0; i < 10; i++) {
                jb pos = mob.dz().b(random.a(21) - 10, random.a(15) - 7, random.a(21) - 10);
                if (level.a(pos, mob)) {
                    walkTarget.a(new cmz(pos, speed, 0));
                    return true;
                }
            }
            return false;
        }));
    }
}

class chc {
    public static cfl<Mob> a(float speed) { return RandomStroll.stroll(speed); }
}

/** Runs one of its behaviours, picked by weight. */
class RandomSequence<E extends LivingEntity> implements BehaviorControl<E> {
    final List<? extends Pair<? extends BehaviorControl<? super E>, Integer>> choices;
    BehaviorControl<? super E> running;

    RandomSequence(List<? extends Pair<? extends BehaviorControl<? super E>, Integer>> choices) { this.choices = choices; }

    @Override
    public Behavior.Status getStatus() { return running == null ? Behavior.Status.STOPPED : Behavior.Status.RUNNING; }

    @Override
    public boolean tryStart(ServerLevel level, E entity, long time) {
        List<Pair<? extends BehaviorControl<? super E>, Integer>> left = new ArrayList<>(choices);
        while (!left.isEmpty()) {
            Pair<? extends BehaviorControl<? super E>, Integer> pick = byz.a(level.getRandom(), left, Pair::getSecond).orElse(left.get(0));
            left.remove(pick);
            if (pick.getFirst().tryStart(level, entity, time)) {
                running = pick.getFirst().getStatus() == Behavior.Status.RUNNING ? pick.getFirst() : null;
                return true;
            }
        }
        return false;
    }

    @Override
    public void tickOrStop(ServerLevel level, E entity, long time) {
        running.tickOrStop(level, entity, time);
        if (running.getStatus() == Behavior.Status.STOPPED) {
            running = null;
        }
    }

    @Override
    public void doStop(ServerLevel level, E entity, long time) {
        if (running != null) {
            running.doStop(level, entity, time);
            running = null;
        }
    }
}

class chh extends RandomSequence<Mob> {
    chh(List<? extends Pair<? extends BehaviorControl<? super Mob>, Integer>> choices) { super(choices); }
}

/** Does nothing for a drawn number of ticks. */
class WaitTask extends Behavior<LivingEntity> {
    WaitTask(int minDuration, int maxDuration) { super(Map.of(), minDuration, maxDuration); }

    @Override
    protected boolean canStillUse(ServerLevel level, LivingEntity entity, long time) { return true; }
}

class cfu extends WaitTask {
    cfu(int minDuration, int maxDuration) { super(minDuration, maxDuration); }
}

/** Forgets the ATTACK_TARGET once it can't be attacked or the test says it is invalid. */
class StopAttackingIfTargetInvalid {
    /**
     * Only the attack check and the given test are applied here. The game's version also forgets a
     * target that is dead, in another level, or that the mob has been unable to reach for a long
     * time.
     */
    public static <E extends Mob> cfl<E> create(Predicate<LivingEntity> invalid) { return chz.a((level, target) -> invalid.test(target)); }
}

class chz {
    public static <E extends Mob> cfl<E> a(BiPredicate<aws, cdt> invalid) {
        return ciy.a(b -> b.group(b.b(cmw.p)).apply(b, attackTarget -> (level, mob, time) -> {
            cdt target = b.b(attackTarget);
            if (!mob.c(target) || invalid.test(level, target)) {
                attackTarget.b();
            }
            return true;
        }));
    }
}

/** Sets ATTACK_TARGET to the entity the function finds, when the condition holds and the mob may attack it. */
class chw {
    public static <E extends Mob> cfl<E> a(BiPredicate<aws, E> condition, BiFunction<aws, E, Optional<? extends LivingEntity>> finder) {
        return ciy.a(b -> b.group(b.c(cmw.p)).apply(b, attackTarget -> (level, mob, time) -> {
            if (!condition.test(level, mob)) {
                return false;
            }
            Optional<? extends LivingEntity> target = finder.apply(level, mob);
            if (target.isEmpty() || !mob.c((cdt) target.get())) {
                return false;
            }
            attackTarget.a((cdt) target.get());
            return true;
        }));
    }
}

/** Now and then looks at a visible entity within the distance. */
class chk {
    public static <E extends LivingEntity> cfl<E> a(float maxDistance, bzz interval) {
        int[] countdown = {0};
        return ciy.a(b -> b.group(b.a(cmw.o), b.b(cmw.h), b.a(cmw.n), b.a(cmw.p)).apply(b, (look, visible, walk, attack) -> (level, mob, time) -> {
            if (--countdown[0] > 0) {
                return false;
            }
            countdown[0] = interval.a(level.getRandom());
            Optional<cdt> target = b.b(visible).a(e -> e.distanceTo(mob) <= maxDistance);
            target.ifPresent(e -> look.a(new cfv(e, true)));
            return target.isPresent();
        }));
    }
}

/** Walks to the LOOK_TARGET. */
class chr {
    public static <E extends LivingEntity> cfl<E> a(float speed, int closeEnough) {
        return ciy.a(b -> b.group(b.b(cmw.o), b.c(cmw.n), b.a(cmw.p), b.a(cmw.h)).apply(b, (look, walk, attack, visible) -> (level, mob, time) -> {
            walk.a(new cmz(b.b(look), speed, closeEnough));
            return true;
        }));
    }
}

/** Walks toward the ATTACK_TARGET until it is within reach. */
class chp {
    public static <E extends Mob> cfl<E> a(float speed) {
        return ciy.a(b -> b.group(b.b(cmw.p), b.a(cmw.n), b.a(cmw.o), b.a(cmw.h)).apply(b, (attack, walk, look, visible) -> (level, mob, time) -> {
            cdt target = b.b(attack);
            look.a(new cfv(target, true));
            if (mob.isWithinMeleeAttackRange(target) && mob.hasLineOfSight(target)) {
                walk.b();
            } else {
                walk.a(new cmz(new cfv(target, false), speed, 0));
            }
            return true;
        }));
    }
}

/** Hits the ATTACK_TARGET when it is within reach and the cooldown is over. */
class cgr {
    public static <E extends Mob> cfl<E> a(Predicate<E> condition, int cooldown) {
        return ciy.a(b -> b.group(b.a(cmw.o), b.b(cmw.p), b.c(cmw.q), b.a(cmw.h)).apply(b, (look, attack, coolingDown, visible) -> (level, mob, time) -> {
            cdt target = b.b(attack);
            if (!condition.test(mob) || !mob.isWithinMeleeAttackRange(target) || !mob.hasLineOfSight(target)) {
                return false;
            }
            look.a(new cfv(target, true));
            mob.c(level, target);
            mob.getBrain().setMemoryWithExpiry(cmw.q, true, cooldown);
            return true;
        }));
    }
}

/** Random standable position that lies farther from a point than the mob. */
class coq {
    public static fmy a(cdv mob, int horizontal, int vertical, fmy awayFrom) {
        RandomSource random = mob.getRandom();
        for (int i = 0; i < 10; i++) {
            jb pos = mob.dz().b(random.a(2 * horizontal + 1) - horizontal, random.a(2 * vertical + 1) - vertical, random.a(2 * horizontal + 1) - horizontal);
            fmy candidate = fmy.b(pos);
            if (mob.ai().a(pos, mob) && candidate.g(awayFrom) > mob.dx().g(awayFrom)) {
                return candidate;
            }
        }
        return null;
    }
}

/** Launch velocity that lands the mob on the target when thrown at the angle in degrees, if within the speed. */
class cgo {
    static final double GRAVITY = 0.08;

    public static Optional<fmy> a(Mob mob, fmy target, float maxSpeed, int angle, boolean requireClear) {
        fmy delta = target.d(mob.dx());
        double horizontal = Math.sqrt(delta.g * delta.g + delta.i * delta.i);
        double radians = Math.toRadians(angle);
        double rise = horizontal * Math.tan(radians) - delta.h;
        if (horizontal < 1.0E-3 || rise <= 0) {
            return Optional.empty();
        }
        double cos = Math.cos(radians);
        double speed = Math.sqrt(GRAVITY * horizontal * horizontal / (2 * cos * cos * rise));
        if (speed > maxSpeed) {
            return Optional.empty();
        }
        Vec3 velocity = new Vec3(delta.g / horizontal * speed * cos, speed * Math.sin(radians), delta.i / horizontal * speed * cos);
        if (requireClear) {
            Vec3 pos = Vec3.of(mob.dx()).add(0, 1, 0);
            Vec3 step = velocity;
            for (int t = 0; t < 200 && pos.distanceTo(target) > 1; t++) {
                pos = pos.add(step);
                step = step.add(0, -GRAVITY, 0);
                if (mob.ai().a_(jb.a(pos)).s()) {
                    return Optional.empty();
                }
                if (step.y < 0 && pos.y < target.h) {
                    break;
                }
            }
        }
        return Optional.of(velocity);
    }
}

class DefaultRandomPos {
    /**
     * The game's getPosTowards picks a random reachable position roughly toward the target, or
     * null if it finds none. This stub instead returns an Optional launch velocity computed by
     * cgo, and it takes different arguments.
     */
    public static Optional<Vec3> getPosTowards(Mob mob, Vec3 target, float maxSpeed, int angle, boolean requireClear) {
        return cgo.a(mob, target, maxSpeed, angle, requireClear).map(Vec3::of);
    }
}
