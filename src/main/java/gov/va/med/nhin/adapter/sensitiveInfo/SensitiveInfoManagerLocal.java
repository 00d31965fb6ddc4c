package gov.va.med.nhin.adapter.sensitiveInfo;

import javax.ejb.Local;

/**
 * Local interface for SensitiveInfoManager.
 * 
 *
 */
@Local
public interface SensitiveInfoManagerLocal extends SensitiveInfoManager {

}
