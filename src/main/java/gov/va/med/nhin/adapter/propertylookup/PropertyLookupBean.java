package gov.va.med.nhin.adapter.propertylookup;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Session bean implementation class PropertyLookupBean
 */
@Stateless(name = "PropertyLookup", mappedName = "PropertyLookup")
public class PropertyLookupBean implements PropertyLookupLocal, PropertyLookupRemote {

    /**
     * Default constructor.
     */
    public PropertyLookupBean() {
    }

    /**
     * Injected by the container with the default persistence unit.
     */
    @PersistenceContext
    private EntityManager entityManager;
    
	/**
	 * Method to get a property value by key.  This uses the EntityManager
	 * method find which get a property from the cache if available or check for it in the database if not available.
	 * and returns its value or null if it does not find an entity.
	 * 
	 * @param key
	 * @return value of the property or null
	 */
	@Override
	public String getProperty(String key) {

		String value = null;
		// Looks up by primary key, so the property name is the key. A missing row gives null
		// rather than an exception.
		Property property = entityManager.find(Property.class, key);
		if (property != null) {
			value = property.getValue();
		}
		return value;
	}
   
}
