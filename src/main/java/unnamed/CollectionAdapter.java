/*
 * Converts Java collections to and from JSON arrays. serialize copies any Iterable into an
 * ArrayList of plain values via JsonSerializer.toPlain. deserialize takes an org.json.alipay a,
 * chooses a concrete collection for the requested type through newCollection, and fills it with
 * elements deserialized against the first type argument. A raw, non-parameterized target is
 * rejected.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

import org.json.alipay.a;

public final class CollectionAdapter implements JsonTypeAdapter, JsonValueAdapter {
    // Reverses the per-position character mask applied to embedded strings.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x45c1e));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x58805fac));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xba490ad8));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

    @Override
    public final Object deserialize(Object value, Type type) {
        // Non-a input returns null, so JsonDeserializer can try the next adapter.
        if (!value.getClass().equals(a.class)) {
            return null;
        }

        Class<?> rawClass = TypeUtils.getRawClass(type);
        org.json.alipay.a jsonArray = (a) value;
        // The collection is built before the ParameterizedType check, so an unsupported target
        // type fails inside newCollection even when the type is raw.
        Collection<Object> collection = newCollection(rawClass, type);

        if (type instanceof ParameterizedType) {
            // Only the first type argument is used; for example, List<String> decodes every
            // element as String.
            Type itemType = (((ParameterizedType) type).getActualTypeArguments())[0];
            // Elements are added in index order. ArrayList targets keep the source sequence;
            // HashSet targets do not.
            for (int i = 0; i < jsonArray.a(); i++) {
                collection.add(JsonDeserializer.deserialize(jsonArray.a(i), itemType));
            }

            return collection;
        }

        throw new IllegalArgumentException(decode("").intern());
    }

    @Override
    public final Object serialize(Object value) {
        List<Object> list = new ArrayList<>();
        // The cast throws ClassCastException for non-Iterable input; accepts limits calls to
        // Collection types.
        for (Object item : (Iterable<?>) value) {
            list.add(JsonSerializer.toPlain(item));
        }

        return list;
    }

    
    @Override
    public final boolean accepts(Class<?> valueType) {
        return Collection.class.isAssignableFrom(valueType);
    }


    /**
     * Each branch asks whether the requested type can hold the candidate class, in this order, so
     * interfaces get a default implementation. Set, Collection and Iterable get HashSet, List gets
     * ArrayList, and SortedSet gets TreeSet. Because Collection is assignable from HashSet, it
     * never reaches the ArrayList branch.
     */
    public static Collection<Object> newCollection(Class<?> collectionType, Type type) {
        Collection collection;
        // Without this check, AbstractCollection would match the HashSet branch below, because
        // HashSet extends it.
        if (collectionType == AbstractCollection.class) {
            collection = new ArrayList();
        } else if (collectionType.isAssignableFrom(HashSet.class)) {
            collection = new HashSet();
        } else if (collectionType.isAssignableFrom(LinkedHashSet.class)) {
            collection = new LinkedHashSet();
        } else if (collectionType.isAssignableFrom(TreeSet.class)) {
            collection = new TreeSet();
        } else if (collectionType.isAssignableFrom(ArrayList.class)) {
            collection = new ArrayList();
        } else if (collectionType.isAssignableFrom(EnumSet.class)) {
            Type itemType;
            // EnumSet needs the element class. A raw type falls back to Object.class, and
            // EnumSet.noneOf does not accept that as an enum type.
            if (type instanceof ParameterizedType) {
                itemType = (((ParameterizedType) type).getActualTypeArguments()) [0];
            } else {
                itemType = Object.class;
            }

            collection = EnumSet.noneOf((Class) itemType);
        } else {
            try {
                // Any other type is instantiated reflectively. A failure, such as an abstract
                // class or one with no no-arg constructor, becomes an IllegalArgumentException
                // that carries the class name.
                collection = (Collection) collectionType.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(decode("").intern() + collectionType.getName());
            }
        }
        return collection;
    }
}
