package gov.va.med.nhin.adapter.propertylookup;

/**
 * Interface of the EJB that looks up property values from the DB.
 * 
 *
 */
public interface PropertyLookup {
	
	/**
	 * Method to get a property value by propName.  This uses the EntityManager
	 * method find which get a property from the cache if available or check for it in the database if not available.
	 * Returns the value from the entity otherwise null.
	 * 
	 * 
	 * @param propName String
	 * @return value of property that was requested, or null if it is not found
	 */
	public String getProperty(String propName);

}
