/*
 * Decides whether a nested SmartHashMap of sections holds sensitive values, removes them, and
 * marks outgoing queries for sensitive filtering. Sensitive entries are configured as
 * "section.subsection" locations with a sensitive value, read through SensitiveInfo named queries.
 * isFilteringRequired gathers the map's String values for each configured location and asks the
 * database for a count of matches, stopping at the first hit. filterSensitiveData removes list
 * entries, or whole sections, whose subsection value matches a configured value, then applies
 * facility filters if anything was removed. checkPolicyAndAddSlot adds a FILTER_SENSITIVE slot
 * when the FILTER_SENSITIVE_DATA property is on and the policy response carries the configured
 * obligation.
 */
package gov.va.med.nhin.adapter.sensitiveInfo;

import gov.hhs.fha.nhinc.common.nhinccommonadapter.CheckPolicyResponseType;
import gov.hhs.fha.nhinc.common.nhinccommonadapter.RespondingGatewayCrossGatewayQueryRequestType;
import gov.va.med.nhin.adapter.datamanager.SmartHashMap;
import gov.va.med.nhin.adapter.datamanager.internalApp.InternalAppFilter;
import gov.va.med.nhin.adapter.datamanager.internalApp.InternalAppFilterObj;
import gov.va.med.nhin.adapter.internalApp.InternalAppManager;
import gov.va.med.nhin.adapter.logging.CheckPolicy;
import gov.va.med.nhin.adapter.propertylookup.PropertyLookup;
import gov.va.med.nhin.adapter.propertylookup.PropertyLookupLocal;
import gov.va.med.nhin.adapter.utils.NullChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import oasis.names.tc.ebxml_regrep.xsd.rim._3.SlotType1;
import oasis.names.tc.ebxml_regrep.xsd.rim._3.ValueListType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Session Bean implementation class SensitiveInfoBean
 * 
 */
@Stateless(name = "SensitiveInfoBean", mappedName = "SensitiveInfoBean")
public class SensitiveInfoBean implements SensitiveInfoManagerLocal, SensitiveInfoManagerRemote {

	private static final Logger logger = LoggerFactory.getLogger(SensitiveInfoBean.class);

	/**
	 * Name passed to generateFiltersByNumber to get the extra filters that run after sensitive
	 * data has been removed.
	 */
	private static final String SENSITIVE_FILTER_FACILITY_NAME = "SENSITIVE_INFO_FACILITY";

	/**
	 * Property key. isFilteringRequired and checkPolicyAndAddSlot act only when its value is
	 * "true", case ignored.
	 */
	private static final String FILTER_SENSITIVE_DATA = "FILTER_SENSITIVE_DATA";
	/**
	 * Property key whose value names the obligation that CheckPolicy.checkObligation looks for in
	 * the policy response.
	 */
	private static final String FILTER_SENSITIVE_OBLIGATION = "FILTER_SENSITIVE_OBLIGATION";

	/**
	 * Default constructor.
	 */
	public SensitiveInfoBean() {
	}

	/**
	 * Set by the container through setEntityManager and used for all SensitiveInfo named queries.
	 */
	private EntityManager entityManager;

	private InternalAppManager internalAppManager;
	private PropertyLookup propertyLookup;

	@EJB(beanInterface = InternalAppManager.class, beanName = "InternalAppManager")
	public void setInternalAppManager(InternalAppManager internalAppManager) {
		this.internalAppManager = internalAppManager;
	}

	@EJB(beanInterface = PropertyLookupLocal.class, beanName = "PropertyLookup")
	public void setPropertyLookup(PropertyLookup propertyLookup) {
		this.propertyLookup = propertyLookup;
	}

