/*
 * What happens to a projectile that strikes an entity: NONE lets it hit, REFLECT sends it back the
 * way it came at half speed, turned around and owned by the struck entity.
 */
package unnamed;

@FunctionalInterface
public interface Deflector {
    Deflector NONE = (projectile, target, random) -> {
    };
    Deflector REFLECT = (projectile, target, random) -> {
        projectile.setDeltaMovement(projectile.getDeltaMovement().scale(-0.5));
        projectile.setYRot(projectile.getYRot() + 180.0f);
        projectile.setOwner(target);
    };

    void deflect(Projectile projectile, Entity target, RandomSource random);
}
