/*
 * Drives the beans through one embedded container per class, reloading the tables before each test
 * so tests stay independent. The tests pin down these rules: matches ignore case in lists and
 * single rows, emptied sections vanish, facility filters run only after a sensitive removal, and
 * FILTER_SENSITIVE_DATA switches off both filtering and the slot.
 */
package gov.va.med.nhin.adapter;

import static gov.va.med.nhin.adapter.Example.row;
import static gov.va.med.nhin.adapter.Example.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gov.hhs.fha.nhinc.common.nhinccommonadapter.CheckPolicyResponseType;
import gov.hhs.fha.nhinc.common.nhinccommonadapter.RespondingGatewayCrossGatewayQueryRequestType;
import gov.va.med.nhin.adapter.datamanager.SmartHashMap;
import gov.va.med.nhin.adapter.propertylookup.PropertyLookup;
import gov.va.med.nhin.adapter.sensitiveInfo.SensitiveInfoManager;

import java.util.Arrays;
import java.util.List;

import javax.ejb.embeddable.EJBContainer;

import oasis.names.tc.ebxml_regrep.xsd.rim._3.SlotType1;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The four jobs through the embedded container, on the sample data: "meds.name" = "Secretamine"
 * and "problem.code" = "S1" are sensitive, and the facility filter drops "meds" rows of the
 * "Closed Clinic" facility.
 */
public class AdapterTest {

	/**
	 * These are shared by all tests; they are set in startContainer and closed once in
	 * closeContainer.
	 */
	private static EJBContainer container;
	private static PropertyLookup propertyLookup;
	private static SensitiveInfoManager manager;

	@BeforeClass
	public static void startContainer() throws Exception {
		container = Example.start();
		propertyLookup = Example.lookup(container, "PropertyLookup", PropertyLookup.class);
		manager = Example.lookup(container, "SensitiveInfoBean", SensitiveInfoManager.class);
	}

	@AfterClass
	public static void closeContainer() {
		container.close();
	}

	/**
	 * Deleting and then reloading every table means a turnFilteringOff in one test cannot leak
	 * into the next, and reinserted keys cannot clash.
	 */
	@Before
	public void loadSampleData() throws Exception {
		Example.execute("DELETE FROM PROPERTIES", "DELETE FROM SENSITIVE_INFO", "DELETE FROM INTERNAL_APP_FILTER");
		Example.execute(Example.script("/sample-data.sql"));
	}

	/**
	 * loadSampleData restores the property before the next test.
	 */
	private static void turnFilteringOff() throws Exception {
		Example.execute("UPDATE PROPERTIES SET PROP_VALUE = 'false' WHERE PROP_NAME = 'FILTER_SENSITIVE_DATA'");
	}

	/** A row whose configured fields hold numbers, not Strings. */
	private static SmartHashMap numbers() {
		// These are Integer values at the configured fields name and code, which the tests expect
		// never to count as sensitive.
		SmartHashMap row = row();
		row.put("name", 5);
		row.put("code", 1);
		return row;
	}

	private static SmartHashMap map(String section, Object value) {
		SmartHashMap map = new SmartHashMap();
		map.put(section, value);
		return map;
	}

	@Test
	public void getPropertyGivesStoredValueOrNull() {
		assertEquals("urn:filter-sensitive", propertyLookup.getProperty("FILTER_SENSITIVE_OBLIGATION"));
		assertNull(propertyLookup.getProperty("NOT_STORED"));
	}

	@Test
	public void isFilteringRequiredFindsSensitiveValueInListOrSingleRow() {
		assertTrue(manager.isFilteringRequired(map("meds", rows(row("name", "Aspirin"), row("name", "Secretamine")))));
		assertTrue(manager.isFilteringRequired(map("problem", row("code", "S1"))));
	}

