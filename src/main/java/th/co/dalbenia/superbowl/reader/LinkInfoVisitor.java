package th.co.dalbenia.superbowl.reader;

/** The visitor class for the different LinkInfo types. */
public abstract class LinkInfoVisitor {

	/**
	 * The base LinkInfo calls none of these; each subclass calls exactly one.
	 */
	public abstract void visitInternal(LinkInfoInternal li);
	public abstract void visitExternal(LinkInfoExternal li);
	public abstract void visitRemote(LinkInfoRemote li);

}
