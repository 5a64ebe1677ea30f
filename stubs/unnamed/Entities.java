// Stand-in for the game host: entities, living entities, mobs, players, projectiles and their plain physics.
package unnamed;

import com.mojang.serialization.Dynamic;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

abstract class Entity {
    static final EntityDataAccessor<Pose> POSE = (EntityDataAccessor<Pose>) amd.a(Entity.class, amb.POSE);

    enum MovementEmission { NONE, EVENTS, ALL }

    private static int nextId;
    final int id = ++nextId;
    final EntityType<?> type;
    final dqk level;
    protected final RandomSource random;
    public int tickCount;
    public int at;
    double x;
    double y;
    double z;
    public Vec3 deltaMovement = Vec3.ZERO;
    boolean onGround;
    boolean discardFriction;
    public float yRot;
    public float xRot;
    public float bs;
    double fallDistance;
    boolean removed;
    ccs vehicle;
    final List<ccs> passengers = new ArrayList<>();
    public final amd az;

    Entity(cdb<?> type, dqk level) {
        this.type = (EntityType<?>) type;
        this.level = level;
        this.random = new RandomSource(level.z_2.nextInt());
        amd.a builder = new amd.a(this);
        a(builder);
        this.az = builder.build();
    }

    @Override
    public String toString() { return type + "#" + id; }

    /** Defines the synced data values. */
    protected void a(amd.a builder) { builder.a(POSE, Pose.STANDING); }

    public Level level() { return (Level) level; }

    public dqk ai() { return level; }

    public EntityType<?> getType() { return type; }

    public cdb<?> aq() { return type; }

    public RandomSource getRandom() { return random; }

    public RandomSource ee() { return random; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        // Unlike the game's setPos, which leaves the on-ground flag alone, this stub also sets it
        // again from the block just below the new feet.
        this.onGround = solidAt(x, y - 0.01, z);
    }

    public Vec3 position() { return new Vec3(x, y, z); }

    public fmy dx() { return position(); }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public double dE() { return x; }

    public double dG() { return y; }

    public double dK() { return z; }

    /** Y at a fraction of the height. */
    public double e(double fraction) { return y + type.height * fraction; }

    public float getEyeHeight() { return type.height * 0.85f; }

    public double getVerticalEyeHeight() { return getEyeHeight(); }

    public double dI() { return y + getEyeHeight(); }

    public float et() { return type.height; }

    public float getBbWidth() { return type.width; }

    public float getBbHeight() { return et(); }

    public Vec3 getEyePosition() { return new Vec3(x, dI(), z); }

    public fmt getBoundingBox() {
        double w = type.width / 2;
        return new fmt(x - w, y, z - w, x + w, y + type.height, z + w);
    }

    public fmt cX() { return getBoundingBox(); }

    public fmt bK() { return getBoundingBox(); }

    public BlockPos blockPosition() { return (BlockPos) jb.a(position()); }

