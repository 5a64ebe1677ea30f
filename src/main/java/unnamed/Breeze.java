/*
 * Defines a hostile mob whose decisions come from a brain profile built in BreezeBrain and ticked
 * on the server, while synced pose changes drive a set of Cooldown timers. Behaviours set the pose
 * on the server; onDataUpdated sees the synced pose on the client and starts the matching timer,
 * and aiStep emits block particles, ends slide timers and counts down a random chirp timer every
 * tick. Projectile deflection, sound choice, target rules and immunity to damage from other
 * instances of this class are plain overrides.
 */
package unnamed;

import com.mojang.serialization.Dynamic;

import java.util.Optional;

import javax.annotation.Nullable;

public class Breeze
extends cwf {
    private static final int DEFAULT_HEALTH_TICKS = 20;
    private static final int MIN_BURST_COUNT = 1;
    private static final int ATTACK_INTERVAL = 20;
    private static final int SHOOT_BURST_SIZE = 3;
    private static final int MAX_BURST_SHOTS = 5;
    private static final int SLIDE_DURATION = 10;
    private static final float JUMP_SCALE = 3.0f;
    private static final int MIN_SOUND_DELAY = 1;
    private static final int MAX_SOUND_DELAY = 80;

    /**
     * Base mob attributes plus speed, health, follow range and damage; follow range also bounds
     * the long-jump range check and scales the jump search range in BreezeLongJump.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MOVEMENT_SPEED, 0.63f).add(Attributes.MAX_HEALTH, 30.0).add(Attributes.FOLLOW_RANGE, 24.0).add(Attributes.ATTACK_DAMAGE, 3.0);
    }

    /**
     * Pose timers; each is started with the current tickCount and stopped when its pose ends.
     */
    public Cooldown poseTimer = new Cooldown();
    public Cooldown slideTimer = new Cooldown();
    public Cooldown slideCooldown = new Cooldown();
    public Cooldown longJumpTimer = new Cooldown();
    public Cooldown shootingTimer = new Cooldown();
    public Cooldown inhaleTimer = new Cooldown();
    /**
     * Counts shootBurst calls during the current jump; past 5 they emit nothing, and resetBurst
     * clears it whenever the pose is SHOOTING, INHALING or STANDING.
     */
    private int burstCount = 0;
    /**
     * Ticks until the next chirp; 0 means a new delay of 1 to 80 is drawn on the next aiStep.
     */
    private int ambientSoundTimer = 0;
    /**
     * Plays the deflect sound at the struck mob, then hands off to the stock reflect deflector.
     */
    private static final Deflector DEFLECT_ACTION = (projectile, target, random) -> {
        target.level().playSound(null, target, SoundEvents.BREEZE_DEFLECT, target.getSoundSource(), 1.0f, 1.0f);
        Deflector.REFLECT.deflect(projectile, target, random);
    };

    public Breeze(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // A negative malus keeps the pathfinder from routing through trapdoor danger and
        // fire-damage cells.
        this.setPathfindingMalus(PathType.DANGER_TRAPDOOR, -1.0f);
        this.setPathfindingMalus(PathType.DAMAGE_FIRE, -1.0f);
        this.xpReward = 10;
    }

    @Override
    protected Brain<?> makeBrain(Dynamic<?> dynamic) {
        // The provider supplies the memories and sensors; BreezeBrain then adds the activities and
        // picks the starting one.
        return BreezeBrain.createBrainProfile(this, this.brainProvider().makeBrain(dynamic));
    }

    @Override
    public Brain<Breeze> getBrain() {
        // The cast holds because makeBrain builds the brain from the Brain<Breeze> provider below.
        return (Brain<Breeze>) super.getBrain();
    }

    @Override
    protected Brain.Provider<Breeze> brainProvider() {
        return Brain.provider(BreezeBrain.MEMORY_MODULES, BreezeBrain.SENSORS);
    }

    @Override
    public void onDataUpdated(EntityDataAccessor<?> accessor) {
        // Only the client reacts here, and only to pose changes; the server drives poses through
        // its behaviours.
        if (this.level().isClientSide() && POSE.equals(accessor)) {
            // Stop the shooting, shot, inhale and jump timers first, so a new SHOOTING or INHALING
            // pose starts its timer fresh at the current tick.
            this.stopPoseTimers();
            Pose pose = this.getPose();

            switch (pose) {
                case SHOOTING:
                    this.shootingTimer.startIfStopped(this.tickCount);
                    break;
                case INHALING:
                    this.inhaleTimer.startIfStopped(this.tickCount);
                    break;
                case SLIDING:
                    this.slideTimer.startIfStopped(this.tickCount);
            }
        }

        // The superclass still receives every accessor update, pose or not.
        super.onDataUpdated(accessor);
    }

    /**
     * slideTimer and slideCooldown are left alone here; aiStep ends slides itself.
     */
    private void stopPoseTimers() {
        this.shootingTimer.stop();
        this.poseTimer.stop();
        this.inhaleTimer.stop();
        this.longJumpTimer.stop();
    }

    @Override
    public void aiStep() {
        Pose pose = this.getPose();

        switch (pose) {
            case SHOOTING:
            case INHALING:
            case STANDING:
                // Grounded poses clear the burst count so the next long jump can emit a fresh
                // burst; 1 + nextInt(1) evaluates to 1.
                this.resetBurst().spawnParticles(1 + this.getRandom().nextInt(1));
                break;
            case SLIDING:
                // Sliding kicks up a heavier trail of 20 particles per tick.
                this.spawnParticles(20);
                break;
            case LONG_JUMPING:
                // The jump timer starts once per jump; shootBurst emits particles on each of the
                // first 5 ticks of the pose.
                this.longJumpTimer.startIfStopped(this.tickCount);
                this.shootBurst();
        }

        // Restarts poseTimer on any tick it is stopped; stopPoseTimers on a pose change is
        // what stops it.
        this.poseTimer.startIfStopped(this.tickCount);
        // Leaving SLIDING ends the slide timer and starts slideCooldown at that tick, so the
        // cooldown counts from the slide's end.
        if (pose != Pose.SLIDING && this.slideTimer.isStarted()) {
            this.slideCooldown.start(this.tickCount);
            this.slideTimer.stop();
        }

        // At 0 a fresh delay of 1 to 80 is drawn, otherwise the timer counts down; with a draw of
        // 3 the chirp plays three ticks later when it reaches 0, and the tick after that draws
        // again.
        this.ambientSoundTimer = this.ambientSoundTimer == 0 ? this.random.nextIntBetweenInclusive(MIN_SOUND_DELAY, MAX_SOUND_DELAY) : this.ambientSoundTimer - 1;
        if (this.ambientSoundTimer == 0) {
            this.playChirpSound();
        }

        super.aiStep();
    }

    /**
     * Returns this so the call can be chained with spawnParticles.
     */
    public Breeze resetBurst() {
        this.burstCount = 0;
        return this;
    }

    public void shootBurst() {

        // Pre-increment: calls 1 to 5 emit particles, the sixth and later return early until
        // resetBurst.
        if (++this.burstCount > MAX_BURST_SHOTS) {
            return;
        }

        // Uses the block underfoot, or the block the mob occupies when it stands on air.
        BlockState state = !this.getBlockStateOn().isAir() ? this.getBlockStateOn() : this.getInBlockState();


        Vec3 spawnPos = this.getEyePosition().add(0.0, 0.1f, 0.0);

        for(int i = 0; i < SHOOT_BURST_SIZE; ++i) {
            this.level().addParticle(new BlockParticleOption(ParticleTypes.BLOCK, state), spawnPos.x, spawnPos.y, spawnPos.z, 0.0, 0.0, 0.0);
        }


    }

    public void spawnParticles(int count) {
        if (this.isRemoved()) {
            return;
        }

        // Particles sit at the box centre horizontally but at foot height; nothing spawns for a
        // removed mob or an INVISIBLE render shape.
        Vec3 center = this.getBoundingBox().getCenter();
        Vec3 pos = new Vec3(center.x, this.position().y, center.z);
        BlockState state = !this.getBlockStateOn().isAir() ? this.getBlockStateOn() : this.getInBlockState();
        if (state.getRenderShape() == RenderShape.INVISIBLE) {
            return;
        }
        for(int i = 0; i < count; ++i) {
            this.level().addParticle(new BlockParticleOption(ParticleTypes.BLOCK, state), pos.x, pos.y, pos.z, 0.0, 0.0, 0.0);
        }

    }

    @Override
    public void playAmbientSound() {
        // Silent while the mob has a target and stands on ground; otherwise getBreezeSound picks
        // inhale on ground or the airborne idle sound.
        if (this.getTarget() != null && this.isOnGround()) {
            return;
        }

        this.level().playSound(this, this.getBreezeSound(), this.getSoundSource(), 1.0f, 1.0f);
    }

    public void playChirpSound() {
        // Pitch falls in 0.7 to 1.1 and volume in 0.8 to 1.0, so repeated chirps vary slightly.
        float pitch = 0.7f + 0.4f * this.random.nextFloat();
        float volume = 0.8f + 0.2f * this.random.nextFloat();
        this.level().playSound(this, SoundEvents.BREEZE_CHIRP, this.getSoundSource(), volume, pitch);
    }

    @Override
    public Deflector getDeflector(Projectile projectile) {
        // Arrows and wind charges are never deflected; other projectiles get DEFLECT_ACTION only
        // when this entity type carries the deflects-projectiles tag.
        EntityType<?> type = projectile.getType();
        if (type == EntityType.ARROW) {
            return Deflector.NONE;
        }
        if (type == EntityType.WIND_CHARGE) {
            return Deflector.NONE;
        }
        return this.getType().is(EntityTypeTags.DEFLECTS_PROJECTILES) ? DEFLECT_ACTION : Deflector.NONE;
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.HOSTILE;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.BREEZE_IDLE;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.BREEZE_HURT;
    }

    @Override
    protected SoundEvent getBreezeSound() {
        return this.isOnGround() ? SoundEvents.BREEZE_INHALE : SoundEvents.BREEZE_IDLE_AIR;
    }

    public Optional<LivingEntity> findTarget() {
        // Whichever entity last hurt the mob, kept only if it is a LivingEntity; empty when there
        // is no HURT_BY memory or the source has no entity.
        return this.getBrain().getMemory(MemoryModuleType.HURT_BY).map(DamageSource::getEntity).filter(entity -> entity instanceof LivingEntity).map(entity -> (LivingEntity)entity);
    }

    public boolean isNearTarget(Vec3 pos) {
        Vec3 center = this.blockPosition().center();
        return pos.closerThan(center, 4.0, 10.0);
    }

    @Override
    protected void serverAiStep(ServerLevel level) {
        // The brain ticks before updateActivities, so the activity choice sees this tick's sensor
        // and memory updates.
        ProfilerFiller profiler = Profiler.get();
        profiler.push("breezeBrain");
        this.getBrain().tick(level, this);
        profiler.popPush("breezeActivityUpdate");
        BreezeBrain.updateActivities(this);
        profiler.pop();
        super.serverAiStep(level);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        EntityUtil.sendEntityBrain(this);
        EntityUtil.sendBreezeInfo(this);
    }

    @Override
    public boolean canTargetType(EntityType<?> type) {
        // Only players and iron golems may be chosen as targets.
        return type == EntityType.PLAYER || type == EntityType.IRON_GOLEM;
    }

    @Override
    public int getHeadRotSpeed() {
        return 30;
    }

    @Override
    public int getMaxHeadYRot() {
        return 25;
    }

    public double getShootOffsetY() {
        return this.getY() + this.getBbHeight() / 2.0f + 0.3f;
    }

    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        // Damage whose source entity is another Breeze is ignored, so they cannot hurt each other.
        return source.getEntity() instanceof Breeze || super.isInvulnerableTo(level, source);
    }

    @Override
    public double getVerticalEyeHeight() {
        return this.getEyeHeight();
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        // The landing sound plays only for falls over 3 blocks; fall damage itself is unchanged.
        if (fallDistance > 3.0) {
            this.playSound(SoundEvents.BREEZE_LAND, 1.0f, 1.0f);
        }
        return super.causeFallDamage(fallDistance, multiplier, source);
    }

    @Override
    @Nullable
    public LivingEntity getTarget() {
        return this.getTargetEntity();
    }

    @Override
    protected Entity.MovementEmission getBossEventType() {
        return Entity.MovementEmission.EVENTS;
    }
}
