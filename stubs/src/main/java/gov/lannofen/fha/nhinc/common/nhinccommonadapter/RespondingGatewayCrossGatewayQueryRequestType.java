package gov.lannofen.fha.nhinc.common.nhinccommonadapter;

import oasis.names.tc.ebxml_regrep.xsd.query._3.AdhocQueryRequest;

/** Stand-in for the gateway query request: holds the ad hoc query request. */
public class RespondingGatewayCrossGatewayQueryRequestType {

	private AdhocQueryRequest adhocQueryRequest;

	public AdhocQueryRequest getAdhocQueryRequest() {
		return adhocQueryRequest;
	}

	public void setAdhocQueryRequest(AdhocQueryRequest adhocQueryRequest) {
		this.adhocQueryRequest = adhocQueryRequest;
	}
}
