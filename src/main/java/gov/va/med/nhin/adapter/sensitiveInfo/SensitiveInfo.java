/*
 * JPA entity for SENSITIVE_INFO rows, each pairing a location with a value treated as sensitive.
 * It carries three queries: distinct locations, a count of rows at one location whose value is in
 * a given list, and rows whose location matches a pattern.
 */
package gov.va.med.nhin.adapter.sensitiveInfo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * A value configured as sensitive at a location given as "section.subsection".
 */
@Entity
@Table(name = "SENSITIVE_INFO")
@NamedQueries({
		// The LIKE query matches :section literally unless the parameter carries wildcards such as
		// %. The count query needs both :location and :valueList bound.
		@NamedQuery(name = "SensitiveInfo.listUniqueLocations", query = "SELECT DISTINCT s.location FROM SensitiveInfo s"),
		@NamedQuery(name = "SensitiveInfo.getCountForSensitiveSections", query = "SELECT COUNT(s) FROM SensitiveInfo s "
				+ "WHERE s.location = :location AND s.sensitiveValue IN :valueList"),
		@NamedQuery(name = "SensitiveInfo.getSensitiveInfosBySection", query = "SELECT s FROM SensitiveInfo s "
				+ "WHERE s.location LIKE :section") })
public class SensitiveInfo {

	@Id
	@Column(name = "ID")
	private Long id;

	@Column(name = "LOCATION")
	private String location;

	@Column(name = "SENSITIVE_VALUE")
	private String sensitiveValue;

	public String getLocation() {
		return location;
	}

	public String getSensitiveValue() {
		return sensitiveValue;
	}
}
