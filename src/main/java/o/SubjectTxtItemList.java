/*
 * A plain ArrayList of SubjectTxtItem that gives such lists their own type, with no added
 * behavior.
 */
package o;

import java.util.ArrayList;

public final class SubjectTxtItemList extends ArrayList<SubjectTxtItem> {

	public SubjectTxtItemList() {
		super();
	}
}