    public jb dz() { return blockPosition(); }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }

    public fmy dC() { return deltaMovement; }

    public void k(fmy motion) { setDeltaMovement(Vec3.of(motion)); }

    /** Sets the motion. */
    public void o(double mx, double my, double mz) { setDeltaMovement(new Vec3(mx, my, mz)); }

    /** Pushes: adds to the motion. */
    public void i(double mx, double my, double mz) { setDeltaMovement(deltaMovement.add(mx, my, mz)); }

    /** Keeps the motion free of friction while set. */
    public void r(boolean discard) { discardFriction = discard; }

    public boolean isOnGround() { return onGround; }

    public boolean aL() { return onGround; }

    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    public Pose getPose() { return az.a(POSE); }

    public Pose ax() { return getPose(); }

    public void setPose(Pose pose) { az.a(POSE, pose); }

    public void b(Pose pose) { setPose(pose); }

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public void v(float yRot) { setYRot(yRot); }

    public Vec3 getViewVector() { return Vec3.directionFromRotation(xRot, yRot); }

    public void lookAt(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor == EntityAnchorArgument.Anchor.EYES ? getEyePosition() : position();
        double dx = target.x - from.x, dy = target.y - from.y, dz = target.z - from.z;
        yRot = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0f;
        xRot = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        bs = yRot;
    }

    public void a(EntityAnchorArgument.Anchor anchor, fmy target) { lookAt(anchor, Vec3.of(target)); }

    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    public double distanceToSqr(Entity other) { return position().distanceToSqr(other.position()); }

    public double g(ccs other) { return distanceToSqr(other); }

    public double h(double px, double py, double pz) { return position().distanceToSqr(new Vec3(px, py, pz)); }

    public boolean isAlive() { return !removed; }

    public boolean isRemoved() { return removed; }

    public boolean dW() { return removed; }

    public void a(ccs.e reason) { removed = true; }

    public BlockState getBlockStateOn() { return level.getBlockState((BlockPos) jb.a(new Vec3(x, y - 0.2, z))); }

    public BlockState getInBlockState() { return level.getBlockState(blockPosition()); }

    public boolean isInWater() { return getInBlockState().a(dtp.WATER); }

    public boolean bn() { return isInWater(); }

    /** Whether the mob is in lava; the stand-in level holds none. */
    public boolean bC() { return false; }

    /** Depth of water over the feet, up to the height. */
    public double getFluidHeight() {
        double top = y;
        BlockPos pos = blockPosition();
        while (level.getBlockState(pos).a(dtp.WATER) && top < y + type.height) {
            top = pos.v() + 1;
            pos = pos.above(1);
        }
        return Math.min(top - y, type.height);
    }

    /** Whether the entity rides another one: it has a vehicle. */
    public boolean ce() { return vehicle != null; }

    public boolean isWithinRestriction(Entity center, double range) { return distanceTo(center) <= range; }

    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    public void playSound(SoundEvent sound, float volume, float pitch) { level.playSound(null, (ccs) this, sound, getSoundSource(), volume, pitch); }

    public void playSound(SoundEvent sound) { playSound(sound, 1.0f, 1.0f); }

    public void a(bby sound, float volume, float pitch) { playSound(sound, volume, pitch); }

    public void b(bby sound) {
        if (sound != null) {
            playSound(sound);
        }
    }

    /** Emits a game event at the entity. */
    public void c(enh event) { level.gameEvents.add(event + "@" + blockPosition()); }

    /** Handles an event the level broadcast for this entity. */
    public void b(byte event) {
    }

    public void onDataUpdated(EntityDataAccessor<?> accessor) {
    }

    public Deflector getDeflector(Projectile projectile) { return Deflector.NONE; }

    protected MovementEmission getBossEventType() { return MovementEmission.ALL; }

    public boolean t(ccs other) { return false; }

    /** Whether other entities collide with and push this one. */
    public boolean bN() { return isAlive(); }

    /** Whether the entity ignores pressure plates and other block triggers. */
    public boolean bm() { return false; }

    /** Whether the entity may use a portal. */
    public boolean o(boolean allowPassengers) { return true; }

    /** Whether this entity may take the passenger. */
    protected boolean s(ccs passenger) { return passengers.isEmpty(); }

    /** Whether this entity may ride another. */
    protected boolean bV() { return true; }

    protected void q(ccs passenger) { passengers.add(passenger); }

    public boolean startRiding(ccs vehicle) {
        if (!vehicle.s((ccs) this) || !bV()) {
            return false;
        }
        vehicle.q((ccs) this);
        this.vehicle = vehicle;
        return true;
    }

    public DamageSources ec() { return new DamageSources(); }

    protected void a(fhg input) {
    }

    protected void a(fhi output) {
    }

    public fhi saveWithoutId() {
        fhi output = new fhi();
        output.values.put("pos", position());
        a(output);
        return output;
    }

    public void load(fhg input) {
        Vec3 pos = (Vec3) input.values.get("pos");
        setPos(pos.x, pos.y, pos.z);
        a(input);
    }

    /** Plays the step sound. */
    protected void b(jb pos, eig state) {
    }

    /** The host's tick of the entity. */
    public void e_() {
        tickCount++;
        at = tickCount;
    }

    /** Moves by the motion, stopping at solid blocks. */
    void move() {
        // A solid block at the new feet height stops both horizontal axes at once here. The game
        // instead resolves each axis on its own against the bounding box, so an entity slides
        // along a wall and can step up by its step height.
        Vec3 dm = deltaMovement;
        double nx = x + dm.x, nz = z + dm.z, ny = y + dm.y;
        if (solidAt(nx, y + 0.01, nz)) {
            nx = x;
            nz = z;
            dm = new Vec3(0, dm.y, 0);
        }
        boolean landed = false;
        // A fall stops on the first solid block between the old height and the new one.
        int floorY = (int) Math.floor(y);
        while (dm.y <= 0 && floorY > Math.floor(ny) && !solidAt(nx, floorY, nz)) {
            floorY--;
        }
        if (dm.y <= 0 && solidAt(nx, floorY, nz)) {
            ny = floorY + 1;
            landed = true;
            dm = new Vec3(dm.x, 0, dm.z);
        } else if (dm.y > 0 && solidAt(nx, ny + type.height, nz)) {
            ny = Math.floor(ny + type.height) - type.height;
            dm = new Vec3(dm.x, 0, dm.z);
        }
        jb from = dz();
        this.x = nx;
        this.y = ny;
        this.z = nz;
        deltaMovement = dm;
        onGround = landed || solidAt(nx, ny - 0.01, nz);
        if (!from.equals(dz()) && onGround && getBossEventType() != MovementEmission.NONE) {
            b(dz(), getBlockStateOn());
        }
    }

    boolean solidAt(double px, double py, double pz) { return level.getBlockState((BlockPos) jb.a(new Vec3(px, py, pz))).s(); }
}

