package oasis.names.tc.ebxml_regrep.xsd.query._3;

import oasis.names.tc.ebxml_regrep.xsd.rim._3.AdhocQueryType;

/** Stand-in for the ebXML ad hoc query request: holds the query. */
public class AdhocQueryRequest {

	private AdhocQueryType adhocQuery;

	public AdhocQueryType getAdhocQuery() {
		return adhocQuery;
	}

	public void setAdhocQuery(AdhocQueryType adhocQuery) {
		this.adhocQuery = adhocQuery;
	}
}
