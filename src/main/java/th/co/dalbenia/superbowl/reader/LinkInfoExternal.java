package th.co.dalbenia.superbowl.reader;

/**
 * A LinkInfo that links to a URL.
 */
public class LinkInfoExternal extends LinkInfo {

	/** The target URL.  */
	public final String url;

	public LinkInfoExternal(float l, float t, float r, float b,String url) {
		super(l,t,r,b);
		this.url = url;
	}

	/**
	 * Dispatches to visitExternal, so visitors need no type checks for this class.
	 */
	@Override
	public void acceptVisitor(LinkInfoVisitor visitor) {
		visitor.visitExternal(this);
	}
}