/** Entity under its short name. */
abstract class ccs extends Entity {
    /** Why an entity was removed. */
    enum e { KILLED, DISCARDED }

    ccs(cdb<?> type, dqk level) { super(type, level); }
}

abstract class LivingEntity extends ccs {
    final Map<cez, Double> attributes = new HashMap<>();
    final Map<cbx, Integer> effects = new HashMap<>();
    public final cet<?> bP;
    float health;
    boolean dead;
    public int bm;
    public final WalkAnimationState bq = new WalkAnimationState();
    boolean jumping;
    DamageSource lastDamageSource;
    long lastHurtTime = Long.MIN_VALUE / 2;
    cdt lastHurtByMob;
    boolean bodyTurning = true;

    LivingEntity(cdb<?> type, dqk level) {
        super(type, level);
        attributes.putAll(this.type.attributes.values);
        health = (float) getAttributeValue(cez.t);
        bP = a(new Dynamic<>(null));
    }

    protected Brain<?> makeBrain(Dynamic<?> data) { return brainProvider().makeBrain(data); }

    protected cet<?> a(Dynamic<?> data) { return (cet<?>) makeBrain(data); }

    protected Brain.Provider<?> brainProvider() { return Brain.provider(List.of(), List.of()); }

    protected cet.b<?> el() { return (cet.b<?>) brainProvider(); }

    public Brain<?> getBrain() { return bP; }

    /** Stops walking. */
    public void aa() {
    }

    public cet<?> ek() { return bP; }

    public double getAttributeValue(cez attribute) { return attributes.getOrDefault(attribute, 0.0); }

    public double i(cez attribute) { return getAttributeValue(attribute); }

    public boolean hasEffect(cbx effect) { return effects.containsKey(effect); }

    /** Ticks left of the effect, or null. */
    public Integer e(cbx effect) { return effects.get(effect); }

    public float getHealth() { return health; }

    /**
     * This stub stores any value and marks the entity dead at zero or below. The game clamps
     * health to between zero and the maximum health, and sets the dead flag only when the entity
     * dies.
     */
    public void x(float health) {
        this.health = health;
        if (health <= 0) {
            dead = true;
        }
    }

    public boolean eO() { return dead || health <= 0; }

    @Override
    public boolean isAlive() { return super.isAlive() && !eO(); }

    /** Jump power added by the jump boost effect: 0.1 for its first level, the only one the stand-in holds. */
    public float getJumpBoostPower() { return hasEffect(MobEffects.JUMP_BOOST) ? 0.1f : 0.0f; }

    public float fq() { return getJumpBoostPower(); }

    /** Whether the entity is awake and may act. */
    public boolean g_() { return isAlive(); }

    /** Launches the entity with the motion. */
    public void setJumping(Vec3 motion) { setDeltaMovement(motion); }

    public void t(boolean turning) { bodyTurning = turning; }

    public DamageSource getLastDamageSource() { return lastDamageSource; }

    public boolean hasLineOfSight(Entity other) {
        if (other.level != level || distanceTo(other) > 128) {
            return false;
        }
        return level.clear(getEyePosition(), other.getEyePosition());
    }

    /** Whether this entity may attack the target. */
    public boolean c(cdt target) { return target != this && target.isAlive(); }

    /** Whether the viewer looks at this entity at any of the heights. */
    public boolean a(cdt viewer, double tolerance, boolean scaleByDistance, boolean visual, double... heights) {
        Vec3 view = viewer.getViewVector().normalize();
        for (double h : heights) {
            Vec3 to = new Vec3(x - viewer.getX(), h - viewer.dI(), z - viewer.getZ());
            double length = to.length();
            Vec3 dir = to.normalize();
            double dot = view.x * dir.x + view.y * dir.y + view.z * dir.z;
            boolean sees = !visual || level.clear(viewer.getEyePosition(), new Vec3(x, h, z));
            if (dot > 1.0 - tolerance / (scaleByDistance ? length : 1.0) && sees) {
                return true;
            }
        }
        return false;
    }

