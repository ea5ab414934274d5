// Stand-in for Epic Fight's EntityState: flags of what a patch is doing, each with a default.
package yesman.epicfight.api.animation.types;

import java.util.HashMap;
import java.util.Map;

public class EntityState {
    public static final StateFactor<Boolean> INACTION = new StateFactor<>(false);

    private final Map<StateFactor<?>, Object> states = new HashMap<>();

    public <T> void setState(StateFactor<T> factor, T value) {
        states.put(factor, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getState(StateFactor<T> factor) {
        return (T) states.getOrDefault(factor, factor.defaultValue);
    }

    public static class StateFactor<T> {
        private final T defaultValue;

        public StateFactor(T defaultValue) {
            this.defaultValue = defaultValue;
        }
    }
}
