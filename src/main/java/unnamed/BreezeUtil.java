/*
 * Geometry helpers for long jumps: one picks a spot near a target, the other tests reach and a
 * block-only ray between the mob and a point.
 */
package unnamed;

public class BreezeUtil {
    private static final double MAX_TRACK_DISTANCE = 50.0;

    public static Vec3 getRandomJumpPosition(LivingEntity target, RandomSource random) {
        int angleRange = 90;
        // Yaw starts opposite the target's facing plus a random offset within the 90-degree arc
        // centred there; distance is drawn between 4 and 8.
        float yaw = target.yRot + 180.0f + random.nextInt(angleRange) - angleRange / 2.0f;
        float distance = Mth.randomBetween(random.nextFloat(), 4.0f, 8.0f);
        Vec3 offset = Vec3.directionFromRotation(0.0f, yaw).scale(distance);
        return target.position().add(offset);
    }

    public static boolean hasLineOfSight(Breeze breeze, Vec3 target) {
        // The ray starts at the mob's foot position; points beyond the track distance fail before
        // any ray is cast, and fluids never block it.
        Vec3 feet = new Vec3(breeze.getX(), breeze.getY(), breeze.getZ());
        if (target.distanceTo(feet) > getMaxTrackDistance(breeze)) {
            return false;
        }
        return breeze.level().clip(new ClipContext(feet, target, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, breeze)).getType() == HitResult.Type.MISS;
    }

    private static double getMaxTrackDistance(Breeze breeze) {
        // Never below 50; with the default follow range of 24 the limit is 50.
        return Math.max(MAX_TRACK_DISTANCE, breeze.getAttributeValue(Attributes.FOLLOW_RANGE));
    }
}
