package gov.va.med.nhin.adapter.internalApp;

import gov.va.med.nhin.adapter.datamanager.internalApp.InternalAppFilterObj;

import java.util.List;
import java.util.Map;

/**
 * Business interface of the internal app manager.
 */
public interface InternalAppManager {

	/**
	 * @param number the number the filters are configured for
	 * @return the filters configured for that number, by section name
	 */
	public Map<String, List<InternalAppFilterObj>> generateFiltersByNumber(String number);
}
