package unnamed;

import com.google.common.collect.ImmutableList;

import java.util.Set;

/** A stand-in level with a stone floor, and the mobs the tests place on it. */
final class Stage {
    static final dtp STONE = new dtp("stone", true);
    static final EntityType<Breeze> BREEZE = new EntityType<>("breeze", 0.6f, 1.77f, Breeze.createAttributes());
    static final EntityType<Creaking> CREAKING = new EntityType<>("creaking", 0.9f, 2.7f, Creaking.createAttributes());
    final ServerLevel level;

    Stage(boolean client) {
        level = new ServerLevel(client, 7L);
        level.fill(-40, -1, -40, 40, -1, 40, STONE.m());
    }

    <T extends ccs> T add(T entity, double x, double z) {
        entity.setPos(x + 0.5, 0, z + 0.5);
        level.entities().add(entity);
        return entity;
    }

    Breeze breeze() { return add(new Breeze(BREEZE, level), 0, 0); }

    Creaking creaking() { return add(new Creaking(CREAKING, level), 0, 0); }

    cyh player(double x, Entity lookAt) {
        cyh player = add(new cyh(level), x, 0);
        player.lookAt(EntityAnchorArgument.Anchor.EYES, lookAt.getEyePosition());
        return player;
    }

    /** A plain mob whose idle activity runs the parts, with the host's cooldown countdown in its core. */
    @SuppressWarnings("unchecked")
    cxt mob(BehaviorControl<? super cxt>... parts) {
        cxt mob = add(new cxt(new EntityType<>("mob", 0.6f, 1.95f, Mob.createMobAttributes()), level), 0, 0);
        cet<cxt> brain = (cet<cxt>) mob.ek();
        brain.a(dab.a, 0, ImmutableList.of(new CountDownCooldownTicks(cmw.T)));
        brain.a(dab.b, 0, ImmutableList.copyOf(parts));
        brain.a(Set.of(dab.a));
        brain.b(dab.b);
        brain.f();
        return mob;
    }

    boolean played(String sound) { return level.sounds.stream().anyMatch(s -> s.name().equals(sound)); }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }
}
