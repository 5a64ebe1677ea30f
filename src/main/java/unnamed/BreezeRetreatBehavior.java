/*
 * A cfk behavior that picks a walk target stored under cmw.n, relative to the entity held under
 * cmw.p. The constructor map requires cmw.p present and cmw.n, cmw.aY and cmw.aZ absent, so it
 * does not replace a walk target that is already set. setRetreatTarget tries three sources in
 * order: a nearby coq.a candidate when body.o rejects the target's position, then BreezeUtil.getRandomJumpPosition when
 * ee().h() is true, and otherwise findRetreatPosition.
 */
package unnamed;

import java.util.Map;

public class BreezeRetreatBehavior
   extends cfk {
   public BreezeRetreatBehavior() {
      super(
         Map.of(
            cmw.p, cmx.VALUE_PRESENT, cmw.n, cmx.VALUE_ABSENT, cmw.aY, cmx.VALUE_ABSENT, cmw.aZ, cmx.VALUE_ABSENT
         )
      );
   }

   protected boolean canRetreat(final aws serverLevel, final cwf body) {
      // Requires aL(), no bn(), and the STANDING pose.
      return body.aL() && !body.bn() && body.ax() == cef.STANDING;
   }

   protected void setRetreatTarget(final aws serverLevel, final cwf body, final long timestamp) {
      cdt attackTarget = body.ek().c(cmw.p).orElse(null);
      if (attackTarget == null) {
         return;
      }

      fmy targetPosition = attackTarget.dx();
      // Only when o() is true for the target's position is a nearby candidate tried at all.
      boolean restricted = body.o(targetPosition);
      fmy target = null;
      if (restricted) {
         // Prefer a nearby point that keeps line of sight and lies farther from the target
         fmy candidate = coq.a(body, 5, 5, targetPosition);
         boolean betterCandidate = candidate != null
            && BreezeUtil.hasLineOfSight((Breeze) body, (Vec3) candidate)
            && attackTarget.h(candidate.g, candidate.h, candidate.i) > attackTarget.g(body);

         if (betterCandidate) {
            target = candidate;
         }
      }

      // Reached when o() was false or the candidate failed a check. The ee().h() test chooses
      // between BreezeUtil.getRandomJumpPosition and the geometric fallback.
      if(target == null) {

         target = body.ee().h()
            ? BreezeUtil.getRandomJumpPosition(attackTarget, body.ee())
            : findRetreatPosition(body, attackTarget);
      }

      body.ek().a(cmw.n, new cmz(jb.a(target), 0.6F, 1));
   }

   /**
    * Works along the line from body to target: fromTarget is target.dx() with body.dx() taken
    * away. distance is fromTarget.g() less bfb.d(body.ee().j(), 8.0, 4.0), and that distance
    * scales fromTarget.d() on each axis before e() combines it with body.dx().
    */
   private static fmy findRetreatPosition(final cwf body, final cdt target) {
      fmy fromTarget = target.dx().d(body.dx());
      double distance = fromTarget.g() - bfb.d(body.ee().j(), 8.0, 4.0);
      fmy scaledBack = fromTarget.d().d(distance, distance, distance);
      return body.dx().e(scaledBack);
   }

   @Override
   protected boolean a(final aws serverLevel, final cdt entity) {
      return canRetreat(serverLevel, (cwf)entity);
   }

   @Override
   protected void d(final aws serverLevel, final cdt entity, final long timestamp) {
      setRetreatTarget(serverLevel, (cwf)entity, timestamp);
   }
}
