/*
 * A cfk behavior that fires projectiles at the entity stored under cmw.p in the body's brain, the
 * value returned by ek(). The constructor's map pairs brain entries with VALUE_PRESENT or
 * VALUE_ABSENT. The overrides at the bottom cast the entity to cwf and forward to the named
 * methods. startShooting switches the pose and times cmw.ba, shootProjectile fires only once the
 * cmw.ba and cmw.bb timers have both gone, and stopShooting restores the pose and sets the cmw.bc
 * pause. Starting needs cmw.aZ present, and both a range failure and stopShooting erase it, so
 * another source must set it again before shooting can resume.
 */
package unnamed;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableMap;

public class BreezeShootBehavior
   extends cfk {
   /**
    * Squared, so 256 corresponds to a distance of 16.
    */
   private static final int MAX_TARGET_DISTANCE_SQ = 256;

   /**
    * With SPREAD_PER_DIFFICULTY, this gives the spread passed to czc.a: if serverLevel.an().a()
    * yields 1 the spread is 5 - 4 = 1, and if it yields 0 the spread stays at 5.
    */
   private static final int BASE_SPREAD = 5;
   private static final int SPREAD_PER_DIFFICULTY = 4;
   private static final float PROJECTILE_SPEED = 0.7f;

   private static final int SHOOT_DURATION   = 15;
   private static final int COOLDOWN_TICKS   = 4;
   private static final int PAUSE_TICKS      = 10;

   @VisibleForTesting
   public BreezeShootBehavior() {
      // Requires cmw.p and cmw.aZ present and the other five absent, so the cmw.bc pause set in
      // stopShooting blocks a restart. The second argument is 15 + 1 + 4 = 20.
      super(
         ImmutableMap.of(
            cmw.p, cmx.VALUE_PRESENT,
            cmw.bc, cmx.VALUE_ABSENT,
            cmw.ba, cmx.VALUE_ABSENT,
            cmw.bb, cmx.VALUE_ABSENT,
            cmw.aZ, cmx.VALUE_PRESENT,
            cmw.n, cmx.VALUE_ABSENT,
            cmw.be, cmx.VALUE_ABSENT
         ),
         SHOOT_DURATION + 1 + COOLDOWN_TICKS
      );
   }

   /**
    * Returns false if the pose from ax() is not STANDING, or if cmw.p is empty. A target 16 or
    * more away also erases cmw.aZ, which the constructor requires present, so this behavior cannot
    * start again until cmw.aZ is set anew.
    */
   protected boolean canShootAtTarget(final aws serverLevel, final cwf body) {
      if (body.ax() != cef.STANDING) {
         return false;
      } else {
         return body.ek().c(cmw.p).map(target -> isWithinShootRange(body, target)).map(result -> {
            if (!result) {
               body.ek().b(cmw.aZ);
            }

            return result;
         }).orElse(false);
      }
   }

   /**
    * Keeps running only while the brain reports both cmw.p and cmw.aZ. stopShooting erases cmw.aZ,
    * so once it runs this turns false.
    */
   protected boolean canStillShoot(final aws serverLevel, final cwf body, final long timestamp) {
      return body.ek().a(cmw.p) && body.ek().a(cmw.aZ);
   }

   /**
    * The pose changes only if a target is present, but the cmw.ba timer and the sound are applied
    * either way. shootProjectile refuses to fire while cmw.ba exists, so the first shot waits out
    * SHOOT_DURATION.
    */
   protected void startShooting(final aws serverLevel, final cwf body, final long timestamp) {
      body.ek().c(cmw.p).ifPresent(target -> body.b(cef.SHOOTING));
      body.ek().a(cmw.ba, bgk.INSTANCE, SHOOT_DURATION);
      body.a(bbz.cH, 1.0F, 1.0F);
   }

   /**
    * Resets the pose only if it is still SHOOTING, so a pose set elsewhere is left alone.
    */
   protected void stopShooting(final aws serverLevel, final cwf body, final long timestamp) {
      if (body.ax() == cef.SHOOTING) {
         body.b(cef.STANDING);
      }

      // cmw.bc must be absent for this behavior to start, so this holds off the next attempt for
      // PAUSE_TICKS.
      body.ek().a(cmw.bc, bgk.INSTANCE, PAUSE_TICKS);
      body.ek().b(cmw.aZ);
   }

   /**
    * Returns at once when there is no target.
    */
   protected void shootProjectile(final aws serverLevel, final cwf body, final long timestamp) {
      cet<cwf> brain = body.ek();
      cdt target = brain.c(cmw.p).orElse(null);
      if (target == null) {
         return;
      }
      // Turns toward the target on every call, even while a timer blocks firing, so aim is kept
      // during wind-up and cooldown.
      body.a(ex.a.EYES, target.dx());
      if (brain.c(cmw.ba).isPresent() || brain.c(cmw.bb).isPresent()) {
         return;
      }
      // Stored before the shot, so the next call returns early until cmw.bb is gone; shots are
      // spaced by COOLDOWN_TICKS.
      brain.a(cmw.bb, bgk.INSTANCE, COOLDOWN_TICKS);

      // The aim vector runs from the body to the target. Its vertical part uses target.e with 0.8
      // when target.ce() is true and 0.3 otherwise, minus body.gJ().
      double dx = target.dE() - body.dE();
      double dy = target.e(target.ce() ? 0.8 : 0.3) - body.gJ();
      double dz = target.dK() - body.dK();

      czc.a(
         new czu(body, serverLevel),
         serverLevel,
         dgj.l,
         dx, dy, dz,
         PROJECTILE_SPEED,
         // Spread shrinks as the difficulty rises
         BASE_SPREAD - serverLevel.an().a() * SPREAD_PER_DIFFICULTY
      );
      body.a(bbz.cK, 1.5F, 1.0F);
   }

   /**
    * The comparison is strict: targets 12 apart give 144 < 256 and are in range, while exactly 16
    * apart gives 256 and is not.
    */
   private static boolean isWithinShootRange(final cwf body, final cdt target) {
      double distanceSqr = body.dx().g(target.dx());
      return distanceSqr < MAX_TARGET_DISTANCE_SQ;
   }

   /**
    * Each override casts to cwf, so a call with any other entity type throws ClassCastException.
    */
   @Override
   protected boolean a(final aws serverLevel, final cdt entity) {
      return canShootAtTarget(serverLevel, (cwf)entity);
   }

   @Override
   protected boolean a(final aws serverLevel, final cdt entity, final long timestamp) {
      return canStillShoot(serverLevel, (cwf)entity, timestamp);
   }

   @Override
   protected void b(final aws serverLevel, final cdt entity, final long timestamp) {
      stopShooting(serverLevel, (cwf)entity, timestamp);
   }

   @Override
   protected void c(final aws serverLevel, final cdt entity, final long timestamp) {
      shootProjectile(serverLevel, (cwf)entity, timestamp);
   }

   @Override
   protected void d(final aws serverLevel, final cdt entity, final long timestamp) {
      startShooting(serverLevel, (cwf)entity, timestamp);
   }
}
