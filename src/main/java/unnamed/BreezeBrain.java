/*
 * Builds the mob's brain: a CORE activity that swims and turns the head, an IDLE activity that
 * picks targets, slides or wanders, and a FIGHT activity that shoots, long-jumps, cools down and
 * retreats. createBrainProfile registers all three, and updateActivities, called from the mob's
 * server tick, chooses FIGHT whenever its conditions hold and IDLE otherwise. BreezeSlide ties a
 * timed slide to the SLIDING pose, which the client turns into particles.
 */
package unnamed;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.Set;

public class BreezeBrain {
    public static final float MIN_SPEED = 0.6f;
    public static final float NEAR_RANGE = 4.0f;
    public static final float MID_RANGE = 8.0f;
    public static final float FAR_RANGE = 24.0f;
    /**
     * Sensors fill the memories below; the HURT_BY sensor feeds Breeze.findTarget.
     */
    static final List<SensorType<? extends Sensor<? super Breeze>>> SENSORS = ImmutableList.of(SensorType.NEAREST_LIVING_ENTITIES, SensorType.HURT_BY, SensorType.NEAREST_PLAYERS, SensorType.BREEZE_ATTACK_TARGET);
    /**
     * Memories the brain can hold, including the jump and shoot timers that BreezeLongJump sets
     * with expiry.
     */
    static final List<MemoryModuleType<?>> MEMORY_MODULES = ImmutableList.of(MemoryModuleType.NEAREST_LIVING_ENTITIES, MemoryModuleType.NEAREST_VISIBLE_LIVING_ENTITIES, MemoryModuleType.NEAREST_VISIBLE_ATTACKABLE_PLAYER, MemoryModuleType.LOOK_TARGET, MemoryModuleType.ATTACK_TARGET, MemoryModuleType.WALK_TARGET, MemoryModuleType.BREEZE_JUMP_COOLDOWN, MemoryModuleType.BREEZE_JUMP_INHALING, MemoryModuleType.BREEZE_SHOOT_COOLDOWN, MemoryModuleType.BREEZE_SHOOT_CHARGING, MemoryModuleType.BREEZE_SHOOT_RECOVERING, MemoryModuleType.BREEZE_SHOOT, new MemoryModuleType[]{MemoryModuleType.BREEZE_JUMP_TARGET, MemoryModuleType.BREEZE_LEAVING_WATER, MemoryModuleType.HURT_BY, MemoryModuleType.HURT_BY_ENTITY, MemoryModuleType.PATH});
    private static final int MAX_SEARCH_TICKS = 100;

    protected static Brain<?> createBrainProfile(Breeze breeze, Brain<Breeze> brain) {
        BreezeBrain.initCoreActivities(brain);
        BreezeBrain.initIdleActivities(brain);
        BreezeBrain.initFightActivities(breeze, brain);
        // CORE runs alongside whichever of FIGHT or IDLE is active; FIGHT is the default, but
        // updateActivities switches to IDLE when FIGHT's conditions fail.
        brain.setActiveActivityIfPossible(Set.of(Activity.CORE));
        brain.setDefaultActivity(Activity.FIGHT);
        brain.useDefaultActivity();
        return brain;
    }

    private static void initCoreActivities(Brain<Breeze> brain) {
        brain.addActivity(Activity.CORE, 0, ImmutableList.of(new BehaviorSwim(0.8F), new LookAtTargetSink(45, 90)));
    }

    private static void initIdleActivities(Brain<Breeze> brain) {
        // Target sources are the nearest visible attackable player at priority 0 and
        // Breeze.findTarget at priority 1; with weights 1 and 2, a stroll at speed 0.6 is picked
        // about twice as often as a 20 to 100 tick wait.
        brain.addActivity(Activity.IDLE, ImmutableList.of(Pair.of(0, BehaviorControl.triggerIf((level, breeze) -> breeze.getBrain().getMemory(MemoryModuleType.NEAREST_VISIBLE_ATTACKABLE_PLAYER))), Pair.of(1, BehaviorControl.triggerIf((level, breeze) -> breeze.findTarget())), Pair.of(2, new BreezeSlide(20, 40)), Pair.of(3, new RandomSequence<>(ImmutableList.of(Pair.of(new WaitTask(20, 100), 1), Pair.of(RandomStroll.stroll(0.6F), 2))))));
    }

    private static void initFightActivities(Breeze breeze, Brain<Breeze> brain) {
        // FIGHT runs only with an attack target and no walk target; priority 0 drops a target that
        // has not been attackable within the last 100 ticks.
        brain.addActivityWithConditions(Activity.FIGHT, ImmutableList.of(Pair.of(0, StopAttackingIfTargetInvalid.create(Sensor.wasEntityAttackableLastNTicks(breeze, 100).negate()::test)), Pair.of(1, new BreezeShootBehavior()), Pair.of(2, new BreezeLongJump()), Pair.of(3, new BreezeCooldownBehavior()), Pair.of(4, new BreezeRetreatBehavior())), ImmutableSet.of(Pair.of(MemoryModuleType.ATTACK_TARGET, MemoryStatus.VALUE_PRESENT), Pair.of(MemoryModuleType.WALK_TARGET, MemoryStatus.VALUE_ABSENT)));
    }

    static void updateActivities(Breeze breeze) {
        // FIGHT is tried before IDLE, so any tick meeting FIGHT's memory conditions fights.
        breeze.getBrain().setActiveActivityToFirstValid(ImmutableList.of(Activity.FIGHT, Activity.IDLE));
    }

    /**
     * The two durations pass straight to TimedBehavior; IDLE uses 20 to 40.
     */
    public static class BreezeSlide
    extends TimedBehavior {
        @VisibleForTesting
        public BreezeSlide(int minDuration, int maxDuration) {
            super(minDuration, maxDuration);
        }

        @Override
        protected void start(ServerLevel level, Mob mob, long time) {
            super.start(level, mob, time);
            mob.playSound(SoundEvents.BREEZE_SLIDE);
            // The SLIDING pose syncs to the client, where Breeze starts slideTimer and spawns
            // 20 particles a tick.
            mob.setPose(Pose.SLIDING);
        }

        @Override
        protected void stop(ServerLevel level, Mob mob, long time) {
            super.stop(level, mob, time);
            mob.setPose(Pose.STANDING);
            // After a slide with a target still set, BREEZE_SHOOT_COOLDOWN holds for 60 ticks, and
            // BreezeLongJump also needs it absent to start.
            if (mob.getBrain().hasMemoryValue(MemoryModuleType.ATTACK_TARGET)) {
                mob.getBrain().setMemoryWithExpiry(MemoryModuleType.BREEZE_SHOOT_COOLDOWN, Unit.INSTANCE, 60L);
            }
        }
    }
}
