package app.core;

import kotlin.Metadata;
import kotlin.SinceKotlin;
import kotlin.jvm.internal.markers.KMutableMap;
import org.jetbrains.annotations.Nullable;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

@SinceKotlin(version = "1.1")
@Metadata(bv = {1, 0, 3}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010%\n\u0002\u0018\u0002\n\u0002\b\u0007\b'\u0018\0*\u0004\b\0\u0010\u0001*\u0004\b\u0001\u0010\u00022\u000e\u0012\u0004\u0012\u00028\0\u0012\u0004\u0012\u00028\u00010\u00032\u000e\u0012\u0004\u0012\u00028\0\u0012\u0004\u0012\u00028\u00010\u0004B\t\b\u0004\u00a2\u0006\u0004\b\t\u0010\nJ!\u0010\u0007\u001a\u0004\u0018\u00018\u00012\u0006\u0010\u0005\u001a\u00028\u00002\u0006\u0010\u0006\u001a\u00028\u0001H&\u00a2\u0006\u0004\b\u0007\u0010\b\u00a8\u0006\u000b", d2 = {"Llaingzwf/ti4;", "K", "V", "", "Ljava/util/AbstractMap;", "key", "value", "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", "<init>", "()V", "kotlin-stdlib"}, k = 1, mv = {1, 4, 1})
@SuppressWarnings("unchecked")
public abstract class AbstractMapBridge<K, V> extends AbstractMap<K, V> implements Map<K, V>, KMutableMap {
    public abstract Set entries();

    public Set keySetSuper() {
        return super.keySet();
    }

    public int sizeSuper() {
        return super.size();
    }

    public java.util.Collection valuesSuper() {
        return super.values();
    }

    @Override // java.util.Map
    public final Set<Map.Entry<K, V>> entrySet() {
        return entries();
    }

    @Override // java.util.Map
    public final Set<K> keySet() {
        return keySetSuper();
    }

    @Override // java.util.Map
    public final int size() {
        return sizeSuper();
    }

    @Override // java.util.Map
    public final java.util.Collection<V> values() {
        return valuesSuper();
    }

    @Override // java.util.Map
    public boolean remove(Object obj, Object obj2) {
        return super.remove(obj, obj2);
    }

    @Override // java.util.Map
    public Object replace(Object obj, Object obj2) {
        return super.replace((K) obj, (V) obj2);
    }

    @Override // java.util.Map
    public boolean replace(Object obj, Object obj2, Object obj3) {
        return super.replace((K) obj, (V) obj2, (V) obj3);
    }

    @Override // java.util.Map
    public void replaceAll(BiFunction biFunction) {
        super.replaceAll(biFunction);
    }

    @Override // java.util.Map
    public Object compute(Object obj, BiFunction biFunction) {
        return super.compute((K) obj, biFunction);
    }

    @Override // java.util.Map
    public Object computeIfAbsent(Object obj, Function function) {
        return super.computeIfAbsent((K) obj, function);
    }

    @Override // java.util.Map
    public Object computeIfPresent(Object obj, BiFunction biFunction) {
        return super.computeIfPresent((K) obj, biFunction);
    }

    @Override // java.util.Map
    public void forEach(BiConsumer biConsumer) {
        super.forEach(biConsumer);
    }

    @Override // java.util.Map
    public Object getOrDefault(Object obj, Object obj2) {
        return super.getOrDefault(obj, (V) obj2);
    }

    @Override // java.util.Map
    public Object merge(Object obj, Object obj2, BiFunction biFunction) {
        return super.merge((K) obj, (V) obj2, biFunction);
    }

    @Override // java.util.Map
    public Object putIfAbsent(Object obj, Object obj2) {
        return super.putIfAbsent((K) obj, (V) obj2);
    }

    @Override // java.util.Map
    @Nullable
    public abstract Object put(Object key, Object value);
}
