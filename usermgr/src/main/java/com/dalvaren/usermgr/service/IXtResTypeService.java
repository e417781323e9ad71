/*
 * Declares XtResType storage without extending IBaseService, with deletion offered both by object
 * and by id.
 */
package com.dalvaren.usermgr.service;

import com.dalvaren.usermgr.model.XtResType;

import java.util.List;

public interface IXtResTypeService {
	public List<XtResType> list();
	
	public void saveOrUpdate(XtResType resType);
	
	public void delete(XtResType resType);
	
	public void deleteById(String resTypeId);
	
	public XtResType getById(String resTypeId);
	
	
}
