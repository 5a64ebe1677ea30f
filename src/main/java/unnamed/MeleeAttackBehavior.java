/*
 * Moves a mob toward the position held in cmw.x and swings there. start stores that position,
 * gives 100 away-updates and a swing count of 3 plus level.z_2.a(4), and writes a cmz into cmw.n.
 * update either spends the away budget, waits out a 5-update gap, or swings when the block at
 * mob.dz() is bco.R. canContinue ends the run when the away budget is used up while the mob is not
 * near, or when the swing count reaches zero while it is near.
 */
package unnamed;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;

import javax.annotation.Nullable;

public class MeleeAttackBehavior extends cfk {
    private static final int AWAY_TICKS = 100;
    private static final int MIN_SWINGS = 3;
    private static final int MAX_SWINGS = 6;
    private static final int SWING_TICKS = 5;
    private final float speed;
    @Nullable private jb target;
    /**
     * Counts down only on updates where isNearTarget is false. At 0 or below while away,
     * isOutOfRange ends the run.
     */
    private int awayTicksLeft;
    /**
     * Swings left before isInRange ends the run.
     */
    private int swingsLeft;
    private int swingCooldown;

    public MeleeAttackBehavior(float speedModifier) {
        super(ImmutableMap.of(cmw.x, cmx.VALUE_PRESENT, cmw.n, cmx.VALUE_ABSENT));
        this.speed = speedModifier;
    }

    protected boolean canStart(aws level, cdv mob) {
        return mob.g_() && this.canUse(level, mob);
    }

    protected void start(aws level, cdv mob, long time) {
        // super.d runs before the fields are set. If cmw.x has no value, target keeps its null
        // initial or post-stop value, and canContinue returns false.
        super.d(level, mob, time);
        this.findTarget(mob).ifPresent((pos) -> {
            this.target = pos;
            this.awayTicksLeft = AWAY_TICKS;
            this.swingsLeft = MIN_SWINGS + level.z_2.a(4);
            this.swingCooldown = 0;
            this.setWalkTarget(mob, pos);
        });
    }

    protected void stop(aws level, cdv mob, long time) {
        super.b(level, mob, time);
        this.target = null;
        this.awayTicksLeft = 0;
        this.swingsLeft = 0;
        this.swingCooldown = 0;
    }

    protected boolean canContinue(aws level, cdv mob, long time) {
        // Continues while target is set, its block is still bco.R, and neither end condition
        // holds. With swingsLeft 4 and the mob kept on the target, swings land on updates 1, 7,
        // 13 and 19, and the run ends after the last one.
        return mob.g_() && this.target != null && this.isTargetAt(level, this.target)
                && !this.isOutOfRange(level, mob) && !this.isInRange(level, mob);
    }

    @Override
    protected boolean a(long time) {
        return false;
    }

    protected void update(aws level, cdv mob, long time) {
        if (!this.isNearTarget(level, mob)) {
            --this.awayTicksLeft;
        } else if (this.swingCooldown > 0) {
            // Drains one per update, giving five idle updates after each swing.
            --this.swingCooldown;
        } else {
            // isNearTarget also accepts the target at mob.dz().e(), but a swing needs it at
            // mob.dz() itself. When only the former holds, nothing changes in this update, not
            // even awayTicksLeft.
            if (this.isAdjacent(level, mob)) {
                mob.R().a();
                --this.swingsLeft;
                this.swingCooldown = SWING_TICKS;
            }
        }
    }

    private void setWalkTarget(cdv mob, jb pos) {
        mob.ek().a(cmw.n, new cmz(pos, this.speed, 0));
    }

    private boolean canUse(aws level, cdv mob) {
        // Start is allowed when the mob already stands on or over a bco.R block, even if cmw.x is
        // empty.
        return this.isNearTarget(level, mob) || this.findTarget(mob).isPresent();
    }

    private boolean isNearTarget(aws level, cdv mob) {
        jb pos = mob.dz();
        jb below = pos.e();
        return this.isTargetAt(level, pos) || this.isTargetAt(level, below);
    }

    private boolean isAdjacent(aws level, cdv mob) {
        return this.isTargetAt(level, mob.dz());
    }

    private boolean isTargetAt(aws level, jb pos) {
        return level.a_(pos).a(bco.R);
    }

    private Optional<jb> findTarget(cdv mob) {
        return mob.ek().c(cmw.x);
    }

    private boolean isOutOfRange(aws level, cdv mob) {
        return !this.isNearTarget(level, mob) && this.awayTicksLeft <= 0;
    }

    private boolean isInRange(aws level, cdv mob) {
        return this.isNearTarget(level, mob) && this.swingsLeft <= 0;
    }

    // Hooks called by cfk, forwarded to the cdv versions above
    @Override
    protected boolean a(final aws level, final cdt entity) {
        return canStart(level, (cdv) entity);
    }

    @Override
    protected boolean a(final aws level, final cdt entity, final long time) {
        return canContinue(level, (cdv) entity, time);
    }

    @Override
    protected void b(final aws level, final cdt entity, final long time) {
        stop(level, (cdv) entity, time);
    }

    @Override
    protected void c(final aws level, final cdt entity, final long time) {
        update(level, (cdv) entity, time);
    }

    @Override
    protected void d(final aws level, final cdt entity, final long time) {
        start(level, (cdv) entity, time);
    }
}
