/*
 * Parses shortcut help text into per-location key bindings and, when the text is Spannable,
 * colours the parts it understood. Each enum constant owns a KeyBindingTree. parseHelp reads the
 * text one line at a time, and a bracketed section header selects the constant whose tree receives
 * the lines that follow. Each line of the form command keys becomes a KeyShortcut built from a
 * view id in resourceIds plus a key code and meta flags. With execute false the trees are left
 * alone and only highlighting happens.
 */
package jp.lorvavan.a2chMate.shortcutkey;

import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import o.KeyShortcut;
import o.KeyBindingTree;
import jp.lorvavan.a2chMate.R;
import androidx.collection.ArrayMap;

public enum ShortcutLocation {
    COMMON("common"),
	LIST("list"),
	LIST_THREAD("list.thread"),
	LIST_RES("list.res"),
	TABLET_HOME("tablethome"),
    PAGER("pager"),
	;

	/**
	 * Lowercase section name matched against help headers; the part before the last dot names the
	 * parent location, so list.thread and list.res hang under list.
	 */
	public final String header;
	/**
	 * Stays null until parseHelp runs with execute true, so until then a header cannot select or
	 * highlight this location; later executing runs keep the same tree and only clear its
	 * bindings.
	 */
	public KeyBindingTree mKeys;

	private ShortcutLocation(String header)
	{
		this.header = header;
	}

	/**
	 * Returns the tree of the location whose header equals everything before the last dot, e.g.
	 * list.res gives LIST's mKeys; a header with no dot gives null.
	 */
	private static KeyBindingTree findKeys(String header)
	{
		while (true) {
			int iLastDot = header.lastIndexOf('.');
			if (iLastDot == -1) {
				return null;
			}
			String parentHeader = header.substring(0, iLastDot);
			for (ShortcutLocation sc : values()) {
				if (sc.header.equals(parentHeader)) {
					return sc.mKeys;
				}
			}
		}
	}

	/**
	 * Maps a lowercased command word to the view id stored in the binding; a command missing here
	 * yields id 0 and its line is ignored.
	 */
	private static ArrayMap<String,Integer> resourceIds = new ArrayMap<String,Integer>();
	private static ArrayMap<String,Integer> keyCodes = new ArrayMap<String,Integer>();
	static {
		resourceIds.put("shortcuthelp",		R.id.detail);
		resourceIds.put("listpagedown",		R.id.listpagedown);
		resourceIds.put("listpageup",		R.id.listpageup);
		resourceIds.put("listseldown",		R.id.listseldown);
		resourceIds.put("listselup",		R.id.listselup);
		resourceIds.put("leftpane",			R.id.leftpane);
		resourceIds.put("rightpane",		R.id.rightpane);
        resourceIds.put("pagerleft",		R.id.pagerleft);
        resourceIds.put("pagerright",		R.id.pagerright);
		resourceIds.put("reply",			R.id.replyto);
		resourceIds.put("edit",				R.id.edittext);
		resourceIds.put("find",				R.id.search);

		keyCodes.put("space",		KeyEvent.KEYCODE_SPACE);
		keyCodes.put("up",			KeyEvent.KEYCODE_DPAD_UP);
		keyCodes.put("down",		KeyEvent.KEYCODE_DPAD_DOWN);
		keyCodes.put("left",		KeyEvent.KEYCODE_DPAD_LEFT);
		keyCodes.put("right",		KeyEvent.KEYCODE_DPAD_RIGHT);
	}

	/**
	 * A separate subclass lets parseHelp find and remove exactly the spans it added, leaving other
	 * foreground spans in place.
	 */
	public static class MyForegroundColorSpan extends ForegroundColorSpan
	{
		public MyForegroundColorSpan(int color) {
			super(color);
		}
	}

