package com.dalvaren.usermgr.service;

import com.dalvaren.base.model.PageCtrl;
import com.dalvaren.base.service.IBaseService;
import com.dalvaren.usermgr.dao.IXtUserDao;
import com.dalvaren.usermgr.model.XtRole;
import com.dalvaren.usermgr.model.XtUser;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * User service covering login checks, queries and user-permission cascades.
 */
public interface IXtUserService extends IBaseService {
	public void setXtUserDao(IXtUserDao baseDao);

	/**
	 * 根据分页列表条件列出用户列表
	 * 
	 * @param pc
	 * @return
	 */
	public List listEntitiesByPageCtrl(PageCtrl pc);

	/**
	 * 检查用户帐号和密码，如果成功则更新用户最近登录时间及最近登录IP
	 * 
	 * @param userId
	 * @param password
	 * @return
	 */
	public boolean checkUser(String userId, String password);
	
	/**
	 * 验证用户登录，记录用户登录时间，登录状态。
	 * 
	 * 验证登录，更新登录
	 * 
	 * @param userId
	 * @param password
	 * @param loginTime
	 * @return 用户帐号与密码不一致--0，
	 */
	public int checkUser(String userId, String password,Date loginTime);

	/**
	 * 列出所有顶级用户
	 * 
	 * @return
	 */
	public List listAllUser();

	/**
	 * 列出有权访问的模块
	 */
	public List ListUserResourceByType(String groupId, String typeId);

	/**
	 * 按照用户名称与机构类型列出用户
	 * 
	 * @param conditions
	 * @return
	 */
	public List listUserByFixQuery(Set conditions, boolean active);

	/**
	 * 列出组织机构下的用户，返回一个有编号属性的列表
	 * 
	 * @param groupId
	 * @return
	 */
	public List listUserByOrgId(String groupId);

	/**
	 * 列出用户能够访问的节点,如资源节点，资源类别节点等
	 * 
	 * @param userId
	 * @return 树的xml
	 */
	public String xmlResClassTree(String userId);

	/** 根据用户id与资源类别详细信息 */
	public List getResByUserAndResClass(String userId, String resClassId);
	
	/**
	 * 根据用户id与资源类别详细信息
	 * @param userId
	 * @param resClassId
	 * @return
	 */
	public List getValidResByUserAndResClass(String userId, String resClassId);

	/**
	 * 根据通过用户的所有角色找到对应的资源的集合
	 * @param userId
	 * @return
	 */
	public List getResIdByUser(String userId);

	/**
	 * Whether the user may give these permissions (XtPermAssign) to the role: admin may; another
	 * user only to a role that he manages (XtUser.manages) and only resources that he holds.
	 */
	public boolean mayGrant(String userId, XtRole role, List perms, boolean useGroup);
	
	/**
	 * 根据用户名或组织机构query,遍历有权访问的这些组织机构下的所有用户列表
	 * 
	 * @param loginName
	 * @param groupId
	 * @return
	 */
	public List<XtUser> listUsers(String loginName, String groupId);
	
	/**
	 * 级联删除用户，首先删除用户与角色对应关系，然后删除用户本身
	 * 
	 * @param userId
	 */
	public void deleteUserCascade(String userId);
	
	/**
	 * 更新用户及权限，为数据校验方便，这两个方法分开，分别为分配及修改。
	 * 
	 * @param xtUser
	 * @param groupId
	 */
	public void updateUserAndPerm(XtUser xtUser,String groupId);
	
	/**
	 * 保存用户及权限
	 * 
	 * @param xtUser
	 * @param groupId
	 */
	public void saveUserAndPerm(XtUser xtUser,String groupId);
}
