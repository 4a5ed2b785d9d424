/*
 * Keeps opened BrowserView pages in last-in, first-out order. releaseAll destroys every page and
 * then empties the stack.
 */
package unnamed;

import java.util.Stack;

public class PageStack {

	public Stack<BrowserView> pages = new Stack<BrowserView>();

	public BrowserView pop() {
		// java.util.Stack throws EmptyStackException when empty, so callers should check isEmpty
		// first.
		return pages.pop();
	}

	public void push(BrowserView browserView) {
		this.pages.push(browserView);
	}

	/**
	 * 判断当前堆栈是否在空状态
	 */
	public boolean isEmpty() {
		return pages.isEmpty();
	}


	/**
	 * 销毁堆栈中的所有页面并清空堆栈
	 */
	public void releaseAll() {
		if (isEmpty()) {
			return;
		}

		// Iteration runs from the bottom page to the top page, destroying each before the stack is
		// cleared.
		for (BrowserView browserView : pages) {
			browserView.destroy();
		}
		pages.clear();
	}

	// Decodes an obfuscated string constant.
	private static String decodeString(String encoded) {
		StringBuilder sb = new StringBuilder();
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 4) {
				case 0:
					sb.append((char) (chars[i] ^ 0x24525));
					break;
				case 1:
					sb.append((char) (chars[i] ^ 0x569486be));
					break;
				case 2:
					sb.append((char) (chars[i] ^ 0x141b5f80));
					break;
				default:
					sb.append((char) ~chars[i]);
					break;
			}
		}
		return sb.toString();
	}
}
