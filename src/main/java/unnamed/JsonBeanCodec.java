/*
 * Converts beans to and from JSON by reflection over every declared field from the runtime class
 * up to, but not including, Object. serialize collects the non-null values, except one excluded
 * field name, into a TreeMap, so keys come out sorted by name. convert creates the target through
 * its no-argument constructor and sets each declared field for which json.b(name) is true,
 * skipping static final fields. Any throwable, checked or not, is rethrown unchanged through
 * sneakyThrow.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

import org.json.alipay.b;

public final class JsonBeanCodec implements ValueConverter, Serializer {
    @Override
    public final boolean supports(Class<?> clazz) {
        // Returns true for every class, so this codec never refuses a type it is offered.
        return true;
    }

    @Override
    public final Object serialize(Object bean) {
        try {
            Map<String, Object> map = new TreeMap<String, Object>();
            
            // A null bean fails here at getClass(); that exception is caught below and rethrown
            // unchanged.
            for (Class<?> clazz = bean.getClass();
                 !clazz.equals(Object.class);
                 clazz = clazz.getSuperclass()) {
                Field[] fields = clazz.getDeclaredFields();
                if (fields != null && fields.length > 0) {
                    for (Field field : fields) {
                        Object value = null;
                        if (field != null && bean != null) {
                            String name = field.getName();
                            String skipField = decode("").intern();
                            if (!skipField.equals(name)) {
                                boolean wasAccessible = field.isAccessible();
                                field.setAccessible(true);
                                Object fieldValue = field.get(bean);
                                if (fieldValue != null) {
                                    field.setAccessible(wasAccessible);
                                    // The raw value goes through JsonWriter.unwrap before it is
                                    // stored in the map.
                                    value = JsonWriter.unwrap(fieldValue);
                                }
                            }
                        }
                        if (value != null) {
                            // Nulls are left out, so a null field adds no key. When a subclass and
                            // a superclass share a field name, the superclass is visited later and
                            // its value replaces the subclass's.
                            map.put(field.getName(), value);
                        }
                    }
                }
            }
            
            return map;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final Object convert(Object source, Type type) {
        try {
            // Only an exact b instance is converted; subclasses of b and every other source give
            // null.
            if (!source.getClass().equals(b.class)) {
                return null;
            }
            
            b json = (b) source;
            // The cast allows only plain Class targets; a parameterized Type throws
            // ClassCastException, which is rethrown.
            Class<?> clazz = (Class<?>) type;
            // Needs an accessible no-argument constructor; if it fails, its exception propagates
            // through sneakyThrow.
            Object result = clazz.newInstance();
            
            while (!clazz.equals(Object.class)) {
                Field[] fields = clazz.getDeclaredFields();
                if (fields != null && fields.length > 0) {
                    for (Field field : fields) {
                        String name = field.getName();
                        Type fieldType = field.getGenericType();
                        // serialize writes constants too; a static final field can't be set back
                        if (json.b(name) && !(Modifier.isStatic(field.getModifiers()) && Modifier.isFinal(field.getModifiers()))) {
                            field.setAccessible(true);
                            // The field's generic type is passed on, so type arguments such as a
                            // list's element type are available to JsonReader.
                            Object jsonValue = JsonReader.fromObject(json.a(name), fieldType);
                            field.set(result, jsonValue);
                        }
                    }
                }
                clazz = clazz.getSuperclass();
            }
            
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    // Decodes an obfuscated string constant.
    private static String decode(String encoded) {
        // Works the same way as the decoder in AppDeviceInfo, but with its own three XOR keys, and
        // every fourth character is bit-inverted.
        StringBuilder sb = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            int mod = i % 4;
            switch(mod) {
                case 0:
                    sb.append((char)(c ^ 0x3027c));
                    break;
                case 1:
                    sb.append((char)(c ^ 0x56da74c3));
                    break;
                case 2:
                    sb.append((char)(c ^ 0x15ac5269));
                    break;
                default:
                    sb.append((char)(~c));
                    break;
            }
        }
        return sb.toString();
    }
    
    /**
     * T is inferred as RuntimeException at the call sites, so callers need no throws clause. The
     * erased cast throws the original throwable unchanged. Because the return type is
     * RuntimeException, callers can write "throw sneakyThrow(t)" and the compiler sees that the
     * method ends there.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
