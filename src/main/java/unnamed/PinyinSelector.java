/*
 * Interface with no methods, passed to PinyinTrieConverter.convert as its selector argument.
 */
package unnamed;

public interface PinyinSelector {
}
