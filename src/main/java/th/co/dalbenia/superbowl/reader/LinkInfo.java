package th.co.dalbenia.superbowl.reader;

import android.graphics.RectF;

/** Base class for links in documents.

The public fields of this class represent the properties that are
common to all link classes.  Call acceptVisitor() with a
LinkInfoVisitor instance to find out which type of link a
LinkInfo instance is.
*/
public class LinkInfo {

	/** Location of the link. */
	public final RectF rect;

	/**
	 * Stores the left, top, right and bottom edges in a RectF with no ordering or range check.
	 */
	public LinkInfo(float l, float t, float r, float b) {
		rect = new RectF(l,t,r,b);
	}

	/** In derived classes this method calls the appropriate visitor
	 * method for the respective link type. */
	public void acceptVisitor(LinkInfoVisitor visitor) {}
}
