package gov.va.med.nhin.adapter.sensitiveInfo;

import gov.hhs.fha.nhinc.common.nhinccommonadapter.CheckPolicyResponseType;
import gov.hhs.fha.nhinc.common.nhinccommonadapter.RespondingGatewayCrossGatewayQueryRequestType;
import gov.va.med.nhin.adapter.datamanager.SmartHashMap;

/**
 * Public interface for the SensitiveInfoBean.
 * 
 *
 */
public interface SensitiveInfoManager {

	/**
	 * checks to see if sensitive filtering is needed
	 * 
	 * @param map
	 * @return true if the map holds sensitive data
	 */
	public boolean isFilteringRequired(SmartHashMap map);

	/**
	 * method to remove sensitive info from a non-sorted on demand map passed into it. This will check
	 * SensitiveInfo against the sections of the map and determine which sections of the map need to be filtered.
	 * 
	 * @param map
	 * @return the filtered map
	 */
	public SmartHashMap filterSensitiveData(SmartHashMap map);

	/**
	 * checks to see if sensitive filtering is needed and adds a slot to the request
	 * 
	 * @param respondingGatewayCrossGatewayQueryRequest
	 * @param checkPolicyResponse
	 */
	public void checkPolicyAndAddSlot(
			RespondingGatewayCrossGatewayQueryRequestType respondingGatewayCrossGatewayQueryRequest,
			CheckPolicyResponseType checkPolicyResponse);

}
