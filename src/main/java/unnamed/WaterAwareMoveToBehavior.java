/*
 * Extends StrollAroundBehavior for the case where mob.ee().i() is below waterThreshold at pick
 * time. Candidate polling then prefers positions whose jh.DOWN neighbour has a state matching
 * moveTargetFinder. Candidates polled on the way that don't match are kept in skippedCandidates,
 * and the earliest of them is returned once candidates runs out.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiPredicate;
import java.util.function.Function;

public class WaterAwareMoveToBehavior<E extends cdv> extends StrollAroundBehavior {

    private final bde<dtp> moveTargetFinder;
    private final float waterThreshold;
    private final List<StrollAroundBehavior.Candidate> skippedCandidates = new ArrayList<>();
    private boolean inWater;

    public WaterAwareMoveToBehavior(bzz cooldownRange, int verticalRange, int horizontalRange, float speedModifier,
                               Function<E, bby> targetProvider, bde<dtp> movetarget,
                               float watertarget, BiPredicate<E, jb> posvalidator) {
        super(cooldownRange, verticalRange, horizontalRange, speedModifier, targetProvider, posvalidator);
        this.moveTargetFinder = movetarget;
        this.waterThreshold = watertarget;
    }

    @Override
    protected void pickCandidates(aws level, cdv mob, long time) {
        super.pickCandidates(level, mob, time);
        this.skippedCandidates.clear();
        // inWater is fixed for the whole run at pick time. For example, threshold 0.5 and i() 0.3
        // turn preferential polling on.
        this.inWater = mob.ee().i() < this.waterThreshold;
    }

    @Override
    protected Optional<StrollAroundBehavior.Candidate> pollCandidate(aws level) {
        if (!this.inWater) {
            return super.pollCandidate(level);
        } else {
            jb.a post = new jb.a();

            // May drain candidates within a single call. Once the list is empty, findNextPath's
            // loop stops, so in that call only the returned skipped entry is tried.
            while(!this.candidates.isEmpty()) {
                Optional<StrollAroundBehavior.Candidate> opt = super.pollCandidate(level);
                if (opt.isPresent()) {
                    StrollAroundBehavior.Candidate temp = opt.get();
                    if (level.a_(post.a(temp.pos(), jh.DOWN)).a(this.moveTargetFinder)) {
                        return opt;
                    }

                    this.skippedCandidates.add(temp);
                }
            }

            if (!this.skippedCandidates.isEmpty()) {
                // remove(0) hands skipped candidates back in the order they were skipped.
                return Optional.of(this.skippedCandidates.remove(0));
            } else {
                return Optional.empty();
            }
        }
    }
}
