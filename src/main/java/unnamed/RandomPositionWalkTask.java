/*
 * Builds a task through ciy.a that picks a random neighbouring position of the mob and stores it
 * in cmw.n as a cmz with the given speed. The task refuses to run only when level.h holds at the
 * mob's own position.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class RandomPositionWalkTask {
    public static cfl<ceb> create(float speed) {
        return ciy
                .a(
                        pipeline -> pipeline.group(

                                pipeline.c(cmw.n)
                        )
                                .apply(
                                        pipeline,
                                        walkTarget -> (level, mob, time) -> {
                                            if (level.h(mob.dz())) {
                                                return false;
                                            }

                                            // Find a random target pos in range
                                            jb pos = mob.dz();
                                            // Positions span offsets -1 to 1 on every axis from
                                            // mob.dz(), which gives 27 including the mob's own,
                                            // each mapped through jb::j.
                                            List<jb> validPositions = jb.d(pos.b(-1, -1, -1), pos.b(1, 1, 1))
                                                    .map(jb::j).collect(ag.b());
                                            // Shuffling makes findFirst return a random position
                                            // among those that pass all three filters.
                                            Collections.shuffle(validPositions);
                                            validPositions.stream()
                                                    .filter(p -> !level.h(p))
                                                    .filter(p -> level.a(p, mob))
                                                    .filter(p -> level.g(mob))
                                                    .findFirst()
                                                    .ifPresent(p -> walkTarget.a(new cmz(p, speed, 0)));
                                            // Reports success even when no position passed,
                                            // leaving cmw.n unchanged.
                                            return true;
                                        }
                                )
                );
    }
}
