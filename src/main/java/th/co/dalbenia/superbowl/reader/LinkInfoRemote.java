package th.co.dalbenia.superbowl.reader;

/** A LinkInfo that links to a page in a different document. */
public class LinkInfoRemote extends LinkInfo {

	/** The target file. */
	public final String fileSpec;
	/** The page number that this link points to within the remote document. */
	public final int pageNumber;

	/** Whether this link should result in a new window. */
	public final boolean newWindow;

	/**
	 * All values are stored as given; fileSpec is not checked for null, and pageNumber is not
	 * checked against the remote document's pages.
	 */
	public LinkInfoRemote(float l, float t, float r, float b, String fileSpec, int pageNumber,
			boolean newWindow) {
		super(l,t,r,b);
		this.fileSpec = fileSpec;
		this.pageNumber = pageNumber;
		this.newWindow = newWindow;
	}

	@Override
	public void acceptVisitor(LinkInfoVisitor visitor) {
		visitor.visitRemote(this);
	}
}