    /**
     * In this stub only a removed entity counts as invulnerable. The game also protects an entity
     * whose invulnerable flag is set.
     */
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) { return isRemoved() && !source.is(bcp.d); }

    public boolean a(aws level, cbg source) { return isInvulnerableTo((ServerLevel) level, source); }

    /** Takes damage on the server. */
    public boolean a(aws level, cbg source, float amount) {
        // This stub has no hurt cooldown, so every call lands its full amount. In the game, a
        // living entity hit moments before takes only the part of a new hit that exceeds the last
        // one.
        if (a(level, source) || eO()) {
            return false;
        }
        lastDamageSource = source;
        lastHurtTime = level.getGameTime();
        f(source);
        x(health - amount);
        h(source);
        if (eO()) {
            a(source);
        }
        return true;
    }

    /** Remembers the attacker. */
    public void f(cbg source) {
        if (source.c() instanceof cdt attacker) {
            lastHurtByMob = attacker;
        }
    }

    /** The player responsible for the damage, if any. */
    public cyh g(cbg source) { return source.c() instanceof cyh player ? player : null; }

    /** Plays the hurt sound. */
    public void h(cbg source) { b(e(source)); }

    /** Dies. */
    public void a(cbg source) {
        if (!dead) {
            dead = true;
            health = 0;
            b(f_());
        }
    }

    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        int damage = (int) Math.ceil((fallDistance - 3.0) * multiplier);
        return damage > 0 && level instanceof aws server && a(server, (cbg) source, damage);
    }

    protected SoundEvent getAmbientSound() { return p(); }

    protected bby p() { return null; }

    protected SoundEvent getHurtSound(DamageSource source) { return e((cbg) source); }

    protected bby e(cbg source) { return bbz.HURT; }

    protected bby f_() { return bbz.DEATH; }

    public void playAmbientSound() {
        SoundEvent sound = getAmbientSound();
        if (sound != null) {
            playSound(sound);
        }
    }

    /** Plays the attack sound. */
    public void gB() {
    }

    /** Counts the death animation, then removes the entity. */
    protected void ev() {
        if (++bm >= 20 && !level.D_()) {
            a(ccs.e.KILLED);
        }
    }

    /** Updates the walk animation from the distance moved. */
    protected void A(float moved) { bq.a(moved, 0.4f, 1.0f); }

    @Override
    public void e_() {
        super.e_();
        if (eO()) {
            ev();
        }
        if (!isRemoved()) {
            g();
        }
    }

    public void g() { aiStep(); }

    public void aiStep() {
        if (!level.D_() && !eO()) {
            serverAiStep((ServerLevel) level);
        }
        if (jumping && onGround) {
            // Here the jump speed is the jump strength attribute alone. The game adds the jump
            // boost power, scales the result by the block's jump factor and waits a short delay
            // between jumps.
            setDeltaMovement(new Vec3(deltaMovement.x, getAttributeValue(cez.p), deltaMovement.z));
        } else if (jumping && isInWater()) {
            setDeltaMovement(deltaMovement.add(0, 0.04, 0));
        }
        double startX = x, startZ = z;
        boolean wasOnGround = onGround;
        setDeltaMovement(deltaMovement.add(0, isInWater() ? -0.02 : -0.08, 0));
        move();
        if (!onGround && deltaMovement.y < 0) {
            fallDistance -= deltaMovement.y;
        }
        if (onGround && !wasOnGround && fallDistance > 0) {
            causeFallDamage(fallDistance, 1.0f, ec().fall());
        }
        if (onGround || isInWater()) {
            fallDistance = 0;
        }
        // Every block here has the default slipperiness of 0.6, so ground friction is 0.6 × 0.91 =
        // 0.546, where the game reads the block below, such as ice. With friction discarded, the
        // game also keeps the whole horizontal speed and skips the 0.98 vertical drag, while this
        // stub still applies 0.91 and 0.98.
        double friction = isInWater() ? 0.8 : onGround && !discardFriction ? 0.546 : 0.91;
        setDeltaMovement(new Vec3(deltaMovement.x * friction, deltaMovement.y * 0.98, deltaMovement.z * friction));
        A((float) Math.sqrt((x - startX) * (x - startX) + (z - startZ) * (z - startZ)));
    }

    protected void serverAiStep(ServerLevel level) {
    }
}

