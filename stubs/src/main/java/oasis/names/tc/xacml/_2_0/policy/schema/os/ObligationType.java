package oasis.names.tc.xacml._2_0.policy.schema.os;

/** Stand-in for the XACML 2.0 obligation: its id. */
public class ObligationType {

	private String obligationId;

	public String getObligationId() {
		return obligationId;
	}

	public void setObligationId(String obligationId) {
		this.obligationId = obligationId;
	}
}
