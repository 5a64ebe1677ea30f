/*
 * Picks a random nearby position and launches the mob toward it with a computed jump vector.
 * pickCandidates fills candidates with every position in a box around the mob. tickJump calls
 * findNextJump, which polls candidates until one yields an accepted jump vector; 40 after that, it
 * passes the scaled vector to mob.k and sets cmw.U. canStart and isStillValid gate start and continuation, and each
 * writes half a cooldownRange draw into cmw.T when it refuses. pickCandidates resets the shared
 * candidates, jumpVector, lastPos and remainingTicks.
 */
package unnamed;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class StrollAroundBehavior<E extends cdv> extends cfk {
    protected static final int WAIT_TICKS = 20;
    private static final int STROLL_DELAY = 40;
    protected static final int HORIZONTAL_RANGE = 8;
    private static final int MAX_TICKS = 200;
    /**
     * Launch angles tried by findJumpVector, in a new random order on each call.
     */
    private static final List<Integer> JUMP_ANGLES = Lists.newArrayList(65, 70, 75, 80);
    private final bzz cooldownRange;
    protected final int verticalRange;
    protected final int horizontalRange;
    protected final float speedModifier;
    /**
     * Filled by pickCandidates and consumed by pollCandidate, which removes each entry it returns.
     */
    protected List<StrollAroundBehavior.Candidate> candidates = Lists.newArrayList();
    /**
     * The mob's dx() at pick time. isStillValid ends the run as soon as dx() differs from it.
     */
    protected Optional<fmy> lastPos = Optional.empty();
    @Nullable protected fmy jumpVector;
    /**
     * Set to WAIT_TICKS by pickCandidates and decremented only on calls with no jumpVector, so
     * the jump search gets 20 calls.
     */
    protected int remainingTicks;
    protected long jumpVectorTime;
    private final Function<E, bby> jumpSoundProvider;
    private final BiPredicate<E, jb> positionChecker;

    public StrollAroundBehavior(bzz cooldownRange, int verticalRange, int horizontalRange, float speedModifier,
                           Function<E, bby> jumpSoundProvider) {
        this(cooldownRange, verticalRange, horizontalRange, speedModifier, jumpSoundProvider, StrollAroundBehavior::isPosValid);
    }

    public static <E extends cdv> boolean isPosValid(E mob, jb pos) {
        // Accepts pos when the state at pos.e() passes s() and mob.a(ffn.b(mob, pos)) returns
        // exactly 0.0F.
        dqk levelReader = mob.ai();
        jb below = pos.e();
        return levelReader.a_(below).s()
                && mob.a(ffn.b(mob, pos)) == 0.0F;
    }

    public StrollAroundBehavior(bzz cooldown, int verticalRange,
                                int horizontalRange, float speedModifier, Function<E, bby> jumpSoundProvider,
                                BiPredicate<E, jb> posValidator) {
        // Requires cmw.T and cmw.U to have no values and cmw.o to be registered. 200 is also
        // passed to cfk.
        super(ImmutableMap.of(cmw.o, cmx.REGISTERED, cmw.T, cmx.VALUE_ABSENT, cmw.U, cmx.VALUE_ABSENT), 200);
        this.cooldownRange = cooldown;
        this.verticalRange = verticalRange;
        this.horizontalRange = horizontalRange;
        this.speedModifier = speedModifier;
        this.jumpSoundProvider = jumpSoundProvider;
        this.positionChecker = posValidator;
    }

    protected boolean canStart(aws level, cdv mob) {
        // True lets the behavior start. It needs mob.aL(), bn() and bC() both
        // false, and a block at mob.dz() other than dtr.qg.
        boolean canStroll = mob.aL() && !mob.bn() && !mob.bC() &&
                !level.a_(mob.dz()).a(dtr.qg);
        if (!canStroll) {
            // Integer division halves the draw, so a draw of 7 stores 3.
            mob.ek().a(cmw.T, cooldownRange.a(level.z_2) / 2);
        }
        return canStroll;
    }

    protected boolean isStillValid(aws level, cdv mob, long time) {
        boolean stillValid = this.lastPos.isPresent()
                && this.lastPos.get().equals(mob.dx())
                && this.remainingTicks > 0
                && !mob.bn()
                && (this.jumpVector != null || !this.candidates.isEmpty());
        // tickJump sets cmw.U, so the cooldown write and the cmw.o erase only happen for runs
        // that end before that point.
        if (!stillValid && mob.ek().c(cmw.U).isEmpty()) {
            mob.ek().a(cmw.T, this.cooldownRange.a(level.z_2) / 2);
            mob.ek().b(cmw.o);
        }
        return stillValid;
    }

    protected void pickCandidates(aws level, E mob, long time) {
        this.jumpVector = null;
        this.remainingTicks = WAIT_TICKS;
        this.lastPos = Optional.of(mob.dx());
        jb origin = mob.dz();
        int x = origin.u();
        int y = origin.v();
        int z = origin.w();
        // The box spans plus or minus horizontalRange on x and z and plus or minus verticalRange
        // on y, minus the origin. With 8 and 4 that is 17*17*9-1 = 2600 candidates, each storing
        // bfb.c of origin.j(pos) as its distance.
        this.candidates = jb.a(x - this.horizontalRange, y - this.verticalRange, z - this.horizontalRange, x + this.horizontalRange, y + this.verticalRange, z + this.horizontalRange).filter(pos -> !pos.equals(origin)).map(pos -> new StrollAroundBehavior.Candidate(pos.j(), bfb.c(origin.j(pos)))).collect(Collectors.toCollection(Lists::newArrayList));
    }

    protected void tickJump(aws level, E mob, long time) {
        if (this.jumpVector != null) {
            // Waits STROLL_DELAY after jumpVectorTime. With jumpVectorTime 100 this first runs at time
            // 140, and again on any later call while the run lasts.
            if (time - this.jumpVectorTime >= STROLL_DELAY) {
                mob.v(mob.bs);
                mob.r(true);
                double length = this.jumpVector.g();
                // The jump vector is scaled by (length + fq) / length. For example, g() 4.0 and
                // fq() 0.5 give a factor of 1.125.
                double targetLength = length + mob.fq();
                mob.k(this.jumpVector.c(targetLength / length));
                mob.ek().a(cmw.U, true);
                level.a(null, mob, this.jumpSoundProvider.apply(mob), bca.NEUTRAL, 1.0F, 1.0F);
            }
        } else {
            // Each call without a jump vector uses up one of remainingTicks before searching.
            --this.remainingTicks;
            this.findNextJump(level, mob, time);
        }
    }

    protected void findNextJump(aws level, E mob, long time) {
        while(!this.candidates.isEmpty()) {
            Optional<StrollAroundBehavior.Candidate> opt = this.pollCandidate(level);
            if (opt.isEmpty()) {
                // nothing picked, try again
                continue;
            }

            StrollAroundBehavior.Candidate candidate = opt.get();
            jb pos = candidate.pos();
            if (!this.isNewPosition(level, mob, pos)) {
                continue;
            }

            fmy foundVector = this.findJumpVector(mob, fmy.b(pos));
            if (foundVector != null) {
                // Written for each candidate that has a jump vector, before the node check. A rejected
                // candidate therefore stays in cmw.o until a later one overwrites it.
                mob.ek().a(cmw.o, new cfn(pos));
                cne navigation = mob.S();
                fff node = navigation.a(pos, 0, 8);
                // Accepted when navigation.a(pos, 0, 8) gives no node, or gives one whose j() is
                // false. Otherwise the loop moves to the next candidate.
                if(node == null || !node.j()) {
                    this.jumpVector = foundVector;
                    this.jumpVectorTime = time;
                    return;
                }
            }
        }

    }

    protected Optional<StrollAroundBehavior.Candidate> pollCandidate(aws level) {
        // byz.a chooses using level.z_2 and each candidate's distance. The removal means no
        // candidate is returned twice within one run.
        Optional<StrollAroundBehavior.Candidate> res = byz.a(level.z_2, this.candidates, StrollAroundBehavior.Candidate::distance);
        res.ifPresent(entry -> this.candidates.remove(entry));
        return res;
    }

    private boolean isNewPosition(aws level, E mob, jb pos) {
        jb current = mob.dz();
        int currentX = current.u();
        int currentZ = current.w();

        // Rejects any candidate in the mob's own x/z column whatever its y: with the mob at (10,
        // 64, 5), candidate (10, 70, 5) is refused. All other positions go to positionChecker.
        return (currentX != pos.u() || currentZ != pos.w()) && this.positionChecker.test(mob, pos);
    }

    @Nullable
    protected fmy findJumpVector(cdv mob, fmy target) {
        // The static list is copied before shuffling, so its own order never changes.
        List<Integer> angles = Lists.newArrayList(JUMP_ANGLES);
        Collections.shuffle(angles);
        // mob.i(cez.p) times speedModifier. For example, 0.3 and 1.5 give 0.45.
        float speed = (float)(mob.i(cez.p) * this.speedModifier);

        for(int angle : angles) {
            Optional<fmy> vector = cgo.a(mob, target, speed, angle, true);
            // The first angle for which cgo.a yields a vector wins. The method returns null once
            // all four have failed.
            if (vector.isPresent()) return vector.get();
        }

        return null;
    }

    // Hooks called by cfk, forwarded to the typed versions above
    @Override
    protected boolean a(final aws level, final cdt entity) {
        return canStart(level, (cdv) entity);
    }

    @Override
    protected boolean a(final aws level, final cdt entity, final long time) {
        return isStillValid(level, (cdv) entity, time);
    }

    @Override
    protected void c(final aws level, final cdt entity, final long time) {
        tickJump(level, (E) entity, time);
    }

    /**
     * This class overrides no b hook. Its run state is reset by the next pickCandidates instead.
     */
    @Override
    protected void d(final aws level, final cdt entity, final long time) {
        pickCandidates(level, (E) entity, time);
    }

    /**
     * candidates.remove relies on record equality over pos and distance.
     */
    public static record Candidate(jb pos, int distance) {
    }
}
