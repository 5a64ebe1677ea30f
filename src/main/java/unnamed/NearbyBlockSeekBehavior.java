/*
 * Scans the 27 block positions of a 3x3x3 cube around the mob when asked to start, keeps those
 * that pass isValidTarget, and picks one at random as targetPos. updateTargets writes targetPos
 * into the mob's cmw.o and cmw.n entries once time is past nextRunTime. interactWithTarget acts on
 * the block once targetPos.a(mob.dx(), 1.0) holds, uses at most one matching inventory item per
 * call, and switches to another candidate when the block fails the dvo check. stop clears both
 * entries, resets tickCount and moves nextRunTime 40 ahead.
 */
package unnamed;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Nullable;

public class NearbyBlockSeekBehavior extends cfk {
    /**
     * Upper bound on tickCount, checked by canContinue. tickCount only advances on
     * interactWithTarget calls that pass its position check, so this is not a count of all ticks
     * since start.
     */
    private static final int MAX_TICKS = 200;
    public static final float SPEED_MODIFIER = 0.5F;
    /**
     * Null when no candidate passed isValidTarget or every candidate was removed. In that case
     * updateTargets writes nothing, and interactWithTarget only advances tickCount.
     */
    @Nullable private jb targetPos;
    /**
     * Starts at 0, so the first updateTargets writes at once for any positive time. stop sets it
     * to time + 40, and a target switch sets it to time + 20.
     */
    private long nextRunTime;
    private int tickCount;
    private final List<jb> candidatePositions = Lists.newArrayList();

    public NearbyBlockSeekBehavior() {
        // Entry requirements handed to cfk: cmw.o and cmw.n must be VALUE_ABSENT and cmw.f must be
        // VALUE_PRESENT.
        super(ImmutableMap.of(cmw.o, cmx.VALUE_ABSENT, cmw.n, cmx.VALUE_ABSENT, cmw.f, cmx.VALUE_PRESENT));
    }

    protected boolean canStart(aws level, cxt mob) {
        if (!level.P().c(dqg.d_2)) {
            return false;
        } else if (!mob.gR().b().a(cxw.g)) {
            return false;
        } else {
            // One mutable cursor is moved through all 27 offsets. The add below stores a new jb
            // built from it, so the cursor's later moves don't alter stored entries.
            jb.a cursor = mob.dz().k();
            // Candidates from an earlier run are dropped, so only the current neighbourhood is
            // searched.
            this.candidatePositions.clear();

            for(int x = -1; x <= 1; ++x) {
                for(int y = -1; y <= 1; ++y) {
                    for(int z = -1; z <= 1; ++z) {
                        // Offsets from -1 to 1 are added to mob.dE(), mob.dG() and mob.dK() in
                        // that order, including offset (0,0,0) at the mob itself.
                        cursor.b(mob.dE() + x, mob.dG() + y, mob.dK() + z);
                        if (this.isValidTarget(cursor, level)) {
                            this.candidatePositions.add(new jb(cursor));
                        }
                    }
                }
            }

            // Start succeeds only when at least one of the 27 positions qualified.
            this.targetPos = this.pickTarget(level);
            return this.targetPos != null;
        }
    }

    @Nullable private jb pickTarget(aws level) {
        if (this.candidatePositions.isEmpty()) {
            return null;
        } else {
            // The index is drawn from level.J_() with the list size as its bound.
            return this.candidatePositions.get(level.J_().a(this.candidatePositions.size()));
        }
    }

    private boolean isValidTarget(jb pos, aws level) {
        eig state = level.a_(pos);
        dtp block = state.b();
        dtp belowBlock = level.a_(pos.e()).b();
        // There are two ways to qualify: the block is a dvo whose i(state) is true, or state.l()
        // holds and the block at pos.e() is a dwr. interactWithTarget repeats both checks on the
        // live state.
        if (block instanceof dvo crop && crop.i(state)) {
            return true;
        } else {
            return state.l() && belowBlock instanceof dwr;
        }
    }

    protected void updateTargets(aws level, cxt mob, long time) {
        // Needs both a target and time strictly past nextRunTime. For example, after stop at time
        // 500, nextRunTime is 540 and writes resume at 541.
        if (time > this.nextRunTime && this.targetPos != null) {
            mob.ek().a(cmw.o, new cfn(this.targetPos));
            mob.ek().a(cmw.n, new cmz(new cfn(this.targetPos), SPEED_MODIFIER, 1));
        }
    }

