package th.co.dalbenia.superbowl.reader;

/** A LinkInfo that links to a page inside the same document. */
public class LinkInfoInternal extends LinkInfo {

	/** The page number that this link points to. */
	public final int pageNumber;

	/**
	 * pageNumber is stored as given, with no range check against the document's page count.
	 */
	public LinkInfoInternal(float l, float t, float r, float b, int pageNumber) {
		super(l,t,r,b);
		this.pageNumber = pageNumber;
	}

	@Override
	public void acceptVisitor(LinkInfoVisitor visitor) {
		visitor.visitInternal(this);
	}
}
