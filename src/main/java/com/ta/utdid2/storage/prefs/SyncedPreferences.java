/*
 * Keeps one set of preferences in two copies, the app's SharedPreferences and a file-backed
 * PrefsStore in a directory under the external storage root, and keeps them in step. The
 * constructor reads a time stamp from each copy and copies the whole content of one over the
 * other, then stamps both. putString and remove stage each change in both editors. commit writes
 * the changes, stamps the time and reopens the stores. getString reads the system copy first and
 * falls back to the external one. Editors are created lazily and shared across calls, so changes
 * stay pending until commit runs.
 */
package com.ta.utdid2.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.ta.utdid2.core.util.StringUtils;

import java.io.File;
import java.util.Map;

public class SyncedPreferences {

	// key of the time stamp written on every commit
	private static final String SP_SYNC_TIME = decodeString("\u402b").intern();
	// key of the time stamp compared in reverse mode
	private static final String INTERNAL_SYNC_TIME = decodeString("\u402b\ua1b6").intern();
	// format of the external directory path
	private static final String SD_PREFS_ROOR_DIR = decodeString("\u407a\ua1f7\ub185\uff8c\u407a\ua1f7").intern();
	public String prefsName = "", dirName = "";
	public SharedPreferences systemPrefs = null;
	public PrefsStore externalPrefs = null;
	public SharedPreferences.Editor systemEditor = null;
	public PrefsStore.Editor externalEditor = null;
	public Context mContext = null;
	public PrefsFactory externalFactory = null;
	public boolean isPrimary = false;
	/**
	 * Set from the storage state in the constructor; externalWritable alone decides whether
	 * ensureEditors creates an external editor.
	 */
	public boolean externalReadable = false, externalWritable = false;
	/**
	 * Picks which stamp key drives the constructor's copy direction, and stops commit from writing
	 * SP_SYNC_TIME.
	 */
	public boolean reverseSync = false;

