/*
 * Removes patient-data rows that configured filters match. filterObjects walks each filtered
 * section of the map, tests every row with matches, removes hits in place, and then drops any
 * section left empty. A section that is absent from the map, or holds neither a List nor a
 * SmartHashMap, is left alone.
 */
package gov.va.med.nhin.adapter.datamanager.internalApp;

import gov.va.med.nhin.adapter.datamanager.SmartHashMap;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Applies configured filters to a map of patient data.
 */
public class InternalAppFilter {

	/**
	 * Removes the rows whose field holds a filter's value, ignoring case. A single-row section that
	 * matches is dropped, and so is a section whose list is left with no rows.
	 * 
	 * @param filterMap filters by section name
	 * @param map the patient data, changed in place
	 */
	public void filterObjects(Map<String, List<InternalAppFilterObj>> filterMap, SmartHashMap map) {
		for (Map.Entry<String, List<InternalAppFilterObj>> entry : filterMap.entrySet()) {
			String section = entry.getKey();
			Object sectionValueObj = map.get(section);

			// Every element must be a SmartHashMap or the cast throws. The list must also allow
			// removal: a fixed-size Arrays.asList list throws UnsupportedOperationException.
			if (sectionValueObj instanceof List) {
				List<?> sectionValueList = (List<?>) sectionValueObj;
				Iterator<?> iterator = sectionValueList.iterator();
				while (iterator.hasNext()) {
					if (matches((SmartHashMap) iterator.next(), entry.getValue())) {
						iterator.remove();
					}
				}
				// This also drops a section that was an empty list before filtering.
				if (sectionValueList.isEmpty()) {
					map.remove(section);
				}
			} else if (sectionValueObj instanceof SmartHashMap
					&& matches((SmartHashMap) sectionValueObj, entry.getValue())) {
				map.remove(section);
			}
		}
	}

	/**
	 * Any one filter is enough to match. A non-String or missing field value never matches, and
	 * neither does an empty filter list.
	 */
	private boolean matches(SmartHashMap row, List<InternalAppFilterObj> filters) {
		for (InternalAppFilterObj filter : filters) {
			Object value = row.get(filter.getField());
			if (value instanceof String && ((String) value).equalsIgnoreCase(filter.getValue())) {
				return true;
			}
		}
		return false;
	}
}
