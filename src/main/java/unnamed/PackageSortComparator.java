/*
 * Orders app maps by their integer flag, descending, so entries flagged 1 come before entries
 * flagged 0. PackageListLoader uses it as its second, stable sort pass.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

public class PackageSortComparator implements Comparator<Map<String, Object>> {
	public final PackageListLoader loader;

	public PackageSortComparator(PackageListLoader packageListLoader) {
		this.loader = packageListLoader;
	}

	@Override
	public int compare(Map<String, Object> map, Map<String, Object> map2) {
		String key = decode("").intern();
		Integer v1 = (Integer) map.get(key);
		Integer v2 = (Integer) map2.get(key);
		// The operands are reversed to sort descending: v1 = 0 and v2 = 1 return a positive value,
		// placing map after map2. Both maps must hold the key as an Integer, or unboxing throws
		// NullPointerException.
		return v2.compareTo(v1);
	}

	// Decodes an obfuscated string constant.
	private static String decode(String string) {
		StringBuilder stringBuilder = new StringBuilder();
		char[] cArray = string.toCharArray();
		int n = 0;
		while (n < cArray.length) {
			switch (n % 4) {
				case 0: {
					stringBuilder.append((char)(cArray[n] ^ 0x5A749));
					break;
				}
				case 1: {
					stringBuilder.append((char)(cArray[n] ^ 0x5A24D32E));
					break;
				}
				case 2: {
					stringBuilder.append((char)(cArray[n] ^ 0x562788C));
					break;
				}
				default: {
					stringBuilder.append((char)(cArray[n] ^ 0xFFFFFFFF));
				}
			}
			++n;
		}
		return stringBuilder.toString();
	}
}