	public SyncedPreferences(Context ctx, String dir, String prefs,
			boolean isPrimary, boolean reverseSync) {
		this.isPrimary = isPrimary;
		this.reverseSync = reverseSync;
		this.prefsName = prefs;
		this.dirName = dir;
		this.mContext = ctx;

		// Zero means the copy has no stamp. Without a context systemPrefs stays null and
		// systemTime stays zero.
		long systemTime = 0, externalTime = 0;
		if (mContext != null) {
			systemPrefs = mContext.getSharedPreferences(prefs,
					Context.MODE_PRIVATE);
			systemTime = systemPrefs.getLong(SP_SYNC_TIME, 0);
		}
		String status = null;
		try {
			status = android.os.Environment.getExternalStorageState();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The first recognized state allows reading and writing, the second allows reading only,
		// and any other or unknown state disables the external copy.
		if (StringUtils.isEmpty(status)) {
			externalReadable = externalWritable = false;
		} else if (status.equals(decodeString("\u4032\ua1eb\ub1d5\uff91\u402b\ua1e1\ub1c4").intern())) {
			externalReadable = externalWritable = true;
		} else if (status
				.equals(decodeString("\u4032\ua1eb\ub1d5\uff91\u402b\ua1e1\ub1c4\uffa0\u402d\ua1eb").intern())) {
			externalReadable = true;
			externalWritable = false;
		} else {
			externalReadable = externalWritable = false;
		}

		// copy the newer of the two stores over the older one
		if ((externalReadable || externalWritable) && mContext != null
				&& !StringUtils.isEmpty(dir)) {
			externalFactory = openExternalFactory(dir);
			if (externalFactory != null) {
				try {
					externalPrefs = externalFactory.openPrefs(prefs,
							Context.MODE_PRIVATE);
					externalTime = externalPrefs.getLong(SP_SYNC_TIME, 0);
					// In normal mode the newer SP_SYNC_TIME wins. For example, system 2000 against
					// external 1500 clears the external copy and overwrites it. A tie also copies
					// system to external. Each target is reopened after the copy so the field
					// holds what was written.
					if (!reverseSync) {
						if (systemTime > externalTime) {
							copyToExternal(systemPrefs, externalPrefs);
							externalPrefs = externalFactory.openPrefs(prefs,
									Context.MODE_PRIVATE);
						} else if (systemTime < externalTime) {
							copyToSystem(externalPrefs, systemPrefs);
							systemPrefs = mContext.getSharedPreferences(prefs,
									Context.MODE_PRIVATE);
						} else if (systemTime == externalTime) {
							copyToExternal(systemPrefs, externalPrefs);
							externalPrefs = externalFactory.openPrefs(prefs,
									Context.MODE_PRIVATE);
						}
					} else {
						// In reverse mode INTERNAL_SYNC_TIME decides, and the smaller nonzero
						// stamp wins. System 1000 against external 3000 copies system to external.
						// If only one side has a nonzero stamp, that side wins. When both are zero
						// they count as equal, so system is copied to external.
						systemTime = systemPrefs.getLong(INTERNAL_SYNC_TIME, 0);
						try {
							externalTime = externalPrefs.getLong(
									INTERNAL_SYNC_TIME, 0);
							if (systemTime < externalTime && systemTime > 0) {
								copyToExternal(systemPrefs, externalPrefs);
								externalPrefs = externalFactory.openPrefs(prefs,
										Context.MODE_PRIVATE);
							} else if (systemTime > externalTime
									&& externalTime > 0) {
								copyToSystem(externalPrefs, systemPrefs);
								systemPrefs = mContext.getSharedPreferences(
										prefs, Context.MODE_PRIVATE);
							} else if (systemTime == 0 && externalTime > 0) {
								copyToSystem(externalPrefs, systemPrefs);
								systemPrefs = mContext.getSharedPreferences(
										prefs, Context.MODE_PRIVATE);
							} else if (externalTime == 0 && systemTime > 0) {
								copyToExternal(systemPrefs, externalPrefs);
								externalPrefs = externalFactory.openPrefs(prefs,
										Context.MODE_PRIVATE);
							} else if (systemTime == externalTime) {
								copyToExternal(systemPrefs, externalPrefs);
								externalPrefs = externalFactory.openPrefs(prefs,
										Context.MODE_PRIVATE);
							}
						} catch (Exception mayHappen) {
						}
					}
				} catch (Exception ex) {
				}
			}
		}
		// Stamps INTERNAL_SYNC_TIME with the current time in both copies when the compared stamps
		// differ or are both missing. In reverse mode this happens only when both are zero, so an
		// existing reverse stamp is never moved forward here.
		if (systemTime != externalTime
				|| (systemTime == 0 && externalTime == 0)) {
			long syncTime = System.currentTimeMillis();
			if (!reverseSync
					|| (reverseSync && systemTime == 0 && externalTime == 0)) {
				if (systemPrefs != null) {
					SharedPreferences.Editor editor = systemPrefs.edit();
					editor.putLong(INTERNAL_SYNC_TIME, syncTime);
					editor.commit();
				}
				try {
					if (externalPrefs != null) {
						PrefsStore.Editor editor = externalPrefs.edit();
						editor.putLong(INTERNAL_SYNC_TIME, syncTime);
						editor.commit();
					}
				} catch (Exception mayHappen) {
				}
			}
		}
	}

	/**
	 * Returns null when no directory is available, and also stores the new factory in
	 * externalFactory.
	 */
	private PrefsFactory openExternalFactory(String dir) {
		PrefsFactory result = null;
		File f = ensureExternalDir(dir);
		if (f != null) {
			result = externalFactory = new PrefsFactory(f.getAbsolutePath());
		}
		return result;
	}

	/**
	 * The path is built by formatting the external storage root, the file separator and dir. The
	 * File is returned whether or not mkdirs succeeds.
	 */
	private File ensureExternalDir(String dir) {
		File result = null;
		File sd_dir = android.os.Environment.getExternalStorageDirectory();
		if (sd_dir != null) {
			String dirName = String.format(SD_PREFS_ROOR_DIR,
					sd_dir.getAbsolutePath(), File.separator, dir);
			result = new File(dirName);
			if (!result.exists()) {
				result.mkdirs();
			}
		}
		return result;
	}

	/**
	 * Replaces the destination's content. clear runs first, so keys that are missing from the
	 * source are removed. Only String, Integer, Long, Float and Boolean values are copied, and any
	 * other value type is dropped. A failing commit is ignored.
	 */
	private void copyToExternal(SharedPreferences src, PrefsStore dest) {
		if (src != null && dest != null) {
			PrefsStore.Editor editor = dest.edit();
			if (editor != null) {
				editor.clear();
				Map<String, ?> map = src.getAll();
				for (Map.Entry<String, ?> entry : map.entrySet()) {
					String k = entry.getKey();
					Object v = entry.getValue();
					if (v instanceof String) {
						String item = (String) v;
						editor.putString(k, item);
					} else if (v instanceof Integer) {
						int item = (Integer) v;
						editor.putInt(k, item);
					} else if (v instanceof Long) {
						long item = (Long) v;
						editor.putLong(k, item);
					} else if (v instanceof Float) {
						float item = (Float) v;
						editor.putFloat(k, item);
					} else if (v instanceof Boolean) {
						boolean item = (Boolean) v;
						editor.putBoolean(k, item);
					}
				}
				try {
					editor.commit();
				} catch (Exception mayHappen) {
				}
			}
		}
	}

	/**
	 * Works the same way in the other direction, except that the commit is not wrapped in a try
	 * block.
	 */
	private void copyToSystem(PrefsStore src, SharedPreferences dest) {
		if (src != null && dest != null) {
			SharedPreferences.Editor editor = dest.edit();
			if (editor != null) {
				editor.clear();
				Map<String, ?> map = src.getAll();
				for (Map.Entry<String, ?> entry : map.entrySet()) {
					String k = entry.getKey();
					Object v = entry.getValue();
					if (v instanceof String) {
						String p = (String) v;
						editor.putString(k, p);
					} else if (v instanceof Integer) {
						int p = (Integer) v;
						editor.putInt(k, p);
					} else if (v instanceof Long) {
						long p = (Long) v;
						editor.putLong(k, p);
					} else if (v instanceof Float) {
						float p = (Float) v;
						editor.putFloat(k, p);
					} else if (v instanceof Boolean) {
						boolean p = (Boolean) v;
						editor.putBoolean(k, p);
					}
				}
				editor.commit();
			}
		}
	}

	/**
	 * When the external store reports it is not up to date, runs commit. That commit also writes
	 * any pending edits and reopens the stores. Returns the earlier up-to-date flag, so true means
	 * nothing was done.
	 */
	private boolean flushExternal() {
		boolean flushed = false;
		if (externalPrefs != null) {
			flushed = externalPrefs.isUpToDate();
			if (!flushed) {
				commit();
			}
		}
		return flushed;
	}

	/**
	 * Each editor is created once and reused until commit. Every put or remove calls flushExternal
	 * through this method.
	 */
	private void ensureEditors() {
		if (systemEditor == null && systemPrefs != null) {
			systemEditor = systemPrefs.edit();
		}
		if (externalWritable && externalEditor == null && externalPrefs != null) {
			externalEditor = externalPrefs.edit();
		}
		flushExternal();
	}

	public void putString(String key, String value) {
		// Empty keys and the SP_SYNC_TIME key are refused, so callers cannot overwrite the sync
		// stamp. The change reaches storage only when commit runs.
		if (StringUtils.isEmpty(key) || key.equals(SP_SYNC_TIME))
			return;
		ensureEditors();
		if (systemEditor != null) {
			systemEditor.putString(key, value);
		}
		if (externalEditor != null) {
			externalEditor.putString(key, value);
		}
	}

	public void remove(String key) {
		if (StringUtils.isEmpty(key) || key.equals(SP_SYNC_TIME)) {
			return;
		}
		ensureEditors();
		if (systemEditor != null) {
			systemEditor.remove(key);
		}
		if (externalEditor != null) {
			externalEditor.remove(key);
		}
	}

	/**
	 * Returns false if either editor's commit fails or the external commit throws. In normal mode
	 * the system copy is stamped with SP_SYNC_TIME before it is written.
	 */
	public boolean commit() {
		long syncTime = System.currentTimeMillis();
		boolean _commit = true;
		if (systemEditor != null) {
			if (!reverseSync) {
				if (systemPrefs != null) {
					systemEditor.putLong(SP_SYNC_TIME, syncTime);
				}
			}
			_commit = systemEditor.commit();
		}
		if (systemPrefs != null && mContext != null) {
			systemPrefs = mContext.getSharedPreferences(prefsName,
					Context.MODE_PRIVATE);
		}
		String status = null;
		try {
			status = android.os.Environment.getExternalStorageState();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (StringUtils.isEmpty(status)) {
			return _commit;
		}
		if (status.equals(decodeString("\u4032\ua1eb\ub1d5\uff91\u402b\ua1e1\ub1c4").intern())) {
			// When no external store was open yet, this branch opens it and copies all content one
			// way or the other, then creates a new editor. No external editor commit happens in
			// this call.
			if (externalPrefs == null) {
				PrefsFactory prefsFactory = openExternalFactory(dirName);
				if (prefsFactory != null) {
					externalPrefs = prefsFactory.openPrefs(prefsName,
							Context.MODE_PRIVATE);
					// an external store that holds no sync time yet takes the system store's values
					if (!reverseSync || externalPrefs.getLong(INTERNAL_SYNC_TIME, 0) == 0) {
						copyToExternal(systemPrefs, externalPrefs);
					} else {
						copyToSystem(externalPrefs, systemPrefs);
					}
					externalEditor = externalPrefs.edit();
				}
			} else {
				try {
					if (externalEditor != null) {
						_commit &= externalEditor.commit();
					}
				} catch (Exception mayHappen) {
					_commit = false;
				}
			}
		}
		// Reopens the external store from the cached factory so later reads see the committed
		// file.
		if (status.equals(decodeString("\u4032\ua1eb\ub1d5\uff91\u402b\ua1e1\ub1c4").intern())
				|| status
						.equals(decodeString("\u4032\ua1eb\ub1d5\uff91\u402b\ua1e1\ub1c4\uffa0\u402d\ua1eb").intern())
						&& externalPrefs != null) {
			try {
				if (externalFactory != null) {
					externalPrefs = externalFactory.openPrefs(prefsName,
							Context.MODE_PRIVATE);
				}
			} catch (Exception mayHappen) {
			}
		}
		return _commit;
	}

	/**
	 * An empty system value counts as missing and falls through to the external copy. A key
	 * missing from both copies yields an empty string, never null. flushExternal runs first and
	 * may commit pending edits.
	 */
	public String getString(String key) {
		flushExternal();
		String result = null;
		if (systemPrefs != null) {
			result = systemPrefs.getString(key, "");
			if (!StringUtils.isEmpty(result)) {
				return result;
			}
		}
		if (externalPrefs != null) {
			return externalPrefs.getString(key, "");
		}
		return "";
	}

	// Decodes an obfuscated string constant
	private static String decodeString(String s) {
		// Transforms each char by its position modulo 4. Positions 0 to 2 are XORed with a
		// constant and narrowed back to char, so only the constant's low 16 bits matter. Position
		// 3 is bitwise inverted. An empty input gives an empty string.
		StringBuilder sb = new StringBuilder();
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 4) {
			case 0:
				sb.append((char) (chars[i] ^ 0x4405f));
				break;
			case 1:
				sb.append((char) (chars[i] ^ 0x5873a184));
				break;
			case 2:
				sb.append((char) (chars[i] ^ 0x8777b1a0));
				break;
			default:
				sb.append((char) ~chars[i]);
				break;
			}
		}
		return sb.toString();
	}
}
