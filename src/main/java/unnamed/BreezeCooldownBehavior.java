/*
 * A cfk behavior that stores cmw.aZ for 60 ticks, the entry BreezeShootBehavior needs present to
 * start and keep shooting. The constructor map requires cmw.p present and cmw.aZ absent, so it
 * cannot renew a pending cmw.aZ. Because canContinueCooldown always returns false, all of its work
 * happens in startCooldown.
 */
package unnamed;

import java.util.Map;

public class BreezeCooldownBehavior
   extends cfk {
   public BreezeCooldownBehavior() {
      super(
         Map.of(
            cmw.p, cmx.VALUE_PRESENT,
            cmw.bd, cmx.VALUE_ABSENT,
            cmw.be, cmx.VALUE_ABSENT,
            cmw.n, cmx.VALUE_ABSENT,
            cmw.aZ, cmx.VALUE_ABSENT
         )
      );
   }

   protected boolean canStartCooldown(final aws serverLevel, final cwf body) {
      // Any one of the three conditions suffices: body.ce(), body.bn(), or a non-null
      // body.e(cbx.y).
      return body.ce() || body.bn() || body.e(cbx.y) != null;
   }

   protected boolean canContinueCooldown(final aws serverLevel, final cwf body, final long timestamp) {
      return false;
   }

   protected void startCooldown(final aws serverLevel, final cwf body, final long timestamp) {
      // The long argument is 60, so cmw.aZ lasts for that many ticks after each start.
      body.ek().a(cmw.aZ, bgk.INSTANCE, 60L);
   }

   @Override
   protected boolean a(final aws serverLevel, final cdt entity) {
      return canStartCooldown(serverLevel, (cwf)entity);
   }

   @Override
   protected boolean a(final aws serverLevel, final cdt entity, final long timestamp) {
      return canContinueCooldown(serverLevel, (cwf)entity, timestamp);
   }

   @Override
   protected void d(final aws serverLevel, final cdt entity, final long timestamp) {
      startCooldown(serverLevel, (cwf)entity, timestamp);
   }
}
