package gov.lannofen.fha.nhinc.common.nhinccommonadapter;

import oasis.names.tc.xacml._2_0.context.schema.os.ResponseType;

/** Stand-in for the policy check response: holds the XACML response. */
public class CheckPolicyResponseType {

	private ResponseType response;

	public ResponseType getResponse() {
		return response;
	}

	public void setResponse(ResponseType response) {
		this.response = response;
	}
}
