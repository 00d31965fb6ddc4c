/*
 * Loads the filters stored for one facility number and groups them by section name, producing the
 * map that InternalAppFilter.filterObjects takes. An unknown number yields an empty map, so
 * nothing is filtered.
 */
package gov.va.med.nhin.adapter.internalApp;

import gov.va.med.nhin.adapter.datamanager.internalApp.InternalAppFilterObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Session bean implementation class InternalAppManagerBean
 */
@Stateless(name = "InternalAppManager", mappedName = "InternalAppManager")
public class InternalAppManagerBean implements InternalAppManager {

	/**
	 * The container injects this; the stateless bean keeps no other state between calls.
	 */
	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public Map<String, List<InternalAppFilterObj>> generateFiltersByNumber(String number) {
		List<InternalAppFilterObj> filters = entityManager
				.createNamedQuery("InternalAppFilterObj.findByNumber", InternalAppFilterObj.class)
				.setParameter("number", number).getResultList();

		Map<String, List<InternalAppFilterObj>> filterMap = new HashMap<String, List<InternalAppFilterObj>>();
		for (InternalAppFilterObj filter : filters) {
			// A section's list is created on its first filter, and each list keeps the query's
			// result order, which has no ORDER BY.
			filterMap.computeIfAbsent(filter.getSection(), section -> new ArrayList<InternalAppFilterObj>()).add(filter);
		}
		return filterMap;
	}
}