	@PersistenceContext
	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	/**
	 * Method to check the configured sensitive info locations against the
	 * values in the map. This uses the EntityManager method createNamedQuery
	 * to list the configured locations and to count the sensitive values
	 * matching the values found in the map.
	 * 
	 * @see SensitiveInfoManager#isFilteringRequired(SmartHashMap)
	 */
	@Override
	public boolean isFilteringRequired(SmartHashMap map) {

		boolean retValue = false;
		// A missing property, or any value other than "true", returns false before any database
		// query runs.
		String filterSensitiveData = propertyLookup.getProperty(FILTER_SENSITIVE_DATA);

		if (filterSensitiveData == null || !filterSensitiveData.equalsIgnoreCase("true")) {
			logger.debug("sensitive data filtering not enabled in the properties table");
			return false;
		}

		// Configured locations, each expected in the form "section.subsection".
		List<String> filterLocations = entityManager.createNamedQuery(
				"SensitiveInfo.listUniqueLocations").getResultList();

		logger.debug("filterLocations {}:", filterLocations);

		for (String location : filterLocations) {
			logger.trace("checking in hashmap location {}:", location);

			// A location without a dot can't be split into section and subsection, so it is
			// skipped.
			if (!location.contains(".")) {
				continue;
			}

			// now spliting the filter into section/subsection
			int index = location.indexOf(".");
			// Splits at the first dot, e.g. "meds.code" gives section "meds" and subName "code",
			// while "a.b.c" gives "a" and "b.c".
			String sectionName = location.substring(0, index);
			String subName = location.substring(index + 1);
			logger.trace("sectionName {}  and subName {}", sectionName, subName);
			if (!map.containsKey(sectionName)) {
				continue;
			}

			Object sectionValueObj = map.get(sectionName);

			// A list section holds one SmartHashMap per entry. The String values of subName from
			// all entries are checked together in one query.
			if (sectionValueObj instanceof List) {
				@SuppressWarnings("unchecked")
				List<SmartHashMap> sectionValueList = (List<SmartHashMap>) sectionValueObj;
				List<String> subSectionValueList = new ArrayList<String>();

				for (SmartHashMap sectionValue : sectionValueList) {
					// Entries that lack subName or hold a non-String value add nothing to the
					// query list.
					if (!sectionValue.containsKey(subName) || !(sectionValue.get(subName) instanceof String)) {
						continue;
					}

					String subSectionValue = (String) sectionValue.get(subName);
					subSectionValueList.add(subSectionValue);
				}

				// A location is only checked when at least one value was collected.
				if (subSectionValueList.size() > 0) {
					logger.trace("checking database for location {} and num of values {} ", location,
							subSectionValueList.size());
					retValue = isSectionFilteringRequired(location, subSectionValueList);
					if (retValue) {
						// The first matching location is enough, so the remaining locations are
						// not queried.
						return retValue;
					}
				}
			} else if (sectionValueObj instanceof SmartHashMap) {
				// A single-map section contributes at most one value for the location.
				SmartHashMap sectionValueObjMap = (SmartHashMap) sectionValueObj;

				String value = sectionValueObjMap.get(subName) instanceof String ? (String) sectionValueObjMap
						.get(subName) : null;
				// A missing, non-String or empty value is skipped without a query.
				if (value == null || value.length() <= 0) {
					continue;
				}

				List subSectionValueList = new ArrayList();
				subSectionValueList.add(value);
				retValue = isSectionFilteringRequired(location, subSectionValueList);

				if (retValue) {
					return retValue;
				}
			}

		}
		// Reached with false when no location produced a database match.
		return retValue;

	}

	/**
	 * Counts configured rows for this location whose value is in the given list, and returns true
	 * when the count is above zero. The count may come back as Long or Integer. Any other type
	 * leaves count at 0, so the method returns false.
	 */
	private boolean isSectionFilteringRequired(String location, List subSectionValueList) {
		boolean retValue = false;
		Object countObj = entityManager.createNamedQuery("SensitiveInfo.getCountForSensitiveSections")
				.setParameter("location", location).setParameter("valueList", subSectionValueList)
				.getSingleResult();

		long count = 0;
		if (countObj instanceof Long) {
			count = (Long) countObj;
			logger.trace("long count {}:", count);
		}

		if (countObj instanceof Integer) {
			count = (Integer) countObj;
			logger.trace("int count {}:", count);
		}

		if (count > 0) {
			retValue = true;
		}

		return retValue;
	}

