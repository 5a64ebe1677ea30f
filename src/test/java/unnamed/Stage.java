package unnamed;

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

    /** A plain mob whose idle activity runs the parts, set up as the example sets it up. */
    @SafeVarargs
    final cxt mob(BehaviorControl<? super cxt>... parts) { return add(Example.part(level, "mob", 0, parts), 0, 0); }

    boolean played(String sound) { return level.sounds.stream().anyMatch(s -> s.name().equals(sound)); }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }
}