/** Living entity under its short name. */
abstract class cdt extends LivingEntity {
    /** Whether a player may be seen by mobs. */
    public static final Predicate<cdt> be = cdt::isAlive;

    cdt(cdb<?> type, dqk level) { super(type, level); }
}

abstract class Mob extends cdt {
    final Map<ffi, Float> pathfindingMalus = new EnumMap<>(ffi.class);
    public int xpReward;
    public int cd;
    public cjs ce;
    public cjt cf;
    public cjr cg;
    final cjo jumpControl;
    final cne navigation;
    int ambientSoundTime;

    Mob(cdb<?> type, dqk level) {
        super(type, level);
        ce = new cjs(this);
        cf = new cjt(this);
        cg = new cjr(this);
        jumpControl = O();
        navigation = b(level);
        if (!level.D_()) {
            registerGoals();
        }
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        AttributeSupplier.Builder builder = new AttributeSupplier.Builder();
        builder.a(cez.t, 20.0).a(cez.w, 0.7).a(cez.n, 16.0).a(cez.p, 0.42).a(cez.C, 0.6);
        return builder;
    }

    protected void registerGoals() {
    }

    protected cjo O() { return new cjo(this); }

    public cjo R() { return jumpControl; }

    protected cne b(dqk level) { return new cnd(this, level); }

    public cne S() { return navigation; }

    public void setPathfindingMalus(ffi type, float malus) { pathfindingMalus.put(type, malus); }

    public void a(ffi type, float malus) { setPathfindingMalus(type, malus); }

    public float a(ffi type) { return pathfindingMalus.getOrDefault(type, type == ffi.BLOCKED ? -1.0f : 0.0f); }

    public boolean canTargetType(EntityType<?> type) { return true; }

    @Override
    public boolean c(cdt target) { return super.c(target) && canTargetType(target.getType()); }

    public int getHeadRotSpeed() { return 10; }

    public int getMaxHeadYRot() { return 40; }

    /** The ATTACK_TARGET the brain holds. */
    public cdt U() { return getBrain().getMemory(cmw.p).orElse(null); }

    public LivingEntity getTargetEntity() { return U(); }

    public cdt e() { return U(); }

    public LivingEntity getTarget() { return e(); }

    public boolean isWithinMeleeAttackRange(LivingEntity target) { return distanceTo(target) <= type.width / 2 + target.type.width / 2 + 1.0; }

    /** How much the mob likes to walk to the position. */
    public float a(jb pos, dqn level) { return 0.0f; }

    /** Hits the target with the attack damage. */
    public boolean c(aws level, ccs target) {
        return target instanceof cdt living && living.a(level, new cbg("mob_attack", this), (float) getAttributeValue(cez.c));
    }

    /** Sends the brain to the host's debug view. */
    protected void ag() { aib.a(this); }

    /** Hands the WALK_TARGET to the navigation and forgets it once reached. */
    void followWalkTarget() {
        // In the game a brain behavior turns the walk target into navigation. Here the mob does it
        // itself on each server tick and erases the memory once it is close enough.
        getBrain().getMemory(cmw.n).ifPresent(target -> {
            jb pos = target.target.currentBlockPosition();
            if (pos.j(dz()) < Math.max(1, target.closeEnough * target.closeEnough)) {
                getBrain().eraseMemory(cmw.n);
                navigation.n();
                setDeltaMovement(new Vec3(0, deltaMovement.y, 0));
            } else {
                navigation.moveTo(pos, target.speed);
            }
        });
    }

    protected void a(aws level) {
    }

    @Override
    protected void serverAiStep(ServerLevel level) {
        if (++ambientSoundTime > 0 && random.nextInt(1000) < ambientSoundTime) {
            ambientSoundTime = -80;
            playAmbientSound();
        }
        a((aws) level);
        ag();
        followWalkTarget();
        navigation.d();
        cf.a();
        ce.a();
        jumpControl.tick();
        cg.b();
    }
}

/** Mob under its short name. */
abstract class cdv extends Mob {
    cdv(cdb<?> type, dqk level) { super(type, level); }
}

/** Monster under its short name. */
abstract class cvj extends cdv {
    cvj(cdb<?> type, dqk level) { super(type, level); }

    public static cey.a gN() { return createMobAttributes().a(cez.c, 2.0); }

