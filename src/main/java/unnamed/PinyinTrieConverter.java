/*
 * Converts a string to pinyin. When no trie or selector is given, each character is converted on
 * its own through PinyinUtil.convertChar and joined by the separator; otherwise the trie's range
 * search is run. SegmentComparator orders labelled ranges by their start.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;

public final class PinyinTrieConverter {
	public static final SegmentComparator COMPARATOR = new SegmentComparator();

	public static String convert(String inputStr, RangeFinder trie,
			List<Object> pinyinDict, String separator,
			PinyinSelector selector) {
		// Null and empty input are returned unchanged, so the separator is never applied to them.
		if (inputStr == null || inputStr.length() == 0) {
			return inputStr;
		}

		if (trie == null || selector == null) {
			StringBuffer resultPinyinStrBuf = new StringBuffer();
			for (int i = 0; i < inputStr.length(); i++) {
				char currchar = inputStr.charAt(i);
				resultPinyinStrBuf.append(PinyinUtil.convertChar(currchar));
				// The separator goes only between characters: with "-", two characters yield first
				// + "-" + second, with no trailing separator.
				if (i != inputStr.length() - 1) {
					resultPinyinStrBuf.append(separator);
				}
			}
			return resultPinyinStrBuf.toString();
		}
		trie.findRanges(inputStr);
		throw null;
	}

	static final class SegmentComparator implements
			Comparator<LabeledRange> {
		@Override
		public int compare(LabeledRange segment1, LabeledRange segment2) {
			// At equal starts the larger size sorts first, since compare returns -1 when segment1
			// is longer; otherwise ranges sort by ascending start.
			if (segment1.getStart() == segment2.getStart()) {
				int codeLength1 = segment1.size();
				int codeLength2 = segment2.size();
				if (codeLength1 < codeLength2) {
					return 1;
				} else if (codeLength1 == codeLength2) {
					return 0;
				} else {
					return -1;
				}
			} else {
				if (segment1.getStart() < segment2.getStart()) {
					return -1;
				} else if (segment1.getStart() == segment2.getStart()) {
					return 0;
				} else {
					return 1;
				}
			}
		}
	}

}
