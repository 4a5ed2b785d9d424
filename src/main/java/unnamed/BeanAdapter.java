/*
 * Maps ordinary Java objects to and from JSON by reflection over declared fields, walking each
 * class up to, but not including, Object. serialize turns every non-null field into a plain value
 * through JsonSerializer.toPlain and collects the results in a TreeMap, so keys come out sorted by
 * field name. deserialize needs an org.json.alipay b. It builds the target with its no-arg
 * constructor and fills each field for which b(name) is true, recursing into JsonDeserializer with
 * that field's generic type. Any reflection failure is rethrown unchecked.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

import org.json.alipay.b;

public final class BeanAdapter implements JsonTypeAdapter, JsonValueAdapter {
    // Reverses the per-position character mask applied to embedded strings.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x3cf92));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x5849d362));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x11814a57));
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
        try {
            // Input of any other class returns null, so JsonDeserializer moves on to its next
            // adapter. A null value throws NullPointerException here.
            if (!value.getClass().equals(b.class)) {
                return null;
            }

            final b jsonObject = (b) value;
            // The cast requires a plain Class. A ParameterizedType target throws
            // ClassCastException, which the catch rethrows.
            Class<?> rawClass = (Class<?>) type;
            // newInstance needs an accessible no-argument constructor. A field whose name fails
            // the b(name) check keeps the value that constructor gave it.
            final Object obj = rawClass.newInstance();
            // Superclass fields are filled as well. A subclass field and a superclass field with
            // the same name both read the same key.
            while (!rawClass.equals(Object.class)) {
                Field[] fields = rawClass.getDeclaredFields();
                if (fields != null && fields.length > 0) {
                    for (Field f : fields) {
                        String name = f.getName();
                        Type fieldType = f.getGenericType();
                        // serialize writes constants too; a static final field can't be set back
                        if (jsonObject.b(name) && !(Modifier.isStatic(f.getModifiers()) && Modifier.isFinal(f.getModifiers()))) {
                            f.setAccessible(true);
                            f.set(obj, JsonDeserializer.deserialize(jsonObject.a(name), fieldType));
                        }
                    }
                }

                rawClass = rawClass.getSuperclass();
            }

            return obj;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final Object serialize(Object value) {
        try {
            // The TreeMap orders keys alphabetically, so a field named "age" is written before one
            // named "name", whatever their declaration order.
            Map map = new TreeMap();
            Class cls = value.getClass();
            // If value is a bare Object, the Object check inside the loop returns the empty map at
            // once.
            do {
                Field[] fields = cls.getDeclaredFields();
                if (cls.equals(Object.class)) {
                    return map;
                }

                if (fields != null && fields.length > 0) {
                    for (final Field f : fields) {
                        Object fV = null;
                        if (f != null && value != null) {
                            String fName = f.getName();
                            if (!decode("").intern().equals(fName)) {
                                boolean fA = f.isAccessible();
                                f.setAccessible(true);
                                Object fO = f.get(value);
                                // Null fields are left out of the map entirely rather than written
                                // as null.
                                if (fO != null) {
                                    f.setAccessible(fA);
                                    fV = JsonSerializer.toPlain(fO);
                                }
                            }
                        }

                        if (fV != null) {
                            // Superclasses are visited after the subclass, so a same-named
                            // superclass field overwrites the subclass's entry.
                            map.put(f.getName(), fV);
                        }
                    }
                }

                cls = cls.getSuperclass();
            } while (Object.class != cls);

            return map;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final boolean accepts(Class<?> valueType) {
        // Accepting every class makes this adapter the catch-all; both adapter lists place it
        // last.
        return true;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
