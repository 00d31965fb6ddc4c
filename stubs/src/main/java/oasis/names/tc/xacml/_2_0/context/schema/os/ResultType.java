package oasis.names.tc.xacml._2_0.context.schema.os;

import oasis.names.tc.xacml._2_0.policy.schema.os.ObligationsType;

/** Stand-in for the XACML 2.0 result: its obligations. */
public class ResultType {

	private ObligationsType obligations;

	public ObligationsType getObligations() {
		return obligations;
	}

	public void setObligations(ObligationsType obligations) {
		this.obligations = obligations;
	}
}
