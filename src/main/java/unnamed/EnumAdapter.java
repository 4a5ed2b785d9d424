/*
 * Converts enums to their constant name and back with Enum.valueOf, which throws
 * IllegalArgumentException for an unknown name instead of returning null.
 */
package unnamed;

import java.lang.reflect.Type;

public final class EnumAdapter implements JsonTypeAdapter, JsonValueAdapter {
    @Override
    public Object deserialize(Object value, Type type) {
        return Enum.valueOf((Class) type, value.toString());
    }

    @Override
    public Object serialize(Object value) {
        return ((Enum) value).name();
    }

    @Override
    public boolean accepts(Class<?> valueType) {
        return Enum.class.isAssignableFrom(valueType);
    }
}
