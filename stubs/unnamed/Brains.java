// Stand-in for the game host: the brain (memories with expiry, sensors, activities with priorities and conditions) and its provider.
package unnamed;

import com.google.common.collect.ImmutableList;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Dynamic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;

class Brain<E extends LivingEntity> {
    /** A remembered value and the ticks it has left; Long.MAX_VALUE means no expiry. */
    static final class Memory {
        final Object value;
        long ticksLeft;

        Memory(Object value, long ticksLeft) {
            this.value = value;
            this.ticksLeft = ticksLeft;
        }
    }

    static class Provider<E extends LivingEntity> {
        final Collection<? extends MemoryModuleType<?>> memories;
        final Collection<? extends coe<? extends cod<? super E>>> sensors;

        Provider(Collection<? extends MemoryModuleType<?>> memories, Collection<? extends coe<? extends cod<? super E>>> sensors) {
            this.memories = memories;
            this.sensors = sensors;
        }

        /**
         * Ignores the saved data, so each brain starts with every memory empty, whereas the game
         * reads stored memories back from it.
         */
        public Brain<E> makeBrain(Dynamic<?> data) {
            List<cod<? super E>> made = new ArrayList<>();
            sensors.forEach(type -> made.add(type.create()));
            return new cet<>(memories, made);
        }
    }

    final Map<MemoryModuleType<?>, Optional<Memory>> memories = new LinkedHashMap<>();
    final List<cod<? super E>> sensors;
    final Map<Integer, Map<Activity, Set<BehaviorControl<? super E>>>> behaviorsByPriority = new TreeMap<>();
    final Map<Activity, Set<Pair<MemoryModuleType<?>, MemoryStatus>>> requirements = new LinkedHashMap<>();
    final Set<Activity> coreActivities = new LinkedHashSet<>();
    final Set<Activity> activeActivities = new LinkedHashSet<>();
    Activity defaultActivity = Activity.IDLE;

    Brain(Collection<? extends MemoryModuleType<?>> memoryTypes, List<cod<? super E>> sensors) {
        this.sensors = sensors;
        memoryTypes.forEach(type -> memories.put(type, Optional.empty()));
        sensors.forEach(sensor -> sensor.requires().forEach(type -> memories.putIfAbsent(type, Optional.empty())));
    }

    public static <E extends LivingEntity> Provider<E> provider(Collection<? extends MemoryModuleType<?>> memories, Collection<? extends SensorType<? extends Sensor<? super E>>> sensors) {
        return new cet.b<>(memories, sensors);
    }

    @SuppressWarnings("unchecked")
    public <U> Optional<U> getMemory(MemoryModuleType<U> type) {
        // A memory type that was never registered gives an empty result here, whereas the game
        // throws IllegalStateException.
        Optional<Memory> memory = memories.get(type);
        return memory == null ? Optional.empty() : memory.map(m -> (U) m.value);
    }

    public boolean hasMemoryValue(MemoryModuleType<?> type) { return getMemory(type).isPresent(); }

    public boolean checkMemory(MemoryModuleType<?> type, MemoryStatus status) {
        Optional<Memory> memory = memories.get(type);
        if (memory == null) {
            return false;
        }
        return status == MemoryStatus.REGISTERED || (status == MemoryStatus.VALUE_PRESENT) == memory.isPresent();
    }

    public <U> void setMemory(MemoryModuleType<U> type, U value) { setMemoryWithExpiry(type, value, Long.MAX_VALUE); }

    public <U> void setMemoryWithExpiry(MemoryModuleType<U> type, U value, long ticks) {
        if (memories.containsKey(type)) {
            boolean empty = value == null || value instanceof Collection<?> c && c.isEmpty();
            memories.put(type, empty ? Optional.empty() : Optional.of(new Memory(value, ticks)));
        }
    }

    public void eraseMemory(MemoryModuleType<?> type) {
        if (memories.containsKey(type)) {
            memories.put(type, Optional.empty());
        }
    }

    public void addActivity(Activity activity, int priorityStart, ImmutableList<? extends BehaviorControl<? super E>> behaviors) {
        addActivityWithConditions(activity, priorityStart, behaviors, Set.of());
    }

    /** Registers the behaviours at rising priorities from the start one. */
    void addActivityWithConditions(Activity activity, int priorityStart, ImmutableList<? extends BehaviorControl<? super E>> behaviors, Set<? extends Pair<? extends MemoryModuleType<?>, MemoryStatus>> conditions) {
        ImmutableList.Builder<Pair<Integer, BehaviorControl<? super E>>> pairs = ImmutableList.builder();
        for (int i = 0; i < behaviors.size(); i++) {
            pairs.add(Pair.of(priorityStart + i, behaviors.get(i)));
        }
        addActivityWithConditions(activity, pairs.build(), conditions);
    }

    public void addActivity(Activity activity, ImmutableList<? extends Pair<Integer, ? extends BehaviorControl<? super E>>> behaviors) {
        addActivityWithConditions(activity, behaviors, Set.of());
    }

    public void addActivityWithConditions(Activity activity, ImmutableList<? extends Pair<Integer, ? extends BehaviorControl<? super E>>> behaviors, Set<? extends Pair<? extends MemoryModuleType<?>, MemoryStatus>> conditions) {
        Set<Pair<MemoryModuleType<?>, MemoryStatus>> needed = new HashSet<>();
        conditions.forEach(p -> needed.add(Pair.of(p.getFirst(), p.getSecond())));
        requirements.put(activity, needed);
        for (Pair<Integer, ? extends BehaviorControl<? super E>> pair : behaviors) {
            behaviorsByPriority.computeIfAbsent(pair.getFirst(), k -> new LinkedHashMap<>()).computeIfAbsent(activity, k -> new LinkedHashSet<>()).add(pair.getSecond());
        }
    }