	@Test
	public void isFilteringRequiredIsFalseWithoutSensitiveValueOrWhenOff() throws Exception {
		// The same numbers row serves inside the list and then as the single problem row; S2 is
		// not configured as sensitive.
		SmartHashMap numbers = numbers();
		SmartHashMap map = map("meds", rows(row("name", "Aspirin"), numbers));
		map.put("problem", row("code", "S2"));
		assertFalse(manager.isFilteringRequired(map));
		map.put("problem", numbers);
		assertFalse(manager.isFilteringRequired(map));

		// S1 alone requires filtering, as the previous test shows, so the false here comes only
		// from the property.
		map.put("problem", row("code", "S1"));
		turnFilteringOff();
		assertFalse(manager.isFilteringRequired(map));
	}

	@Test
	public void filterSensitiveDataRemovesSensitiveRowsThenAppliesFacilityFilters() {
		// SECRETAMINE and closed clinic check matching that ignores case. Labs and med check that
		// only the exact section meds counts, not one sharing a value or a prefix.
		SmartHashMap map = map("meds", rows(row("name", "Aspirin", "facility", "Main"),
				row("name", "SECRETAMINE", "facility", "Main"), row("name", "Ibuprofen", "facility", "closed clinic")));
		map.put("problem", row("code", "S1"));
		map.put("labs", rows(row("name", "Secretamine")));
		map.put("med", rows(row("name", "Secretamine")));

		manager.filterSensitiveData(map);
		assertEquals(rows(row("name", "Aspirin", "facility", "Main")), map.get("meds"));
		assertFalse(map.containsKey("problem"));
		assertEquals(rows(row("name", "Secretamine")), map.get("labs"));
		assertEquals(rows(row("name", "Secretamine")), map.get("med"));
	}

	@Test
	public void filterSensitiveDataDropsEmptiedSectionsAndFiltersFacilitiesOnlyAfterRemoval() {
		SmartHashMap allSensitive = map("meds", rows(row("name", "Secretamine"), row("name", "secretamine")));
		manager.filterSensitiveData(allSensitive);
		assertFalse(allSensitive.containsKey("meds"));

		// Removing Secretamine leaves only the Closed Clinic row; the facility filter then drops
		// it, which empties the section.
		SmartHashMap emptiedByFacility = map("meds", rows(row("name", "Secretamine"),
				row("name", "Ibuprofen", "facility", "Closed Clinic")));
		manager.filterSensitiveData(emptiedByFacility);
		assertFalse(emptiedByFacility.containsKey("meds"));

		// With nothing sensitive the facility filter does not run, so the Closed Clinic row
		// survives and the numbers row stays as it was.
		SmartHashMap nothingSensitive = map("meds", rows(row("name", "Ibuprofen", "facility", "Closed Clinic")));
		nothingSensitive.put("problem", numbers());
		manager.filterSensitiveData(nothingSensitive);
		assertEquals(rows(row("name", "Ibuprofen", "facility", "Closed Clinic")), nothingSensitive.get("meds"));
		assertEquals(numbers(), nothingSensitive.get("problem"));
	}

	@Test
	public void checkPolicyAndAddSlotAddsFilterSensitiveSlot() {
		RespondingGatewayCrossGatewayQueryRequestType request = Example.request();
		manager.checkPolicyAndAddSlot(request, Example.policyResponse("urn:filter-sensitive"));

		List<SlotType1> slots = request.getAdhocQueryRequest().getAdhocQuery().getSlot();
		assertEquals(1, slots.size());
		assertEquals("FILTER_SENSITIVE", slots.get(0).getName());
		assertEquals(Arrays.asList("true"), slots.get(0).getValueList().getValue());
	}

	@Test
	public void checkPolicyAndAddSlotAddsNothingWithoutObligationOrWhenOff() throws Exception {
		// Three calls go to one request: an unrelated obligation, a response with no XACML
		// content, and the right obligation with filtering off. None of them may add a slot.
		RespondingGatewayCrossGatewayQueryRequestType request = Example.request();
		manager.checkPolicyAndAddSlot(request, Example.policyResponse("urn:other"));
		manager.checkPolicyAndAddSlot(request, new CheckPolicyResponseType());
		turnFilteringOff();
		manager.checkPolicyAndAddSlot(request, Example.policyResponse("urn:filter-sensitive"));

		assertTrue(request.getAdhocQueryRequest().getAdhocQuery().getSlot().isEmpty());
	}
}
