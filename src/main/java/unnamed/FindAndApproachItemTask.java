/*
 * Builds a task that looks up a position of a cpd.n type through level.B() and wraps it with
 * level.aj() into cmw.D. If the mob isn't close enough, the task also writes a cmz to cmw.n.
 * Whenever a position is found, it first calls b() on the cmw.u, cmw.o, cmw.s and cmw.r accessors.
 */
package unnamed;

public class FindAndApproachItemTask {
    /**
     * closeEnoughDis sets the first lookup's radius to closeEnoughDis + 1 (3 for 2). Through
     * pos.a(mob.dx(), closeEnoughDis), it also decides whether that hit counts and whether walking
     * is needed. verticalRange only feeds the second lookup.
     */
    public static cgv<cdt> create(int verticalRange, float walkTargetRange, int closeEnoughDis) {
        return ciy
                .a(builder -> builder.group(
                                builder.c(cmw.n),
                                builder.a(cmw.b),
                                builder.a(cmw.D),
                                builder.a(cmw.u),
                                builder.a(cmw.o),
                                builder.a(cmw.s),
                                builder.a(cmw.r)
                        )
                        .apply(
                                builder,
                                (walkTarget, storedPos, chosenPos, firstCleared, lookTarget, secondCleared, thirdCleared) -> (level, mob, time) -> {
                                    // Close point first, then a wider search, then the stored position
                                    level.B()
                                            .d(type -> type.a(cpd.n), type -> true, mob.dz(),
                                                    closeEnoughDis + 1, coz.b.ANY)
                                            .filter(pos -> pos.a(mob.dx(), closeEnoughDis))
                                            .or(() -> level.B()
                                                    .a(type -> type.a(cpd.n), type -> true,
                                                            coz.b.ANY, mob.dz(), verticalRange, mob.ee()))
                                            .or(() -> builder.a(storedPos).map(jk::b))
                                            .ifPresent(pos -> {
                                                firstCleared.b();
                                                lookTarget.b();
                                                secondCleared.b();
                                                thirdCleared.b();
                                                chosenPos.a(jk.a(level.aj(), pos));
                                                // A position taken from cmw.b also reaches this
                                                // check, so a far stored position still gets a walk
                                                // target.
                                                if (!pos.a(mob.dx(), closeEnoughDis)) {
                                                    walkTarget.a(new cmz(pos, walkTargetRange, closeEnoughDis));
                                                }
                                            });
                                    // Returns true whether or not any of the three sources gave a
                                    // position.
                                    return true;
                                }
                        )
                );
    }
}
