/*
 * Converts supported values; a null result makes JsonWriter.unwrap try the next serializer.
 */
package unnamed;

public interface Serializer {

    boolean supports(Class<?> raw);

    Object serialize(Object object);


}