	public static void parseHelp(CharSequence helpText, boolean execute)
	{
        Spannable spanStatusText = helpText instanceof Spannable ? (Spannable) helpText : null;

		// Since . stops at a line break, each find yields one line (possibly empty), and start()
		// gives that line's offset in the whole text.
		Matcher mLine = Pattern.compile(".*(#.*)?").matcher(helpText);
		Matcher mHeader = Pattern.compile("^\\[\\s*(\\S+).*?]").matcher("");
		// Group 1 is the command and group 2 the key combination, e.g. reply ctrl+r gives reply
		// and ctrl+r; any further tokens are ignored.
		Matcher mKey = Pattern.compile("^\\s*(\\S+)\\s+(\\S+)").matcher("");
		Matcher mOneKey = Pattern.compile("[^+]+").matcher("");

		if (execute) {
			// values() runs in declaration order, so LIST gets its tree before LIST_THREAD and
			// LIST_RES look it up through findKeys as their parent.
			for (ShortcutLocation sc : values()) {
				if (sc.mKeys == null) {
                    sc.mKeys = new KeyBindingTree(sc.header, ShortcutLocation.findKeys(sc.header));
				} else {
					sc.mKeys.bindings.clear();
				}
			}
		}

		// Clears highlights from an earlier run so that parsing the same text again does not stack
		// spans.
		if (spanStatusText != null) {
			MyForegroundColorSpan spans[] = spanStatusText.getSpans(0, spanStatusText.length(), MyForegroundColorSpan.class);
			for (MyForegroundColorSpan span : spans) {
				spanStatusText.removeSpan(span);
			}
		}

		KeyBindingTree mKeys = null;
		while (mLine.find()) {
			String strLine = mLine.group();
			if (strLine.startsWith("[")) {
				if (mHeader.reset(strLine).find()) {
					String strHeader = mHeader.group(1);
					if (strHeader != null) {
						// An unrecognised header resets the target to null, so the lines under it
						// are skipped until the next known header.
						mKeys = null;
						strHeader = strHeader.toLowerCase();
						for (ShortcutLocation sc : values()) {
							if (strHeader.equals(sc.header)) {
								mKeys = sc.mKeys;
								break;
							}
						}
						if (mKeys != null) {
							if (spanStatusText != null) {
								spanStatusText.setSpan(new MyForegroundColorSpan(0xffcc7832),
										mLine.start(), mLine.end(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}
					}
				}
			} else {
				if (mKeys != null) {
					if (mKey.reset(strLine).find()) {
						String strCommand = mKey.group(1);
						String strKeys = mKey.group(2);
						if (strCommand != null && strKeys != null) {
							strCommand = strCommand.toLowerCase();
							strKeys = strKeys.toLowerCase();
							int iId = 0;
							Integer id = resourceIds.get(strCommand);
							if (id != null)
								iId = id;
							if (iId > 0) {
								if (spanStatusText != null) {
									spanStatusText.setSpan(new MyForegroundColorSpan(0xff6a8759),
											mLine.start() + mKey.start(1), mLine.start() + mKey.end(1),
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								}
							}
							if (iId > 0) {
								mOneKey.reset(strKeys);
								int iKeyCode = 0;
								int iMeta = 0;
								while (mOneKey.find()) {
									String strOneKey = mOneKey.group(0);
									if (strOneKey != null) {
										strOneKey = strOneKey.toLowerCase();
										boolean bValidKey = false;
										switch (strOneKey) {
										case "ctrl":
											iMeta |= KeyEvent.META_CTRL_ON;
											bValidKey = true;
											break;
										case "alt":
											iMeta |= KeyEvent.META_ALT_ON;
											bValidKey = true;
											break;
										case "shift":
											iMeta |= KeyEvent.META_SHIFT_ON;
											bValidKey = true;
											break;
										default:
											// each non-modifier token replaces the previous key code
											iKeyCode = 0;
											if (strOneKey.length() == 1) {
												// Digits and letters map by offset, relying on
												// KEYCODE_0..9 and KEYCODE_A..Z being consecutive: r
												// gives KEYCODE_A + 17, which is KEYCODE_R.
												iKeyCode = (int)strOneKey.charAt(0);
												if ('0' <= iKeyCode && iKeyCode <= '9') {
													iKeyCode = iKeyCode - '0' + KeyEvent.KEYCODE_0;
												} else if (('a' <= iKeyCode && iKeyCode <= 'z')) {
													iKeyCode = iKeyCode - 'a' + KeyEvent.KEYCODE_A;
												} else {
													iKeyCode = 0;
												}
											}
											// Named tokens such as space or up are looked up here,
											// as are single characters that are not letters or
											// digits; an unknown name leaves 0.
											if (iKeyCode <= 0) {
												Integer iInteger = keyCodes.get(strOneKey);
												if (iInteger != null)
													iKeyCode = iInteger;
											}
											if (iKeyCode > 0) {
												bValidKey = true;
											}
											break;
										}
										if (bValidKey && spanStatusText != null) {
											spanStatusText.setSpan(new MyForegroundColorSpan(0xff6a8759),
													mLine.start() + mKey.start(), mLine.start() + mKey.end(),
													Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										}
									}
								}
								// Modifiers alone set no key code, so ctrl+shift adds no binding;
								// a binding is stored only for a known command and only when
								// execute is true.
								if (iKeyCode > 0 && execute) {
									mKeys.bindings.add(new KeyShortcut(iId, iKeyCode, iMeta));
								}
							}
						}
					}
				}
			}
		}
	}
}