    /** Makes these the core activities, which run beside the active one. */
    public void setActiveActivityIfPossible(Set<Activity> core) {
        // The game's method of this name takes one activity and switches to it only when its
        // memory conditions hold. This one instead takes a set and makes it the core set. It adds
        // the set to the active activities without checking any condition or dropping the current
        // activity.
        coreActivities.clear();
        coreActivities.addAll(core);
        activeActivities.addAll(core);
    }

    public void setDefaultActivity(Activity activity) { defaultActivity = activity; }

    public void useDefaultActivity() { setActiveActivity(defaultActivity); }

    public void setActiveActivityToFirstValid(List<Activity> activities) {
        for (Activity activity : activities) {
            if (requirementsMet(activity)) {
                setActiveActivity(activity);
                return;
            }
        }
    }

    boolean requirementsMet(Activity activity) {
        if (!requirements.containsKey(activity)) {
            return false;
        }
        return requirements.get(activity).stream().allMatch(p -> checkMemory(p.getFirst(), p.getSecond()));
    }

    void setActiveActivity(Activity activity) {
        // Also resets when the active set no longer holds exactly the core activities plus one, as
        // after the core set is widened above. The game's switch also erases memories tied to
        // other activities, which this stub never does.
        if (!isActive(activity) || activeActivities.size() != coreActivities.size() + 1) {
            activeActivities.clear();
            activeActivities.addAll(coreActivities);
            activeActivities.add(activity);
        }
    }

    public boolean isActive(Activity activity) { return activeActivities.contains(activity); }

    /** The active activity that is not a core one, if any. */
    public Optional<Activity> getActiveNonCoreActivity() {
        return activeActivities.stream().filter(a -> !coreActivities.contains(a)).findFirst();
    }

    public List<BehaviorControl<? super E>> getRunningBehaviors() {
        List<BehaviorControl<? super E>> running = new ArrayList<>();
        behaviorsByPriority.values().forEach(m -> m.values().forEach(s -> s.stream().filter(b -> b.getStatus() == Behavior.Status.RUNNING).forEach(running::add)));
        return running;
    }

    public void tick(ServerLevel level, E entity) {
        memories.replaceAll((type, memory) -> {
            memory.ifPresent(m -> {
                if (m.ticksLeft != Long.MAX_VALUE) {
                    m.ticksLeft--;
                }
            });
            return memory.filter(m -> m.ticksLeft > 0);
        });
        sensors.forEach(sensor -> sensor.tick(level, entity));
        long time = level.getGameTime();
        for (Map<Activity, Set<BehaviorControl<? super E>>> byActivity : behaviorsByPriority.values()) {
            byActivity.forEach((activity, behaviors) -> {
                if (activeActivities.contains(activity)) {
                    behaviors.stream().filter(b -> b.getStatus() == Behavior.Status.STOPPED).forEach(b -> b.tryStart(level, entity, time));
                }
            });
        }
        getRunningBehaviors().forEach(b -> b.tickOrStop(level, entity, time));
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        memories.forEach((type, memory) -> memory.ifPresent(m -> out.append(type.name()).append('=').append(m.value).append(' ')));
        return out.toString().trim();
    }
}

/** The brain under its short member names. */
class cet<E extends LivingEntity> extends Brain<E> {
    cet(Collection<? extends MemoryModuleType<?>> memories, List<cod<? super E>> sensors) { super(memories, sensors); }

    /** Brain provider with short names. */
    static class b<E extends LivingEntity> extends Brain.Provider<E> {
        b(Collection<? extends MemoryModuleType<?>> memories, Collection<? extends coe<? extends cod<? super E>>> sensors) { super(memories, sensors); }

        public cet<E> a(Dynamic<?> data) { return (cet<E>) makeBrain(data); }
    }

    public static <E extends LivingEntity> cet.b<E> a(Collection<? extends MemoryModuleType<?>> memories, Collection<? extends coe<? extends cod<? super E>>> sensors) {
        return new cet.b<>(memories, sensors);
    }

    public <U> Optional<U> c(MemoryModuleType<U> type) { return getMemory(type); }

    public boolean a(MemoryModuleType<?> type) { return hasMemoryValue(type); }

    public void b(MemoryModuleType<?> type) { eraseMemory(type); }

    public <U> void a(MemoryModuleType<U> type, U value) { setMemory(type, value); }

    public <U> void a(MemoryModuleType<U> type, U value, long ticks) { setMemoryWithExpiry(type, value, ticks); }

    public void a(aws level, E entity) { tick((ServerLevel) level, entity); }

    public void a(Activity activity, int priorityStart, ImmutableList<? extends BehaviorControl<? super E>> behaviors) { addActivity(activity, priorityStart, behaviors); }

    public void a(Activity activity, int priorityStart, ImmutableList<? extends BehaviorControl<? super E>> behaviors, Set<? extends Pair<? extends MemoryModuleType<?>, MemoryStatus>> conditions) {
        addActivityWithConditions(activity, priorityStart, behaviors, conditions);
    }

    public void a(Set<Activity> core) { setActiveActivityIfPossible(core); }

    public void b(Activity activity) { setDefaultActivity(activity); }

    public void f() { useDefaultActivity(); }

    public void a(List<Activity> activities) { setActiveActivityToFirstValid(activities); }
}
