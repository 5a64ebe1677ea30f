/*
 * Long-jump behaviour for the FIGHT activity. canLongJump, the start check, picks and stores a
 * landing block near the attack target; start enters INHALING and sets a short inhale timer, tick
 * launches once that timer expires and lands when the mob is back on ground or in water, and stop
 * resets the pose and clears the jump memories. The cooldown memories written on landing gate the
 * next start, and BREEZE_LEAVING_WATER keeps a jump out of water from counting as a landing at
 * once.
 */
package unnamed;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Lists;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

public class BreezeLongJump
extends Behavior<Breeze> {
    private static final int CEILING_CHECK_STEPS = 4;
    private static final int DEFAULT_PRIORITY = 10;
    private static final int MIN_JUMP_INDEX = 2;
    /**
     * Ticks spent inhaling before the launch, used as the inhale memory's expiry.
     */
    private static final int INHALE_COOLDOWN = 10;
    private static final float MAX_WALK_RANGE = 24.0f;
    private static final float MOVE_SPEED_FACTOR = 1.4f;
    private static final float FOLLOW_RANGE_FACTOR = 0.058333334f;
    /**
     * Distances tried in shuffled order by findJumpPosition.
     */
    private static final ObjectArrayList<Integer> JUMP_DISTANCES = new ObjectArrayList<>(Lists.newArrayList(40, 55, 60, 75, 80));

    @VisibleForTesting
    public BreezeLongJump() {
        // Starts only with a target, no jump or shoot cooldown and no walk target; 200 is the run
        // time limit passed to Behavior.
        super(Map.of(MemoryModuleType.ATTACK_TARGET, MemoryStatus.VALUE_PRESENT, MemoryModuleType.BREEZE_JUMP_COOLDOWN, MemoryStatus.VALUE_ABSENT, MemoryModuleType.BREEZE_JUMP_INHALING, MemoryStatus.REGISTERED, MemoryModuleType.BREEZE_JUMP_TARGET, MemoryStatus.REGISTERED, MemoryModuleType.BREEZE_SHOOT_COOLDOWN, MemoryStatus.VALUE_ABSENT, MemoryModuleType.WALK_TARGET, MemoryStatus.VALUE_ABSENT, MemoryModuleType.BREEZE_LEAVING_WATER, MemoryStatus.REGISTERED), 200);
    }

    public static boolean canLongJump(ServerLevel level, Breeze breeze) {
        // Must be on ground or in water and not in a state where swimming is needed.
        if (!breeze.isOnGround() && !breeze.isInWater()) {
            return false;
        }
        if (BehaviorSwim.shouldSwim(breeze)) {
            return false;
        }

        // A jump target stored by an earlier check is reused without searching again.
        if (breeze.getBrain().checkMemory(MemoryModuleType.BREEZE_JUMP_TARGET, MemoryStatus.VALUE_PRESENT)) {
            return true;
        }

        LivingEntity target = breeze.getBrain().getMemory(MemoryModuleType.ATTACK_TARGET).orElse(null);
        if (target == null) {
            return false;
        }

        // A target beyond follow range is erased from memory, which leaves FIGHT's condition unmet
        // on the next activity update.
        if (isOutOfRange(breeze, target)) {
            breeze.getBrain().eraseMemory(MemoryModuleType.ATTACK_TARGET);
            return false;
        }

        // Within 4 blocks of the target no jump is made; at distance 3.5, 3.5 - 4 = -0.5 <= 0.
        if (isTooClose(breeze, target)) {
            return false;
        }

        if (!isClearAbove(level, breeze)) {
            return false;
        }

        // The random spot is projected onto a block surface below or above; null when neither
        // 10-block ray hits.
        BlockPos jumpPos = BreezeLongJump.findJumpTarget(breeze, BreezeUtil.getRandomJumpPosition(target, breeze.getRandom()));
        if (jumpPos == null) {
            return false;
        }
        BlockState groundState = level.getBlockState(jumpPos.below());
        if (breeze.getType().isBlockedBy(groundState)) {
            return false;
        }

        // Allowed if either the landing block's centre or the point 4 blocks above it is visible.
        if (!BreezeUtil.hasLineOfSight(breeze, jumpPos.center()) && !BreezeUtil.hasLineOfSight(breeze, jumpPos.above(4).center())) {
            return false;
        }

        // Stored so start, tick and later checks use the same spot.
        breeze.getBrain().setMemory(MemoryModuleType.BREEZE_JUMP_TARGET, jumpPos);
        return true;
    }

    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, Breeze breeze) {
        return BreezeLongJump.canLongJump(level, breeze);
    }

    @Override
    protected boolean canStillUse(ServerLevel level, Breeze breeze, long time) {
        return breeze.getPose() != Pose.STANDING && !breeze.getBrain().hasMemoryValue(MemoryModuleType.BREEZE_JUMP_COOLDOWN);
    }

    @Override
    protected void start(ServerLevel level, Breeze breeze, long time) {
        // Set only when absent, so an existing inhale timer keeps its expiry.
        if (breeze.getBrain().checkMemory(MemoryModuleType.BREEZE_JUMP_INHALING, MemoryStatus.VALUE_ABSENT)) {
            breeze.getBrain().setMemoryWithExpiry(MemoryModuleType.BREEZE_JUMP_INHALING, Unit.INSTANCE, INHALE_COOLDOWN);
        }
        breeze.setPose(Pose.INHALING);
        level.playSound(null, breeze, SoundEvents.BREEZE_INHALE_START, SoundSource.HOSTILE, 1.0f, 1.0f);
        breeze.getBrain().getMemory(MemoryModuleType.BREEZE_JUMP_TARGET).ifPresent(jumpTarget -> breeze.lookAt(EntityAnchorArgument.Anchor.EYES, jumpTarget.center()));
    }

    @Override
    protected void tick(ServerLevel level, Breeze breeze, long time) {
        boolean inWater = breeze.isInWater();
        // Once out of water the flag is cleared, so landings in water count again.
        if (!inWater && breeze.getBrain().checkMemory(MemoryModuleType.BREEZE_LEAVING_WATER, MemoryStatus.VALUE_PRESENT)) {
            breeze.getBrain().eraseMemory(MemoryModuleType.BREEZE_LEAVING_WATER);
        }
        // Launches on the first tick after the inhale memory expires while still INHALING.
        if (BreezeLongJump.isReadyToInhale(breeze)) {
            // Null when no target is stored or no position is found; the mob then stands, and
            // since canStillUse needs a non-standing pose, the behaviour ends.
            Vec3 jumpVector = breeze.getBrain().getMemory(MemoryModuleType.BREEZE_JUMP_TARGET).flatMap(jumpTarget -> BreezeLongJump.findJumpPosition(breeze, breeze.getRandom(), jumpTarget.center())).orElse(null);
            if (jumpVector == null) {
                breeze.setPose(Pose.STANDING);
                return;
            }
            // Marks a launch from water so isLandingAfterJump does not treat still being in water
            // as a landing.
            if (inWater) {
                breeze.getBrain().setMemory(MemoryModuleType.BREEZE_LEAVING_WATER, Unit.INSTANCE);
            }
            breeze.playSound(SoundEvents.BREEZE_JUMP, 1.0f, 1.0f);
            breeze.setPose(Pose.LONG_JUMPING);
            breeze.setDeltaMovement(breeze.deltaMovement);
            breeze.setOnGround(true);
            breeze.setJumping(jumpVector);
        } else if (BreezeLongJump.isLandingAfterJump(breeze)) {
            breeze.playSound(SoundEvents.BREEZE_LAND, 1.0f, 1.0f);
            breeze.setPose(Pose.STANDING);
            breeze.setOnGround(false);
            boolean wasHurt = breeze.getBrain().hasMemoryValue(MemoryModuleType.HURT_BY);
            breeze.getBrain().setMemoryWithExpiry(MemoryModuleType.BREEZE_JUMP_COOLDOWN, Unit.INSTANCE, wasHurt ? 2L : 10L);
            breeze.getBrain().setMemoryWithExpiry(MemoryModuleType.BREEZE_SHOOT_COOLDOWN, Unit.INSTANCE, 100L);
        }
    }

    @Override
    protected void stop(ServerLevel level, Breeze breeze, long time) {
        // Only jump poses are reset, so a pose set by another behaviour is kept.
        if (breeze.getPose() == Pose.LONG_JUMPING || breeze.getPose() == Pose.INHALING) {
            breeze.setPose(Pose.STANDING);
        }
        // Clearing the target makes the next canLongJump search afresh.
        breeze.getBrain().eraseMemory(MemoryModuleType.BREEZE_JUMP_TARGET);
        breeze.getBrain().eraseMemory(MemoryModuleType.BREEZE_JUMP_INHALING);
        breeze.getBrain().eraseMemory(MemoryModuleType.BREEZE_LEAVING_WATER);
    }

    private static boolean isReadyToInhale(Breeze breeze) {
        return breeze.getBrain().getMemory(MemoryModuleType.BREEZE_JUMP_INHALING).isEmpty() && breeze.getPose() == Pose.INHALING;
    }

    private static boolean isLandingAfterJump(Breeze breeze) {
        boolean longJumping = breeze.getPose() == Pose.LONG_JUMPING;
        boolean onGround = breeze.isOnGround();
        // In water, landing counts only while the leaving-water flag is absent.
        boolean surfacedInWater = breeze.isInWater() && breeze.getBrain().checkMemory(MemoryModuleType.BREEZE_LEAVING_WATER, MemoryStatus.VALUE_ABSENT);
        return longJumping && (onGround || surfacedInWater);
    }

    @Nullable
    private static BlockPos findJumpTarget(LivingEntity entity, Vec3 pos) {
        // Casts 10 blocks down first, then 10 up; fluids are ignored, so water surfaces do not
        // stop either ray.
        ClipContext downClip = new ClipContext(pos, pos.relative(Direction.DOWN, 10.0), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity);
        HitResult downHit = entity.level().clip(downClip);
        if (downHit.getType() == HitResult.Type.BLOCK) {
            return BlockPos.containing(downHit.getLocation()).immutable();
        }
        ClipContext upClip = new ClipContext(pos, pos.relative(Direction.UP, 10.0), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity);
        HitResult upHit = entity.level().clip(upClip);
        if (upHit.getType() == HitResult.Type.BLOCK) {
            return BlockPos.containing(upHit.getLocation()).immutable();
        }
        return null;
    }

    private static boolean isOutOfRange(Breeze breeze, LivingEntity target) {
        return !target.isWithinRestriction(breeze, breeze.getAttributeValue(Attributes.FOLLOW_RANGE));
    }

    private static boolean isTooClose(Breeze breeze, LivingEntity target) {
        return target.distanceTo(breeze) - 4.0f <= 0.0f;
    }

    private static boolean isClearAbove(ServerLevel level, Breeze breeze) {
        BlockPos origin = breeze.blockPosition();
        // A cobweb at the mob's feet blocks the jump.
        if (level.getBlockState(origin).is(Blocks.COBWEB)) {
            return false;
        }
        // Each of the 4 blocks above must be air or water; any other block fails.
        for (int step = 1; step <= CEILING_CHECK_STEPS; ++step) {
            BlockPos above = origin.relative(Direction.UP, step);
            if (level.getBlockState(above).isAir() || level.getFluidState(above).is(FluidTags.WATER)) continue;
            return false;
        }
        return true;
    }

    private static Optional<Vec3> findJumpPosition(Breeze breeze, RandomSource random, Vec3 target) {
        // A shuffled copy gives each call a new order without changing the shared list.
        List<Integer> distances = Util.shuffledCopy(JUMP_DISTANCES, random);
        for (int distance : distances) {
            // Search range scales with follow range: 0.058333334 × 24 ≈ 1.4.
            float range = FOLLOW_RANGE_FACTOR * (float)breeze.getAttributeValue(Attributes.FOLLOW_RANGE);
            Optional<Vec3> position = DefaultRandomPos.getPosTowards(breeze, target, range, distance, false);
            if (position.isEmpty()) continue;
            // With jump boost, the first found position is raised by its normalised y times the
            // mob's jump boost power; otherwise the first found position is returned as is.
            if (breeze.hasEffect(MobEffects.JUMP_BOOST)) {
                double boost = position.get().normalize().y * breeze.getJumpBoostPower();
                return position.map(pos -> pos.add(0.0, boost, 0.0));
            }
            return position;
        }
        return Optional.empty();
    }
}
