/*
 * Static helper that scans every XACML result in a policy check response for an obligation
 * carrying a given id.
 */
package gov.va.med.nhin.adapter.logging;

import gov.hhs.fha.nhinc.common.nhinccommonadapter.CheckPolicyResponseType;
import oasis.names.tc.xacml._2_0.context.schema.os.ResultType;
import oasis.names.tc.xacml._2_0.policy.schema.os.ObligationType;

/**
 * Reads the policy check response.
 */
public final class CheckPolicy {

	private CheckPolicy() {
	}

	/**
	 * @return true when one of the results of the XACML response carries an obligation with the
	 *         given id
	 */
	public static boolean checkObligation(CheckPolicyResponseType checkPolicyResponse, String obligationId) {
		// Any null input gives false instead of an exception.
		if (obligationId == null || checkPolicyResponse == null || checkPolicyResponse.getResponse() == null) {
			return false;
		}
		for (ResultType result : checkPolicyResponse.getResponse().getResult()) {
			// A result with no obligations is skipped, not treated as a failure.
			if (result.getObligations() == null) {
				continue;
			}
			for (ObligationType obligation : result.getObligations().getObligation()) {
				// The comparison is exact and case-sensitive, so an obligation with a null id
				// never matches.
				if (obligationId.equals(obligation.getObligationId())) {
					return true;
				}
			}
		}
		return false;
	}
}
