/*
 * Converts between Java arrays and the JSON array type a. deserialize builds an array of the
 * requested class and fills it element by element through JsonDeserializer. serialize walks any
 * array, including primitive arrays, passes each element to JsonSerializer.toPlain and collects
 * the results in a List. accepts restricts this adapter to array classes.
 */
package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.alipay.a;

/**
 * []
 */
public final class ArrayConverter implements JsonTypeAdapter, JsonValueAdapter {
    @Override
    public final Object deserialize(Object obj, Type type) {
        // The runtime class must be exactly a, since equals does not match subclasses; any other
        // input returns null instead of throwing.
        if (!obj.getClass().equals(a.class)) {
            return null;
        }
        a jsonArray = (a) obj;
        // Only a plain Class array type such as String[].class is handled; a generic array type
        // such as List<String>[] is rejected before the Class cast below.
        if (type instanceof GenericArrayType) {
            throw new IllegalArgumentException(decodeString("").intern());
        }
        Class componentType = ((Class) type).getComponentType();
        int length = jsonArray.a();
        // Array.newInstance also builds primitive arrays: for int[].class and a JSON array of
        // three elements this gives an int[3], and Array.set unboxes each converted element into
        // it.
        Object newInstance = Array.newInstance(componentType, length);
        for (int i = 0; i < length; i++) {
            Array.set(newInstance, i, JsonDeserializer.deserialize(jsonArray.a(i), componentType));
        }
        return newInstance;
    }

    @Override
    public final boolean accepts(Class<?> cls) {
        return cls.isArray();
    }

    @Override
    public final Object serialize(Object obj) {
        // read through Array, as arrays of primitives are no Object[]
        List arrayList = new ArrayList();
        for (int i = 0; i < Array.getLength(obj); i++) {
            arrayList.add(JsonSerializer.toPlain(Array.get(obj, i)));
        }
        return arrayList;
    }

    /**
     * Each char goes through one of four rules chosen by its index modulo 4: XOR with one of three
     * constants, or bitwise complement, with the result cut to a char.
     */
    private static String decodeString(String s) {
        StringBuilder sb = new StringBuilder();
        char[] cl = s.toCharArray();
        for (int i = 0; i < cl.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (cl[i] ^ 0x39ad8));
                    break;
                case 1:
                    sb.append((char) (cl[i] ^ 0x583a4c01));
                    break;
                case 2:
                    sb.append((char) (cl[i] ^ 0xdc7fd418));
                    break;
                default:
                    sb.append((char) (~cl[i]));
                    break;
            }
        }
        return sb.toString();
    }
}
