/*
 * Deserializes an org.json.alipay a into a HashSet for any Set target. Elements are decoded
 * against the first type argument, or against Object when the type is raw. Input of any other
 * class yields null, and duplicate elements collapse into one.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.json.alipay.a;

public final class SetAdapter implements JsonTypeAdapter {
    @Override
    public final Object deserialize(Object value, Type type) {
        if (!value.getClass().equals(a.class)) {
            return null;
        }

        org.json.alipay.a jsonArray = (a) value;

        // This is always a HashSet, even for SortedSet or LinkedHashSet targets, so element order
        // is not kept.
        Set<?> set = new HashSet<>();
        Type itemType = (type instanceof ParameterizedType) ? (((ParameterizedType) type).getActualTypeArguments())[0] : Object.class;
        for (int i = 0; i < jsonArray.a(); i++) {
            ((Collection<Object>) set).add(JsonDeserializer.deserialize(jsonArray.a(i), itemType));
        }

        return set;
    }

    @Override
    public final boolean accepts(Class<?> valueType) {
        return Set.class.isAssignableFrom(valueType);
    }
}
