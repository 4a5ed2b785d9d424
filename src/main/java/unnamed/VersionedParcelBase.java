/*
 * An abstract base class for versioned parcel formats. Subclasses supply primitive reads and
 * writes, field positioning through setFieldId and hasField, and sub-parcels. On top of these, the
 * base class adds helpers that tag values with field ids and fall back to defaults on read. A
 * nested VersionedParcelable is written as a class-name string followed by a sub-parcel. The
 * sub-parcel is filled by a static method on a separate parcelizer class, which is found by
 * reflection. Three caches hold the parcelizer classes and methods.
 */
package unnamed;

import android.os.Parcelable;

import androidx.collection.ArrayMap;
import androidx.versionedparcelable.VersionedParcelable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class VersionedParcelBase {
    /**
     * Maps a VersionedParcelable's class name to its resolved parcelizer class.
     */
    public final ArrayMap<String, Class> parcelizerCache;
    /**
     * Keyed by the class name string as read from the parcel, which is the parcelizer's name;
     * holds its static read method.
     */
    public final ArrayMap<String, Method> readCache;
    /**
     * Keyed by the item's own class name, not the parcelizer's; holds the static write method.
     */
    public final ArrayMap<String, Method> writeCache;

    /**
     * The read helpers call the plain read right after a true result and do no seeking of their
     * own, so a true result has to leave the stream positioned at that field.
     */
    public abstract boolean hasField(int fieldId);

    public abstract void closeSubParcel();

    public abstract VersionedParcelBase createSubParcel();

    public abstract boolean readBoolean();

    public abstract byte[] readByteArray();

    public abstract CharSequence readCharSequence();

    public abstract int readInt();

    public abstract <T extends Parcelable> T readParcelable();

    public abstract String readString();

    /**
     * Each write helper calls this before writing the value, so the id always comes first.
     */
    public abstract void setFieldId(int fieldId);

    public abstract void writeBoolean(boolean value);

    public abstract void writeByteArray(byte[] bytes);

    public abstract void writeCharSequence(CharSequence value);

    public abstract void writeInt(int value);

    public abstract void writeParcelableValue(Parcelable parcelable);

    public abstract void writeString(String value);

    /**
     * Returns false by default; a subclass can override it to report a different value.
     */
    public boolean isFieldLimited() {
        return false;
    }

    /**
     * The maps are stored as given rather than copied, so instances built with the same maps share
     * resolved classes and methods.
     */
    public VersionedParcelBase(ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> parcelizerCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.parcelizerCache = parcelizerCache;
    }

    /**
     * Does nothing by default; subclasses that support these flags override it.
     */
    public void setSerializationFlags(boolean allowSerialization, boolean ignoreParcelables) {
    }

    public void writeBooleanField(boolean value, int fieldId) {
        setFieldId(fieldId);
        writeBoolean(value);
    }

    public void writeByteArrayField(byte[] bytes, int fieldId) {
        setFieldId(fieldId);
        writeByteArray(bytes);
    }

    public void writeCharSequenceField(CharSequence value, int fieldId) {
        setFieldId(fieldId);
        writeCharSequence(value);
    }

    public void writeIntField(int value, int fieldId) {
        setFieldId(fieldId);
        writeInt(value);
    }

    public void writeStringField(String value, int fieldId) {
        setFieldId(fieldId);
        writeString(value);
    }

    public void writeParcelable(Parcelable parcelable, int fieldId) {
        setFieldId(fieldId);
        writeParcelableValue(parcelable);
    }

    /**
     * When the field is absent the default is returned unchanged; for example,
     * readBooleanField(true, 3) with no field 3 returns true.
     */
    public boolean readBooleanField(boolean def, int fieldId) {
        if (hasField(fieldId)) {
            return readBoolean();
        }
        return def;
    }

    public int readInt(int def, int fieldId) {
        return hasField(fieldId) ? readInt() : def;
    }

    public String readStringField(String def, int fieldId) {
        return hasField(fieldId) ? readString() : def;
    }

    public byte[] readByteArrayField(byte[] def, int fieldId) {
        return hasField(fieldId) ? readByteArray() : def;
    }

    public <T extends Parcelable> T readParcelableField(T def, int fieldId) {
        return hasField(fieldId) ? readParcelable() : def;
    }

    public CharSequence readCharSequenceField(CharSequence def, int fieldId) {
        return hasField(fieldId) ? readCharSequence() : def;
    }

    public void writeVersionedParcelableField(VersionedParcelable item, int fieldId) {
        setFieldId(fieldId);
        writeVersionedParcelable(item);
    }

    /**
     * A null item is written as a null string, which readVersionedParcelable turns back into null.
     * Otherwise the order is fixed: class name, new sub-parcel, item fields, then closeSubParcel.
     * The read side depends on this order when it reads the name before opening the sub-parcel.
     */
    public void writeVersionedParcelable(VersionedParcelable item) {
        if (item == null) {
            writeString(null);
            return;
        }
        writeVersionedParcelableClassName(item);
        VersionedParcelBase subParcel = createSubParcel();
        writeToParcel(item, subParcel);
        subParcel.closeSubParcel();
    }

    /**
     * The name written is the parcelizer class's name, not the item's, so getReadMethod can load
     * it directly on the read side. A missing parcelizer is rethrown as RuntimeException with the
     * item's simple name at the start of the message.
     */
    public final void writeVersionedParcelableClassName(VersionedParcelable item) {
        Class<?> cls;
        try {
            cls = getParcelClass(item.getClass());
            writeString(cls.getName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(item.getClass().getSimpleName() + decodeString("").intern(), e);
        }
    }

    public <T extends VersionedParcelable> T readVersionedParcelableField(T def, int fieldId) {
        return hasField(fieldId) ? readVersionedParcelable() : def;
    }

    /**
     * This mirrors writeVersionedParcelable: the class name first, then a fresh sub-parcel handed
     * to the parcelizer. Unlike the write path, the sub-parcel is not closed here.
     */
    public <T extends VersionedParcelable> T readVersionedParcelable() {
        String className = readString();
        if (className == null) {
            return null;
        }
        return readFromParcel(className, createSubParcel());
    }

    public <T extends VersionedParcelable> T readFromParcel(String className, VersionedParcelBase versionedParcelBase) {
        try {
            // The null receiver means the resolved method must be static; its result is returned
            // with an unchecked cast to the caller's type.
            return (T) getReadMethod(className).invoke(null, versionedParcelBase);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(decodeString("").intern(), e);
        } catch (InvocationTargetException e) {
            // A RuntimeException thrown inside the parcelizer is rethrown as is, so callers see
            // the original exception. Checked causes, and all the reflection failures below, are
            // wrapped in a new RuntimeException.
            if (e.getCause() instanceof RuntimeException) {
                throw ((RuntimeException) e.getCause());
            }
            throw new RuntimeException(decodeString("").intern(), e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(decodeString("").intern(), e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(decodeString("").intern(), e);
        }
    }

    public <T extends VersionedParcelable> void writeToParcel(T value, VersionedParcelBase versionedParcelBase) {
        try {
            // Finds the write method by the value's runtime class and calls it statically with the
            // value and the target sub-parcel; failures are handled in the same way as in
            // readFromParcel.
            getWriteMethod(value.getClass()).invoke(null, value, versionedParcelBase);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(decodeString("").intern(), e);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw ((RuntimeException) e.getCause());
            }
            throw new RuntimeException(decodeString("").intern(), e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(decodeString("").intern(), e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(decodeString("").intern(), e);
        }
    }

    public final Method getReadMethod(String className) throws ClassNotFoundException, NoSuchMethodException {
        // On a cache hit no class loading or reflection happens.
        Method method = this.readCache.get(className);
        if (method != null) {
            return method;
        }
        System.currentTimeMillis();
        // Loads the named class with initialization, using this class's loader, and looks for a
        // method declared on that class itself that takes one VersionedParcelBase.
        method = Class.forName(className, true, VersionedParcelBase.class.getClassLoader()).getDeclaredMethod(decodeString("").intern(), new Class[]{VersionedParcelBase.class});
        this.readCache.put(className, method);
        return method;
    }

    /**
     * The parameter types used in the lookup are the item's exact class and VersionedParcelBase,
     * so a write method declared for a supertype is not matched.
     */
    public final Method getWriteMethod(Class cls) throws ClassNotFoundException, NoSuchMethodException {
        Method method = this.writeCache.get(cls.getName());
        if (method != null) {
            return method;
        }
        Class parcelizer = getParcelClass(cls);
        System.currentTimeMillis();
        method = parcelizer.getDeclaredMethod(decodeString("").intern(), new Class[]{cls, VersionedParcelBase.class});
        this.writeCache.put(cls.getName(), method);
        return method;
    }

    // Resolves the parcelizer class built from the type's package and simple name.
    public final Class getParcelClass(Class<? extends VersionedParcelable> cls) throws ClassNotFoundException {
        Class parcelizer = this.parcelizerCache.get(cls.getName());
        if (parcelizer != null) {
            return parcelizer;
        }
        // The class is built from the item's package name and simple name using the format string.
        // It is loaded without initialization, through the item's own class loader, unlike
        // getReadMethod.
        parcelizer = Class.forName(String.format(decodeString("").intern(), new Object[]{cls.getPackage().getName(), cls.getSimpleName()}), false, cls.getClassLoader());
        this.parcelizerCache.put(cls.getName(), parcelizer);
        return parcelizer;
    }

    /**
     * Walks the input and replaces each char according to its position modulo 4, either by XOR
     * with a constant or by complement.
     */
    private static String decodeString(String s) {
        StringBuilder sb = new StringBuilder();
        char[] cl = s.toCharArray();
        for (int i = 0; i < cl.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (cl[i] ^ 0x4a889));
                    break;
                case 1:
                    sb.append((char) (cl[i] ^ 0x59c46a3b));
                    break;
                case 2:
                    sb.append((char) (cl[i] ^ 0x6be05d0c));
                    break;
                default:
                    sb.append((char) (~cl[i]));
                    break;
            }
        }
        return sb.toString();
    }
}
