/*
 * Extends StrollAroundBehavior for the case where mob.ee().i() is below preferenceChance at pick
 * time. Candidate polling then prefers positions whose jh.DOWN neighbour has a state matching
 * preferredBlocks. Candidates polled on the way that don't match are kept in skippedCandidates,
 * and the earliest of them is returned once candidates runs out.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiPredicate;
import java.util.function.Function;

public class WaterAwareMoveToBehavior<E extends cdv> extends StrollAroundBehavior<E> {

    private final bde<dtp> preferredBlocks;
    private final float preferenceChance;
    private final List<StrollAroundBehavior.Candidate> skippedCandidates = new ArrayList<>();
    private boolean preferBlocks;

    public WaterAwareMoveToBehavior(bzz cooldownRange, int verticalRange, int horizontalRange, float speedModifier,
                               Function<E, bby> jumpSoundProvider, bde<dtp> preferredBlocks,
                               float preferenceChance, BiPredicate<E, jb> posValidator) {
        super(cooldownRange, verticalRange, horizontalRange, speedModifier, jumpSoundProvider, posValidator);
        this.preferredBlocks = preferredBlocks;
        this.preferenceChance = preferenceChance;
    }

    @Override
    protected void pickCandidates(aws level, E mob, long time) {
        super.pickCandidates(level, mob, time);
        this.skippedCandidates.clear();
        // preferBlocks is fixed for the whole run at pick time. For example, chance 0.5 and i() 0.3
        // turn preferential polling on.
        this.preferBlocks = mob.ee().i() < this.preferenceChance;
    }

    @Override
    protected Optional<StrollAroundBehavior.Candidate> pollCandidate(aws level) {
        if (!this.preferBlocks) {
            return super.pollCandidate(level);
        } else {
            jb.a below = new jb.a();

            // May drain candidates within a single call. Once the list is empty, findNextJump's
            // loop stops, so in that call only the returned skipped entry is tried.
            while(!this.candidates.isEmpty()) {
                Optional<StrollAroundBehavior.Candidate> opt = super.pollCandidate(level);
                if (opt.isPresent()) {
                    StrollAroundBehavior.Candidate candidate = opt.get();
                    if (level.a_(below.a(candidate.pos(), jh.DOWN)).a(this.preferredBlocks)) {
                        return opt;
                    }

                    this.skippedCandidates.add(candidate);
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
