/*
 * Static setup of the Creaking brain: brainProvider names the memories and sensors, and makeBrain
 * registers three activities. makeBrain also makes dab.a the core set and dab.b the default before
 * calling f(). Creaking calls updateActivity after every brain tick. While ACTIVE is false it only
 * calls f(); otherwise it asks for dab.k or dab.b.
 */
package unnamed;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.Optional;

public class CreakingAi {
   protected static final ImmutableList<? extends coe<? extends cod<? super Creaking>>> SENSORS = ImmutableList.of(
      coe.c, coe.d
   );
   protected static final ImmutableList<? extends cmw<?>> MEMORIES = ImmutableList.of(
      cmw.g,
      cmw.h,
      cmw.k,
      cmw.l,
      cmw.m,
      cmw.o,
      cmw.n,
      cmw.F,
      cmw.u,
      cmw.p,
      cmw.q
   );

   /**
    * Registered at priority 0. The first behavior is wrapped so its start check also needs
    * isActive(), so it is skipped while frozen.
    */
   static void initCoreActivities(final cet<Creaking> brain) {
      brain.a(
         dab.a,
         0,
         ImmutableList.of(
            new cie<Creaking>(0.8F) {
               @Override
               protected boolean a(final aws serverLevel, final Creaking body) {
                  return body.isActive() && super.a(serverLevel, body);
               }
            },
            new cgq(45, 90),
            new cgu()
         )
      );
   }

   /**
    * Priority 10. The list starts with chw.a, which applies while tracking and reads cmw.l. The
    * chh picks among three entries with weights 2, 2 and 1.
    */
   static void initFightActivities(final cet<Creaking> brain) {
      brain.a(
         dab.b,
         10,
         ImmutableList.of(chw.a((level, creaking) -> creaking.isTracking(), (level, entity) -> entity.ek().c(cmw.l)),
            chk.a(8.0F, bzz.a(30, 60)),
            new chh(ImmutableList.of(Pair.of(chc.a(0.3F), 2), Pair.of(chr.a(0.3F, 3), 2), Pair.of(new cfu(30, 60), 1)))
         )
      );
   }

   /**
    * Registered with the condition that cmw.p is present, so it is only available while a player
    * is stored there by startTrackingPlayer. cgr.a takes Creaking::isActive with 40.
    */
   static void initCreakingActivities(final Creaking creaking, final cet<Creaking> brain) {
      brain.a(
         dab.k,
         10,
         ImmutableList.of(chp.a(1.0F), cgr.a(Creaking::isActive, 40), chz.a((level, target) -> !isInNearbyList(creaking, target))),
         ImmutableSet.of(Pair.of(cmw.p, cmx.VALUE_PRESENT))
      );
   }

   /**
    * False when cmw.m is absent or the target is not a cyh. Otherwise it reports whether the list
    * contains the target, which the chz predicate negates.
    */
   private static boolean isInNearbyList(final Creaking creaking, final cdt target) {
      Optional<List<cyh>> nearby = creaking.ek().c(cmw.m);
      return nearby.map(list -> target instanceof cyh && list.contains(target)).orElse(false);
   }

   public static cet.b<Creaking> brainProvider() {
      return cet.a(MEMORIES, SENSORS);
   }

   public static cet<Creaking> makeBrain(final Creaking creaking, final cet<Creaking> brain) {
      initCoreActivities(brain);
      initFightActivities(brain);
      initCreakingActivities(creaking, brain);
      // Order matters: the activities must be registered before the core set and default are
      // chosen, and f() runs last.
      brain.a(ImmutableSet.of(dab.a));
      brain.b(dab.b);
      brain.f();
      return brain;
   }

   public static void updateActivity(final Creaking creaking) {
      if (!creaking.isActive()) {
         creaking.ek().f();
      } else {
         creaking.ek().a(ImmutableList.of(dab.k, dab.b));
      }
   }
}
