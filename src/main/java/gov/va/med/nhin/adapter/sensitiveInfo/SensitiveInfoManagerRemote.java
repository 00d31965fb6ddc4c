package gov.va.med.nhin.adapter.sensitiveInfo;

import javax.ejb.Remote;

/**
 * Remote interface for SensitiveInfoManager.
 * 
 *
 */
@Remote
public interface SensitiveInfoManagerRemote extends SensitiveInfoManager {
	
}
