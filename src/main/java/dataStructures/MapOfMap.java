package dataStructures;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A map of maps: each outer key holds its own map of values, whose inner keys are made by add().
 */
public class MapOfMap<K1, K2, V> implements Serializable {
    private static final long serialVersionUID = 4631592081347856150L;
    private Map<K1, Map<K2, V>> maps;

    public MapOfMap() {
        this.maps = new HashMap<>();
    }

    /**
     * Stores value under key with a fresh inner key, key + "-" + n, n being how many values key already holds.
     * @return the inner key
     */
    @SuppressWarnings("unchecked")
    public K2 add(final K1 key, final V value) {
        final Map<K2, V> inner = this.maps.computeIfAbsent(key, k -> new HashMap<>());
        final K2 innerKey = (K2) (key + "-" + inner.size());
        inner.put(innerKey, value);
        return innerKey;
    }

    public V get(final K1 key, final K2 innerKey) {
        final Map<K2, V> inner = this.maps.get(key);
        return inner == null ? null : inner.get(innerKey);
    }
}
