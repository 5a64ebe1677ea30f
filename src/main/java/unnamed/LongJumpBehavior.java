/*
 * Runs a jump as a cfk behavior. The d hook sets mob.r(true) and pose LONG_JUMPING, and the
 * continue hook holds while mob.aL() is false. The b hook, if mob.aL() holds, passes
 * mob.dC().d(0.1, 1.0, 0.1) to mob.k and calls level.a with jumpSound. It then restores STANDING,
 * clears cmw.U and writes a jumpTargetProvider draw into cmw.T.
 */
package unnamed;

import com.google.common.collect.ImmutableMap;

public class LongJumpBehavior extends cfk {
    public static final int LONG_JUMP_COOLDOWN = 100;
    private final bzz jumpTargetProvider;
    private final bby jumpSound;

    public LongJumpBehavior(bzz jumpTargetProvider, bby jumpSound) {
        // Requires cmw.U to hold a value and cmw.o to be registered.
        super(ImmutableMap.of(cmw.o, cmx.REGISTERED, cmw.U, cmx.VALUE_PRESENT), LONG_JUMP_COOLDOWN);
        this.jumpTargetProvider = jumpTargetProvider;
        this.jumpSound = jumpSound;
    }

    protected boolean canJump(aws level, cdv mob, long time) {
        return !mob.aL();
    }

    protected void startJump(aws level, cdv mob, long time) {
        mob.r(true);
        mob.b(cef.LONG_JUMPING);
    }

    protected void finishJump(aws level, cdv mob, long time) {
        if (mob.aL()) {
            // The middle factor stays 1.0.
            mob.k(mob.dC().d(0.1F, 1.0, 0.1F));
            level.a(null, mob, this.jumpSound, bca.NEUTRAL, 2.0F, 1.0F);
        }

        mob.r(false);
        mob.b(cef.STANDING);
        mob.ek().b(cmw.U);
        mob.ek().a(cmw.T, jumpTargetProvider.a(level.z_2));
    }

    // Hooks called by cfk, forwarded to the cdv versions above
    @Override
    protected boolean a(final aws level, final cdt entity, final long time) {
        return canJump(level, (cdv) entity, time);
    }

    @Override
    protected void b(final aws level, final cdt entity, final long time) {
        finishJump(level, (cdv) entity, time);
    }

    @Override
    protected void d(final aws level, final cdt entity, final long time) {
        startJump(level, (cdv) entity, time);
    }
}
