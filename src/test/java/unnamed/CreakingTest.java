/*
 * Puts a Creaking on a Stage and checks how being watched freezes it, how its brain switches
 * between IDLE and FIGHT, how its home block entity takes its damage, and how it saves, dies and
 * animates. Movement checks tick the level, while brain checks set memories directly and call
 * CreakingAi.updateActivity. The home is a block position given through activateAt; the
 * client-side test builds its own Stage with true.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class CreakingTest {
    private final Stage stage = new Stage(false);
    private final Creaking creaking = stage.creaking();

    @Test
    void freezesWhileWatchedAndDropsEveryMove() {
        cyh player = stage.player(6, creaking);
        stage.tick(2);
        // While the player watches, it tracks the player but is not active.
        assertFalse(creaking.isActive());
        assertTrue(creaking.isTracking());
        assertSame(player, creaking.e());
        assertTrue(creaking.ek().isActive(Activity.IDLE));

        Vec3 at = creaking.position();
        // A walk target and calls i, o and R().a() all ask it to move; ten watched ticks later its
        // position must be unchanged.
        creaking.ek().a(cmw.n, new cmz(new jb(-6, 0, 0), 1.0f, 0));
        creaking.i(1, 0, 0);
        creaking.o(1, 0, 0);
        creaking.R().a();
        stage.tick(10);
        assertEquals(at, creaking.position());

        // Turning the player's gaze one block along +x, away from the Creaking, frees it to fight
        // and move toward the player.
        player.lookAt(EntityAnchorArgument.Anchor.EYES, player.getEyePosition().add(1, 0, 0));
        stage.tick(10);
        assertTrue(creaking.isActive());
        assertTrue(creaking.ek().isActive(Activity.FIGHT));
        assertTrue(creaking.getX() > at.x);
    }

    @Test
    void brainFightsOnlyWithATargetWhileActive() {
        assertEquals(Set.of(Activity.CORE, Activity.IDLE, Activity.FIGHT), creaking.ek().requirements.keySet());
        // A target 20 blocks off still switches it to FIGHT, so only the memory matters here;
        // erasing it goes back to IDLE.
        creaking.ek().a(cmw.p, stage.player(20, creaking));
        CreakingAi.updateActivity(creaking);
        assertTrue(creaking.ek().isActive(Activity.FIGHT));
        creaking.ek().b(cmw.p);
        CreakingAi.updateActivity(creaking);
        assertTrue(creaking.ek().isActive(Activity.IDLE));
    }

    @Test
    void homeTakesTheDamageRefusesQuickHitsRidingAndFarPaths() {
        jb home = new jb(3, 0, 3);
        efr heart = new efr(creaking);
        stage.level.setBlockEntity(home, heart);
        creaking.activateAt(home);
        cyh player = stage.player(2, creaking);

        // The hit is passed to the heart at the home, counted once, and the Creaking's health
        // stays at its maximum.
        assertTrue(creaking.a(stage.level, new cbg("player_attack", player), 5.0f));
        assertEquals(1, heart.hurtCount);
        assertEquals(creaking.getAttributeValue(Attributes.MAX_HEALTH), creaking.getHealth());
        // An immediate second hit is refused; after 8 ticks hits land again.
        assertFalse(creaking.a(stage.level, new cbg("player_attack", player), 5.0f));
        stage.tick(8);
        assertTrue(creaking.a(stage.level, new cbg("player_attack", player), 5.0f));

        assertFalse(player.startRiding(creaking));
        assertFalse(creaking.startRiding(player));
        // A path 38 blocks away fails for the Creaking with a home, while a fresh Creaking without
        // one gets it.
        assertFalse(creaking.S().a(new jb(38, 0, 0), 0, 64).j());
        assertTrue(stage.creaking().S().a(new jb(38, 0, 0), 0, 64).j());
    }

    @Test
    void savesItsHomeAndReadsItBack() {
        creaking.activateAt(new jb(1, 2, 3));
        Creaking copy = new Creaking(Stage.CREAKING, stage.level);
        // The saved data is read into a new Creaking, which gets the same home; a fresh one has
        // none.
        copy.load(new fhg(creaking.saveWithoutId()));
        assertEquals(new jb(1, 2, 3), copy.getHomePos());
        assertNull(new Creaking(Stage.CREAKING, stage.level).getHomePos());
    }

    @Test
    void withoutItsHomeBlockItDiesAndLeavesRemainsOnceActivated() {
        creaking.activateAt(new jb(3, 0, 3));
        // Its home has no block entity here, so once activated it starts dying after one tick and
        // is removed within 46 more, leaving at least 110 particles and the death sound.
        creaking.setActivated();
        stage.tick(1);
        assertTrue(creaking.eO());
        stage.tick(46);
        assertTrue(creaking.isRemoved());
        assertTrue(stage.level.particles.size() >= 110);
        assertTrue(stage.played("creaking.death"));
    }

    @Test
    void findsAPlayerNearbyAfterFourChecks() {
        cyh player = stage.player(0, creaking);
        creaking.ek().a(cmw.j, List.of(player));
        // Four checks in a row give false and the fifth gives true; moving the player to x 10
        // makes the next check false at once.
        for (int i = 0; i < 4; i++) {
            assertFalse(creaking.isPlayerNearby());
        }
        assertTrue(creaking.isPlayerNearby());
        player.setPos(10, 0, 0);
        assertFalse(creaking.isPlayerNearby());
    }

    @Test
    void clientAnimatesAttacksRoarsAndFlickersItsEyesWhileDying() {
        Stage client = new Stage(true);
        Creaking mob = client.creaking();
        // Two status bytes start the attack and roar animations; both end within 20 ticks.
        mob.b((byte) 66);
        mob.b((byte) 4);
        client.tick(1);
        assertTrue(mob.attackAnimationState.isStarted() && mob.roarAnimationState.isStarted());
        client.tick(20);
        assertFalse(mob.attackAnimationState.isStarted() || mob.roarAnimationState.isStarted());

        mob.activateAt(new jb(3, 0, 3));
        mob.setActivated();
        // After activation and x(0.0f), the eyes' lit state must change within 30 ticks.
        mob.x(0.0f);
        boolean lit = mob.areEyesLit();
        boolean flickered = false;
        for (int i = 0; i < 30 && !flickered; i++) {
            client.tick(1);
            flickered = mob.areEyesLit() != lit;
        }
        assertTrue(flickered && mob.activationAnimationState.isStarted());
    }
}
