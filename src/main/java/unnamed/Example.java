/*
 * Does the game host's part for one mob: creates a stand-in level with a stone floor, spawns the
 * mob with its own brain, places a player the given distance away, ticks the level and prints what
 * changed each tick. All behaviour comes from the project's classes; "parts" spawns one plain
 * stand-in mob per brain part, each with that part alone in its brain.
 */
package unnamed;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Example {
    private static final String USAGE = "usage: Example breeze|creaking|parts <player distance in blocks> <ticks>";

    private Example() {
    }

    public static void main(String[] args) {
        // A wrong argument count or a mob name outside the three modes prints the usage line and
        // ends the run with exit status 2.
        if (args.length != 3 || !Set.of("breeze", "creaking", "parts").contains(args[0])) {
            System.err.println(USAGE);
            System.exit(2);
        }
        double distance;
        int ticks;
        try {
            distance = Double.parseDouble(args[1]);
            ticks = Integer.parseInt(args[2]);
        } catch (NumberFormatException e) {
            System.err.println(USAGE);
            System.exit(2);
            // System.exit does not return, but the compiler cannot know that; this return lets it
            // treat distance and ticks as assigned below.
            return;
        }
        // The fixed seed makes runs with the same arguments draw the same random numbers; false
        // picks the server side, while the tests pass true to get client-side pose timers.
        ServerLevel level = new ServerLevel(false, 42L);
        // One layer at y -1, so mobs and the player placed at y 0 stand on it.
        level.fill(-24, -1, -24, 24, -1, 24, new dtp("stone", true).m());
        List<LivingEntity> mobs = new ArrayList<>();
        if (args[0].equals("breeze")) {
            EntityType<Breeze> type = new EntityType<>("breeze", 0.6f, 1.77f, Breeze.createAttributes());
            // getDeflector gives Deflector.NONE until the Breeze's type is in this tag, as
            // BreezeTest checks, so without this line the Breeze deflects nothing.
            EntityTypeTags.DEFLECTS_PROJECTILES.add(type);
            mobs.add(new Breeze(type, level));
        } else if (args[0].equals("creaking")) {
            mobs.add(new Creaking(new EntityType<>("creaking", 0.9f, 2.7f, Creaking.createAttributes()), level));
        } else {
            mobs.addAll(spawnParts(level));
        }
        // A lone mob goes to the centre of block (0, 0); mobs from spawnParts keep the rows that
        // part gave them.
        if (mobs.size() == 1) {
            mobs.get(0).setPos(0.5, 0, 0.5);
        }
        cyh player = new cyh(level);
        // The player stands on the z 0 row, offset along +x: distance 8 puts it at x 8.5, 8 blocks
        // from a mob at x 0.5; in parts mode this is the nearest_entity row.
        player.setPos(0.5 + distance, 0, 0.5);
        mobs.forEach(level.entities()::add);
        level.entities().add(player);
        Map<LivingEntity, Map<String, String>> seen = new LinkedHashMap<>();
        // Index of the first sound not yet printed; it carries over between ticks, so each sound
        // is printed once.
        int sounds = 0;
        // With 9 ticks, ticks / 2 is 4, so the player watches during ticks 1 to 4 and looks along
        // +x from tick 5.
        for (int tick = 1; tick <= ticks; tick++) {
            // The player looks at the first mob for the first half of the run and away after it.
            player.lookAt(EntityAnchorArgument.Anchor.EYES, tick <= ticks / 2 ? mobs.get(0).getEyePosition() : player.getEyePosition().add(1, 0, 0));
            // Counts taken before the tick let any growth after it be reported for this tick.
            int particles = level.particles.size();
            int entities = level.entities().size();
            level.tick();
            List<String> changes = new ArrayList<>();
            for (LivingEntity mob : mobs) {
                Map<String, String> now = snapshot(mob);
                // A mob's first tick has no earlier snapshot, so the empty map makes every key
                // count as changed.
                Map<String, String> before = seen.getOrDefault(mob, Map.of());
                now.forEach((key, value) -> {
                    if (!value.equals(before.get(key))) {
                        changes.add(mob.getType() + " " + key + "=" + value);
                    }
                });
                // Keys present last tick and gone now, such as an erased memory, are reported as
                // cleared.
                before.keySet().stream().filter(key -> !now.containsKey(key)).forEach(key -> changes.add(mob.getType() + " " + key + " cleared"));
                seen.put(mob, now);
            }
            for (; sounds < level.sounds.size(); sounds++) {
                changes.add("sound " + level.sounds.get(sounds).name());
            }
            if (level.particles.size() > particles) {
                changes.add("particles +" + (level.particles.size() - particles));
            }
            // Skipping the pre-tick count leaves only entities appended to the list during this
            // tick.
            level.entities().stream().skip(entities).filter(e -> e instanceof Projectile).forEach(e -> changes.add("projectile " + e.getType()));
            if (!changes.isEmpty()) {
                System.out.println("tick " + tick + ": " + String.join(", ", changes));
            }
        }
    }

    /**
     * Each part gets its own mob on a row at a different z, from -20 to 18, with the blocks and
     * memories it needs beside it, as PartsTest sets them up at z 0.
     */
    private static List<LivingEntity> spawnParts(ServerLevel level) {
        dtp stone = new dtp("stone", true);
        cxt finder = part(level, "find_item", -20, FindAndApproachItemTask.create(8, 0.5f, 2));
        // A point 6 blocks along +x from the finder; PartsTest shows such a point is stored and
        // walked to, while one a block away is only stored.
        level.B().points.put(new jb(6, 0, -20), cpd.n);

        dtp bell = new dtp("bell", false);
        bco.R.add(bell);
        level.c(new jb(4, 0, -12), bell.m());
        cxt melee = part(level, "melee", -12, new MeleeAttackBehavior(0.5f));
        melee.getBrain().setMemory(cmw.x, new jb(4, 0, -12));

        dvo wheat = new dvo("wheat");
        der seeds = new der("wheat_seeds", wheat);
        bcx.cb.add(seeds);
        // Farmland at x 1 and x -1; only x 1 gets ripe wheat (AGE 7), the case PartsTest sees
        // harvested and replanted.
        level.c(new jb(1, -1, -6), new dwr("farmland").m());
        level.c(new jb(-1, -1, -6), new dwr("farmland").m());
        level.c(new jb(1, 0, -6), wheat.m().b(dvo.AGE, 7));
        cxt farmer = part(level, "seek_block", -6, new NearbyBlockSeekBehavior());
        // Three seeds in slot 0 of n(); PartsTest sees one used per planting, leaving 2.
        farmer.n().a(0, new dgj(seeds, 3));
        farmer.getBrain().setMemory(cmw.f, jk.a("overworld", new jb(0, 0, -6)));

        cxt watcher = part(level, "nearest_entity", 0, NearestMatchingEntityTask.create(EntityType.PLAYER, 8, cmw.p, 0.5f, 1));
        cxt walker = part(level, "random_walk", 6, RandomPositionWalkTask.create(0.5f));

        // A raised stone step beside the stroller at z 12 gives its stroll something higher to
        // jump onto.
        level.fill(2, 0, 10, 3, 0, 14, stone.m());
        cxt stroller = part(level, "stroll_and_jump", 12, new StrollAroundBehavior<>(bzz.a(40, 80), 2, 4, 2.0f, mob -> bbz.gW));
        ((cet<cxt>) stroller.ek()).a(dab.b, 1, ImmutableList.of(new LongJumpBehavior(bzz.a(40, 80), bbz.gW)));

        dtp platform = new dtp("platform", true);
        level.fill(2, 0, 16, 3, 0, 20, platform.m());
        bde<dtp> platforms = new bde<dtp>("platforms").add(platform);
        cxt swimmer = part(level, "water_aware_stroll", 18, new WaterAwareMoveToBehavior<>(bzz.a(40, 80), 2, 4, 2.0f, mob -> bbz.gW, platforms, 1.0f, StrollAroundBehavior::isPosValid));
        ((cet<cxt>) swimmer.ek()).a(dab.b, 1, ImmutableList.of(new LongJumpBehavior(bzz.a(40, 80), bbz.gW)));
        // List order decides mobs.get(0): in parts mode the player watches the finder.
        return List.of(finder, melee, farmer, watcher, walker, stroller, swimmer);
    }

    /** A plain stand-in mob at the row whose brain's idle activity holds the parts. */
    @SafeVarargs
    @SuppressWarnings("unchecked")
    static cxt part(ServerLevel level, String name, int z, BehaviorControl<? super cxt>... parts) {
        // Naming the type after the part makes each printed line show which part changed.
        cxt mob = new cxt(new EntityType<>(name, 0.6f, 1.95f, Mob.createMobAttributes()), level);
        mob.setPos(0.5, 0, z + 0.5);
        cet<cxt> brain = (cet<cxt>) mob.ek();
        // Parts run in idle activity dab.b; dab.a counts down cmw.T, the cooldown memory the jump
        // and stroll parts set.
        brain.a(dab.b, 0, ImmutableList.copyOf(parts));
        brain.a(dab.a, 0, ImmutableList.of(new CountDownCooldownTicks(cmw.T)));
        brain.a(Set.of(dab.a));
        brain.b(dab.b);
        // Stage.mob builds every test mob through this method, so tests and example share this
        // setup.
        brain.f();
        return mob;
    }

    private static Map<String, String> snapshot(LivingEntity mob) {
        Map<String, String> state = new LinkedHashMap<>();
        state.put("activity", mob.getBrain().getActiveNonCoreActivity().map(String::valueOf).orElse("none"));
        state.put("pose", String.valueOf(mob.getPose()));
        state.put("pos", String.valueOf(mob.blockPosition()));
        // Only memories holding a value are recorded, so an erased memory drops out and shows as
        // cleared.
        mob.getBrain().memories.forEach((type, memory) -> memory.ifPresent(m -> state.put(type.name(), String.valueOf(m.value))));
        if (mob instanceof Creaking creaking) {
            state.put("active", String.valueOf(creaking.isActive()));
            state.put("tracking", String.valueOf(creaking.isTracking()));
        }
        return state;
    }
}
