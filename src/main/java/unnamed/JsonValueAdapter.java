/*
 * Converts accepted values to plain form for JsonSerializer.toPlain.
 */
package unnamed;

public interface JsonValueAdapter {
    Object serialize(Object value);

    boolean accepts(Class<?> valueType);
}
