/*
 * Extends IBaseDao with resource queries: all, paged, by where fragment, three variants by class
 * id, four combined filters and active only, plus deleteById taking a plain id. Only list and
 * listActive are typed as List<XtResource>; the others return raw Lists.
 */
package com.dalvaren.usermgr.dao;

import com.dalvaren.base.dao.IBaseDao;
import com.dalvaren.base.model.PageCtrl;
import com.dalvaren.usermgr.model.XtResource;

import java.util.List;

public interface IXtResourceDao extends IBaseDao {

	public List listAllResource();

	public List listEntitiesByPageCtrl(PageCtrl ctrl);

	public List listResByFixQuery(String whereQuery,String[] params,Object[] values);

	public List listRessByClassId(String classId);

	public List listValidRessByClassId(String classId);

	public List listRessUseByMenuAndClassId(String classId);

	public List<XtResource> list(String resName, String resCode, String typeId, String classId);

	public void deleteById(String resId);

	public List<XtResource> listActive();

}
