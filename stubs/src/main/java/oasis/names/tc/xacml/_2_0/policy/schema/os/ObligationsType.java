package oasis.names.tc.xacml._2_0.policy.schema.os;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the XACML 2.0 obligations: the list of obligations. */
public class ObligationsType {

	private final List<ObligationType> obligation = new ArrayList<ObligationType>();

	public List<ObligationType> getObligation() {
		return obligation;
	}
}
