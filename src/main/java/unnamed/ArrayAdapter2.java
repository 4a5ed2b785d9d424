/*
 * Converts between Java arrays and list form: convert builds a typed array element by element
 * through JsonReader.fromObject, and serialize turns any array into a List of values passed
 * through JsonWriter.unwrap.
 */
package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.alipay.a;

/**
 * 数组转换器
 */
public final class ArrayAdapter2 implements ValueConverter, Serializer {

    @Override
    public boolean supports(Class<?> raw) {
        return raw.isArray();
    }

    @Override
    public Object convert(Object json, Type type) {
        // The class must match `a` exactly, so subclasses also get null and JsonReader.fromObject
        // moves on to the next converter.
        if (!json.getClass().equals(a.class)) {
            return null;
        }
        a array = (a) json;
        if (type instanceof GenericArrayType) {
            throw new IllegalArgumentException("");
        }
        // For an int[] target the component type is int, and Array.set unboxes each converted
        // element into the new array.
        Class<?> raw = ((Class<?>) type).getComponentType();
        int len = array.a();
        Object raws = Array.newInstance(raw, len);
        for (int i = 0; i < len; i++) {
            Array.set(raws, i, JsonReader.fromObject(array.a(i), raw));
        }
        return raws;
    }

    @Override
    public Object serialize(Object obj) {
        // read through Array, as arrays of primitives are no Object[]
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < Array.getLength(obj); i++) {
            list.add(JsonWriter.unwrap(Array.get(obj, i)));
        }
        return list;
    }

}