	@Override
	public SmartHashMap filterSensitiveData(SmartHashMap map) {

		boolean sensitiveDataRemoved = false;

		if (map != null && map.keySet() != null && map.keySet().size() > 0) {

			// An explicit iterator lets a whole section be dropped with iterator.remove while the
			// key set is being walked.
			Iterator<String> iterator = map.keySet().iterator();
			while (iterator.hasNext()) {
				String section = iterator.next();
				logger.trace("processing section {}:", section);

				// The section parameter is the section name plus ".%", e.g. "meds.%" for section
				// "meds".
				List<SensitiveInfo> sensitiveInfoList = entityManager.createNamedQuery(
						"SensitiveInfo.getSensitiveInfosBySection").setParameter("section", section + ".%")
						.getResultList();

				for (SensitiveInfo sensitiveInfo : sensitiveInfoList) {

					String location = sensitiveInfo.getLocation();

					int index = location.indexOf(".");
					// index <= 0 rejects locations with no dot and those that begin with a dot.
					if (index <= 0) {
						logger.warn(
								"location: {} is not configured correctly as per the requirements. "
										+ "It should be configured as 'section.subsection", location);
						continue;
					}

					String subName = location.substring(index + 1);
					// Only one level below the section is supported, so "meds.code.x" is skipped
					// with a warning.
					if (subName.indexOf(".") >= 0) {
						logger.warn(
								"location: {} is not configured correctly as per the requirements. "
										+ "It should be configured as 'section.subsection", location);
						continue;
					}

					Object sectionValueObj = map.get(section);

					if (sectionValueObj instanceof List) {

						@SuppressWarnings("unchecked")
						List<SmartHashMap> sectionValueList = (List<SmartHashMap>) sectionValueObj;

						// Matching entries are collected first and removed after the loop, because
						// removing from sectionValueList while the for-each walks it would break
						// the iteration.
						List<SmartHashMap> objectToBeRemovedList = new ArrayList<SmartHashMap>();

						for (SmartHashMap sectionValue : sectionValueList) {
							if (!sectionValue.containsKey(subName)) {
								continue;
							}

							if (sectionValue.get(subName) instanceof String) {
								String subSectionValue = (String) sectionValue.get(subName);

								logger.trace(
										"checking section {} and subName {} and subSectionValue {} and "
												+ "sentisitiveValue {}", section, subName, subSectionValue,
										sensitiveInfo.getSensitiveValue());

								// The comparison ignores case, and null or empty values never
								// match.
								if (NullChecker.isNotNullOrEmpty(subSectionValue)
										&& subSectionValue.equalsIgnoreCase(sensitiveInfo.getSensitiveValue())) {
									logger.trace("section {} and subName {} and subSectionValue {} ",
											section, subName, subSectionValue);
									logger.trace("removing subSection {} and subName {} ", subName, subSectionValue);

									objectToBeRemovedList.add(sectionValue);
									sensitiveDataRemoved = true;
								}
							} else {
								logger.warn("location: {} sub section is not String data tyoe so can not be "
										+ "compared.", location);
							}
						}

						// When every entry matched, the whole section key is removed instead of
						// leaving an empty list. For example, 3 entries with 3 matches drops the
						// section, while 3 entries with 1 match removes that entry and keeps 2.
						if (objectToBeRemovedList.size() >= sectionValueList.size()) {
							logger.trace("removing section {}:", section);
							iterator.remove();
						} else {
							for (SmartHashMap sectionValue : objectToBeRemovedList) {
								logger.trace("removing subSection: {} and object : {} ", subName, sectionValue);
								sectionValueList.remove(sectionValue);
							}
						}
					} else if (sectionValueObj instanceof SmartHashMap) {

						// A single-map section is dropped as a whole when its subName value
						// matches the sensitive value.
						SmartHashMap smMap = (SmartHashMap) sectionValueObj;
						String subSectionValue = smMap.get(subName) instanceof String ? (String) smMap.get(subName) : null;
						if (subSectionValue != null
								&& subSectionValue.equalsIgnoreCase(sensitiveInfo.getSensitiveValue())) {
							logger.trace("removing section {}:", section);
							iterator.remove();
							sensitiveDataRemoved = true;
						}
					}
				}

			}
		}

		logger.trace("map size after applying sensitive data filtering {}:", map != null ? map.size() : 0);

		/*
		 * apply the additional facility filters once sensitive data has been
		 * removed from the map
		 */
		if (sensitiveDataRemoved) {
			// Facility filters run only after a removal. map is non-null here, because
			// sensitiveDataRemoved is only set inside the non-empty-map branch.
			Map<String, List<InternalAppFilterObj>> filterMap = internalAppManager
					.generateFiltersByNumber(SENSITIVE_FILTER_FACILITY_NAME);
			InternalAppFilter appFilter = new InternalAppFilter();
			// Filtering is skipped when the removals left the map empty.
			if (!map.isEmpty()) {
				logger.trace("additional data filter size {}:", filterMap.size());
				appFilter.filterObjects(filterMap, map);
			}
			logger.trace("map size after applying additional filtering:" + map);
		}

		// The same map instance, changed in place, is returned. It is null when null was passed
		// in.
		return map;

	}

	@Override
	public void checkPolicyAndAddSlot(
			RespondingGatewayCrossGatewayQueryRequestType respondingGatewayCrossGatewayQueryRequest,
			CheckPolicyResponseType checkPolicyResponse) {

		// The checks short-circuit in order: property, obligation, then each link of the request
		// down to the slot list, so a null request or a missing link adds nothing.
		String filterSensitiveData = propertyLookup.getProperty(FILTER_SENSITIVE_DATA);
		if (filterSensitiveData != null
				&& filterSensitiveData.equalsIgnoreCase("true")
				&& CheckPolicy.checkObligation(checkPolicyResponse,
						propertyLookup.getProperty(FILTER_SENSITIVE_OBLIGATION))
				&& respondingGatewayCrossGatewayQueryRequest != null
				&& respondingGatewayCrossGatewayQueryRequest.getAdhocQueryRequest() != null
				&& respondingGatewayCrossGatewayQueryRequest.getAdhocQueryRequest().getAdhocQuery() != null
				&& respondingGatewayCrossGatewayQueryRequest.getAdhocQueryRequest().getAdhocQuery()
						.getSlot() != null) {

			// Each qualifying call appends another slot, so calling twice on one request adds two
			// FILTER_SENSITIVE slots.
			respondingGatewayCrossGatewayQueryRequest.getAdhocQueryRequest().getAdhocQuery().getSlot()
					.add(createSensitiveSlot());

		}
	}

	/**
	 * Builds the marker slot named FILTER_SENSITIVE, whose value list holds the single value
	 * "true".
	 */
	private SlotType1 createSensitiveSlot() {
		SlotType1 ret = new SlotType1();
		ret.setName("FILTER_SENSITIVE");
		ret.setValueList(createSensitiveValue());
		return ret;
	}

	private ValueListType createSensitiveValue() {
		ValueListType ret = new ValueListType();
		ret.getValue().add("true");
		return ret;
	}
}
