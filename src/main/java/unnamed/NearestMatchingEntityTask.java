/*
 * Creates tasks that search the mob's cmw.h entry for an entity of the given cdb type within
 * range. When one is found, the task stores it in memorySet, stores a cfv with true in cmw.o, and
 * stores a cmz toward it in cmw.n. The short create passes always-true predicates to the full one.
 */
package unnamed;

import java.util.Optional;
import java.util.function.Predicate;

public class NearestMatchingEntityTask {

    public static <T extends cdt> cfl<cdt> create(cdb<? extends T> type, int range, cmw<T> memorySet, float speedModifier, int stopDistance) {
        return create(type, range, entity -> true, target -> true, memorySet, speedModifier, stopDistance);
    }

    public static <E extends cdt, T extends cdt> cfl<E> create(cdb<? extends T> type, int range,
                                                                                                 Predicate<E> entityPredicate, Predicate<T> targetPredicate,
                                                                                                 cmw<T> memorySet, float speedModifier, int stopDistance) {
        // range is squared once, and the square is compared against e.g(mob). With range 8, an
        // entity passes when e.g(mob) is at most 64.
        int rangeSq = range * range;
        Predicate<cdt> typeMatches = e -> type.equals(e.aq()) && targetPredicate.test((T) e);
        return ciy.a(
                builder -> builder.group(
                        builder.a(memorySet),
                        builder.a(cmw.o),
                        builder.c(cmw.n),
                        builder.b(cmw.h)
                )
                        .apply(
                                builder,
                                (memoryAccessor, lookAccessor, walkTargetAccessor, visibleMobsAccessor) -> (level, mob, time) -> {
                                    cmy visibleMobs = builder.b(visibleMobsAccessor);
                                    // Fails when entityPredicate rejects the mob itself, or when
                                    // no entity in cmw.h passes typeMatches at any distance.
                                    if (!entityPredicate.test(mob) || !visibleMobs.d(typeMatches)) {
                                        return false;
                                    } else {
                                        Optional<cdt> nearest = visibleMobs.a(e -> e.g(mob) <= rangeSq && typeMatches.test(e));
                                        nearest.ifPresent(target -> {
                                            memoryAccessor.a((T) target);
                                            lookAccessor.a(new cfv(target, true));
                                            // A cfv with false is used here, while the look entry
                                            // above gets one with true; stopDistance goes into the
                                            // cmz unchanged.
                                            walkTargetAccessor.a(new cmz(new cfv(target, false), speedModifier, stopDistance));
                                        });
                                        // Returns true whenever some entity matched the type, even
                                        // if none was within range and nothing was written.
                                        return true;
                                    }
                                }
                        )
        );
    }
}