    protected void stop(aws level, cxt mob, long time) {
        mob.ek().b(cmw.o);
        mob.ek().b(cmw.n);
        this.tickCount = 0;
        this.nextRunTime = time + 40L;
    }

    protected void interactWithTarget(aws level, cxt mob, long time) {
        // Entered when targetPos is null or targetPos.a(mob.dx(), 1.0) holds. On every other call
        // tickCount stays put, so this method never moves such a mob toward MAX_TICKS.
        if (this.targetPos == null || this.targetPos.a(mob.dx(), 1.0)) {
            if (this.targetPos != null && time > this.nextRunTime) {
                eig state = level.a_(this.targetPos);
                dtp block = state.b();
                dtp belowBlock = level.a_(this.targetPos.e()).b();
                if (block instanceof dvo crop && crop.i(state)) {
                    level.a(this.targetPos, true, mob);
                }

                // Uses the same state.l() and dwr condition as isValidTarget, plus mob.hc(). state
                // was read before the level.a call above, so it reflects the block as it was when
                // this call began.
                if (state.l() && belowBlock instanceof dwr && mob.hc()) {
                    caw inv = mob.n();

                    for(int i = 0; i < inv.b(); ++i) {
                        dgj item = inv.a(i);
                        boolean hasCrop = false;
                        // Entries whose f() is true are passed over without further checks.
                        if (!item.f()) {
                            // Only an item tagged bcx.cb whose h() is a der qualifies. The state
                            // from its c().m() is written at targetPos through level.c, and
                            // level.a is then called with enh.i for that position.
                            if (item.a(bcx.cb) && item.h() instanceof der blockItem) {
                                eig plantedState = blockItem.c().m();
                                level.c(this.targetPos, plantedState);
                                level.a(enh.i, this.targetPos, enh.a.a(mob, plantedState));
                                hasCrop = true;
                            }

                            if (hasCrop) {
                                level.a(null, this.targetPos.u(), this.targetPos.v(), this.targetPos.w(), bbz.ho, bca.BLOCKS, 1.0F, 1.0F);
                                // One unit is taken with h(1). If f() then holds, the slot is
                                // replaced with dgj.l.
                                item.h(1);
                                if (item.f()) {
                                    inv.a(i, dgj.l);
                                }
                                // Stops at the first qualifying slot, so each call uses at most
                                // one item.
                                break;
                            }
                        }
                    }
                }

                // Judged on the state read before this call's interactions. A dvo whose i(state)
                // was false is removed from the list, and a new random pick becomes the target,
                // with cmw.n and cmw.o rewritten at once and the next interaction 20 later.
                if (block instanceof dvo crop && !crop.i(state)) {
                    this.candidatePositions.remove(this.targetPos);
                    this.targetPos = this.pickTarget(level);
                    if (this.targetPos != null) {
                        this.nextRunTime = time + 20L;
                        mob.ek().a(cmw.n, new cmz(new cfn(this.targetPos), SPEED_MODIFIER, 1));
                        mob.ek().a(cmw.o, new cfn(this.targetPos));
                    }
                }
            }

            ++this.tickCount;
        }
    }

    protected boolean canContinue(aws level, cxt mob, long time) {
        // Ends the behavior after 200 counted interactWithTarget calls.
        return this.tickCount < MAX_TICKS;
    }

    // Hooks called by cfk, forwarded to the cxt versions above
    @Override
    protected boolean a(final aws level, final cdt entity) {
        return canStart(level, (cxt) entity);
    }

    /**
     * The three-argument a goes to canContinue and d goes to updateTargets. Each cast throws
     * ClassCastException for an entity that is not a cxt.
     */
    @Override
    protected boolean a(final aws level, final cdt entity, final long time) {
        return canContinue(level, (cxt) entity, time);
    }

    @Override
    protected void b(final aws level, final cdt entity, final long time) {
        stop(level, (cxt) entity, time);
    }

    @Override
    protected void c(final aws level, final cdt entity, final long time) {
        interactWithTarget(level, (cxt) entity, time);
    }

    @Override
    protected void d(final aws level, final cdt entity, final long time) {
        updateTargets(level, (cxt) entity, time);
    }
}