    @Override
    public SoundSource getSoundSource() { return SoundSource.HOSTILE; }
}

abstract class Monster extends cvj {
    Monster(cdb<?> type, dqk level) { super(type, level); }
}

/** The shooting, jumping mob's host type, under its short name. */
abstract class cwf extends Monster {
    cwf(cdb<?> type, dqk level) { super(type, level); }

    @Override
    @SuppressWarnings("unchecked")
    public cet<cwf> ek() { return (cet<cwf>) super.ek(); }

    public abstract double getShootOffsetY();

    public double gJ() { return getShootOffsetY(); }

    public abstract boolean isNearTarget(Vec3 pos);

    public boolean o(fmy pos) { return isNearTarget(Vec3.of(pos)); }

    protected abstract SoundEvent getBreezeSound();
}

/** Mob for brains set up by the caller. */
class ceb extends cdv {
    ceb(cdb<?> type, dqk level) { super(type, level); }

    @Override
    protected cet.b<?> el() { return cet.a(List.of(cmw.b, cmw.f, cmw.n, cmw.o, cmw.p, cmw.r, cmw.s, cmw.u, cmw.x, cmw.D, cmw.T, cmw.U), List.of(coe.c)); }

    @Override
    protected Brain.Provider<?> brainProvider() { return el(); }

    @Override
    @SuppressWarnings("unchecked")
    protected void a(aws level) { ((cet<ceb>) ek()).a(level, this); }
}

/** Villager: a profession, an inventory and a brain set up by the caller. */
class cxt extends ceb {
    record Data(cxw profession) {
        public cxw b() { return profession; }
    }

    Data data = new Data(cxw.g);
    final caw inventory = new caw(8);

    cxt(cdb<?> type, dqk level) { super(type, level); }

    public Data gR() { return data; }

    /** Whether the inventory holds seeds to plant. */
    public boolean hc() {
        for (int i = 0; i < inventory.b(); i++) {
            if (!inventory.a(i).f() && inventory.a(i).a(bcx.cb)) {
                return true;
            }
        }
        return false;
    }

    public caw n() { return inventory; }
}

/** Villager profession. */
class cxw {
    public static final cxw g = new cxw("farmer");
    final String name;

    cxw(String name) { this.name = name; }

    public boolean a(cxw other) { return this == other; }
}

/** Player. */
class cyh extends cdt {
    cyh(dqk level) { super(EntityType.PLAYER, level); }
}

class Projectile extends ccs {
    Entity owner;

    Projectile(cdb<?> type, dqk level) { super(type, level); }

    public void setOwner(Entity owner) { this.owner = owner; }

    public Entity getOwner() { return owner; }

    /** Flies straight; a hit entity deflects it or takes its damage. */
    @Override
    public void e_() {
        super.e_();
        setPos(x + deltaMovement.x, y + deltaMovement.y, z + deltaMovement.z);
        if (tickCount > 100 || solidAt(x, y, z)) {
            a(ccs.e.DISCARDED);
            return;
        }
        for (ccs e : level.entities()) {
            if (e != owner && e != this && e instanceof cdt living && living.isAlive() && living.getBoundingBox().d(getBoundingBox())) {
                Deflector deflector = living.getDeflector(this);
                if (deflector != Deflector.NONE) {
                    deflector.deflect(this, living, random);
                } else {
                    if (level instanceof aws server) {
                        living.a(server, new cbg("projectile", owner), 1.0f);
                    }
                    a(ccs.e.DISCARDED);
                }
                return;
            }
        }
    }
}

/** Projectile under its short name. */
class czc extends Projectile {
    czc(cdb<?> type, dqk level) { super(type, level); }

    /** Shoots the projectile along the direction with the speed and spread, and adds it to the level. */
    public static <T extends czc> T a(T projectile, aws level, dgj stack, double dx, double dy, double dz, float speed, float spread) {
        Vec3 dir = new Vec3(dx, dy, dz).normalize();
        RandomSource random = level.getRandom();
        double s = 0.0075 * spread;
        projectile.setDeltaMovement(dir.add(random.random.nextGaussian() * s, random.random.nextGaussian() * s, random.random.nextGaussian() * s).scale(speed));
        level.addFreshEntity(projectile);
        return projectile;
    }
}

/** Wind charge fired by the shooting mob from its shoot height. */
class czu extends czc {
    czu(cwf owner, aws level) {
        super(EntityType.WIND_CHARGE, level);
        setOwner(owner);
        setPos(owner.getX(), owner.gJ(), owner.getZ());
    }
}
