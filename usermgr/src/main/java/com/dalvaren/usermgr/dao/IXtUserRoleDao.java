package com.dalvaren.usermgr.dao;

import com.dalvaren.base.dao.IBaseDao;
import com.dalvaren.usermgr.model.XtRole;
import com.dalvaren.usermgr.model.XtUser;
import com.dalvaren.usermgr.model.XtUserRole;

import java.util.List;

/**
 * User-to-role link access; replacing a user's roles is deleteAllRoleOfUser then batchSave, so
 * duplicates are not left behind.
 */
public interface IXtUserRoleDao extends IBaseDao {

    /**
     * 取用户的角色表中的记录
     * @param xtUser
     * @param xtRole
     * @return
     */
    public XtUserRole getUserRole(XtUser xtUser,XtRole xtRole);

    /**
     * 删除用户的所有角色
     * @param userId
     */
    public void deleteAllRoleOfUser(String userId);

    /**
     * 取用户的所有角色信息
     * @param userId
     * @return
     */
    public List getRolesOfUser(String userId);

    /**
     * 保存一组用户角色
     * @param urs 用户角色对像列表
     */
    public Object batchSave(List<XtUserRole> urs); 
    
}
