/*
 * Declares four XtResType operations outside IBaseDao: a typed list, saveOrUpdate, delete and
 * lookup by string id.
 */
package com.dalvaren.usermgr.dao;

import com.dalvaren.usermgr.model.XtResType;

import java.util.List;

public interface IXtResTypeDao {

	public List<XtResType> list();

	public void saveOrUpdate(XtResType resTypeEntries);

	public void delete(XtResType resTypeEntries);

	public XtResType getById(String id);

}
