/*
 * Declares create, read, update and delete for XtLogClass without extending IBaseService;
 * addXtLogClass returns an untyped Object, and deletion is offered by object or by id.
 */
package com.dalvaren.usermgr.service;

import com.dalvaren.usermgr.model.XtLogClass;

import java.util.List;

public interface IXtLogClassService {

	public Object addXtLogClass(XtLogClass XtLogClass);
	
	public void updateXtLogClass(XtLogClass XtLogClass);
	
	public void deleteXtLogClass(XtLogClass XtLogClass);
	
	public XtLogClass getXtLogClassById(String logClassId);
	
	public void deleteXtLogClassById(String logClassId);
	
	public List<XtLogClass> listAll();
	
	public void saveOrUpdateXtLogClass(XtLogClass xtLogClass);
}
