/*
 * Works both as a program and as the test fixture. start creates the schema and boots the
 * container on the shared in-memory database; script and execute run SQL straight against that
 * database. lookup fetches beans by global JNDI name, and row, rows, request and policyResponse
 * build bean inputs. The schema must exist before the container starts, and sample data is loaded
 * afterwards.
 */
package gov.va.med.nhin.adapter;

import gov.hhs.fha.nhinc.common.nhinccommonadapter.CheckPolicyResponseType;
import gov.hhs.fha.nhinc.common.nhinccommonadapter.RespondingGatewayCrossGatewayQueryRequestType;
import gov.va.med.nhin.adapter.datamanager.SmartHashMap;
import gov.va.med.nhin.adapter.propertylookup.PropertyLookup;
import gov.va.med.nhin.adapter.sensitiveInfo.SensitiveInfoManager;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;

import javax.ejb.embeddable.EJBContainer;
import javax.naming.Context;

import oasis.names.tc.ebxml_regrep.xsd.query._3.AdhocQueryRequest;
import oasis.names.tc.ebxml_regrep.xsd.rim._3.AdhocQueryType;
import oasis.names.tc.ebxml_regrep.xsd.rim._3.SlotType1;
import oasis.names.tc.xacml._2_0.context.schema.os.ResponseType;
import oasis.names.tc.xacml._2_0.context.schema.os.ResultType;
import oasis.names.tc.xacml._2_0.policy.schema.os.ObligationType;
import oasis.names.tc.xacml._2_0.policy.schema.os.ObligationsType;

/**
 * A caller of the module: starts it in the embedded EJB container on an in-memory database with
 * the shipped schema and sample data, runs its four jobs once and prints what comes back.
 */
public class Example {

	/**
	 * The container's DataSource and the direct JDBC calls share this URL, so within one JVM they
	 * see the same in-memory database.
	 */
	private static final String URL = "jdbc:hsqldb:mem:adapter";

	public static void main(String[] args) throws Exception {
		EJBContainer container = start();
		try {
			execute(script("/sample-data.sql"));
			PropertyLookup propertyLookup = lookup(container, "PropertyLookup", PropertyLookup.class);
			SensitiveInfoManager manager = lookup(container, "SensitiveInfoBean", SensitiveInfoManager.class);

			System.out.println("FILTER_SENSITIVE_DATA: " + propertyLookup.getProperty("FILTER_SENSITIVE_DATA"));
			SmartHashMap map = new SmartHashMap();
			map.put("meds", rows(row("name", "Aspirin", "facility", "Main"), row("name", "Secretamine", "facility", "Main"),
					row("name", "Ibuprofen", "facility", "Closed Clinic")));
			map.put("problem", row("code", "S1"));
			System.out.println("isFilteringRequired: " + manager.isFilteringRequired(map));
			// filterSensitiveData changes map in place, so isFilteringRequired is printed first to
			// show the state before filtering.
			System.out.println("filterSensitiveData: " + manager.filterSensitiveData(map));

			RespondingGatewayCrossGatewayQueryRequestType request = request();
			manager.checkPolicyAndAddSlot(request, policyResponse("urn:filter-sensitive"));
			for (SlotType1 slot : request.getAdhocQueryRequest().getAdhocQuery().getSlot()) {
				System.out.println("checkPolicyAndAddSlot added: " + slot.getName() + "=" + slot.getValueList().getValue());
			}
		} finally {
			container.close();
		}
	}

	/** Creates the shipped schema in the in-memory database and starts the container on it. */
	public static EJBContainer start() throws Exception {
		execute(script("/schema.sql"));
		Properties properties = new Properties();
		// Declares the adapterDatabase DataSource on URL, so the beans read what execute writes.
		properties.put("adapterDatabase", "new://Resource?type=DataSource");
		properties.put("adapterDatabase.JdbcDriver", "org.hsqldb.jdbcDriver");
		properties.put("adapterDatabase.JdbcUrl", URL);
		return EJBContainer.createEJBContainer(properties);
	}

	public static <T> T lookup(EJBContainer container, String beanName, Class<T> type) throws Exception {
		Context context = container.getContext();
		// For example, PropertyLookup becomes
		// java:global/adapter/PropertyLookup!gov.va.med.nhin.adapter.propertylookup.PropertyLookupLocal.
		// The bound object must also be a T, or the cast throws ClassCastException.
		return type.cast(context.lookup("java:global/adapter/" + beanName + "!" + type.getName() + "Local"));
	}

	public static String[] script(String resource) throws Exception {
		try (InputStream in = Example.class.getResourceAsStream(resource); Scanner scanner = new Scanner(in, "UTF-8")) {
			// The \A delimiter reads the whole resource as one token, which is then split on a
			// semicolon plus any following whitespace. For example, "A;\nB;\n" gives [A, B],
			// because split drops the trailing empty string. A semicolon inside a string literal
			// would cut that statement in two.
			return scanner.useDelimiter("\\A").next().split(";\\s*");
		}
	}

	public static void execute(String... statements) throws Exception {
		// Each call opens a fresh auto-commit connection and runs the statements in order. The
		// first failure throws and skips the rest, while earlier statements stay applied.
		try (Connection connection = DriverManager.getConnection(URL, "sa", "");
				Statement statement = connection.createStatement()) {
			for (String sql : statements) {
				statement.execute(sql);
			}
		}
	}

	public static SmartHashMap row(String... fieldsAndValues) {
		SmartHashMap row = new SmartHashMap();
		// Arguments pair as field, value. An odd count throws ArrayIndexOutOfBoundsException at
		// the last field, and no arguments give an empty row.
		for (int i = 0; i < fieldsAndValues.length; i += 2) {
			row.put(fieldsAndValues[i], fieldsAndValues[i + 1]);
		}
		return row;
	}

	public static List<SmartHashMap> rows(SmartHashMap... rows) {
		// The copy into an ArrayList lets rows be removed through an iterator, as
		// InternalAppFilter does; a bare Arrays.asList list would throw.
		return new ArrayList<SmartHashMap>(Arrays.asList(rows));
	}

	public static RespondingGatewayCrossGatewayQueryRequestType request() {
		// Only the nested AdhocQuery is created, which leaves an empty slot list for
		// checkPolicyAndAddSlot to fill and the tests to read.
		RespondingGatewayCrossGatewayQueryRequestType request = new RespondingGatewayCrossGatewayQueryRequestType();
		request.setAdhocQueryRequest(new AdhocQueryRequest());
		request.getAdhocQueryRequest().setAdhocQuery(new AdhocQueryType());
		return request;
	}

	public static CheckPolicyResponseType policyResponse(String obligationId) {
		// Builds one result carrying one obligation with the given id, the shape that
		// checkObligation scans.
		ObligationType obligation = new ObligationType();
		obligation.setObligationId(obligationId);
		ResultType result = new ResultType();
		result.setObligations(new ObligationsType());
		result.getObligations().getObligation().add(obligation);
		CheckPolicyResponseType response = new CheckPolicyResponseType();
		response.setResponse(new ResponseType());
		response.getResponse().getResult().add(result);
		return response;
	}
}
