/*
 * Hands a mob's state to the host's debug channel, which shows it on the client side: the brain's
 * active activities and memories, and for the Breeze its pose, place and jump target.
 */
package unnamed;

public final class EntityUtil {
    private EntityUtil() {
    }

    public static void sendEntityBrain(LivingEntity entity) {
        Brain<?> brain = entity.getBrain();
        DebugPackets.send("brain", entity.getType() + " " + brain.activeActivities + " " + brain);
    }

    public static void sendBreezeInfo(Breeze breeze) {
        DebugPackets.send("breeze", breeze.getType() + " at " + breeze.blockPosition() + " pose " + breeze.getPose()
            + " jump target " + breeze.getBrain().getMemory(MemoryModuleType.BREEZE_JUMP_TARGET).orElse(null));
    }
}
