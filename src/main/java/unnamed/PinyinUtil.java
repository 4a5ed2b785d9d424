/*
 * Maps CJK characters to pinyin strings through packed index tables. getPinyinIndex picks one of
 * three tables by the character's offset from '一', and readIndex rebuilds a 9-bit index from it.
 * convertChar uses that index to look up PinyinData.INTERNED_STRINGS. The static trie, selector
 * and pinyinDict start null, so convert takes the per-character path until they are assigned.
 */
package unnamed;

import java.util.List;

public final class PinyinUtil {

	public static RangeFinder trie = null;

	public static PinyinSelector selector = null;

	public static List<Object> pinyinDict = null;

	public static String convert(String inputStr, String separator) {
		return PinyinTrieConverter.convert(inputStr, trie, pinyinDict,
				separator, selector);
	}

	public static String convertChar(char c) {
		// isChinese checks the range first, so getPinyinIndex is only reached for '一' through '龥'.
		// Their offsets, 0 to 20901, all fit within the three tables.
		if (PinyinUtil.isChinese(c)) {
			if (c == '〇') {
				return decode("").intern();
			} else {
				return PinyinData.INTERNED_STRINGS[getPinyinIndex(c)];
			}
		}
		return String.valueOf(c);
	}

	public static boolean isChinese(char c) {
		// An in-range character whose index is 0 counts as not Chinese, so convertChar returns it
		// unchanged.
		if ((('一' <= c) && (c <= '龥') && (getPinyinIndex(c) > 0))
				|| ('〇' == c)) {
			return true;
		} else {
			return false;
		}

	}

	// The index data is split across three tables of 7000 characters each.
	public static int getPinyinIndex(char c) {
		char dex = '一';
		// For example, the largest offset, 20901, lands in the third table at position 6901.
		int caseValue = c - dex;
		if (caseValue >= 0 && caseValue < 7000) {
			return readIndex(PinyinIndexTableA.paddings,
					PinyinIndexTableA.indexes, caseValue);
		} else if (7000 <= caseValue && caseValue < 14000) {
			return readIndex(PinyinIndexTableB.paddings,
					PinyinIndexTableB.indexes, caseValue - 7000);
		} else {
			return readIndex(PinyinIndexTableC.paddings,
					PinyinIndexTableC.indexes, caseValue - 14000);
		}
	}

	// The low 8 bits come from the index bytes, the ninth bit from the padding bitmap.
	public static short readIndex(byte[] paddingBytes, byte[] indexBytes,
			int caseValue) {
		// For example, caseValue 13 reads index byte 13, padding byte 1 and mask slot 5. A set
		// padding bit adds 256, so indexes run from 0 to 511.
		int paddingIndex = caseValue / 8;
		int paddingBitsIndex = caseValue % 8;
		short pinyinIndex = (short) (indexBytes[caseValue] & 0xff);
		if ((paddingBytes[paddingIndex] & PinyinData.EMPTY_INTS[paddingBitsIndex]) != 0) {
			pinyinIndex |= 0x100;
		}
		return pinyinIndex;
	}

	private static String decode(String str) {
		StringBuilder sb = new StringBuilder();
		char[] chars = str.toCharArray();
		// Each char is XORed with a key chosen by its position mod 4, and every fourth char is
		// bitwise inverted instead.
		for (int i = 0; i < chars.length; i++) {
			switch (i % 4) {
			case 0:
				sb.append((char) (chars[i] ^ 0x00058f93));
				break;
			case 1:
				sb.append((char) (chars[i] ^ 0x5a1889c5));
				break;
			case 2:
				sb.append((char) (chars[i] ^ 0xd3da151e));
				break;
			default:
				sb.append((char) (~chars[i]));
				break;
			}
		}
		return sb.toString();
	}

}
