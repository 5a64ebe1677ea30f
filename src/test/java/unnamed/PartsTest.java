/*
 * Runs each behaviour part alone in a plain mob built by Stage.mob, with the same idle-activity
 * setup the example uses, and checks the memories, blocks, poses and sounds it leaves. Most tests
 * tick the level; some call tryStart, pickCandidates or pollCandidate directly to test one
 * decision without the rest of the brain. Test-only blocks and items, such as the bell, platform,
 * wheat and seeds, are made here and added to the sets the parts check.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class PartsTest {
    private final Stage stage = new Stage(false);
    /**
     * Playing it records the name test.jump in the level's sound list.
     */
    private final bby jumpSound = new bby("test.jump");

    @Test
    void findAndApproachStoresThePointAndWalksOnlyWhenFar() {
        stage.level.B().points.put(new jb(6, 0, 0), cpd.n);
        cxt mob = stage.mob(FindAndApproachItemTask.create(8, 0.5f, 2));
        stage.tick(1);
        // After one tick the point is stored in cmw.D and the walk target cmw.n is set on it.
        assertEquals(jk.a("overworld", new jb(6, 0, 0)), mob.ek().c(cmw.D).orElseThrow());
        assertEquals(new jb(6, 0, 0), mob.ek().c(cmw.n).orElseThrow().target.currentBlockPosition());

        // A point 1 block away is stored but gets no walk target.
        Stage near = new Stage(false);
        near.level.B().points.put(new jb(1, 0, 0), cpd.n);
        cxt close = near.mob(FindAndApproachItemTask.create(8, 0.5f, 2));
        near.tick(1);
        assertTrue(close.ek().a(cmw.D));
        assertFalse(close.ek().a(cmw.n));
    }

    @Test
    void longJumpLandsWithSoundStandsAndSetsTheCooldown() {
        cxt mob = stage.mob(new LongJumpBehavior(bzz.a(40, 60), jumpSound));
        mob.setPos(0.5, 0.5, 0.5);
        mob.setDeltaMovement(new Vec3(0.2, 0.6, 0));
        // The mob starts airborne, moving up and along +x, with cmw.U set; the loop runs until the
        // cooldown cmw.T appears or 40 ticks pass.
        mob.ek().a(cmw.U, true);
        boolean jumping = false;
        for (int i = 0; i < 40 && !mob.ek().a(cmw.T); i++) {
            stage.tick(1);
            jumping |= mob.getPose() == Pose.LONG_JUMPING;
        }
        assertTrue(jumping && stage.played("test.jump"));
        // On landing it stands again and cmw.U is cleared.
        assertEquals(Pose.STANDING, mob.getPose());
        assertFalse(mob.ek().a(cmw.U));
    }

    @Test
    void meleeWalksToTheSpotSwingsThereAndStops() {
        dtp bell = new dtp("bell", false);
        bco.R.add(bell);
        stage.level.c(new jb(4, 0, 0), bell.m());
        MeleeAttackBehavior melee = new MeleeAttackBehavior(0.5f);
        cxt mob = stage.mob(melee);
        mob.ek().a(cmw.x, new jb(4, 0, 0));
        boolean swung = false;
        boolean stopped = false;
        for (int i = 0; i < 80 && !stopped; i++) {
            stage.tick(1);
            // A swing counts when the mob is in the bell's column, block x 4, and off the ground.
            swung |= mob.dz().u() == 4 && !mob.isOnGround();
            // STOPPED counts only after a swing, so the stop must come after swinging.
            stopped = swung && melee.getStatus() == Behavior.Status.STOPPED;
        }
        assertTrue(swung && stopped);
    }

    @Test
    void blockSeekHarvestsPlantsOneSeedPerCallAndClearsOnStop() {
        dvo wheat = new dvo("wheat");
        der seeds = new der("wheat_seeds", wheat);
        bcx.cb.add(seeds);
        stage.level.c(new jb(1, -1, 0), new dwr("farmland").m());
        stage.level.c(new jb(1, 0, 0), wheat.m().b(dvo.AGE, 7));
        cxt mob = stage.mob(new NearbyBlockSeekBehavior());
        mob.n().a(0, new dgj(seeds, 3));
        mob.ek().a(cmw.f, jk.a("overworld", new jb(0, 0, 0)));
        stage.tick(30);
        // Ripe wheat is harvested and replanted, so the block becomes fresh wheat; seeds go from 3
        // to 2.
        assertEquals(wheat.m(), stage.level.a_(new jb(1, 0, 0)));
        assertEquals(2, mob.n().a(0).count);
        assertTrue(stage.played("crop.planted"));
        stage.tick(35);
        // 35 more ticks clear the look and walk memories when the part stops.
        assertFalse(mob.ek().a(cmw.o) || mob.ek().a(cmw.n));
    }

    @Test
    void nearestMatchingEntityIsStoredLookedAtAndApproachedWithinRange() {
        cxt mob = stage.mob(NearestMatchingEntityTask.create(EntityType.PLAYER, 8, cmw.p, 0.5f, 1));
        cyh player = stage.player(5, mob);
        stage.tick(1);
        assertSame(player, mob.ek().c(cmw.p).orElseThrow());
        // The player 5 blocks away, inside range 8, is stored in cmw.p, looked at and walked to.
        assertTrue(mob.ek().a(cmw.o) && mob.ek().a(cmw.n));

        player.setPos(12.5, 0, 0.5);
        // Memories are erased first, so only a fresh find could refill cmw.p; at 12 blocks none
        // does.
        mob.ek().b(cmw.p);
        mob.ek().b(cmw.n);
        stage.tick(1);
        assertFalse(mob.ek().a(cmw.p));
    }

    @Test
    void randomWalkPicksANeighbourUnlessStandingInABlock() {
        cfl<ceb> walk = RandomPositionWalkTask.create(0.5f);
        cxt mob = stage.mob();
        assertTrue(walk.tryStart(stage.level, mob, 0));
        jb target = mob.ek().c(cmw.n).orElseThrow().target.currentBlockPosition();
        // A squared distance of at most 3 allows any neighbour, a diagonal one being 1 + 1 + 1 =
        // 3.
        assertTrue(target.j(mob.dz()) <= 3);

        mob.ek().b(cmw.n);
        stage.level.c(mob.dz(), Stage.STONE.m());
        // Stone in the mob's own block makes the start fail and no walk target is set.
        assertFalse(walk.tryStart(stage.level, mob, 0));
        assertFalse(mob.ek().a(cmw.n));
    }

    @Test
    void strollJumpsOntoAPlatformOrCoolsDownWhenItCannot() {
        stage.level.fill(2, 0, -2, 3, 0, 2, Stage.STONE.m());
        StrollAroundBehavior<cdv> stroll = new StrollAroundBehavior<>(bzz.a(40, 80), 2, 4, 2.0f, mob -> jumpSound);
        cxt mob = stage.mob(stroll);
        stage.tick(60);
        assertTrue(stage.played("test.jump"));
        // After 60 ticks the mob either is mid-jump (cmw.U) or has landed on the step at y 1.
        assertTrue(mob.ek().a(cmw.U) || mob.getY() >= 1.0);

        Stage wet = new Stage(false);
        cxt swimmer = wet.mob();
        wet.level.c(swimmer.dz(), dtp.WATER.m());
        // In water the stroll refuses to start and sets the cooldown cmw.T.
        assertFalse(new StrollAroundBehavior<cdv>(bzz.a(40, 80), 2, 4, 2.0f, m -> jumpSound).tryStart(wet.level, swimmer, 0));
        assertTrue(swimmer.ek().a(cmw.T));
    }

    @Test
    void waterAwarePrefersMatchingGroundElseTheEarliestSkipped() {
        dtp platform = new dtp("platform", true);
        // Platform under (2, 0, 0) makes onPlatform the candidate on matching ground.
        stage.level.c(new jb(2, -1, 0), platform.m());
        WaterAwareMoveToBehavior<cdv> behavior = new WaterAwareMoveToBehavior<>(bzz.a(40, 80), 2, 4, 2.0f, m -> jumpSound, new bde<dtp>("platforms").add(platform), 1.0f, StrollAroundBehavior::isPosValid);
        cxt mob = stage.mob();
        behavior.pickCandidates(stage.level, mob, 0);
        StrollAroundBehavior.Candidate plain = new StrollAroundBehavior.Candidate(new jb(-2, 0, 0), 4);
        StrollAroundBehavior.Candidate onPlatform = new StrollAroundBehavior.Candidate(new jb(2, 0, 0), 4);
        behavior.candidates = new ArrayList<>(List.of(plain, onPlatform));
        // onPlatform is chosen although listed second.
        assertEquals(onPlatform, behavior.pollCandidate(stage.level).orElseThrow());

        behavior.candidates = new ArrayList<>(List.of(plain));
        assertEquals(plain, behavior.pollCandidate(stage.level).orElseThrow());
        // With no platform candidate the first one is returned and removed from the list.
        assertTrue(behavior.candidates.isEmpty());
    }
}
