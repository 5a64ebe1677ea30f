/*
 * Drives a Breeze on the stone floor of a Stage through targeting, fighting, long jumps, shooting,
 * retreating and deflecting, checking brain memories, activities, poses and the sound names the
 * level records. Each test gets a fresh Stage with the Breeze at block (0, 0); players are placed
 * along +x and face it. Some checks tick the level and wait with a tick limit, while others call
 * BreezeBrain or BreezeLongJump directly after setting a memory by hand. The client-side test
 * builds its own Stage with true, since pose timers and chirps come from the client side.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class BreezeTest {
    private final Stage stage = new Stage(false);
    private final Breeze breeze = stage.breeze();

    @Test
    void targetsAPlayerInRangeFightsAndIdlesWhenItIsGone() {
        // Two ticks are enough for the player 8 blocks away to become the target.
        cyh player = stage.player(8, breeze);
        stage.tick(2);
        assertSame(player, breeze.getTarget());
        breeze.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
        BreezeBrain.updateActivities(breeze);
        assertTrue(breeze.getBrain().isActive(Activity.FIGHT));

        // Once the player is discarded, two ticks clear ATTACK_TARGET and the brain falls back to
        // IDLE.
        player.a(ccs.e.DISCARDED);
        stage.tick(2);
        assertFalse(breeze.getBrain().hasMemoryValue(MemoryModuleType.ATTACK_TARGET));
        assertTrue(breeze.getBrain().isActive(Activity.IDLE));
    }

    @Test
    void mayTargetOnlyPlayersAndIronGolems() {
        // c() answers whether the Breeze may target the entity: a player and an iron golem yes, a
        // plain mob no.
        assertTrue(breeze.c(stage.player(3, breeze)));
        assertTrue(breeze.c(stage.add(new cxt(EntityType.IRON_GOLEM, stage.level), 3, 3)));
        assertFalse(breeze.c(stage.mob()));
    }

    @Test
    void longJumpsInhalingThenJumpingAndLandsWithACooldown() {
        stage.player(12, breeze);
        Set<Pose> poses = new HashSet<>();
        boolean cooledDown = false;
        // Stops on the first tick the jump cooldown appears, or after 300 ticks, collecting every
        // pose seen on the way.
        for (int i = 0; i < 300 && !cooledDown; i++) {
            stage.tick(1);
            poses.add(breeze.getPose());
            cooledDown = breeze.getBrain().hasMemoryValue(MemoryModuleType.BREEZE_JUMP_COOLDOWN);
        }
        assertTrue(poses.containsAll(Set.of(Pose.INHALING, Pose.LONG_JUMPING)));
        assertTrue(cooledDown);
        assertTrue(stage.played("breeze.inhale_start") && stage.played("breeze.jump") && stage.played("breeze.land"));
    }

    @Test
    void longJumpsBehindTheTargetButNotFromACobwebUnderABlockTooCloseOrOutOfRange() {
        cyh player = stage.player(12, breeze);
        // Setting the target by hand lets canLongJump run without ticking the level.
        breeze.getBrain().setMemory(MemoryModuleType.ATTACK_TARGET, player);
        for (int i = 0; i < 20; i++) {
            assertTrue(BreezeLongJump.canLongJump(stage.level, breeze));
            // 4 to 8 blocks behind the player, who faces the Breeze along -x, within 45 degrees.
            assertTrue(breeze.getBrain().getMemory(MemoryModuleType.BREEZE_JUMP_TARGET).orElseThrow().u() >= 15);
            // Each call draws a new jump target, so the memory is erased and 20 draws are checked.
            breeze.getBrain().eraseMemory(MemoryModuleType.BREEZE_JUMP_TARGET);
        }

        // A cobweb in the Breeze's own block, then stone three blocks above it, each block the
        // jump and is removed before the next case.
        stage.level.c(new jb(0, 0, 0), Blocks.COBWEB.m());
        assertFalse(BreezeLongJump.canLongJump(stage.level, breeze));
        stage.level.c(new jb(0, 0, 0), dtp.AIR.m());
        stage.level.c(new jb(0, 3, 0), Stage.STONE.m());
        assertFalse(BreezeLongJump.canLongJump(stage.level, breeze));
        stage.level.c(new jb(0, 3, 0), dtp.AIR.m());

        // At x 3.5 the player is 3 blocks off, too close; at x 30.5 it is 30 off, out of range,
        // and the target memory is dropped as well.
        player.setPos(3.5, 0, 0.5);
        assertFalse(BreezeLongJump.canLongJump(stage.level, breeze));
        player.setPos(30.5, 0, 0.5);
        assertFalse(BreezeLongJump.canLongJump(stage.level, breeze));
        assertFalse(breeze.getBrain().hasMemoryValue(MemoryModuleType.ATTACK_TARGET));
    }

    @Test
    void shootsWindChargesFromWaterOrWhileLevitatingThenCoolsDown() {
        // Water fills the 3 by 3 square around the Breeze at its own height.
        stage.level.fill(-1, 0, -1, 1, 0, 1, dtp.WATER.m());
        stage.player(3, breeze);
        assertTrue(shootsWithin(stage, 200));
        assertEquals(Pose.SHOOTING, breeze.getPose());
        stage.tick(10);
        assertTrue(breeze.getBrain().hasMemoryValue(MemoryModuleType.BREEZE_SHOOT_COOLDOWN));
        assertTrue(stage.played("breeze.charge") && stage.played("breeze.shoot"));

        // A dry stage where only the effect cbx.y, set for 1000, lets it shoot.
        Stage dry = new Stage(false);
        Breeze levitating = dry.breeze();
        levitating.effects.put(cbx.y, 1000);
        dry.player(3, levitating);
        assertTrue(shootsWithin(dry, 200));
    }

    private static boolean shootsWithin(Stage stage, int ticks) {
        for (int i = 0; i < ticks; i++) {
            stage.tick(1);
            // A wind charge shows up as an entity of class czu.
            if (stage.level.entities().stream().anyMatch(e -> e instanceof czu)) {
                return true;
            }
        }
        return false;
    }

    @Test
    void retreatsOnADryFloorFromATargetTooCloseInsteadOfShooting() {
        // A player 2 blocks off is too close for the Breeze to shoot.
        cyh player = stage.player(2, breeze);
        jb away = null;
        for (int i = 0; i < 200 && away == null; i++) {
            // Read before the tick, so only a walk target set while fighting counts.
            boolean fighting = breeze.getBrain().isActive(Activity.FIGHT);
            double before = breeze.distanceTo(player);
            stage.tick(1);
            if (fighting && breeze.getBrain().hasMemoryValue(MemoryModuleType.WALK_TARGET)) {
                away = breeze.getBrain().getMemory(MemoryModuleType.WALK_TARGET).orElseThrow().target.currentBlockPosition();
                // The square root here means j gives a squared distance; the chosen spot must be
                // farther from the player than the Breeze was.
                assertTrue(Math.sqrt(away.j(player.dz())) > before);
            }
        }
        assertTrue(away != null);
        assertFalse(stage.level.entities().stream().anyMatch(e -> e instanceof czu));
    }

    @Test
    void clientStartsPoseTimersEmitsParticlesAndChirps() {
        Stage client = new Stage(true);
        Breeze mob = client.breeze();
        mob.setPose(Pose.SHOOTING);
        assertTrue(mob.shootingTimer.isStarted());
        // Each pose change stops the timer of the pose left and starts the new one; after SLIDING,
        // one tick of STANDING also starts the slide cooldown and emits particles.
        mob.setPose(Pose.SLIDING);
        assertFalse(mob.shootingTimer.isStarted());
        assertTrue(mob.slideTimer.isStarted());
        mob.setPose(Pose.STANDING);
        client.tick(1);
        assertFalse(mob.slideTimer.isStarted());
        assertTrue(mob.slideCooldown.isStarted());
        assertFalse(client.level.particles.isEmpty());
        // Chirps come only after enough further ticks; 81 are given here.
        client.tick(81);
        assertTrue(client.played("breeze.chirp"));
    }

    @Test
    void deflectsOnlyWhatItMayAndIgnoresOtherBreezes() {
        Projectile snowball = new Projectile(new EntityType<>("snowball", 0.25f, 0.25f, new cey.a()), stage.level);
        // The snowball's type is never tagged; it gets NONE until the BREEZE type joins the tag,
        // and an arrow still gets NONE after.
        assertSame(Deflector.NONE, breeze.getDeflector(snowball));
        EntityTypeTags.DEFLECTS_PROJECTILES.add(Stage.BREEZE);
        assertSame(Deflector.NONE, breeze.getDeflector(new Projectile(EntityType.ARROW, stage.level)));
        Deflector deflector = breeze.getDeflector(snowball);
        assertNotSame(Deflector.NONE, deflector);
        // Speed +1 along x must come back negative, owned by the Breeze, with the deflect sound.
        snowball.setDeltaMovement(new Vec3(1, 0, 0));
        deflector.deflect(snowball, breeze, breeze.getRandom());
        assertTrue(snowball.getDeltaMovement().x < 0 && snowball.getOwner() == breeze && stage.played("breeze.deflect"));

        Breeze other = stage.breeze();
        // Attacks from another Breeze are ignored, a player's are not.
        assertTrue(breeze.isInvulnerableTo(stage.level, new cbg("mob_attack", other)));
        assertFalse(breeze.isInvulnerableTo(stage.level, new cbg("mob_attack", stage.player(3, breeze))));
    }

    @Test
    void landsLoudlyOnlyAfterFallsOverThreeBlocks() {
        // A 2-block fall is silent; a 4-block fall plays the landing sound.
        breeze.causeFallDamage(2.0, 1.0f, breeze.ec().fall());
        assertFalse(stage.played("breeze.land"));
        breeze.causeFallDamage(4.0, 1.0f, breeze.ec().fall());
        assertTrue(stage.played("breeze.land"));
    }
}
