/*
 * Adds no methods to IBaseService; its contract is entirely the inherited one.
 */
package com.dalvaren.usermgr.service;

import com.dalvaren.base.service.IBaseService;

public interface IXtOperationService extends IBaseService {
}
