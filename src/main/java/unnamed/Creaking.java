/*
 * An entity whose behavior turns on four synced values in az: ACTIVE, TRACKING, ACTIVATED and
 * HOME_POS. When ai().D_() is false, each e_() recomputes ACTIVE from updateTracking; while ACTIVE
 * is false, the look, move and body controls and both navigations skip their updates, and i/o
 * movement calls are dropped. A home position diverts damage to the efr block entity at home,
 * blocks riding and passengers, confines paths, and replaces normal death handling with
 * dropRemains once ACTIVATED is set. CreakingAi builds the brain and picks its activities after
 * each brain tick. When D_() is true, timers and bm drive the animation states and eye flicker.
 */
package unnamed;

import com.mojang.serialization.Dynamic;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

public class Creaking
extends cvj {
    /**
     * Registered through amd.a and given their defaults in a(amd.a builder). ACTIVE starts true.
     */
    private static final alz<Boolean> ACTIVE = amd.a(Creaking.class, amb.k);
    private static final alz<Boolean> TRACKING = amd.a(Creaking.class, amb.k);
    private static final alz<Boolean> ACTIVATED = amd.a(Creaking.class, amb.k);
    private static final alz<Optional<jb>> HOME_POS = amd.a(Creaking.class, amb.p);
    private static final int ROAR_DURATION = 15;
    private static final int ROAR_TICK_STEP = 1;
    private static final float MAX_FALL_SHAKE = 3.0f;
    private static final float MAX_FOLLOW_RANGE = 32.0f;
    private static final float TRACK_RANGE_SQ = 144.0f;
    public static final int ACTIVATION_TICKS = 40;
    private static final float FALL_SOUND_PITCH = 0.4f;
    public static final float PARTICLE_SPEED_SCALE = 0.3f;
    public static final int EYES_LIT_COLOR = 0xFC7812;
    public static final int EYES_UNLIT_COLOR = 0x5F5F5F;
    public static final int PARTICLE_COUNT = 8;
    public static final int DEATH_TICKS = 45;
    private static final int ATTACK_DURATION = 4;
    /**
     * Set to 15 by c() and by event 4, and counted down in e_(). roarAnimationState runs while it
     * is above zero.
     */
    private int roarTimer;
    public final cci roarAnimationState = new cci();
    public final cci attackAnimationState = new cci();
    public final cci activationAnimationState = new cci();
    /**
     * Set to 8 on a handled hit and by event 66. While it is above zero, the damage method ignores
     * further hits, and attackAnimationState runs.
     */
    private int attackTimer;
    /**
     * Flipped by updateEyes, with nextEyeToggleTick holding the bm value after which the next flip
     * happens.
     */
    private boolean eyesLit;
    private int nextEyeToggleTick;
    /**
     * Counts consecutive isPlayerNearby calls in which a player overlapped the box. It resets to 0
     * as soon as none does.
     */
    private int nearPlayerTicks;

    /**
     * Swaps in the control subclasses that skip their updates while inactive.
     */
    public Creaking(cdb<? extends Creaking> type, dqk level) {
        super(type, level);
        this.ce = new CreakingLookControl(this);
        this.cf = new CreakingMoveControl(this);
        this.cg = new CreakingBodyControl(this);
        cnd navigation = (cnd)this.S();
        navigation.a(true);
        this.cd = 0;
    }


    /**
     * Also called when home_pos is loaded, so a reloaded entity gets the same five ffi values
     * again: 8.0 for DAMAGE_OTHER, POWDER_SNOW and LAVA, and 0.0 for both fire types.
     */
    public void activateAt(jb pos) {
        this.setHomePos(pos);
        this.a(ffi.DAMAGE_OTHER, 8.0f);
        this.a(ffi.POWDER_SNOW, 8.0f);
        this.a(ffi.LAVA, 8.0f);
        this.a(ffi.DAMAGE_FIRE, 0.0f);
        this.a(ffi.DANGER_FIRE, 0.0f);
    }


    public boolean hasHomePos() {
        return this.getHomePos() != null;
    }


    @Override
    protected cjo O() {
        return new CreakingNavigation(this);
    }


    @Override
    protected cet.b<Creaking> el() {
        return CreakingAi.brainProvider();
    }


    @Override
    protected cet<?> a(Dynamic<?> dynamic) {
        return CreakingAi.makeBrain(this, this.el().a(dynamic));
    }


    /**
     * A new entity counts as active and untracked until e_() runs updateTracking.
     */
    @Override
    protected void a(amd.a builder) {
        super.a(builder);
        builder.a(ACTIVE, true);
        builder.a(TRACKING, false);
        builder.a(ACTIVATED, false);
        builder.a(HOME_POS, Optional.empty());
    }

    public static cey.a createAttributes() {
        return cvj.gN().a(cez.t, 1.0).a(cez.w, 0.4f).a(cez.c, 3.0).a(cez.n, MAX_FOLLOW_RANGE).a(cez.C, 1.0625);
    }


    public boolean isActive() {
        return this.az.a(ACTIVE);
    }

    /**
     * Non-cdt targets return false without roaring. Otherwise the roar timer is set locally and
     * byte 4 is sent, which b(byte) turns into the same timer plus gB().
     */
    @Override
    public boolean c(aws level, ccs target) {
        if (!(target instanceof cdt)) {
            return false;
        }
        this.roarTimer = ROAR_DURATION;
        this.ai().a(this, (byte)4);
        return super.c(level, target);
    }

    /**
     * With no home, or for a source matching bcp.d, damage follows super. Otherwise amount is not
     * used on this path.
     */
    @Override
    public boolean a(aws level, cbg damageSource, float amount) {
        jb homePos = this.getHomePos();
        if (homePos == null || damageSource.a(bcp.d)) {
            return super.a(level, damageSource, amount);
        }
        // Returns false during the 8-tick attackTimer window, so repeated hits within it are
        // dropped.
        if (this.a(level, damageSource) || this.attackTimer > 0 || this.eO()) {
            return false;
        }
        cyh player = this.findAttackTarget(damageSource);
        ccs attacker = damageSource.c();
        // The hit is refused unless the attacker is a cdt or czc, or findAttackTarget returned a
        // player.
        if (!(attacker instanceof cdt) && !(attacker instanceof czc) && player == null) {
            return false;
        }
        this.attackTimer = 8;
        this.ai().a(this, (byte)66);
        this.c(enh.u);
        // The block entity at home must be an efr and b(this) must accept this entity. c() on it
        // runs only when a player was found, while h(damageSource) runs for any accepted hit.
        if (this.ai().c_(homePos) instanceof efr blockEntity && blockEntity.b(this)) {
            if (player != null) {
                blockEntity.c();
            }
            this.h(damageSource);
        }
        return true;
    }

    public cyh findAttackTarget(cbg damageSource) {
        this.f(damageSource);
        return this.g(damageSource);
    }

    @Override
    public boolean bN() {
        return super.bN() && this.isActive();
    }

    @Override
    public void i(double x, double y, double z) {
        if (!this.isActive()) {
            return;
        }
        super.i(x, y, z);
    }

    @Override
    public cet<Creaking> ek() {
        return (cet<Creaking>)super.ek();
    }

    /**
     * The brain ticks before updateActivity, so the activity chosen here takes effect from the
     * next tick.
     */
    @Override
    protected void a(aws level) {
        bwy profiler = bwx.a();
        profiler.a("creakingBrain");
        this.ek().a((aws)this.ai(), this);
        profiler.c();
        CreakingAi.updateActivity(this);
    }

    /**
     * The timers count down on both sides.
     */
    @Override
    public void e_() {
        if (this.attackTimer > 0) {
            --this.attackTimer;
        }
        if (this.roarTimer > 0) {
            --this.roarTimer;
        }
        // ACTIVE is written on every call, but the sound, c(enh.u) and the aa() on deactivation
        // happen only when the value changes.
        if (!this.ai().D_()) {
            boolean wasActive = this.az.a(ACTIVE);
            boolean active = this.updateTracking();
            if (active != wasActive) {
                this.c(enh.u);
                if (active) {
                    this.b(bbz.gY);
                } else {
                    this.aa();
                    this.b(bbz.gX);
                }
            }
            this.az.a(ACTIVE, active);
        }
        super.e_();
    }

    /**
     * When a home is set but the efr at home is missing or its b(this) rejects this entity,
     * x(0.0f) is called every tick.
     */
    @Override
    public void g() {
        if (!this.ai().D_()) {
            jb homePos = this.getHomePos();
            if (homePos != null) {
                boolean bound = this.ai().c_(homePos) instanceof efr blockEntity && blockEntity.b(this);
                if (!bound) {
                    this.x(0.0f);
                }
            }
        }

        super.g();
        if (this.ai().D_()) {
            this.updateAnimationStates();
            this.updateEyes();
        }
    }

    /**
     * With a home and ACTIVATED set, bm is advanced here instead of by super. For example, from 0
     * it exceeds 45 on the 46th call, and dropRemains runs then unless dW() is true; the D_() side
     * only counts.
     */
    @Override
    protected void ev() {
        if (this.hasHomePos() && this.isActivated()) {
            ++this.bm;
            if (this.ai().D_()) {
                return;
            }
            if (this.bm > DEATH_TICKS && !this.dW()) {
                this.dropRemains();
            }
        } else {
            super.ev();
        }
    }



    /**
     * shake is amount times 25, capped at 3: an amount of 0.1 gives 2.5, while 0.2 would give 5
     * and is cut to 3.
     */
    @Override
    protected void A(float amount) {
        float shake = Math.min(amount * 25.0f, MAX_FALL_SHAKE);
        this.bq.a(shake, 0.4f, 1.0f);
    }

    private void updateAnimationStates() {
        this.roarAnimationState.a(this.roarTimer > 0, this.at);
        this.attackAnimationState.a(this.attackTimer > 0, this.at);
        this.activationAnimationState.a(this.isActivated(), this.at);
    }


    /**
     * Particles appear only when ai() is an aws: 100 of one block state and 10 of another, at the
     * box center, with spreads of 0.3 times box.b(), box.c() and box.d(). The sound and the
     * DISCARDED removal happen on either side.
     */
    public void dropRemains() {
        if (this.ai() instanceof aws serverLevel) {
            fmt box = this.cX();
            fmy center = box.f();
            double spreadX = box.b() * 0.3;
            double spreadY = box.c() * 0.3;
            double spreadZ = box.d() * 0.3;
            serverLevel.a(new lw(mf.bj, dtr.u.m()), center.g, center.h, center.i, 100, spreadX, spreadY, spreadZ, 0.0);
            serverLevel.a(new lw(mf.bj, dtr.cQ.m().b(dvn.c, eja.AWAKE)), center.g, center.h, center.i, 10, spreadX, spreadY, spreadZ, 0.0);
        }
        this.b(this.f_());
        this.a(ccs.e.DISCARDED);
    }

    public void onKilledBy(cbg damageSource) {
        this.findAttackTarget(damageSource);
        this.a(damageSource);
        this.b(bbz.hb);
    }

    /**
     * Handles the bytes 66 and 4 sent by the damage method and by c(), setting the same timers
     * there.
     */
    @Override
    public void b(byte event) {
        if (event == 66) {
            this.attackTimer = 8;
            this.h(this.ec().p());
        } else if (event == 4) {
            this.roarTimer = ROAR_DURATION;
            this.gB();
        } else {
            super.b(event);
        }
    }

    /**
     * A home position makes s(), bV() and o() false, and q() throws. Riding and passengers are
     * refused rather than handled.
     */
    @Override
    public boolean bm() {
        return this.hasHomePos() || super.bm();
    }

    @Override
    protected boolean s(ccs passenger) {
        return !this.hasHomePos() && super.s(passenger);
    }

    @Override
    protected boolean bV() {
        return !this.hasHomePos() && super.bV();
    }

    @Override
    protected void q(ccs passenger) {
        if (this.hasHomePos()) {
            throw new IllegalStateException("Should never addPassenger without checking couldAcceptPassenger()");
        }
    }

    @Override
    public boolean o(boolean value) {
        return !this.hasHomePos() && super.o(value);
    }

    @Override
    protected cne b(dqk level) {
        return new CreakingGroundNavigation(this, level);
    }

    /**
     * Only the first overlapping player counts in each call. Overlaps on calls one to four give
     * false, and the fifth consecutive call gives true.
     */
    public boolean isPlayerNearby() {
        List<cyh> players = this.bP.c(cmw.j).orElse(List.of());
        if (players.isEmpty()) {
            this.nearPlayerTicks = 0;
            return false;
        }
        fmt box = this.cX();
        for (cyh player : players) {
            if (!box.d(player.bK())) continue;
            ++this.nearPlayerTicks;
            return this.nearPlayerTicks > 4;
        }
        this.nearPlayerTicks = 0;
        return false;
    }

    @Override
    protected void a(fhg input) {
        super.a(input);
        // activateAt runs only when home_pos is present, so the ffi values are set only for
        // entities that had a home.
        input.a("home_pos", jb.a_4).ifPresent(this::activateAt);
    }

    @Override
    protected void a(fhi output) {
        super.a(output);
        output.b("home_pos", jb.a_4, this.getHomePos());
    }

    public void setHomePos(jb pos) {
        this.az.a(HOME_POS, Optional.of(pos));
    }

    @Nullable
    public jb getHomePos() {
        return this.az.a(HOME_POS).orElse(null);
    }

    public void setActivated() {
        this.az.a(ACTIVATED, true);
    }

    public boolean isActivated() {
        return this.az.a(ACTIVATED);
    }

    public boolean areEyesLit() {
        return this.eyesLit;
    }

    /**
     * The next flip is set from ee().a: between 2 and 8 while lit, and between bm/4 and bm/2 while
     * unlit. At bm 40, for example, the unlit bounds are 10 and 20, so dark spells grow longer as
     * bm rises.
     */
    public void updateEyes() {
        if (this.bm > this.nextEyeToggleTick) {
            this.nextEyeToggleTick = this.bm + this.ee().a(this.eyesLit ? 2 : this.bm / 4, this.eyesLit ? 8 : this.bm / 2);
            this.eyesLit = !this.eyesLit;
        }
    }



    @Override
    public void gB() {
        this.b(bbz.gU);
    }

    /**
     * Returns no sound while tracking.
     */
    @Override
    protected bby p() {
        if (this.isTracking()) {
            return null;
        }
        return bbz.gR;
    }

    @Override
    protected bby e(cbg damageSource) {
        return this.hasHomePos() ? bbz.ha : super.e(damageSource);
    }

    @Override
    protected bby f_() {
        return bbz.gV;
    }

    @Override
    protected void b(jb pos, eig state) {
        this.a(bbz.gW, 0.15f, 1.0f);
    }


    @Override
    @Nullable
    public cdt e() {
        return this.U();
    }

    @Override
    protected void ag() {
        super.ag();
        aib.a(this);
    }

    @Override
    public void o(double x, double y, double z) {
        if (!this.isActive()) {
            return;
        }
        super.o(x, y, z);
    }

    /**
     * Returns the new ACTIVE value. An empty cmw.j list stops tracking and reports active.
     */
    public boolean updateTracking() {
        List<cyh> players = this.bP.c(cmw.j).orElse(List.of());
        boolean tracking = this.isTracking();
        if (players.isEmpty()) {
            if (tracking) {
                this.stopTracking();
            }
            return true;
        }
        boolean foundTarget = false;
        for (cyh player : players) {
            // Players that fail c() or satisfy t() are skipped without counting as a found target.
            if (!this.c(player) || this.t(player)) continue;
            foundTarget = true;
            // The && binds tighter, so the player is skipped if it fails this.a(...), or if
            // tracking is on and cdt.be rejects it.
            if (tracking && !cdt.be.test(player) || !this.a(player, 0.5, false, true, this.dI(), this.dG() + 0.5 * this.et(), (this.dI() + this.dG()) / 2.0)) continue;
            // A player passing the check freezes an entity that is already tracking. An untracked
            // entity starts tracking only if that player is less than 12 away (144 squared); 10
            // away (100) starts tracking and returns false.
            if (tracking) {
                return false;
            }
            if (player.g(this) >= TRACK_RANGE_SQ) continue;
            this.startTrackingPlayer(player);
            return false;
        }
        // Tracking stops only when no player counted as a target. A target that fails the
        // visibility check keeps tracking on while the entity stays active.
        if (!foundTarget && tracking) {
            this.stopTracking();
        }
        return true;
    }

    /**
     * Stores the player under cmw.p, which the dab.k activity in CreakingAi requires present.
     */
    public void startTrackingPlayer(cyh player) {
        this.ek().a(cmw.p, player);
        this.c(enh.u);
        this.b(bbz.gS);
        this.setTracking(true);
    }

    public void stopTracking() {
        this.ek().b(cmw.p);
        this.c(enh.u);
        this.b(bbz.gT);
        this.setTracking(false);
    }

    public void setTracking(boolean tracking) {
        this.az.a(TRACKING, tracking);
    }

    public boolean isTracking() {
        return this.az.a(TRACKING);
    }

    @Override
    public float a(jb pos, dqn level) {
        return 0.0f;
    }

    class CreakingLookControl
    extends cjs {
        public CreakingLookControl(Creaking creaking) {
            super(creaking);
        }

        @Override
        public void a() {
            if (Creaking.this.isActive()) {
                super.a();
            }
        }
    }

    class CreakingMoveControl
    extends cjt {
        public CreakingMoveControl(Creaking creaking) {
            super(creaking);
        }

        @Override
        public void a() {
            if (Creaking.this.isActive()) {
                super.a();
            }
        }
    }

    class CreakingBodyControl
    extends cjr {
        public CreakingBodyControl(Creaking creaking) {
            super(creaking);
        }

        /**
         * When inactive, t(false) is called instead of the body update.
         */
        @Override
        public void b() {
            if (Creaking.this.isActive()) {
                super.b();
            } else {
                Creaking.this.t(false);
            }
        }
    }

    class CreakingNavigation
    extends cjo {
        public CreakingNavigation(Creaking creaking) {
            super(creaking);
        }

        @Override
        public void a() {
            if (Creaking.this.isActive()) {
                super.a();
            }
        }
    }

    /**
     * Applies only when a home exists; other entities fall through to super.
     */
    class CreakingNodeEvaluator
    extends ffn {
        private static final int MAX_HOME_DISTANCE_SQ = 1024;

        @Override
        public ffi a(ffk context, int x, int y, int z) {
            jb homePos = Creaking.this.getHomePos();
            if (homePos == null) {
                return super.a(context, x, y, z);
            }
            // 1024 is 32 squared. A node 1100 from home is BLOCKED when context.b() is 900 from
            // home, but allowed when context.b() is 1200, since it then moves closer.
            double distanceSq = homePos.j(new kg(x, y, z));
            // Block nodes far from home unless they bring the creaking closer to it
            if (distanceSq > MAX_HOME_DISTANCE_SQ && distanceSq >= homePos.j(context.b())) {
                return ffi.BLOCKED;
            }
            return super.a(context, x, y, z);
        }
    }

    class CreakingGroundNavigation
    extends cnd {
        CreakingGroundNavigation(Creaking creaking, dqk level) {
            super(creaking, level);
        }

        @Override
        public void d() {
            if (Creaking.this.isActive()) {
                super.d();
            }
        }

        /**
         * Each call installs a new CreakingNodeEvaluator in o, so getHomePos is read fresh on
         * every path search.
         */
        @Override
        protected ffh a(int maxNodes) {
            this.o = new CreakingNodeEvaluator();
            this.o.a(true);
            return new ffh(this.o, maxNodes);
        }
    }
}
